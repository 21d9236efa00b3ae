/*
 * A ScrollView that forwards each new vertical scroll offset to one optional listener registered
 * through setOnScrollListener. With no listener set it behaves like a plain ScrollView, and the
 * horizontal and previous offsets are never passed on.
 */
package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ClassCirleDetailScrollView extends ScrollView {

    public ClassCirleDetailScrollView(Context context) {
        super(context);
    }

    public ClassCirleDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassCirleDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first so the view's own scroll handling is done before the listener sees t,
        // the new vertical offset in pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollListener!=null){
            onScrollListener.onScroll(t);
        }
    }


    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Callback for ClassCirleDetailScrollView; onScroll gets the new vertical offset after each
     * scroll change.
     */
    public interface OnScrollListener{
        public void onScroll(int scrollY);
    }
}
