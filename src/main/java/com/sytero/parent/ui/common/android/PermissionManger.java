/*
 * Runtime permission check that a subclass completes. checkPermissions collects each requested
 * permission not yet granted to the activity and calls exactly one of the two abstract callbacks.
 * It passes the caller's requestCode through, so one subclass can tell several requests apart.
 * startAppSettings is a separate static helper.
 */
package com.sytero.parent.ui.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查：全部已授权回调 authorized，否则把缺少的权限交给 noAuthorization。
 */
public abstract class PermissionManger {

    private Activity activity;

    public PermissionManger(Activity activity) {
        this.activity = activity;
    }

    public abstract void authorized(int requestCode);

    public abstract void noAuthorization(int requestCode, String[] lacksPermissions);

    public void checkPermissions(int requestCode, String... permissions) {
        List<String> lacks = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permission);
            }
        }
        // With no permissions passed, the list stays empty and authorized runs at once.
        if (lacks.isEmpty()) {
            authorized(requestCode);
        } else {
            noAuthorization(requestCode, lacks.toArray(new String[0]));
        }
    }

    /**
     * 打开本应用的系统设置页，用户可在那里开启权限。
     */
    public static void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may not be an activity, and the platform requires a new task
        // to start an activity from other contexts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
