/*
 * Public-field holder for one row of the bottom selector; the selected instance is handed back to
 * the listener.
 */
package com.sytero.parent.ui.common.view.bottom_selector;

/**
 * 底部选择框的一行：文字和文字颜色。
 */
public class BottomItemBean {

    public String text;
    // 0 means the dialog's default color.
    public int color;

    public BottomItemBean(String text) {
        this.text = text;
    }

    public BottomItemBean(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
