/*
 * Shows a small dialog with a scan button and a close control, sized to 84% of the screen width
 * over a transparent window background. The caller sets a Listener before showing it. Tapping scan
 * notifies that listener and dismisses the dialog, while close just dismisses it.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytero.parent.R;
import com.yg.utils.android.DrawableUtils;

public class AddBabyDialog extends Dialog {

    private Context context;

    public AddBabyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The title feature must be requested before setContentView, and ButterKnife.bind must
        // come after it so btn_scan exists when init styles it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_baby);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams mWLayoutParams;
        mWLayoutParams = mWindow.getAttributes();
        Resources mResources = context.getResources();
        DisplayMetrics mDisplayMetrics = mResources.getDisplayMetrics();
        int mScreenWidth = mDisplayMetrics.widthPixels;
        // For example, a 1080-pixel-wide screen gives (int)(1080 * 0.84) = 907 pixels.
        mWLayoutParams.width = (int) (mScreenWidth * 0.84);
        mWindow.setAttributes(mWLayoutParams);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The radius 200 goes in as a raw pixel value, with no dp2px conversion as used in the
        // other files.
        DrawableUtils.cornerDrawable(btnScan, Color.parseColor("#418DFF"), 200);
    }

    @OnClick({R.id.btn_scan, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.btn_scan:
                // With no listener set, a scan tap does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onScanClick();
                    dismiss();
                }

                break;
        }
    }

    @BindView(R.id.btn_scan)
    Button btnScan;

    Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onScanClick();
    }

}
