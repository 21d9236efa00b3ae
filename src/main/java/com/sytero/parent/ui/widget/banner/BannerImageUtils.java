package com.sytero.parent.ui.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading for BannerView.
 */
public class BannerImageUtils {

    /**
     * Loads a banner image with Glide; an empty path leaves the page showing only its background
     * colour.
     */
    public static class BannerImageLoader {

        public void displayImage(Context context, String path, ImageView imageView) {
            if (path == null || path.length() == 0) {
                imageView.setImageDrawable(null);
                return;
            }
            Glide.with(context).load(path).into(imageView);
        }
    }
}
