package com.sytero.parent.ui.common.view;

import android.widget.Toast;

import com.sytero.parent.ui.IShuidiApplication;

/**
 * 不需要 Context 的提示（H5 调用），duration 为毫秒。
 */
public class XsdToastUtils {

    // Toasts only have two lengths: up to 2000 ms is short, longer is long.
    public static void show(String text, int duration) {
        Toast.makeText(IShuidiApplication.app, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
