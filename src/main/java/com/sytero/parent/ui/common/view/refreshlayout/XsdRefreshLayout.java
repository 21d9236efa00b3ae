/*
 * Wraps a SmartRefreshLayout that fills this FrameLayout and swaps its refresh content between the
 * caller's content view and lazily built empty, loading and error pages. Callers report each
 * request's outcome through notifyErrorStateChanged or setErrorCode, which also end a running
 * refresh or load more. The current state gates load more, so pulling up works only while content
 * shows. Listeners are forwarded to the inner layout, and the combined listener passes this
 * wrapper back.
 */
package com.sytero.parent.ui.common.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sytero.parent.R;

/**
 * 下拉刷新/上拉加载布局，并按状态切换内容、空页面、加载中和错误页。
 * The page shown (content, empty, loading or error) sits inside the SmartRefreshLayout, so the
 * empty and error pages can be pulled to refresh too. A list declared inside this view in XML is
 * taken as the content.
 * States of notifyErrorStateChanged: 0 content, 1 empty, 2 loading, 3 network error, 4 other error.
 */
public class XsdRefreshLayout extends FrameLayout {

    /**
     * Callers pass these values as raw ints, so they must keep their numbers.
     */
    private static final int STATE_CONTENT = 0;
    private static final int STATE_EMPTY = 1;
    private static final int STATE_LOADING = 2;
    private static final int STATE_NETWORK_ERROR = 3;
    private static final int STATE_ERROR = 4;
    // The code RxCallBack passes to fail when no answer came back from the server.
    private static final int CODE_NO_RESPONSE = -1;

    /**
     * After inflation, this is the only direct child of this FrameLayout.
     */
    private SmartRefreshLayout refreshLayout;
    private View contentView;
    private EmptyView emptyView;
    private View loadingView;
    /**
     * Holds the view last handed to setRefreshContent, so show can skip a swap to the same view.
     */
    private View shownView;
    /**
     * Starts as content, so a list inflated from XML shows at once.
     */
    private int state = STATE_CONTENT;
    // Load more is on once a load-more listener is set, unless setEnableLoadMore said otherwise.
    private Boolean enableLoadMore;
    /**
     * Only setOnRefreshLoadMoreListener sets this.
     */
    private boolean hasLoadMoreListener;

    public XsdRefreshLayout(Context context) {
        this(context, null);
    }

    public XsdRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SmartRefreshLayout(context);
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Applies the default: no listener exists yet, so load more starts off.
        updateLoadMore();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks backwards so that removeViewAt does not shift indexes still to be visited.
        // refreshLayout was added first in the constructor. With several XML children, the last
        // one visited, which is the first declared, ends up as contentView.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != refreshLayout) {
                removeViewAt(i);
                contentView = child;
            }
        }
        // If another state was set before inflation finished, the content waits until state 0 is
        // reported.
        if (contentView != null && state == STATE_CONTENT) {
            show(contentView);
        }
    }

    private void show(View view) {
        if (shownView == view) {
            return;
        }
        // A view can have only one parent, so it is detached from the XML parent or its previous
        // holder before the inner layout takes it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        refreshLayout.setRefreshContent(view);
        shownView = view;
    }

    private void updateLoadMore() {
        // An explicit setEnableLoadMore choice wins; otherwise having a listener decides. Example:
        // listener set but state 1 (empty) gives false.
        boolean wanted = enableLoadMore != null ? enableLoadMore : hasLoadMoreListener;
        refreshLayout.setEnableLoadMore(wanted && state == STATE_CONTENT);
    }

    public XsdRefreshLayout setContentView(View content) {
        contentView = content;
        // In any other state the view is only stored, and it shows on the next
        // notifyErrorStateChanged(0).
        if (state == STATE_CONTENT) {
            show(content);
        }
        return this;
    }

    public XsdRefreshLayout setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
        // In other states the page is only stored; it replaces the lazily built default along with
        // any texts set on that default.
        if (state == STATE_EMPTY) {
            show(emptyView);
        }
        return this;
    }

    private EmptyView emptyView() {
        // The default page has no image, text or button, so it is blank until descriptions are
        // set.
        if (emptyView == null) {
            emptyView = new EmptyViewBuilder(getContext()).build();
        }
        return emptyView;
    }

    public void setEmptyViewMainDescription(String text) {
        // Texts go to the current page, building the default if needed, so they can be set before
        // the page is shown.
        emptyView().setMainDescription(text);
    }

    public void setEmptyViewSecondaryDescription(String text) {
        emptyView().setSecondaryDescription(text);
    }

    /**
     * Any state but loading also ends a running refresh or load more.
     */
    public void notifyErrorStateChanged(int state) {
        // The state is stored first, so the updateLoadMore call at the end sees it.
        this.state = state;
        if (state != STATE_LOADING) {
            // An empty result still counts as a successful request, while error states finish as
            // failures. For example, state 3 calls finishRefresh(false) and the header shows its
            // failure text.
            boolean success = state == STATE_CONTENT || state == STATE_EMPTY;
            refreshLayout.finishRefresh(success);
            refreshLayout.finishLoadMore();
        }
        switch (state) {
            case STATE_CONTENT:
                // Without a content view, state 0 leaves the previously shown page in place.
                if (contentView != null) {
                    show(contentView);
                }
                break;
            case STATE_EMPTY:
                show(emptyView());
                break;
            case STATE_LOADING:
                show(loadingView());
                break;
            default:
                // States 3 and 4, and any other unknown int, land here; only 3 gets the network
                // variant.
                show(errorView(state == STATE_NETWORK_ERROR));
                break;
        }
        // Checked last, so load more turns off on the empty, loading and error pages.
        updateLoadMore();
    }

    /**
     * A request failed with this code: no answer from the server shows the network error page,
     * any other code the general error page.
     */
    public void setErrorCode(int code) {
        // For example, an HttpException with code 500 from RxCallBack gives state 4, and -1 gives
        // state 3.
        notifyErrorStateChanged(code == CODE_NO_RESPONSE ? STATE_NETWORK_ERROR : STATE_ERROR);
    }

    private View loadingView() {
        if (loadingView == null) {
            FrameLayout loading = new FrameLayout(getContext());
            // The loading page is a plain centred spinner, built once and reused.
            loading.addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = loading;
        }
        return loadingView;
    }

    // Rebuilt for each kind of error; its button refreshes.
    private EmptyView errorView(boolean network) {
        // Image id 0 makes EmptyView hide the image, so the general error page shows only text and
        // the button.
        return new EmptyViewBuilder(getContext())
                .emptyImageRes(network ? R.drawable.img_network_error : 0)
                .mainDescription(network ? "网络正在开小差..." : "加载失败了")
                .showNetworkTips(network)
                .btnAction("刷新看看")
                .onBtnActionClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If refresh has been turned off with setEnableRefresh(false), autoRefresh
                        // returns false and the tap does nothing.
                        autoRefresh();
                    }
                })
                .build();
    }

    public XsdRefreshLayout setEnableRefresh(boolean enabled) {
        refreshLayout.setEnableRefresh(enabled);
        return this;
    }

    public XsdRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        updateLoadMore();
        return this;
    }

    public XsdRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        // This replaces the inner refresh listener, including one set by
        // setOnRefreshLoadMoreListener, but it does not touch hasLoadMoreListener.
        refreshLayout.setOnRefreshListener(listener);
        return this;
    }

    public XsdRefreshLayout setOnRefreshLoadMoreListener(final OnXsdRefreshLoadMoreListener listener) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The wrapper is passed instead of the inner layout, so the caller reports results
                // through notifyErrorStateChanged and the finish methods here.
                listener.onXsdRefresh(XsdRefreshLayout.this);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                listener.onXsdLoadMore(XsdRefreshLayout.this);
            }
        });
        // Marking the listener turns load more on by default, though only while the state is
        // content.
        hasLoadMoreListener = true;
        updateLoadMore();
        return this;
    }

    /**
     * Shows the refresh header and calls the refresh listener; false when refresh is off or a
     * refresh is already running.
     */
    public boolean autoRefresh() {
        return refreshLayout.autoRefresh();
    }

    public XsdRefreshLayout finishRefresh() {
        refreshLayout.finishRefresh();
        return this;
    }

    public XsdRefreshLayout finishRefresh(boolean success) {
        refreshLayout.finishRefresh(success);
        return this;
    }

    public XsdRefreshLayout finishLoadMore() {
        refreshLayout.finishLoadMore();
        return this;
    }

    /**
     * Both callbacks receive this wrapper, so one listener can serve several layouts.
     */
    public interface OnXsdRefreshLoadMoreListener {
        void onXsdRefresh(@NonNull XsdRefreshLayout refreshLayout);

        void onXsdLoadMore(@NonNull XsdRefreshLayout refreshLayout);
    }
}
