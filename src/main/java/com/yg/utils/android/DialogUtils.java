/*
 * Builds a Dialog from views made in code. The setters only store values, and create() reads them
 * all at once to lay out a vertical, white, rounded column of title, message, custom view, a
 * divider and a button row. create() then sizes the window to four fifths of the screen width.
 * Each button click passes the listener this helper, the built dialog, the custom view's id and
 * the button's slot. Changing a setter after create() has no effect until create() runs again.
 * dismiss() works on whatever dialog create() built last.
 */
package com.yg.utils.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple dialog built in code: optional title, message and custom view, and up to two buttons
 * side by side. layout "center" centres the message; anything else (LAYOUT_LEFT) puts it on the
 * left. A button click does not close the dialog by itself: the listener decides.
 */
public class DialogUtils {

    public static final String LAYOUT_LEFT = "left";
    private static final String LAYOUT_CENTER = "center";

    private final Context context;
    private final int theme;
    private final String layout;
    private final boolean cancelable;
    private String title;
    private String message;
    private View view;
    private String[] buttons;
    private OnDialogButtonClickListener listener;
    /**
     * Assigned by create() and read by the click handlers and dismiss(). A second create()
     * replaces it, so the handlers and dismiss() then work on the newer dialog.
     */
    private Dialog dialog;

    public interface OnDialogButtonClickListener {
        /**
         * @param contentViewId id of the custom view (View.NO_ID without one)
         * @param index         the button, 0 for the first (left) one, 1 for the second
         */
        void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int contentViewId, int index);
    }

    public DialogUtils(Context context, String layout, boolean cancelable) {
        // Theme 0 means no explicit theme: create() then uses the one-argument Dialog constructor.
        this(context, 0, layout, cancelable);
    }

    public DialogUtils(Context context, int theme, String layout, boolean cancelable) {
        this.context = context;
        this.theme = theme;
        this.layout = layout;
        this.cancelable = cancelable;
    }

    public DialogUtils setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogUtils setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogUtils setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * Either label may be null to leave that button out. The array always has two slots, so index
     * 0 stays the left slot and 1 the right one even when the other is skipped.
     */
    public DialogUtils setButtons(String first, String second, OnDialogButtonClickListener listener) {
        this.buttons = new String[]{first, second};
        this.listener = listener;
        return this;
    }

    /** Builds the dialog; the caller shows it. */
    public Dialog create() {
        dialog = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
        // The platform title bar is removed because the title is drawn as a TextView below. Window
        // features must be requested before setContentView, which comes at the end.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Eight dp converted by dp(), e.g. 16 px at density 2.0.
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        if (title != null) {
            TextView titleView = text(title, 18, Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(20), dp(20), dp(20), 0);
            root.addView(titleView);
        }
        if (message != null) {
            TextView messageView = text(message, 16, Color.parseColor("#333333"));
            messageView.setGravity(LAYOUT_CENTER.equals(layout) ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
            messageView.setPadding(dp(20), dp(20), dp(20), dp(20));
            root.addView(messageView);
        }
        if (view != null) {
            // A View can have only one parent, and adding one that already has a parent throws.
            // Detaching it first lets the same view be reused when create() is called again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }
        if (buttons != null) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Read once here, so an id given to the view after create() is not reported to the
            // listener.
            final int contentViewId = view != null ? view.getId() : View.NO_ID;
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] == null) {
                    continue;
                }
                // Only the last slot (index 1) gets the accent colour. With just the first label
                // set, the single button is grey; with just the second set, it is accent-coloured.
                TextView button = text(buttons[i], 16, i == buttons.length - 1 ? Color.parseColor("#0CB4F2") : Color.parseColor("#666666"));
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, dp(12), 0, dp(12));
                // The slot number, not the position in the row: a lone second button still reports
                // 1.
                final int index = i;
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener a click does nothing, and since nothing dismisses the
                        // dialog it stays open.
                        if (listener != null) {
                            listener.onDialogButtonClick(context, DialogUtils.this, dialog, contentViewId, index);
                        }
                    }
                });
                // Width 0 with weight 1 splits the row evenly among the buttons actually added,
                // e.g. two halves or one full-width button.
                row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(row);
        }

        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        // One flag governs both the back key and a touch outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets the root's rounded corners show instead of the window's
            // square background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Multiplying before the integer division keeps the result exact up to truncation,
            // e.g. 1080 × 4 / 5 = 864 px.
            int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public void dismiss() {
        // This does nothing when create() has not run or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView text(String s, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setText(s);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 20 dp at
        // density 2.625 is 52.5, which becomes 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
