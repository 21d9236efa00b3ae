/*
 * Settings row that inherits its layout from LeftAndRightView and adds setter names for the
 * right-side text, its color, and an icon URL.
 */
package com.sytero.parent.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sytero.parent.R;
import com.sytero.parent.ui.personalCenter.mine_baby.widget.LeftAndRightView;

/**
 * 设置项：左侧名称，右侧文字/图标。Same attributes as LeftAndRightView.
 */
public class XsdItemView extends LeftAndRightView {

    public XsdItemView(Context context) {
        super(context);
    }

    public XsdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightText(String text) {
        setTxtRight(text);
    }

    public void setRightTextColor(int color) {
        setTxtRightColor(color);
    }

    public void setRightIconUrl(String url) {
        // Passes default_header_icon to the inherited loadImage together with the URL.
        loadImage(url, R.drawable.default_header_icon);
    }
}
