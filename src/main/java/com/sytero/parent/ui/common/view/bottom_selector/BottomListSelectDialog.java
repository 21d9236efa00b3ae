/*
 * Bottom sheet built in code: an optional title, one white row per BottomItemBean separated by 1
 * px lines, then a separate cancel row. The Builder collects the title style, items, and listener,
 * and the private constructor builds all views from them once. Row clicks read builder.listener
 * only when clicked. The window is pinned to the bottom at full width, and an outside touch
 * cancels it.
 */
package com.sytero.parent.ui.common.view.bottom_selector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部列表选择框：可选标题，若干选项，底部“取消”。
 */
public class BottomListSelectDialog extends Dialog {

    private BottomListSelectDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        float density = context.getResources().getDisplayMetrics().density;
        // Row height 50 dp and padding 16 dp, i.e. 150 px and 48 px at density 3.
        int itemHeight = (int) (50 * density);
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // The title and its divider are added only for a non-empty title.
        if (!TextUtils.isEmpty(builder.title)) {
            TextView tv_title = text(context, builder.title, builder.titleSize, builder.titleColor);
            tv_title.setPadding(pad, pad, pad, pad);
            root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(line(context));
        }
        // builder.data must not be null; an empty list leaves only the cancel row.
        for (int i = 0; i < builder.data.size(); i++) {
            // Final copies let each click handler report its own row index and bean.
            final int position = i;
            final BottomItemBean bean = builder.data.get(i);
            // A color of 0 counts as unset and gives black, so fully transparent black cannot be
            // chosen as a row color.
            TextView item = text(context, bean.text, 16, bean.color != 0 ? bean.color : Color.BLACK);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, picking a row does not close the dialog; the listener gets
                    // the dialog and dismisses it itself. Without a listener the row just closes
                    // it.
                    if (builder.listener != null) {
                        builder.listener.onBottomItemSelect(BottomListSelectDialog.this, position, bean);
                    } else {
                        dismiss();
                    }
                }
            });
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            root.addView(line(context));
        }
        // Cancel always dismisses, whether or not a listener is set.
        TextView cancel = text(context, "取消", 16, Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // The 8 dp top margin lets the gray root background show as a band separating cancel from
        // the items.
        cancelParams.topMargin = (int) (8 * density);
        root.addView(cancel, cancelParams);

        setContentView(root);
        // Touching outside always cancels, unlike CommonWarningDialog where this is configurable.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Gravity BOTTOM with a MATCH_PARENT width makes a full-width sheet; the transparent
            // background above removes the default window frame.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView text(Context context, String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // Each text view paints itself white over the gray root, so only the 1 px lines and the
        // cancel margin show gray.
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    /**
     * Each call makes a new view, because one view can sit in only one parent.
     */
    private static View line(Context context) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    public interface Listener {
        /**
         * Receives the dialog, the row's index in the data list, and its bean.
         */
        void onBottomItemSelect(Dialog dialog, int position, BottomItemBean bean);
    }

    /**
     * Defaults: no title, a 14 sp gray title style, an empty item list, and no listener.
     */
    public static class Builder {
        private Context context;
        private String title;
        private int titleSize = 14;
        private int titleColor = Color.parseColor("#737373");
        private List<BottomItemBean> data = new ArrayList<>();
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        // In sp.
        public Builder titleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder titleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder data(List<BottomItemBean> data) {
            // Stores the given list itself, not a copy; changes made to it before build() show up
            // in the rows.
            this.data = data;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public BottomListSelectDialog build() {
            return new BottomListSelectDialog(this);
        }
    }
}
