package com.yg.utils.android;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Rounded-rectangle backgrounds built in code.
 */
public class DrawableUtils {

    /** Fills view's background with color, corners rounded by radius pixels. */
    public static void cornerDrawable(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** As above, with a border strokeWidth pixels wide in strokeColor. */
    public static void cornerDrawable(View view, int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }
}
