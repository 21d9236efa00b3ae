package com.sytero.parent.ui.schoolandhome.classcircle;

import com.sytero.parent.ui.BaseActivity;

/**
 * Adds nothing to what BaseActivity provides.
 */
public class AddClassCircle extends BaseActivity {
}
