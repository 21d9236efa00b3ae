package com.sytero.parent.ui.schoolandhome.classcircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the picture viewer. PhotoView's pinch zoom can make ViewPager throw
 * "pointerIndex out of range"; such a touch event is dropped instead.
 */
public class ViewPicViewpager extends ViewPager {

    public ViewPicViewpager(Context context) {
        super(context);
    }

    public ViewPicViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
