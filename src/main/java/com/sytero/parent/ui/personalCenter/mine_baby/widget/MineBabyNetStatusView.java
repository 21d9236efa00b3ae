/*
 * A status panel for a network load. showLoading and showFail make the panel visible and switch
 * between a loading block and a failure block. showEmpty hides the whole panel. A tap on the
 * refresh button in the failure block reaches the listener set through setOnClickListener.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytero.parent.R;
import com.yg.utils.android.DrawableUtils;
import com.yg.utils.android.ScreenUtils;

public class MineBabyNetStatusView extends FrameLayout {
    @BindView(R.id.loading)
    LinearLayout loading;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.fail)
    LinearLayout fail;
    /**
     * Receives only refresh button taps; taps anywhere else on the panel are not forwarded.
     */
    private OnClickListener listener;

    public MineBabyNetStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MineBabyNetStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineBabyNetStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_mine_baby_net_status, this);
        ButterKnife.bind(this,inflate);
        // Gives the refresh button a filled background in a fixed color, with corners of 200dp
        // converted to pixels.
        DrawableUtils.cornerDrawable(btnRefresh, Color.parseColor("#418DFF"), ScreenUtils.dp2px(getContext(),200.0F));
    }

    /**
     * The outer panel must also become VISIBLE, because showEmpty may have hidden it.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        loading.setVisibility(VISIBLE);
        fail.setVisibility(GONE);
    }

    public void showFail() {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        fail.setVisibility(VISIBLE);
    }

    /**
     * Hides only the outer panel and leaves the inner blocks as they were.
     */
    public void showEmpty() {
        setVisibility(GONE);
    }

    /**
     * Stores the listener without calling super, so the panel itself does not become clickable.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.listener = l;
    }

    /**
     * Passes this panel, not the button, as the clicked view.
     */
    @OnClick(R.id.btn_refresh)
    public void onViewClicked() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

}
