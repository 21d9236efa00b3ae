/*
 * Inflates a fixed title-bar layout into itself, exposes its child views as public fields, and
 * offers helpers that show or hide parts, set text or images, and attach click listeners. The
 * constructor inflates first and then looks up the children by id, so every helper depends on the
 * layout containing those ids. Click listeners go on the wrapping layouts, not on the inner icons,
 * and setListener picks the layout from the TitleBarEnum value it is given.
 */
package com.sytero.parent.ui.common.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.parent.R;

/**
 * 文   件   名: TitleBarView
 * 描         述: 标题View
 */

public class TitleBarView extends FrameLayout {
    /**
     * These fields are filled in by initView and stay null until it runs.
     */
    public ImageView iv_leftBack;
    public LinearLayout ll_leftBackImageLayout;
    public LinearLayout ll_rightNextImageLayout;
    public LinearLayout ll_rightNextTextLayout;
    public ImageView iv_rightGoTo;
    public TextView tv_centerTitle;
    public TextView tv_rightSuccess;
    public TextView tv_nextText;

    /**
     * Chooses which view setListener puts a listener on; tv_title stands for the centre title
     * text.
     */
    public enum TitleBarEnum {
        ll_leftBackImageLayout,
        ll_rightNextImageLayout,
        ll_rightNextTextLayout,
        tv_title
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root puts the layout's views directly under this frame, so
        // findViewById in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.titlebar_view, this);
        initView();
    }

    /**
     * Caches the child views by id; each cast throws ClassCastException if the layout uses a
     * different view type for that id.
     */
    public void initView() {
        iv_leftBack = (ImageView) findViewById(R.id.left_back_image_botton);
        tv_centerTitle = (TextView) findViewById(R.id.center_title);
        tv_rightSuccess = (TextView) findViewById(R.id.right_text_button);
        iv_rightGoTo = (ImageView) findViewById(R.id.right_image_button);
        ll_leftBackImageLayout = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_rightNextImageLayout = (LinearLayout) findViewById(R.id.right_next_image_layout);
        ll_rightNextTextLayout = (LinearLayout) findViewById(R.id.right_next_text_layout);
    }

    /**
     * 设置左侧返回按钮是否显示
     */

    public void setLeftBackButtonIsVisibler(boolean isVisibler) {
        // GONE, not INVISIBLE, takes the icon out of layout so it uses no space.
        if (isVisibler) {
            iv_leftBack.setVisibility(VISIBLE);
        } else {
            iv_leftBack.setVisibility(GONE);
        }

    }

    /**
     * 隐藏左侧返回图片和右侧图片
     */

    public void setLeftLayoutIsGone() {
        // Only the two icons are hidden; their wrapping layouts, and any listeners on them, stay
        // in place.
        iv_leftBack.setVisibility(GONE);
        iv_rightGoTo.setVisibility(GONE);
    }

    /**
     * 设置中间显示的标题
     */

    public void setCenterTitle(String centerTitle) {
        // Makes the title visible in case the layout or an earlier call hid it.
        tv_centerTitle.setVisibility(VISIBLE);
        tv_centerTitle.setText(centerTitle);
    }


    /**
     * 设置右侧文字是否显示
     */

    public void setRightTextIsVisible(boolean isEnable, String title) {
        if (isEnable) {
            tv_rightSuccess.setVisibility(VISIBLE);
            // Text is set only when showing; hiding keeps the old text for the next time it is
            // shown.
            tv_rightSuccess.setText(title);
        } else {

            tv_rightSuccess.setVisibility(GONE);
        }
    }


    /**
     * 设置右侧图片
     */

    public void setRigthImageIsVisible(boolean isEnable, int drawableId) {
        if (isEnable) {
            iv_rightGoTo.setVisibility(VISIBLE);
            // The drawable is set as the background, so it stretches to the view's bounds instead
            // of being scaled as image content.
            iv_rightGoTo.setBackgroundResource(drawableId);
        } else {

            iv_rightGoTo.setVisibility(GONE);
        }
    }


    /**
     * Each call changes one view; passing a null listener removes that view's click handler.
     */
    public void setListener(TitleBarEnum tbe, View.OnClickListener listener) {
        if (tbe == TitleBarEnum.ll_leftBackImageLayout) {
            ll_leftBackImageLayout.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.ll_rightNextImageLayout) {
            ll_rightNextImageLayout.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.ll_rightNextTextLayout) {
            ll_rightNextTextLayout.setOnClickListener(listener);
        } else if (tbe == TitleBarEnum.tv_title) {
            tv_centerTitle.setOnClickListener(listener);
        }
    }

    public void setDrawableRight(int resID) {
        Drawable drawableRight = getResources().getDrawable(resID);
        // setCompoundDrawables draws nothing without explicit bounds; a drawable with a 24x24
        // minimum size gets bounds 0,0,24,24.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        // Any left, top or bottom compound drawable is removed, so only this right-hand one
        // remains.
        tv_centerTitle.setCompoundDrawables(null, null, drawableRight, null);
    }
}
