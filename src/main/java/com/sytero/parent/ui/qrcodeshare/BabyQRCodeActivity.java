/*
 * Shows a QR code for a baby, both on the screen and in a share layout. The code is built from a
 * URL holding the school, class and baby ids, the current time in milliseconds, and the
 * URL-encoded school name, address and class name. A background thread counts time down once per
 * second and posts what=2 messages to UIHandler. When the count reaches zero, the handler rebuilds
 * the code, resets the count to 24 hours and starts a new thread. The share dialog reports the
 * chosen platform as what 0 or 1; either way ll_sharelayout is drawn into a bitmap and handed to
 * ShareDialogUtils.startShare. onResume and onPause add up visible time, and onDestroy stops the
 * countdown and sends a page-view statistic when that total is over 3 seconds.
 */
package com.sytero.parent.ui.qrcodeshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.ShareDialogUtils;
import com.sytero.parent.ui.zxing.utils.ZxingUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 宝宝二维码界面
 */
@Deprecated
public class BabyQRCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A new dialog is created on each share tap. UIHandler cases 0 and 1 dereference it, so they
     * rely on a share dialog having been opened first.
     */
    private ShareDialogUtils dialog_share;
    private LinearLayout ll_refresh;
    private LinearLayout ll_sharelayout;

    private ImageView iv_shareQrCode;
    private LinearLayout ll_back;
    private TextView tv_prompt;
    private ImageView iv_QrCode;
    private TextView tv_childName;
    private TextView tv_schoolName;
    private TextView tv_share;

    private TextView tv_shareSchoolName;
    private TextView tv_shareChildName;
    private TextView tv_sharePrompt;

    private UIHandler uiHandler;

    private LocalPreferencesHelper localPreferencesHelper;
    //班级id
    private String classId;
    //学校id
    private String schoolId;
    //宝宝id
    private String babyId;
    //学校名称
    private String schoolName;
    //学校地址
    private String schoolAddress;
    //班级
    private String className;
    //宝宝姓名
    private String childName;
    /**
     * Screen width in pixels, read in onCreate before initView because the QR code's side length
     * is derived from it.
     */
    private int width;

    //倒计时24小时
    private volatile int time = 24*60*60;

    /**
     * Set on the main thread in onDestroy and read by the countdown thread before and after each
     * sleep; volatile makes the change visible to that thread.
     */
    private volatile boolean destroyed;

    /**
     * startTime, endTime and totalTime measure, in milliseconds, only the time spent between
     * onResume and onPause.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;

    /**
     * Wall-clock times of creation and destruction, used only as the begin and end fields of the
     * statistic.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;
    /**
     * @param schoolId   学校id
     * @param classId    班级id
     * @param babyId     宝宝id
     * @param schoolName 学校名称
     */
    public static void launch(Activity activity, String schoolId, String classId, String babyId, String schoolName, String schoolAddress, String className, String childName) {
        Intent intent = new Intent(activity, BabyQRCodeActivity.class);
        // Each key put here must match a getStringExtra key in onCreate; a key that does not match
        // makes that field null.
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classId", classId);
        intent.putExtra("babyId", babyId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("schoolAddress",schoolAddress);
        intent.putExtra("className",className);
        intent.putExtra("childName",childName);
        activity.startActivity(intent);
    }

    /**
     * Order used by the baby screens: school, then class, then the baby. The screen shows no head
     * image, so headImg is not passed on.
     */
    public static void launch(Activity activity, String schoolId, String schoolName, String schoolAddress, String classId,
                              String className, String babyUserId, String babyName, String headImg) {
        launch(activity, schoolId, classId, babyUserId, schoolName, schoolAddress, className, babyName);
    }

    /**
     * For a baby without a class: the code carries only the baby, with empty school and class.
     */
    public static void launch(Activity activity, String babyUserId, String babyName, String headImg) {
        // The empty strings leave the type and class_id parameters of the code's URL empty and the
        // school name label blank.
        launch(activity, "", "", babyUserId, "", "", "", babyName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyqrcode);

        realStartTime = System.currentTimeMillis();

        // Must be read before initView, which sizes both QR images from it.
        width = getWindowManager().getDefaultDisplay().getWidth();

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        uiHandler = new UIHandler();

        classId = getIntent().getStringExtra("classId");
        schoolId = getIntent().getStringExtra("schoolId");
        babyId = getIntent().getStringExtra("babyId");
        schoolName = getIntent().getStringExtra("schoolName");
        className = getIntent().getStringExtra("className");
        schoolAddress = getIntent().getStringExtra("schoolAddress");
        childName = getIntent().getStringExtra("childName");

        // initView draws the first code before countDown starts, so the 24-hour window begins when
        // the code first appears.
        initView();

        countDown();
    }

    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_sharelayout = (LinearLayout) findViewById(R.id.sharelayout);
        tv_share = (TextView) findViewById(R.id.share);
        tv_prompt = (TextView) findViewById(R.id.prompt);
        tv_childName = (TextView) findViewById(R.id.childname);
        tv_schoolName = (TextView) findViewById(R.id.schoolname);
        tv_shareSchoolName = (TextView) findViewById(R.id.shareschoolname);
        tv_shareChildName = (TextView) findViewById(R.id.sharechildname);
        iv_shareQrCode = (ImageView) findViewById(R.id.shareqrimage);
        iv_QrCode = (ImageView) findViewById(R.id.qr_image);
        ll_refresh = (LinearLayout) findViewById(R.id.right_next_text_layout);
        tv_sharePrompt = (TextView) findViewById(R.id.shareprompt);

        //设置二维码大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
        // Each side is width minus dip2px(110). For instance, on a 1080-px screen where
        // dip2px(110) returns 330, the code is 750 px square. It has 22-dp margins on the left,
        // top and right and is centred horizontally.
        params.setMargins(dip2px(getContext(), 22), dip2px(getContext(), 22), dip2px(getContext(), 22), 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_QrCode.setLayoutParams(params);
        // One params instance is shared by both image views, so both always have the same size.
        iv_shareQrCode.setLayoutParams(params);

        tv_sharePrompt.setText("请下载“乐学课堂”APP\n扫码关注宝贝吧！");

        tv_prompt.setText("使用小提示：\n1. 分享二维码，邀请宝贝的其他家长关注宝贝；\n2. 二维码每24小时自动更新一次，请放心使用。");

        // The millisecond timestamp makes every generated code differ. The child name is shown as
        // text but is not put in the URL.
        Bitmap bitmap = ZxingUtil.createQRCode("https://m.parentapp.example/app/download.html?type=" + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&time=" + System.currentTimeMillis()+"&schoolName="+encode(schoolName)+"&schoolAddress="+encode(schoolAddress)+"&className="+encode(className), width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));

        iv_QrCode.setImageBitmap(bitmap);
        // Both views show the same bitmap, so the shared image always matches the code on screen.
        iv_shareQrCode.setImageBitmap(bitmap);

        tv_childName.setText(childName);
        tv_shareChildName.setText(childName);

        tv_schoolName.setText(schoolName);
        tv_shareSchoolName.setText(schoolName);
        ll_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
    }

    private void countDown() {
        // Each call starts a separate thread. UIHandler calls this again only after the previous
        // loop has ended at zero.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The background loop ticks once per second until time reaches 0 or the page is
                // destroyed, then the thread ends. A reset during the loop extends the same thread.
                while (time > 0 && !destroyed) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is only logged; the tick still happens, so one
                        // second may be counted early.
                        e.printStackTrace();
                    }
                    // Checked again after sleeping so that no tick is posted once the page is
                    // destroyed.
                    if (destroyed) {
                        break;
                    }
                    int left;
                    // Locks on the activity, the same monitor onClick uses when it resets time, so
                    // a decrement and a reset cannot interleave.
                    synchronized (BabyQRCodeActivity.this) {
                        left = --time;
                    }
                    Message message = new Message();
                    message.what = 2;
                    // For example, just after a reset to 86400, the next tick posts 86399. When it
                    // posts 0, the while condition fails and this thread ends.
                    message.obj = left;
                    uiHandler.sendMessage(message);
                }
            }
        }).start();
    }

    public void selectSharePaltform(String text, Bitmap bitmap, int paltform) {
        // Forwards the text, the image and the platform code 0 or 1 from UIHandler to the share
        // dialog.
        dialog_share.startShare(text, bitmap, paltform);
    }

    /**
     * 屏幕截图
     *
     * @param activity
     * @return
     */
    private Bitmap takeScreenShot(Activity activity) {
        // 获取当前Activity的根View
        View view = activity.getWindow().getDecorView();
        // 设置View的高速缓存是否开启
        view.setDrawingCacheEnabled(true);
        // 重叠视图渲染
        view.buildDrawingCache();
        // 从缓存中获取当前屏幕图片
        Bitmap bitmap = view.getDrawingCache();
        // 获取StatusBar高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        // 获取屏幕宽度和高度
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay()
                .getHeight() - statusBarHeight;
        // 根据宽高截图
        Bitmap screenBitmap = Bitmap.createBitmap(bitmap, 0,
                statusBarHeight, width, height);
        // 销毁
        view.destroyDrawingCache();
        return screenBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                BabyQRCodeActivity.this.finish();
                break;
            case R.id.share:
                // The share dialog opens only when isNetworkAvailable is true; otherwise a toast
                // is shown and nothing else happens.
                if (isNetworkAvailable()) {
                    dialog_share = new ShareDialogUtils(BabyQRCodeActivity.this, R.style.dialog, uiHandler);
                    dialog_share.setCanceledOnTouchOutside(true);//点击外部取消
                    dialog_share.show();
                } else {
                    ToastUtils.showView(getContext(), "当前网络不可用，请检查您的网络连接");
                }
                break;
            case R.id.right_next_text_layout:
                // A manual refresh builds a new code with a fresh timestamp, exactly as initView
                // does.
                Bitmap bitmap = ZxingUtil.createQRCode("https://m.parentapp.example/app/download.html?type=" + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&time=" + System.currentTimeMillis()+"&schoolName="+encode(schoolName)+"&schoolAddress="+encode(schoolAddress)+"&className="+encode(className), width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
                iv_QrCode.setImageBitmap(bitmap);
                iv_shareQrCode.setImageBitmap(bitmap);
                synchronized (this) {
                    // The running thread keeps going and counts down from 86400 again, so no new
                    // thread is started here.
                    time = 24*60*60;
                }
                break;
        }
    }

    public static Bitmap getSharePic(View view) {
        if (view == null) {
            return null;
        }
        Bitmap screenshot;
        // The bitmap takes the view's current size, so the view must already be laid out. A width
        // or height of 0 makes createBitmap throw IllegalArgumentException. ARGB_4444 stores 16
        // bits per pixel.
        screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offset draws the visible part of a scrolled view at the
        // bitmap's origin.
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        return screenshot;
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null extra into the text "null" before encoding. A space
            // becomes '+', so "A B" encodes to "A+B".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so the unencoded fallback is reached only if the encoder
            // rejects the charset.
            return String.valueOf(value);
        }
    }

    /**
     * Handles three message codes: 0 and 1 are share platforms from the dialog, and 2 is a
     * countdown tick carrying the seconds left.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dialog_share.dismiss();
                    // The share text is empty; only the drawing of ll_sharelayout is shared.
                    selectSharePaltform("" + "", BabyQRCodeActivity.getSharePic(ll_sharelayout), 0);
                    break;
                case 1:
                    dialog_share.dismiss();
                    selectSharePaltform("" + "", BabyQRCodeActivity.getSharePic(ll_sharelayout), 1);
                    break;
                case 2:
                    int rtime = (Integer) msg.obj;
                    // Ticks above zero do nothing. At zero the old thread has already ended, so
                    // the code is rebuilt, time is reset to 86400 and a new thread is started.
                    if (rtime <= 0 && !destroyed) {
                        Bitmap bitmap = ZxingUtil.createQRCode("https://m.parentapp.example/app/download.html?type=" + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&time=" + System.currentTimeMillis()+"&schoolName="+encode(schoolName)+"&schoolAddress="+encode(schoolAddress)+"&className="+encode(className), width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
                        iv_QrCode.setImageBitmap(bitmap);
                        iv_shareQrCode.setImageBitmap(bitmap);
                        time = 24*60*60;
                        countDown();
                    }
                    break;
            }
        }
    }

    /**
     * 页面获取焦点时进行相应的开始计时
     */
    @Override
    protected void onResume() {
        // Marks the start of a visible interval; onPause closes it.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    /**
     * 页面失去焦点时进行相应的结束事件计时
     */
    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Intervals add up over several resume and pause pairs. For example, 2000 ms then 1500 ms
        // gives 3500 ms, which passes the 3-second check in onDestroy.
        totalTime += endTime - startTime;
        super.onPause();
    }

    /**
     * 页面销毁时如果停留时长超过三秒返回计时事件
     */
    @Override
    protected void onDestroy() {
        // Set first so the countdown thread stops at its next check and no rebuild is triggered
        // afterwards.
        destroyed = true;
        realEndTime = System.currentTimeMillis();
        // The threshold uses the summed visible time, not the span between realStartTime and
        // realEndTime.
        if (totalTime > 3000) {
            Map<String,String> map = new HashMap<>();
            map.put("user_type","家长");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end",TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name","BabyQRCode");
            map.put("view_time",String.valueOf(totalTime));

            // Sends the summed time along with the map holding the formatted begin and end times.
            StatisticsManager.getInit().sendPagePathEvent("宝宝⼆维码",totalTime,map);
        }
        super.onDestroy();
    }
}
