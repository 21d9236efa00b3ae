/*
 * Lays out a centred white column in code: an optional image, a main and a secondary text, a fixed
 * network hint and an outlined button. Every part starts hidden. The package-private setters,
 * called by EmptyViewBuilder, show a part only when it has content. For example, a page given only
 * a main text shows just that one line.
 */
package com.sytero.parent.ui.common.view.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 空页面/错误页：图片、主描述、次描述、网络提示和一个操作按钮，由 EmptyViewBuilder 创建。
 */
public class EmptyView extends LinearLayout {

    private ImageView iv_empty;
    private TextView tv_main;
    private TextView tv_secondary;
    private TextView tv_network;
    private TextView btn_action;

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        // pad is 12 dp; the sides get 24 dp and the top and bottom get 12 dp.
        int pad = (int) (12 * density);
        setPadding(pad * 2, pad, pad * 2, pad);

        iv_empty = new ImageView(context);
        // Stays hidden until setEmptyImageRes receives a nonzero id.
        iv_empty.setVisibility(GONE);
        addView(iv_empty);
        tv_main = text(context, 15, "#333333", pad);
        tv_secondary = text(context, 13, "#999999", pad / 2);
        tv_network = text(context, 13, "#999999", pad / 2);
        // The text is fixed; setShowNetworkTips only toggles whether it shows.
        tv_network.setText("请检查网络设置后重试");
        // The button is a TextView with a blue 1 dp outline and 20 dp rounded corners, drawn by a
        // GradientDrawable rather than a resource.
        btn_action = text(context, 15, "#318BF3", pad * 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(20 * density);
        bg.setStroke((int) density, Color.parseColor("#318BF3"));
        btn_action.setBackground(bg);
        // The button gets 24 dp padding on the sides and 6 dp above and below.
        btn_action.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = pad * 2;
        btn_action.setLayoutParams(btnParams);
        // Views are added after the image, so they appear top to bottom in this order.
        addView(tv_main);
        addView(tv_secondary);
        addView(tv_network);
        addView(btn_action);
    }

    /**
     * Makes a centred, hidden text with the given size, colour and top margin. The caller adds it
     * to the column.
     */
    private TextView text(Context context, int sp, String color, int topMargin) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        tv.setLayoutParams(params);
        return tv;
    }

    private static void setText(TextView tv, String text) {
        tv.setText(text);
        // A null or empty text hides the view, so passing null removes that part from the page.
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    void setEmptyImageRes(int resId) {
        iv_empty.setImageResource(resId);
        // An id of 0 means no image and hides the view.
        iv_empty.setVisibility(resId != 0 ? VISIBLE : GONE);
    }

    void setMainDescription(String text) {
        setText(tv_main, text);
    }

    void setSecondaryDescription(String text) {
        setText(tv_secondary, text);
    }

    void setShowNetworkTips(boolean show) {
        // Only visibility changes; the hint text itself is fixed in the constructor.
        tv_network.setVisibility(show ? VISIBLE : GONE);
    }

    void setBtnAction(String text, View.OnClickListener listener) {
        setText(btn_action, text);
        // The listener is attached even when the text is empty and the button stays hidden.
        btn_action.setOnClickListener(listener);
    }
}
