/*
 * Builds the load-more footer in code: a small spinner beside a grey state text, centred in a row
 * at least 50 dp tall. SmartRefreshLayout calls onStateChanged as the user pulls up. That swaps
 * the text and shows the spinner only while loading. onFinish then shows the result and returns
 * how long it stays.
 */
package com.sytero.parent.ui.common.view.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 上拉加载更多底部：转圈和状态文字。
 */
public class DefaultRefreshFooter extends LinearLayout implements RefreshFooter {

    private ProgressBar progressBar;
    private TextView tv_state;

    public DefaultRefreshFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        // 50 dp converted to pixels with the screen density; for example, density 3 gives 150 px.
        setMinimumHeight((int) (50 * density));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until the Loading state; onStateChanged and onFinish are the only places that
        // change it.
        progressBar.setVisibility(GONE);
        addView(progressBar);
        tv_state = new TextView(context);
        tv_state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_state.setTextColor(Color.parseColor("#666666"));
        // An 8 dp left padding keeps the text clear of the spinner.
        tv_state.setPadding((int) (8 * density), 0, 0, 0);
        tv_state.setText("上拉加载更多");
        addView(tv_state);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each other state falls to default and leaves the footer as it was.
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                tv_state.setText("上拉加载更多");
                break;
            // Only the text changes here, so the spinner keeps whatever visibility the previous
            // state gave it.
            case ReleaseToLoad:
                tv_state.setText("释放立即加载");
                break;
            case Loading:
                progressBar.setVisibility(VISIBLE);
                tv_state.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        tv_state.setText(success ? "加载完成" : "加载失败");
        // The result text stays for 300 ms before the footer hides.
        return 300;
    }
}
