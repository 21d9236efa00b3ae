/*
 * Static entry point for image loading that forwards every call unchanged to the personal-center
 * ImageLoader, so common UI code can call it from this package.
 */
package com.sytero.parent.ui.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.sytero.parent.ui.personalCenter.mine_baby.utils.ImageLoader;

/**
 * 加载图片：同 mine_baby.utils.ImageLoader（Glide，带占位图）。
 */
public class ImageUtils {

    public static void load(Context context, ImageView imageView, String url, int placeholderRes) {
        ImageLoader.load(context, imageView, url, placeholderRes);
    }
}
