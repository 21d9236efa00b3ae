/*
 * Dialog fragment asking the user to turn on notifications. The positive button opens the system
 * notification settings for this app, and the negative button only closes the dialog.
 */
package com.sytero.parent.ui.common.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

/**
 * 提示打开通知权限，“去开启”跳到本应用的通知设置页。
 */
public class CheckNotificationDialog extends DialogFragment {

    /**
     * The public no-argument constructor lets the fragment manager re-create this fragment, for
     * example after a configuration change.
     */
    public CheckNotificationDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the framework AlertDialog. A null negative listener makes that button just dismiss.
        return new AlertDialog.Builder(requireContext())
                .setTitle("开启通知")
                .setMessage("您还没有开启通知，开启后才能及时收到老师发布的班级消息")
                .setNegativeButton("取消", null)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationSettings();
                    }
                })
                .create();
    }

    private void openNotificationSettings() {
        String packageName = requireContext().getPackageName();
        Intent intent;
        // Android 8.0 (API 26) added a per-app notification screen that takes the package as an
        // extra. Older versions fall back to the general app details page, addressed by a package:
        // URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        }
        startActivity(intent);
    }
}
