package com.yg.utils.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class BitmapUtils {

    /** {width, height} in pixels at which the drawable resource is drawn on this screen. */
    public static int[] getDrawableResourceSize(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        return new int[]{drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()};
    }
}
