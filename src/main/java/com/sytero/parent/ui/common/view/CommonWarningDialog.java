/*
 * Warning dialog built entirely in code from a Builder: a white rounded card with an optional bold
 * title, then a supplied view or a text body, a hairline divider, and a bottom row of one or two
 * buttons. build() passes the Builder to the private constructor, which reads the layout settings
 * once. The click handlers read builder.listener only when clicked, so a listener set on the
 * Builder after build() still takes effect. When a listener is set it decides whether the dialog
 * closes; otherwise each button just dismisses.
 */
package com.sytero.parent.ui.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用提示框：标题、内容（文字或自定义 View）、左右两个按钮或单按钮。
 */
public class CommonWarningDialog extends Dialog {

    private CommonWarningDialog(Builder builder) {
        super(builder.context);
        // Must run before setContentView at the end of this constructor, because window features
        // cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        // Sizes are written in dp and scaled by density; at density 3 the 20 dp padding becomes 60
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        // A null or empty title adds no view at all, so the body starts directly with the content.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView tv_title = text(context, builder.title, 17, Color.BLACK);
            tv_title.setTypeface(Typeface.DEFAULT_BOLD);
            body.addView(tv_title, matchWrap());
        }
        // A custom content view takes priority; the content text is ignored whenever contentView
        // is set.
        if (builder.contentView != null) {
            // A view can have only one parent, so it is detached from any earlier parent first;
            // addView would otherwise throw IllegalStateException.
            if (builder.contentView.getParent() != null) {
                ((ViewGroup) builder.contentView.getParent()).removeView(builder.contentView);
            }
            body.addView(builder.contentView, matchWrap());
        } else if (!TextUtils.isEmpty(builder.content)) {
            TextView tv_content = text(context, builder.content, 15, Color.parseColor("#333333"));
            // Half the padding (10 dp) separates the text from a title above it. Without a title,
            // only the body padding applies.
            if (!TextUtils.isEmpty(builder.title)) {
                tv_content.setPadding(0, pad / 2, 0, 0);
            }
            body.addView(tv_content, matchWrap());
        }
        root.addView(body, matchWrap());

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider is 1 pixel, not 1 dp, so it stays a hairline at every density.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int btnHeight = (int) (48 * density);
        // One-button mode keeps only the right (confirm) button.
        if (!builder.oneButton) {
            TextView left = text(context, builder.leftBtnText, 16, Color.parseColor("#737373"));
            left.setGravity(Gravity.CENTER);
            // With a listener, the listener gets the dialog and decides whether to dismiss it.
            // Without one, the button only closes the dialog.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.listener != null) {
                        builder.listener.leftButtonClick(CommonWarningDialog.this, v);
                    } else {
                        dismiss();
                    }
                }
            });
            // Zero width with weight 1: with two buttons, left and right share the row equally,
            // with the 1 px split between them. With one button, the right one fills the row.
            buttons.addView(left, new LinearLayout.LayoutParams(0, btnHeight, 1));
            View split = new View(context);
            split.setBackgroundColor(Color.parseColor("#E5E5E5"));
            buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The right button uses the configurable color, blue by default, while the left button's
        // gray is fixed.
        TextView right = text(context, builder.rightBtnText, 16, builder.rightBtnTextColor);
        right.setGravity(Gravity.CENTER);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.rightButtonClick(CommonWarningDialog.this, v);
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(right, new LinearLayout.LayoutParams(0, btnHeight, 1));
        root.addView(buttons, matchWrap());

        setContentView(root);
        // Only outside touches follow canTouchDismiss; the dialog stays cancelable, so the back
        // key still closes it.
        setCanceledOnTouchOutside(builder.canTouchDismiss);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the GradientDrawable's rounded corners show
            // instead of the default window frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen width in pixels, e.g. 864 px on a 1080 px screen; height
            // follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Shared text helper. Sizes are in sp, so they follow the user's font scale.
     */
    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Both callbacks receive the dialog so the listener can dismiss it; the dialog does not close
     * itself while a listener is set.
     */
    public interface OnButtonClickListener {
        void leftButtonClick(Dialog dialog, View view);

        void rightButtonClick(Dialog dialog, View view);
    }

    /**
     * Defaults: two buttons labeled cancel and confirm, blue right text, and dismissal on outside
     * touch.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;
        private View contentView;
        private String leftBtnText = "取消";
        private String rightBtnText = "确定";
        private int rightBtnTextColor = Color.parseColor("#017AFF");
        private boolean oneButton;
        private boolean canTouchDismiss = true;
        private OnButtonClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /**
         * Resolves the string resource immediately, using the Builder's context.
         */
        public Builder content(int resId) {
            this.content = context.getString(resId);
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder leftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder rightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder rightBtnTextColor(int color) {
            this.rightBtnTextColor = color;
            return this;
        }

        public Builder oneButton(boolean oneButton) {
            this.oneButton = oneButton;
            return this;
        }

        // false: a touch outside the dialog does not close it.
        public Builder setCanTouchDismiss(boolean canTouchDismiss) {
            this.canTouchDismiss = canTouchDismiss;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog. Dialogs built from one Builder share its listener field,
         * because clicks read it through the Builder.
         */
        public CommonWarningDialog build() {
            return new CommonWarningDialog(this);
        }
    }
}
