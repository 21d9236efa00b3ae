/*
 * Keeps one shared wrapper around the Universal-Image-Loader singleton, with a fixed set of
 * display options that use image_not_exists as the loading, empty and failure image. initDefault
 * configures the loader and replaces the shared wrapper. getDefault creates a wrapper lazily but
 * does not configure the loader, so the loader must already be inited before any displayImage or
 * loadImage call.
 */
package com.sytero.parent.ui.common.photochoose;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.sytero.parent.R;

import java.io.File;

/**
 * Universal-Image-Loader 的封装：统一的缓存与显示参数。
 */
public class ImageLoaderWrapper {

    private static ImageLoaderWrapper defaultWrapper;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ImageLoaderWrapper(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // Built once per wrapper and reused by every call that takes no defaultRes.
        this.options = buildOptions(R.drawable.image_not_exists);
    }

    /**
     * Uses the app's ImageLoader; when the app has not configured it yet, it is set up here with
     * cacheDir as its disk cache. writeLogs turns UIL's debug logs on or off.
     */
    public static void initDefault(Context context, File cacheDir, boolean writeLogs) {
        if (!cacheDir.exists()) {
            // Created before the disk cache is set up on this directory.
            cacheDir.mkdirs();
        }
        ImageLoader loader = ImageLoader.getInstance();
        // A loader that is already configured keeps its configuration; only the directory creation
        // and the log switch still apply.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .build());
        }
        L.writeDebugLogs(writeLogs);
        defaultWrapper = new ImageLoaderWrapper(loader);
    }

    public static ImageLoaderWrapper getDefault() {
        if (defaultWrapper == null) {
            defaultWrapper = new ImageLoaderWrapper(ImageLoader.getInstance());
        }
        return defaultWrapper;
    }

    private static DisplayImageOptions buildOptions(int defaultRes) {
        // RGB_565 stores 2 bytes a pixel instead of 4, e.g. about 2 MB rather than 4 MB for a 1000
        // by 1000 image, at the cost of transparency. considerExifParams turns photos according to
        // their EXIF orientation.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void displayImage(String uri, ImageView imageView) {
        imageLoader.displayImage(uri, imageView, options);
    }

    /**
     * defaultRes shows while loading and when the uri is empty or fails.
     */
    public void displayImage(String uri, ImageView imageView, int defaultRes) {
        // Builds a fresh options object on every call.
        imageLoader.displayImage(uri, imageView, buildOptions(defaultRes));
    }

    public void loadImage(String uri, ImageLoadingListener listener) {
        imageLoader.loadImage(uri, options, listener);
    }
}
