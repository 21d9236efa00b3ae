/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves
 * here: only the members this app and its refresh views use.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * What a header or footer shows: its view, told of every state change of the layout.
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /**
     * Called when the refresh (or load) is finished; returns how long (ms) the finished look stays
     * before the header (or footer) is hidden.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
