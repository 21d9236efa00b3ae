/*
 * Shows short toasts, either the platform's plain one or a centred custom view. The custom view is
 * a white-text TextView on a rounded, translucent black background, sized from the display
 * density.
 */
package com.yg.utils.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

    /** A plain short toast. */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** A short toast in the middle of the screen: white text on a dark rounded box. */
    public static void showView(Context context, String msg) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        // Padding is converted from dp by adding 0.5 and truncating, e.g. density 2.0 gives 40 px
        // across and 24 px down.
        int padH = (int) (20 * density + 0.5f);
        int padV = (int) (12 * density + 0.5f);
        text.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        // ARGB black with alpha 0xCC, 204 of 255, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        text.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
