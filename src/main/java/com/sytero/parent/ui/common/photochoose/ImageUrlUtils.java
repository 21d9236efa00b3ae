/*
 * Passes the url unchanged to com.yg.utils.android.ImageUrlUtils.getDisplayUrl and returns its
 * result.
 */
package com.sytero.parent.ui.common.photochoose;

/**
 * 图片显示地址：同 com.yg.utils.android.ImageUrlUtils。
 */
public class ImageUrlUtils {

    public static String getDisplayUrl(String url) {
        return com.yg.utils.android.ImageUrlUtils.getDisplayUrl(url);
    }
}
