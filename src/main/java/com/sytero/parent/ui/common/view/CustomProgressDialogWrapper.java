/*
 * Loading dialog built in code: a translucent dark rounded box holding a spinner and a white
 * message line below it. Callers create it, set the text through setMessage, and show it like any
 * Dialog.
 */
package com.sytero.parent.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和一行提示文字。
 */
public class CustomProgressDialogWrapper extends Dialog {

    private TextView tv_message;

    public CustomProgressDialogWrapper(Context context) {
        super(context);
        // Requested before setContentView below, since window features cannot be added after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // The ARGB value has alpha CC, so the black box is about 80% opaque.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.addView(new ProgressBar(context));
        tv_message = new TextView(context);
        tv_message.setTextColor(Color.WHITE);
        tv_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Top padding of half the box padding (10 dp) spaces the text below the spinner.
        tv_message.setPadding(0, pad / 2, 0, 0);
        root.addView(tv_message);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so only the rounded dark box is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // An empty message hides the text line.
    public void setMessage(String message) {
        // The text is stored even when empty, so a later non-empty call shows again; null counts
        // as empty for TextUtils.isEmpty.
        tv_message.setText(message);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
