/*
 * A header for the baby list that inflates a layout into itself and shows a title. The title is
 * taken from an XML attribute and, when given, replaces the text the layout already holds.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sytero.parent.R;

/**
 * Description: 宝贝列表视图的头部提示
 */
public class MineBabyListHead extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in init from the inflated layout.
     */
    @BindView(R.id.txt_title)
    TextView txtTitle;

    public MineBabyListHead(@NonNull Context context) {
        this(context, null);
    }

    public MineBabyListHead(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineBabyListHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Reads the title and recycles the TypedArray before inflating, so the array is released
     * before the views are built.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineBabyListHead, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.MineBabyListHead_mblhTitle);
        typedArray.recycle();

        // Inflating with this as the root attaches the layout under this frame; binding needs the
        // layout in place.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.head_mine_baby_list, this);
        ButterKnife.bind(this, inflate);
        // A null or empty title leaves the text defined in the layout unchanged.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
    }


}
