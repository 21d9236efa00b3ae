/*
 * Empty fragment for the children screen, built on BaseFragment.
 */
package com.sytero.parent.ui.children;

import com.sytero.parent.ui.BaseFragment;

/**
 * 我的儿女
 */

public class ChildrenFragment extends BaseFragment {
    public ChildrenFragment() {
    }

}
