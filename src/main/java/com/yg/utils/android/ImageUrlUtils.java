package com.yg.utils.android;

/**
 * Image addresses for the image loaders: a local file path becomes a file:// URL, anything that
 * already has a scheme (http, https, file, content, ...) is kept.
 */
public class ImageUrlUtils {

    public static String getDisplayUrl(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}
