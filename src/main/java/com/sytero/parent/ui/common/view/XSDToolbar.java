/*
 * Toolbar built in code as a FrameLayout with a back arrow at the start, a single-line centered
 * title, and a text button at the end. The title and right text come from layout attributes at
 * inflation and from setters later. Clicks go to optional listener interfaces. updateBack
 * re-applies the arrow's visibility rule after every change that can affect it.
 */
package com.sytero.parent.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytero.parent.R;

/**
 * 标题栏：左侧返回、居中标题、右侧文字按钮。
 * In layouts android:title gives the title and android:text the right text.
 */
public class XSDToolbar extends FrameLayout {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_right;
    private OnBackListener onBackListener;
    private OnRightTextListener onRightTextListener;
    // null until setLeftBack is called; till then the arrow shows when a back listener is set.
    private Boolean leftBack;

    public XSDToolbar(Context context) {
        this(context, null);
    }

    public XSDToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is android:text and index 1 is android:title; they are read below by these
        // positions.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.title});
        CharSequence rightText = a.getText(0);
        CharSequence title = a.getText(1);
        // Recycled right after reading because TypedArray instances are pooled by the framework.
        a.recycle();

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        // 48 dp minimum height. The back arrow and right button use MATCH_PARENT height, so their
        // touch areas fill the bar.
        setMinimumHeight((int) (48 * density));

        iv_back = new ImageView(context);
        iv_back.setImageResource(R.drawable.arrow_left_gray);
        iv_back.setPadding(pad, pad, pad, pad);
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing; the arrow is then hidden unless
                // setLeftBack(true) forced it visible.
                if (onBackListener != null) {
                    onBackListener.onBackClick();
                }
            }
        });
        addView(iv_back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv_title.setSingleLine(true);
        tv_title.setEllipsize(TextUtils.TruncateAt.END);
        tv_title.setText(title);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 72 dp margins on both sides keep a long title clear of the arrow and the right button
        // while it stays centered. Beyond that width it ellipsizes at the end.
        titleParams.leftMargin = titleParams.rightMargin = (int) (72 * density);
        addView(tv_title, titleParams);

        tv_right = new TextView(context);
        tv_right.setTextColor(Color.parseColor("#333333"));
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_right.setGravity(Gravity.CENTER);
        tv_right.setPadding(pad, 0, pad, 0);
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightTextListener != null) {
                    onRightTextListener.onRightTextClick();
                }
            }
        });
        addView(tv_right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // A missing android:text attribute becomes an empty string, which hides the right button.
        setRightText(rightText == null ? "" : rightText.toString());
        // At construction no listener is set and leftBack is null, so the arrow starts hidden.
        updateBack();
    }

    private void updateBack() {
        // An explicit leftBack wins. setLeftBack(false) hides the arrow even when a listener is
        // set; before any setLeftBack call, a listener alone is enough to show it.
        boolean show = leftBack != null ? leftBack : onBackListener != null;
        iv_back.setVisibility(show ? VISIBLE : GONE);
    }

    public void setTitleText(String title) {
        tv_title.setText(title);
    }

    // An empty text hides the right button.
    public void setRightText(String text) {
        tv_right.setText(text);
        tv_right.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftBack(boolean show) {
        leftBack = show;
        updateBack();
    }

    public void setBgBar(int color) {
        setBackgroundColor(color);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
        // Setting or clearing a listener shows or hides the arrow, unless setLeftBack has already
        // fixed its visibility.
        updateBack();
    }

    public void setOnRightTextListener(OnRightTextListener onRightTextListener) {
        // The right button stays visible without a listener as long as it has text; its clicks are
        // then ignored.
        this.onRightTextListener = onRightTextListener;
    }

    public interface OnBackListener {
        void onBackClick();
    }

    public interface OnRightTextListener {
        void onRightTextClick();
    }
}
