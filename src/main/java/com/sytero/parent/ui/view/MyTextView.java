/*
 * A custom view that keeps a list of FontBean runs handed in through setText and asks for a redraw
 * each time; onDraw returns at once while no list has been set.
 */
package com.sytero.parent.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MyTextView extends View {

    private ArrayList<FontBean> fontList;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the caller's list reference rather than a copy, then invalidate schedules onDraw.
     */
    public void setText(ArrayList<FontBean> fontList) {
        this.fontList = fontList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fontList == null) return;

        int width = getWidth();
        int h = getHeight();
        for (FontBean fontBean : fontList) {

        }
    }
}
