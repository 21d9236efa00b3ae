/*
 * Bottom sheet built in code with three text rows. The two share rows send their platform number
 * to the handler and leave the dialog open; cancel only dismisses. Sharing itself is a separate
 * call, startShare, which saves the bitmap to the media store and sends it with an ACTION_SEND
 * intent aimed at WECHAT_PACKAGE. When that target cannot be resolved, it goes through the system
 * chooser instead.
 */
package com.sytero.parent.ui.common.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yg.utils.android.ToastUtils;

/**
 * 分享框：选择微信好友(0)或朋友圈(1)，选择结果发给 handler（msg.what）；startShare 把图片分享出去。
 */
public class ShareDialogUtils extends Dialog {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /**
     * Index 0 is the target screen for type 0, index 1 the one for type 1.
     */
    private static final String[] WECHAT_UI = {"com.tencent.mm.ui.tools.ShareImgUI", "com.tencent.mm.ui.tools.ShareToTimeLineUI"};

    private Activity activity;
    private Handler handler;

    public ShareDialogUtils(Activity activity, int theme, Handler handler) {
        super(activity, theme);
        this.activity = activity;
        this.handler = handler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(item("微信好友", 0));
        root.addView(item("朋友圈", 1));
        root.addView(item("取消", -1));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // platform -1 is the cancel row.
    private TextView item(String text, final int platform) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * activity.getResources().getDisplayMetrics().density)));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (platform < 0) {
                    dismiss();
                } else {
                    handler.sendEmptyMessage(platform);
                }
            }
        });
        return tv;
    }

    /**
     * Puts the bitmap into the gallery and sends it to WeChat (type 0 friends, 1 moments); without
     * WeChat the system share sheet is shown instead.
     */
    public void startShare(String title, Bitmap bitmap, int type) {
        // insertImage returns null when the media store cannot save the image. A null bitmap is
        // sent down the same failure path without calling it.
        String path = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share_" + System.currentTimeMillis(), title);
        if (path == null) {
            ToastUtils.show(activity, "分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The receiving app reads the image through the content URI string the media store
        // returned.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_TEXT, title);
        }
        // A copy of the plain intent with an explicit component. Any type other than 1 uses index
        // 0, e.g. type 0 or 5 both pick the first screen.
        Intent wechat = new Intent(intent).setClassName(WECHAT_PACKAGE, WECHAT_UI[type == 1 ? 1 : 0]);
        // Null when no installed activity matches that component. In that case the untargeted
        // intent goes through the chooser.
        if (wechat.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(wechat);
        } else {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        }
    }
}
