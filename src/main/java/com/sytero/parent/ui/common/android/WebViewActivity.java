/*
 * Opens a url in a JS-bridge web view below a title bar, showing a spinner dialog while the page
 * loads and a retry view when loading fails. The launch extras supply the url, the title, optional
 * ids and flags; onCreate reads them, onConfig sets up the web view clients, and loading starts
 * through a Handler that also shows and hides the spinner. Time in the foreground is added up
 * between onResume and onPause, and onDestroy sends it as a statistics event when the stay was
 * over three seconds and an article type was given. Back steps through the web history first, and
 * a page opened with isPush launches the main screen when left.
 */
package com.sytero.parent.ui.common.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.view.MyWebView;
import com.sytero.parent.ui.view.StatueView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, MyWebView.OnConfigListener {

    private TitleBarView tbv_titleBar;
    private MyWebView detailsWebView;
    private Handler handler;
    private ProgressDialog pd;
    private String mUrl;
    private RelativeLayout ll_parentLayout;
    private String plan_id;
    private String resource_id;
    private String title_name;
    private LocalPreferencesHelper localPreferencesHelper;
    private RelativeLayout rl_state;
    private StatueView statueView;
    private String article_type;
    private boolean isShowRight;
    /**
     * Read from the "isPush" extra; neither launch overload here sets it, so it is true only when
     * another caller puts it in the intent.
     */
    private boolean isPush = false;
    /**
     * startTime and endTime mark the current resumed span; totalTime adds those spans together in
     * milliseconds.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    /**
     * Clock times from onCreate and onDestroy, reported as the start and end of viewing.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    /**
     * This overload adds the ids and the article type that onDestroy uses for the statistics
     * event.
     */
    public static void launch(Activity activity, String url, String plan_id, String resource_id, String title_name, String article_type, boolean isShowRight) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowRight", isShowRight);
        intent.putExtra("plan_id", plan_id);
        intent.putExtra("resource_id", resource_id);
        intent.putExtra("title_name", title_name);
        intent.putExtra("article_type", article_type);
        activity.startActivity(intent);
    }


    /**
     * Without article_type, onDestroy never sends the statistics event.
     */
    public static void launch(Context context, String url, String title_name, boolean isShowRight) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title_name", title_name);
        intent.putExtra("isShowRight", isShowRight);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        realStartTime = System.currentTimeMillis();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        mUrl = getIntent().getStringExtra("url");
        plan_id = getIntent().getStringExtra("plan_id");
        resource_id = getIntent().getStringExtra("resource_id");
        title_name = getIntent().getStringExtra("title_name");
        article_type = getIntent().getStringExtra("article_type");
        isShowRight = getIntent().getBooleanExtra("isShowRight", false);
        isPush = getIntent().getBooleanExtra("isPush", false);
        Log.d("mUrl", mUrl);
        detailsWebView = findViewById(R.id.my_web_view);
        // onConfig below sets up the chrome and page clients on the bridge view when MyWebView
        // calls it.
        detailsWebView.setOnConfigListener(this);
        detailsWebView.setLifeCycleOwner(this);
        rl_state = findViewById(R.id.rl_state);
        statueView = findViewById(R.id.sv_view);
        // Sets the retry view to its no-network state; it is shown only when onError makes
        // rl_state visible.
        statueView.setData(StatueView.Statue.没网, "没有网络，点击重试");
        detailsWebView.requestFocus(View.FOCUS_DOWN);
        // The page stays hidden until progress reaches 100 or the page finishes, so a half-loaded
        // page is not shown.
        detailsWebView.setVisibility(View.GONE);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        // Message 0 shows the spinner and message 1 hides it; the isShowing checks make repeated
        // messages harmless.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!Thread.currentThread().isInterrupted()) {
                    switch (msg.what) {
                        case 0:
                            if (!pd.isShowing()) {
                                pd.show();
                            }
                            break;
                        case 1:
                            if (pd.isShowing()) {
                                // hide keeps the dialog so the retry click can show it again;
                                // onDestroy dismisses it.
                                pd.hide();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // handler must already exist here, because loadurl posts to it.
        loadurl(detailsWebView, mUrl);
        statueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry shows the spinner directly; onProgressChanged hides it again when
                // progress reaches 100.
                detailsWebView.reload();
                pd.show();
            }
        });
        // Runs after the extras are read, because it uses title_name and isShowRight.
        initTitleBarView();
        ll_parentLayout = findViewById(R.id.parent_layout);
    }


    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.titleBar);
        // For "qrcode", onReceivedTitle later replaces this title with the page's own title.
        if (title_name.equals("qrcode")){
            tbv_titleBar.setCenterTitle("");
        }
        tbv_titleBar.setCenterTitle(title_name);
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
        if (isShowRight) {
            tbv_titleBar.setRightTextIsVisible(true, "发送");
            tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_rightNextTextLayout, this);
        }
    }


    public void loadurl(final MyWebView view, final String url) {
        // Posting runs the load after onCreate returns; message 0 is queued before loadUrl, so the
        // spinner is shown after the load has started.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                view.loadUrl(url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the left back layout is handled, and it goes through onBackPressed so the web
        // history is used first.
        if (view.getId() == R.id.left_back_layout) {
            onBackPressed();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through web history and consumes the key; with no history it clears
        // the cache and history, launches the main screen for push-opened pages, and then passes
        // the key on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (detailsWebView.canGoBack()) {
                detailsWebView.goBack();
                return true;
            } else {
                detailsWebView.clearCache(true);
                detailsWebView.clearHistory();
                if (isPush) {
                    MainActivity.launch(this);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same rule for the title-bar back: web history first, then close.
        if (detailsWebView.canGoBack()) {
            detailsWebView.goBack();
        } else {
            // super finishes the activity first; clearing and the main-screen launch run after
            // that while the activity still exists.
            super.onBackPressed();
            detailsWebView.clearCache(true);
            detailsWebView.clearHistory();
            if (isPush) {
                MainActivity.launch(this);
            }
        }
    }

    @Override
    protected void onResume() {
        // Taken on every resume so that each foreground span is measured on its own.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // For example, resuming at 1000 and pausing at 5000 adds 4000ms; a second span of 2000ms
        // brings totalTime to 6000.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        //停留超过3秒才上报
        if (totalTime > 3 * 1000 && !title_name.equals("登陆") && !TextUtils.isEmpty(article_type)) {
            Map<String, String> tags = new HashMap<>();
            tags.put("user_type", "家长");
            tags.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            tags.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            tags.put("view_time", String.valueOf(totalTime));
            // resource_name is set only for these two types; any other type is reported without
            // it.
            if (article_type.equals("幼儿评测")) {
                tags.put("resource_name", "幼儿评测");
            } else if (article_type.equals("亲子指南")) {
                tags.put("resource_name", title_name);
            }
            tags.put("resource_id", resource_id);
            tags.put("resource_type", article_type);
            tags.put("app_type", String.valueOf(1));
            // totalTime is sent both as the event value and, as a string, in the view_time tag.
            StatisticsManager.getInit().sendCustomizeEvent("EvaluationDetail", totalTime, tags);
        }
        super.onDestroy();
        ll_parentLayout.removeView(detailsWebView);
        if (pd != null) {
            // Releases the dialog window that hide kept alive.
            pd.dismiss();
        }
    }


    @Override
    public void onConfig(BridgeWebView view) {
        // Both clients go on the bridge view passed in, but their callbacks change the
        // detailsWebView field and the spinner handler.
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reaching 100 hides the spinner and shows the page, separately from onFinished
                // below.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                    detailsWebView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only "qrcode" pages take their title from the loaded document.
                if (title_name.equals("qrcode")){
                    tbv_titleBar.setCenterTitle(title);
                }
            }
        });
        // The page client's callbacks switch between the page and the retry area: start hides
        // both, finish shows the page, and error shows the retry view.
        view.setWebViewClient(new MainPageWebViewClient(view, new MainPageWebViewClient.WebPageListener() {
            @Override
            public void onStart() {
                rl_state.setVisibility(View.GONE);
                detailsWebView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                rl_state.setVisibility(View.GONE);
                detailsWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                rl_state.setVisibility(View.VISIBLE);
                detailsWebView.setVisibility(View.GONE);
            }
        }));
        // 开启 Application Caches 功能
        view.getSettings().setAppCacheEnabled(true);
    }
}
