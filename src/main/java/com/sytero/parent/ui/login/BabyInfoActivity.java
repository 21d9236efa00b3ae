/*
 * BaseActivity subclass whose static launch takes a ChooseChildActivity and five strings and has
 * an empty body.
 */
package com.sytero.parent.ui.login;

import com.sytero.parent.ui.BaseActivity;

public class BabyInfoActivity extends BaseActivity {

    public static void launch(ChooseChildActivity chooseChildActivity, String token, String babyName, String sex, String birthday, String rcdCode) {
    }
}
