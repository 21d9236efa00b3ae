package com.sytero.parent.ui.common.photochoose;

import android.app.Activity;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sytero.parent.ui.schoolandhome.classcircle.ViewPicActivity;

import java.util.ArrayList;

/**
 * 图片浏览：打开 ViewPicActivity 的网络图片模式（页码、下载）。
 */
public class ImageBrowseActivity {

    /**
     * Local paths (no scheme) are wrapped in file:// so the image loader reads them from disk,
     * e.g. "/sdcard/a.jpg" becomes "file:///sdcard/a.jpg"; http urls pass as they are.
     */
    public static void launch(Activity activity, ArrayList<String> urls, int position) {
        ArrayList<String> list = new ArrayList<>();
        for (String url : urls) {
            String u = url.trim();
            list.add(u.contains("://") ? u : ImageDownloader.Scheme.FILE.wrap(u));
        }
        ViewPicActivity.launch(activity, list, position, true);
    }
}
