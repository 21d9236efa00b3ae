/*
 * Public-field holder for one menu entry; MorePopView reads both fields to build each row and
 * returns the text on selection.
 */
package com.sytero.parent.ui.common.view.morePop;

/**
 * “更多”弹出菜单的一项：图标资源（0 为无图标）和文字。
 */
public class MorePopBean {

    public int iconRes;
    public String text;

    public MorePopBean(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }
}
