/*
 * Answer option row made of a two-part dot and a name, drawn as either selected or unselected.
 * init inflates and binds the views and then applies the unselected style, so every new instance
 * starts unselected. setAnswerSelect only restyles the views and stores no selected flag, so the
 * caller must keep track of the selection.
 */
package com.sytero.parent.ui.home.childObservation.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytero.parent.R;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

public class AnswerSelectView extends FrameLayout {
    @BindView(R.id.dot_inner)
    View dotInner;
    @BindView(R.id.dot_outer)
    FrameLayout dotOuter;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.root)
    RelativeLayout root;

    public AnswerSelectView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_answer_select, this);
        ButterKnife.bind(this, v);
        // The views must be bound before this call, because the style is applied straight to the
        // bound fields.
        setAnswerSelect(false);
    }

    public void setSelectName(String name) {
        txtName.setText(name);
    }

    public void setAnswerSelect(boolean isSelect) {
        if (isSelect) {
            // Selected style: the root and the outer dot get #318BF3 with a 1dp value converted to
            // pixels, and the inner dot is filled with the same color.
            DrawableUtils.cornerDrawable(root, -1, 100, ScreenUtils.dp2px(getContext(), 1.0F), Color.parseColor("#318BF3"));
            DrawableUtils.cornerDrawable(dotOuter, -1, 100, ScreenUtils.dp2px(getContext(), 1.0F), Color.parseColor("#318BF3"));
            DrawableUtils.cornerDrawable(dotInner, Color.parseColor("#318BF3"), 100);
        } else {
            DrawableUtils.cornerDrawable(root, -1, 100, ScreenUtils.dp2px(getContext(), 1.0F), Color.parseColor("#D2D2D2"));
            DrawableUtils.cornerDrawable(dotOuter, -1, 100, ScreenUtils.dp2px(getContext(), 1.0F), Color.parseColor("#A1A1A1"));
            // Color 0 is fully transparent ARGB and clears the inner dot; the root and the outer
            // dot switch to the greys #D2D2D2 and #A1A1A1.
            dotInner.setBackgroundColor(0);
        }
    }
}
