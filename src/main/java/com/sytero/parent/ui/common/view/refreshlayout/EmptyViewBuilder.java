/*
 * Collects the parts of an empty or error page, and build creates a new EmptyView from them. Each
 * setter returns the builder, so calls chain. Unset fields keep their Java defaults (null texts,
 * image 0, tips off), which EmptyView treats as hidden.
 */
package com.sytero.parent.ui.common.view.refreshlayout;

import android.content.Context;
import android.view.View;

/**
 * 创建 EmptyView。
 */
public class EmptyViewBuilder {

    private Context context;
    private String mainDescription;
    private String secondaryDescription;
    private int emptyImageRes;
    private boolean showNetworkTips;
    private String btnAction;
    private View.OnClickListener onBtnActionClickListener;

    public EmptyViewBuilder(Context context) {
        this.context = context;
    }

    public EmptyViewBuilder mainDescription(String mainDescription) {
        this.mainDescription = mainDescription;
        return this;
    }

    public EmptyViewBuilder secondaryDescription(String secondaryDescription) {
        this.secondaryDescription = secondaryDescription;
        return this;
    }

    public EmptyViewBuilder emptyImageRes(int emptyImageRes) {
        this.emptyImageRes = emptyImageRes;
        return this;
    }

    public EmptyViewBuilder showNetworkTips(boolean showNetworkTips) {
        this.showNetworkTips = showNetworkTips;
        return this;
    }

    // The button shows only when it has a text.
    public EmptyViewBuilder btnAction(String btnAction) {
        this.btnAction = btnAction;
        return this;
    }

    public EmptyViewBuilder onBtnActionClickListener(View.OnClickListener listener) {
        this.onBtnActionClickListener = listener;
        return this;
    }

    /**
     * Each call makes a fresh view, so one builder can produce several independent pages.
     */
    public EmptyView build() {
        EmptyView emptyView = new EmptyView(context);
        // Every part is applied, unset ones included, so each default explicitly hides its part.
        emptyView.setEmptyImageRes(emptyImageRes);
        emptyView.setMainDescription(mainDescription);
        emptyView.setSecondaryDescription(secondaryDescription);
        emptyView.setShowNetworkTips(showNetworkTips);
        emptyView.setBtnAction(btnAction, onBtnActionClickListener);
        return emptyView;
    }
}
