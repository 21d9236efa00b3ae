/*
 * Small static helpers for views and the device: an API-level check, the Activity behind a View
 * found by unwrapping ContextWrapper layers, the display size in pixels, and showing the soft
 * keyboard for a view. None of them keeps state between calls.
 */
package com.yg.utils.android;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AndroidUtils {

    public static boolean isPreKitkat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /** The activity a view lives in, found through its context wrappers, or null. */
    public static Activity getActivityFromView(View view) {
        Context context = view.getContext();
        // Each pass peels off one wrapper. A chain with no Activity ends at a base context that is
        // not a ContextWrapper, and the method returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** {width, height} of the display in pixels. */
    public static int[] getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static void showSoftKeyboard(View view) {
        // Focus is taken first so the keyboard has a view to type into. SHOW_IMPLICIT is a soft
        // request the system may decline, and a null service simply shows nothing.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
