/*
 * Clickable more icon that, on each tap, builds a fresh PopupWindow from the current bean list and
 * shows it below itself. initData replaces the list and setOnSelectListener sets the callback;
 * both take effect on the next tap because the popup is rebuilt every time. Picking a row closes
 * the popup and then reports the row's index and text.
 */
package com.sytero.parent.ui.common.view.morePop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标题栏“更多”按钮：点击弹出菜单列表，选中后回调位置和文字。
 */
public class MorePopView extends FrameLayout {

    /**
     * Starts empty, so taps before initData show nothing.
     */
    private ArrayList<MorePopBean> beans = new ArrayList<>();
    private OnSelectListener onSelectListener;
    /**
     * Holds the most recently built popup so its rows can dismiss it.
     */
    private PopupWindow popupWindow;

    public MorePopView(Context context) {
        this(context, null);
    }

    public MorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_more);
        // Tints the framework's more icon dark gray.
        icon.setColorFilter(Color.parseColor("#333333"));
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole frame is the click target, not just the icon.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    public void initData(ArrayList<MorePopBean> beans) {
        // Keeps the caller's list, not a copy; null is accepted and just stops the popup from
        // showing.
        this.beans = beans;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private void showPop() {
        // A null or empty list shows nothing rather than an empty popup.
        if (beans == null || beans.isEmpty()) {
            return;
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        bg.setStroke(1, Color.parseColor("#E5E5E5"));
        list.setBackground(bg);
        for (int i = 0; i < beans.size(); i++) {
            final int position = i;
            final MorePopBean bean = beans.get(i);
            TextView item = new TextView(context);
            item.setText(bean.text);
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding is doubled (24 dp against 12 dp) to leave room after the text in
            // the wrap-content popup.
            item.setPadding(pad, pad, pad * 2, pad);
            if (bean.iconRes != 0) {
                item.setCompoundDrawablesWithIntrinsicBounds(bean.iconRes, 0, 0, 0);
                item.setCompoundDrawablePadding(pad / 2);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the menu is already closed when the
                    // listener runs.
                    popupWindow.dismiss();
                    if (onSelectListener != null) {
                        onSelectListener.onItemClick(position, bean.text);
                    }
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Focusable is true, so the popup takes input focus and the back key closes it.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Anchored below this view, aligned to its left edge.
        popupWindow.showAsDropDown(this);
    }

    public interface OnSelectListener {
        /**
         * key is the selected bean's text.
         */
        void onItemClick(int position, String key);
    }
}
