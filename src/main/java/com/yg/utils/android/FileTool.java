package com.yg.utils.android;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Where camera shots and cropped images go, and how a file is handed to another app.
 */
public class FileTool {

    private static final String ROOT = "/ishuidi/parent/";

    /** A new file path for a camera shot, or null when its folder cannot be made. */
    public static String getImageCachePathName() {
        return newImagePath("cache");
    }

    /** A new file path for a finished (cropped) image, or null when its folder cannot be made. */
    public static String getImagePathName() {
        return newImagePath("image");
    }

    /**
     * A content Uri for file, through the FileProvider with authority
     * "<package name>.fileprovider", which the manifest must declare.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private static String newImagePath(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory() + ROOT + folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
