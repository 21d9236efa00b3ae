/*
 * Stand-in for baoyz PullRefreshLayout 1.2.0 (com.baoyz.widget), which no registry serves here:
 * only the members this app calls.
 */
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Wraps one child (the target). Pulling the target down past 64dp while it can't scroll up and
 * letting go shows the spinner and calls the OnRefreshListener; setRefreshing(false) puts the
 * target back. setRefreshing(true) shows the spinner without calling the listener, as the library
 * does. Only the material style is drawn (a ProgressBar spinner above the target).
 */
public class PullRefreshLayout extends ViewGroup {

    public static final int STYLE_MATERIAL = 0;

    private final ProgressBar mRefreshView;
    private final int mSpinnerSize;
    private final int mTotalDragDistance;
    private final int mTouchSlop;
    private View mTarget;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mTouchY;
    private float mOffset;
    private OnRefreshListener mListener;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mSpinnerSize = (int) (40 * density);
        mTotalDragDistance = (int) (64 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshView = new ProgressBar(context);
        mRefreshView.setIndeterminate(true);
        mRefreshView.setVisibility(View.GONE);
        addView(mRefreshView);
    }

    /**
     * Any style other than STYLE_MATERIAL throws here, while the library also draws its circles,
     * water drop, ring and smartisan styles.
     */
    public void setRefreshStyle(int type) {
        if (type != STYLE_MATERIAL) {
            throw new IllegalArgumentException("Only STYLE_MATERIAL is drawn: " + type);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mRefreshView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        moveTarget(refreshing ? mTotalDragDistance : 0);
    }

    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != mRefreshView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    /**
     * The target jumps by translation at once, whereas the library animates it back to the start
     * and to the refreshing position.
     */
    private void moveTarget(float offset) {
        mOffset = offset;
        if (target() != null) {
            mTarget.setTranslationY(offset);
        }
        mRefreshView.setTranslationY((offset - mSpinnerSize) / 2);
    }

    private boolean canPull() {
        return isEnabled() && !mRefreshing && target() != null && !mTarget.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (target() != null) {
            mTarget.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int spinner = MeasureSpec.makeMeasureSpec(mSpinnerSize, MeasureSpec.EXACTLY);
        mRefreshView.measure(spinner, spinner);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (target() != null) {
            mTarget.layout(0, 0, width, b - t);
        }
        mRefreshView.layout((width - mSpinnerSize) / 2, 0, (width + mSpinnerSize) / 2, mSpinnerSize);
        mRefreshView.bringToFront();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - mTouchY > mTouchSlop && canPull()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing) {
                    moveTarget(Math.max(0, (ev.getY() - mTouchY) / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (!mRefreshing) {
                    if (mOffset >= mTotalDragDistance) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        moveTarget(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
