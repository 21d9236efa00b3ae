/*
 * Loads an image from a URL into an ImageView with Glide, showing the given placeholder resource
 * until the image arrives.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Description: 加载图片
 */

public class ImageLoader {

    public static void load(Context context, ImageView imageView, String url, int placeholderRes) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderRes);
        // Glide.with ties the request to the lifecycle of the given context.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

}
