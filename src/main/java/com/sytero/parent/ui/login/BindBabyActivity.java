/*
 * Empty BaseActivity subclass that adds no members of its own.
 */
package com.sytero.parent.ui.login;

import com.sytero.parent.ui.BaseActivity;

public class BindBabyActivity extends BaseActivity {
}
