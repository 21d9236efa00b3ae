/*
 * Wraps a JS-bridge WebView in a FrameLayout that loads H5 pages and switches between a loading
 * layout, a network-error view and the page according to page-load callbacks. Each loadUrl call,
 * by default, replaces the inner WebView, applies settings, registers every named bridge handler
 * and subscribes this view to the owner's lifecycle, so onFinishInflate must have run and
 * setLifeCycleOwner must be called first. Every handler first offers the call to the optional
 * OnHandleBridgeListener, and only a false result lets the built-in action run, such as opening a
 * page or dialog, showing a toast, loading indicator or alert, navigating, viewing images or
 * closing the Activity. A statistics event set by the page is held in customEvent and sent with
 * its end time and duration when the lifecycle reaches ON_DESTROY. H5GlobalHelper is a shared
 * string map into which the goback_refresh call writes a flag.
 */
package com.sytero.parent.ui.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.caldedex.controller.event.HomePageEvent;
import com.caldedex.controller.event.PersonalCenterEvent;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.IShuidiApplication;
import com.sytero.parent.ui.MainActivity;
import com.sytero.parent.ui.common.Statistics.StatisticsManager;
import com.sytero.parent.ui.common.android.AccountDataManage;
import com.sytero.parent.ui.common.android.MainPageWebViewClient;
import com.sytero.parent.ui.common.android.WebActivity;
import com.sytero.parent.ui.common.android.WebHelpFragment;
import com.sytero.parent.ui.common.view.refreshlayout.EmptyView;
import com.sytero.parent.ui.common.view.refreshlayout.EmptyViewBuilder;
import com.sytero.parent.ui.home.childObservation.AnswerReportActivity;
import com.sytero.parent.ui.schoolandhome.classcircle.ViewPicActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.AndroidUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lifecycle methods below are only delivered after configWebView adds this view as an observer
 * of the owner's lifecycle.
 */
public class MyWebView extends FrameLayout implements LifecycleObserver {
    /**
     * These are the bridge handler names registered by configWebView, and each is also the method
     * string passed to OnHandleBridgeListener, so a page must call callHandler with exactly these
     * values.
     */
    public static final String BRIDGE_TYPE_OPEN_PAGE = "OPEN_PAGE";
    public static final String BRIDGE_TYPE_OPEN_DIALOG = "OPEN_DIALOG";

    public static final String BRIDGE_TYPE_WEBVIEW_CONFIG = "webview_config";
    public static final String BRIDGE_TYPE_DIALOG = "dialog";
    public static final String BRIDGE_TYPE_MENU_CONTROL = "menu_control";
    public static final String BRIDGE_TYPE_MESSAGE_CONTROL = "message_control";
    public static final String BRIDGE_TYPE_LOADING = "loading";
    public static final String BRIDGE_TYPE_TOAST = "toast";
    public static final String BRIDGE_TYPE_NAVIGATE = "navigate";
    public static final String BRIDGE_TYPE_VIEW_IMAGES = "view_images";
    public static final String BRIDGE_TYPE_CLOSE_WEBVIEW = "close_webview";
    public static final String BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP = "intercept_webview_jump";
    //统计相关
    public static final String BRIDGE_TYPE_CUSTOM_EVENT_DATA_STATISTICS_SET_PARAMTERS_AUTO = "custom_event_data_statistics_set_paramters_auto";
    public static final String BRIDGE_TYPE_GOBACK_REFRESH = "goback_refresh";
    public static final String BRIDGE_TYPE_LOGOUT = "logout";


    /**
     * Used as both key and value in H5GlobalHelper by goBackRefresh, so any reader must look the
     * flag up by this same string.
     */
    private static final String KEY_GOBACK_REFRESH = "goback_refresh";

    /**
     * Replaced by a new instance on every loadUrl call with reCreateWebView true, so other code
     * should fetch it through getWebView each time rather than keep a reference.
     */
    private BridgeWebView webView;

    /**
     * Must be set before the first loadUrl, because configWebView throws IllegalStateException
     * when it is null and otherwise registers this view as its observer.
     */
    private LifecycleOwner lifecycleOwner;
    //在onFinishInflate后有效
    private LinearLayout ll_noData;
    /**
     * Found by id among the inflated children, shown while a page loads and hidden once the page
     * finishes or fails.
     */
    private LinearLayout rl_loading;

    /**
     * Optional interceptor consulted first by every bridge handler; returning true skips the
     * built-in action.
     */
    private OnHandleBridgeListener onHandleBridgeListener;
    private OnReceivedTitleListener onReceivedTitleListener;
    private OnConfigListener onConfigListener;
    private Gson gson = new Gson();
    /**
     * Keeps the last alert built by messageControl so a later message_control call can dismiss it,
     * either before showing a new one or when show is false.
     */
    private CommonWarningDialog alertDialog;
    /**
     * Set only by the intercept_webview_jump call and exposed through getInterceptWebviewJump; it
     * stays null until the page sends that call.
     */
    private InterceptWebviewJump interceptWebviewJump;

    public interface OnReceivedTitleListener {
        void onReceiveTitle(String title);
    }

    public interface OnHandleBridgeListener {
        /**
         * @param method    h5传递过来的方法名
         * @param arg       参数
         * @param callBack  回调
         * @return true 表示我要自己处理，并不用调用默认的处理方式;否则将调用默认处理方式
         */
        boolean onHandleBridge(String method, String arg, CallBackFunction callBack);
    }

    /**
     * Receives the fully configured WebView at the end of configWebView, once for every loadUrl
     * call.
     */
    public interface OnConfigListener {
        void onConfig(BridgeWebView webView);
    }

    /**
     * 统计相关
     */
    //统计→标准
    private Map<String, Object> customEvent;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must exist among the inflated children, because later methods use these fields
        // without null checks.
        webView = findViewById(R.id.webview);
        rl_loading = findViewById(R.id.loadinglayout);
        // The error view is built in code and added after the inflated children, and it stays
        // hidden until the page-load listener reports an error.
        ll_noData = generateDefaultNetworkErrorView(getContext());
        ll_noData.setVisibility(GONE);
        addView(ll_noData);
    }

    /**
     * The refresh button reads the webView field at click time, so it reloads whichever instance
     * loadUrl most recently installed.
     */
    private EmptyView generateDefaultNetworkErrorView(Context context) {
        return new EmptyViewBuilder(context)
                .showNetworkTips(true)
                .btnAction("刷新看看")
                .emptyImageRes(R.drawable.img_network_error)
                .mainDescription("网络正在开小差...")
                .secondaryDescription("")
                .onBtnActionClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                }).build();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // WebView.onResume and onPause are only forwarded when AndroidUtils reports the device is
        // not older than KitKat.
        if (!AndroidUtils.isPreKitkat()) {
            webView.onResume();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (!AndroidUtils.isPreKitkat()) {
            webView.onPause();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Runs only when the page has set a statistics event; the event is sent once and the field
        // cleared, so a later destroy call sends nothing.
        if (customEvent != null) {
            //先取得标准统计的map
            Map<String, Object> stdKvList = (Map<String, Object>) customEvent.get("stdKvList");
            long currentTime = System.currentTimeMillis();
            if (stdKvList == null) {
                stdKvList = new LinkedTreeMap<>();
                stdKvList.put("beginTime", currentTime);
            }
            //扩展统计的map不存在时补上空map
            Map<String, Object> expKvList = (Map<String, Object>) customEvent.get("expKvList");
            // An empty expKvList is added so the sent event always carries that key.
            if (expKvList == null) {
                expKvList = new LinkedTreeMap<>();
                customEvent.put("expKvList", expKvList);
            }
            //结束时间
            stdKvList.put("endTime", currentTime);
            //结束时间减去开始时间,为持续时间
            stdKvList.put("duration", (currentTime - (Long) stdKvList.get("beginTime")));
            // stdKvList is the map held inside customEvent, so the endTime and duration written
            // above are part of the event sent here.
            StatisticsManager.getInit().sendCustomizeEvent(customEvent);
            customEvent = null;
        }
        // Destroys whichever WebView instance the field holds at this point, after the statistics
        // event has been sent.
        webView.destroy();
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    /**
     * Defaults to recreating the WebView, so a plain loadUrl starts on a fresh instance with its
     * own history and handlers.
     */
    public void loadUrl(String url) {
        loadUrl(url,true);
    }

    /**
     * With reCreateWebView false, configWebView still runs on the existing instance, so its
     * settings, clients and handlers are applied again before the new URL loads.
     */
    public void loadUrl(String url,boolean reCreateWebView) {
        if (reCreateWebView) {
            // The old instance is removed and destroyed to stop its pending work, then a new
            // full-size one is added in its place.
            removeView(webView);
            webView.destroy(); //销掉正在执行的任务
            webView = new BridgeWebView(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(params);
            addView(webView);
        }
        // Must follow the swap so settings, clients and handlers land on the instance that loads
        // the URL; it throws when no LifecycleOwner is set, before any load starts.
        configWebView();
        // The separator depends on whether a query already exists: a.html becomes
        // a.html?product=app&..., while a.html?x=1 becomes a.html?x=1&product=app&.... A null url
        // throws NullPointerException here.
        if (url.contains("?")) {
            url = url + "&product=app&product_version=3.8.5";
        } else {
            url = url + "?product=app&product_version=3.8.5";
        }
        webView.loadUrl(url);
    }
    /**
     * Parses the page's JSON into InterceptWebviewJump, replacing any earlier value.
     */
    private void interceptWebviewJump(String arg){
        interceptWebviewJump= gson.fromJson(arg, InterceptWebviewJump.class);
    }
    private void logout(){
        // The application's logout only runs when a token is stored, so a logout call after the
        // session has ended does nothing.
        if (!TextUtils.isEmpty(AccountDataManage.getInstance(getContext()).getToken())) {
            ((IShuidiApplication) IShuidiApplication.context).logout();
        }
    }
    /**
     * 在全局标记中记下需要后退刷新的h5页面
     */
    private void goBackRefresh(String arg) {
        // The call's argument is not read; the key itself is stored as the value, so readers can
        // only test whether the flag is present.
        H5GlobalHelper.getInstance().addGlobal(KEY_GOBACK_REFRESH, KEY_GOBACK_REFRESH);
    }
    public void reload(){
        webView.reload();
    }
    public boolean canGoBack(){
        return webView.canGoBack();
    }
    public void goBack(){
        webView.goBack();
    }
    public void clearCache(boolean includeDiskFiles){
        webView.clearCache(includeDiskFiles);
    }
    public void clearHistory(){
        webView.clearHistory();
    }

    private void configWebView() {
        // setMixedContentMode exists only from Lollipop on, hence the version check; compatibility
        // mode lets an https page load some http resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //问题：https和http混合
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 适应手机分辨率
        webView.getSettings().setTextZoom(100);
        // LOAD_NO_CACHE makes every load go to the network instead of using cached responses.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 解决缓存问题

        //以下设置防止 图片显示不全
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        // A wide viewport with overview mode lays the page out at its own width and then scales it
        // down to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        //以上设置防止图片显示不全
        webView.getSettings().setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden by the next line.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);// 隐藏原生的缩放控件
        webView.getSettings().setDomStorageEnabled(true);// DOM Storage
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        // DefaultHandler serves bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());

        // The listener moves between three states so that only one of the loading layout, the
        // error view and the WebView is visible at a time.
        webView.setWebViewClient(new MainPageWebViewClient(webView, new MainPageWebViewClient.WebPageListener() {
            @Override
            public void onStart() {
                rl_loading.setVisibility(VISIBLE);
                ll_noData.setVisibility(GONE);
                webView.setVisibility(GONE);
            }

            @Override
            public void onFinished() {
                rl_loading.setVisibility(GONE);
                ll_noData.setVisibility(GONE);
                // The title is read after the page finishes, so the listener receives the loaded
                // page's title.
                webView.setVisibility(VISIBLE);
                if(onReceivedTitleListener!=null){
                    onReceivedTitleListener.onReceiveTitle(webView.getTitle());
                }
            }

            @Override
            public void onError() {
                rl_loading.setVisibility(GONE);
                ll_noData.setVisibility(VISIBLE);
                webView.setVisibility(GONE);
            }
        }));

        /**
         * 打开某个页面 h5接口为 window.WebViewJavascriptBridge.callHandler("OPEN_PAGE", {url:url});
         */
        webView.registerHandler(BRIDGE_TYPE_OPEN_PAGE, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                // Every handler follows this pattern: the listener sees the method name, raw JSON
                // and callback first, and a true result stops the built-in action below.
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_OPEN_PAGE, arg0, callBackFunction)) {
                    return;
                }
                launchWebActivity(arg0);
            }
        });
        /**
         * 打开某个弹框 h5接口为 window.WebViewJavascriptBridge.callHandler("OPEN_DIALOG", {url:url,width_rations:width,height_rations:height,show:true});
         */
        webView.registerHandler(BRIDGE_TYPE_OPEN_DIALOG, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_OPEN_DIALOG, arg0, callBackFunction)) {
                    return;
                }
                openDialog(arg0);
            }
        });
        /**
         * 配置webview,参数原样交给WebActivity打开
         * h5接口为 window.WebViewJavascriptBridge.callHandler('webview_config', data);
         */
        webView.registerHandler(BRIDGE_TYPE_WEBVIEW_CONFIG, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_WEBVIEW_CONFIG, arg0, callBackFunction)) {
                    return;
                }
                // Like OPEN_PAGE, the raw JSON goes unchanged to WebActivity.
                launchWebActivity(arg0);
            }
        });
        /**
         * 打开弹框页面
         * h5接口为 window.WebViewJavascriptBridge.callHandler("dialog", data);
         * data格式：{"url":"url地址","width_rations":140,"height_rations":200,"show":true}
         */
        webView.registerHandler(BRIDGE_TYPE_DIALOG, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_DIALOG, arg0, callBackFunction)) {
                    return;
                }
                openDialog(arg0);
            }
        });

        /**
         * 菜单控制,只交给OnHandleBridgeListener处理
         * h5接口为 window.WebViewJavascriptBridge.callHandler('menu_control', {icon_name: 'ic_add', text: '孩子点评', show: true});
         * data格式：icon_name 图标路径，text 文字
         */
        webView.registerHandler(BRIDGE_TYPE_MENU_CONTROL, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                // menu_control has no built-in action, so without a listener that handles it the
                // call has no effect.
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_MENU_CONTROL, arg0, callBackFunction)) {
                    return;
                }

            }
        });
        /**
         * 弹框控制
         * JS 调用 App显示或关闭提示弹框
         * h5接口为 window.WebViewJavascriptBridge.callHandler('message_control',
         *                 { title:'标题',show: true,
         *                 message: '这是一条消息',
         *                 showConfirmButton: true,
         *                 showCancelButton: false
         *                 confirmButtonText: '我知道了',
         *                 cancelButtonText: '取消',
         *                 confirmCallback: {
         *                     callBackName: 'B_Confirm_Callback',
         *                     data: {}
         *                 },
         *                 confirmTextColor: #666666,
         *                 closeCallback: 'B_Close_Callback'
         *             });
         */
        webView.registerHandler(BRIDGE_TYPE_MESSAGE_CONTROL, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_MESSAGE_CONTROL, arg0, callBackFunction)) {
                    return;
                }
                messageControl(arg0);
            }
        });
        /**
         * 加载提示
         * JS 调用 App显示或关闭加载提示
         * h5接口为 window.WebViewJavascriptBridge.callHandler("loading", {show: true, text: '加载中...', cancelable: true});
         * 关闭： {"show":false, dismissDelay: true}
         */
        webView.registerHandler(BRIDGE_TYPE_LOADING, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_LOADING, arg0, callBackFunction)) {
                    return;
                }
                loading(arg0);
            }
        });
        /**
         * 弹出 Toast
         * JS 调用 App显示 Toast 消息
         * h5接口为 window.WebViewJavascriptBridge.callHandler('toast', {text: '加载中...', duration: 2000});
         * 显示时长单位为毫秒。
         */
        webView.registerHandler(BRIDGE_TYPE_TOAST, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_TOAST, arg0, callBackFunction)) {
                    return;
                }
                toast(arg0);
            }
        });
        /**
         * JS 调用 App跳转到指定界面
         * h5接口为 window.WebViewJavascriptBridge.callHandler('navigate', {router_name: 'child_observation', params: {'attendance_courseware_id': id}});
         * router_name 可为 home_page、child_observation、personal_center
         * params json格式 参数
         */
        webView.registerHandler(BRIDGE_TYPE_NAVIGATE, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_NAVIGATE, arg0, callBackFunction)) {
                    return;
                }
                navigate(arg0);
            }
        });
        /**
         * 查看图片
         * JS 调用 App显示预览图片界面
         * h5接口为 window.WebViewJavascriptBridge.callHandler('view_images', {image_urls: [], start_index: 0});
         * image_urls 图片链接地址数组
         * start_index 起始地址下标
         */
        webView.registerHandler(BRIDGE_TYPE_VIEW_IMAGES, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_VIEW_IMAGES, arg0, callBackFunction)) {
                    return;
                }
                viewImages(arg0);
            }
        });
        /**
         * 关闭当前 web 界面
         * h5接口为 window.WebViewJavascriptBridge.callHandler('close_webview', {});
         */
        webView.registerHandler(BRIDGE_TYPE_CLOSE_WEBVIEW, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_CLOSE_WEBVIEW, arg0, callBackFunction)) {
                    return;
                }
                closeWebView(arg0);
            }
        });



        // Stores the page's statistics event and stamps its begin time; a second call replaces the
        // first event, which is then not sent.
        webView.registerHandler(BRIDGE_TYPE_CUSTOM_EVENT_DATA_STATISTICS_SET_PARAMTERS_AUTO, new BridgeHandler() {
            @Override
            public void handler(String arg0, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_CUSTOM_EVENT_DATA_STATISTICS_SET_PARAMTERS_AUTO, arg0, callBackFunction)) {
                    return;
                }
                customEventDataStatisticsSetParamtersAuto(arg0);
            }
        });
        webView.registerHandler(BRIDGE_TYPE_GOBACK_REFRESH, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_GOBACK_REFRESH, data, callBackFunction)) {
                    return;
                }
                goBackRefresh(data);
            }
        });
        webView.registerHandler(BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP, data, callBackFunction)) {
                    return;
                }
                interceptWebviewJump(data);
            }
        });
        webView.registerHandler(BRIDGE_TYPE_LOGOUT, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                if (onHandleBridgeListener != null && onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_LOGOUT, data, callBackFunction)) {
                    return;
                }
                logout();
            }
        });
        // The check comes after every handler is registered but before the caller's loadUrl, so a
        // missing owner stops the page from loading.
        if(lifecycleOwner==null){
            throw new IllegalStateException("MyWebView必须设置LifeCycleOwner");
        }
        // Runs on every configWebView call; the lifecycle methods above then forward resume, pause
        // and destroy to the WebView.
        lifecycleOwner.getLifecycle().addObserver(this);
        if(onConfigListener!=null){
            // Called last, so the listener can replace any setting, client or handler made above.
            onConfigListener.onConfig(webView);
        }
    }

    private void launchWebActivity(String arg0) {
        // Passes the page's JSON string through unparsed.
        WebActivity.launch(getContext(), arg0);
    }

    private void closeWebView(String arg0) {
        // Resolves the hosting Activity from this view; when none is found, nothing happens.
        Activity activity = AndroidUtils.getActivityFromView(MyWebView.this);
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    private void toast(String arg0) {
        // Toast here is the nested data class, not android.widget.Toast, and its duration is in
        // milliseconds.
        Toast toast = gson.fromJson(arg0, Toast.class);
        XsdToastUtils.show(toast.text, toast.duration);
    }

    private void loading(String arg0) {
        Loading loading = gson.fromJson(arg0, Loading.class);
        Activity activity = AndroidUtils.getActivityFromView(MyWebView.this);
        // Loading dialogs are handled only in a BaseActivity host, so in any other Activity, or
        // with none, the call is ignored; show false dismisses, passing dismissDelay through.
        if (activity instanceof BaseActivity) {
            if (loading.show) {
                ((BaseActivity) activity).showProgressDialog(loading.text, loading.cancelable);
            } else {
                ((BaseActivity) activity).dismissProgressDialog(loading.dismissDelay);
            }
        }
    }

    private void navigate(String arg0) {
        Navigate navigate = gson.fromJson(arg0, Navigate.class);
        Activity activity = AndroidUtils.getActivityFromView(MyWebView.this);
        // A view with no Activity, JSON without router_name, or an unknown router_name that falls
        // through the switch, does nothing.
        if (activity == null || navigate.router_name == null) {
            return;
        }
        switch (navigate.router_name) {
            // Both tab cases post an event asking the main screen to switch tabs and close every
            // Activity except MainActivity, which returns the user there.
            case "home_page":
                //tab切换至首页
                EventBusUtil.getInstance().getCommonEventBus().post(new HomePageEvent());
                //清除当前activity上面的
                ActivitiesHelper.getInstance().closeExcept(MainActivity.class);
                break;
            case "child_observation":
                //答题报告界面
                if (navigate.params != null && navigate.params.has("attendance_courseware_id")) {
                    // The id must be an int; for example, {router_name:'child_observation',
                    // params:{attendance_courseware_id:12}} opens the answer report for 12, while
                    // params without the key opens nothing.
                    int attendance_courseware_id = navigate.params.getAsJsonPrimitive("attendance_courseware_id").getAsInt();
                    AnswerReportActivity.launch(activity, attendance_courseware_id);
                }
                break;
            case "personal_center":
                //个人中心
                EventBusUtil.getInstance().getCommonEventBus().post(new PersonalCenterEvent());
                //清除当前activity上面的
                ActivitiesHelper.getInstance().closeExcept(MainActivity.class);
                break;
        }
    }

    private void viewImages(String arg0) {
        ViewImages viewImages = gson.fromJson(arg0, ViewImages.class);
        // Rejects a start_index outside the list, for example index 3 with three URLs, since 3 >
        // 2; when image_urls is null, only the negative check applies.
        if (viewImages.start_index < 0 || (viewImages.image_urls != null && viewImages.start_index > viewImages.image_urls.size() - 1)) {
            return;
        }
        Activity activity = AndroidUtils.getActivityFromView(MyWebView.this);
        if (activity == null) {
            return;
        }
        ViewPicActivity.launch(activity, viewImages.image_urls, viewImages.start_index, true);
    }

    /**
     * Shows or dismisses the single tracked alert: show true replaces any visible alert with one
     * built from the JSON, and show false dismisses the tracked one if there is one.
     */
    private void messageControl(final String arg0) {
        final MessageControl messageControl = gson.fromJson(arg0, MessageControl.class);
        if (messageControl.show) {
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
            CommonWarningDialog.Builder builder = new CommonWarningDialog.Builder(getContext());
            if (!TextUtils.isEmpty(messageControl.title)) {
                builder.title(messageControl.title);
            }
            if (!TextUtils.isEmpty(messageControl.message)) {
                builder.content(messageControl.message);
            }
            if (messageControl.showConfirmButton) {
                builder.rightBtnText(messageControl.confirmButtonText);
            }
            if (messageControl.showCancelButton) {
                builder.leftBtnText(messageControl.cancelButtonText);
            }
            if (!TextUtils.isEmpty(messageControl.confirmTextColor)) {
                // Color.parseColor expects a form such as #666666 and throws
                // IllegalArgumentException for text it cannot parse.
                builder.rightBtnTextColor(Color.parseColor(messageControl.confirmTextColor));
            }
            // oneButton is true unless both buttons are requested, so confirm only, or cancel
            // only, gives a single button.
            builder.oneButton(!(messageControl.showConfirmButton && messageControl.showCancelButton));
            builder.setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                @Override
                public void leftButtonClick(Dialog dialog, View v) {
                    // The left button calls the page's closeCallback by name with no data, and
                    // only when a cancel button was requested; the dialog closes either way.
                    if (messageControl.showCancelButton) {
                        webView.callHandler(messageControl.closeCallback, null, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                    dialog.dismiss();
                }

                @Override
                public void rightButtonClick(Dialog dialog, View v) {
                    if (messageControl.showConfirmButton && messageControl.confirmCallback != null) {
                        // The confirm callback's data object is sent as its JSON text, or null
                        // when absent, to the JS handler named callBackName; any reply from the
                        // page is ignored.
                        webView.callHandler(messageControl.confirmCallback.callBackName, messageControl.confirmCallback.data == null ? null : messageControl.confirmCallback.data.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                    dialog.dismiss();
                }
            });
            alertDialog = builder.build();
            alertDialog.show();
        } else if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    /**
     * Needs a FragmentActivity host to show the fragment; a request with show false does nothing
     * here, because no web dialog is tracked to dismiss.
     */
    private void openDialog(String arg0) {
        Activity activity = AndroidUtils.getActivityFromView(MyWebView.this);
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        WebDialog webDialog = gson.fromJson(arg0, WebDialog.class);
        if (webDialog.show) {
            // width_rations and height_rations go unchanged to WebHelpFragment, and with
            // setCancelable(false) the back key and outside touches do not close the dialog.
            WebHelpFragment dialog = WebHelpFragment.newInstance(webDialog.url, webDialog.width_rations, webDialog.height_rations);
            dialog.setCancelable(false);
            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "web_help");
        }
    }

    /**
     * Parses the page's event JSON into customEvent, drops its title key and makes sure a
     * stdKvList holds the begin time that destroy later uses to compute the duration.
     */
    private void customEventDataStatisticsSetParamtersAuto(String arg0) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // With Object values, Gson builds nested objects as LinkedTreeMap, which is why the nested
        // lists are read by casting to Map.
        customEvent = gson.fromJson(arg0, type);
        customEvent.remove("title");

        //先取得标准统计的map
        Map<String, Object> stdKvList = (Map<String, Object>) customEvent.get("stdKvList");
        if (stdKvList == null) {
            stdKvList = new LinkedTreeMap<>();
            customEvent.put("stdKvList", stdKvList);
        }
        stdKvList.put("beginTime", System.currentTimeMillis());
        //取得自定义map，用于给班级id赋值，防止出现null值
        Map<String, Object> eventKvList = (Map<String, Object>) customEvent.get("eventKvList");
        // Only an existing classId key is filled: a null or empty value becomes the account's
        // class ID, or an empty string when the account has none.
        if (eventKvList != null && eventKvList.containsKey("classId")) {
            if ((eventKvList.get("classId") == null) || "".equals(eventKvList.get("classId").toString())) {
                eventKvList.put("classId", TextUtils.isEmpty(AccountDataManage.getInstance(IShuidiApplication.app).getClassID()) ? "" : AccountDataManage.getInstance(IShuidiApplication.app).getClassID());
            }
        }
    }


    public void setLifeCycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void setOnHandleBridgeListener(OnHandleBridgeListener onHandleBridgeListener) {
        this.onHandleBridgeListener = onHandleBridgeListener;
    }

    public void setOnConfigListener(OnConfigListener onConfigListener) {
        this.onConfigListener = onConfigListener;
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }

    /**
     * 以下为h5传参的实体类
     */
    public static class WebViewConfig {
        public String url;
        public String title;
        public boolean navigateBar = true;
        public ArrayList<ToolbarMenu> menus;
    }

    /**
     * Nests back into WebViewConfig, so a menu item can carry a JS callback as well as the config
     * of a page to open.
     */
    public static class ToolbarMenu {
        public String icon_name;
        public String text;
        public JsCallback js_callback;
        public WebViewConfig webview_config;
    }

    public static class MenuControl {
        public String icon_name;
        public String text;
        public ArrayList<ToolbarMenu> menus;
        public boolean show;
    }

    /**
     * Field names must match the JSON keys for Gson to fill them, for example {url,
     * width_rations:140, height_rations:200, show:true}.
     */
    public static class WebDialog {
        public String url;
        public int width_rations;
        public int height_rations;
        public boolean show;
    }

    /**
     * Field names are the message_control JSON keys; closeCallback is only a handler name, while
     * confirmCallback also carries data.
     */
    public static class MessageControl {
        public String title;
        public String message;
        public String confirmButtonText;
        public boolean showConfirmButton;
        public String confirmTextColor;
        public String cancelButtonText;
        public boolean showCancelButton;
        public String closeCallback;
        public boolean show;
        public JsCallback confirmCallback;
    }

    /**
     * callBackName names the JS handler that the app calls back, and data is sent to it as JSON
     * text.
     */
    public class JsCallback {
        public String callBackName;
        public JsonObject data;
    }

    public class CloseWebView {

    }

    public class Loading {
        public boolean show;
        public String text;
        public boolean cancelable;
        public boolean dismissDelay;
    }

    public class Toast {
        public String text;
        public int duration = 2000;
    }

    public class Navigate {
        public String router_name;
        public JsonObject params;
    }

    /**
     * start_index is a zero-based position in image_urls, as checked by viewImages.
     */
    public class ViewImages {
        public int start_index;
        public ArrayList<String> image_urls;
    }

    /**
     * Filled by intercept_webview_jump and only stored here, for callers of
     * getInterceptWebviewJump to read.
     */
    public class InterceptWebviewJump{
        public boolean enable;
        public String type;
        public JsCallback callBack;
    }
    public InterceptWebviewJump getInterceptWebviewJump(){
        return interceptWebviewJump;
    }

    /**
     * 用于h5工程标记
     */
    public static class H5GlobalHelper {

        /**
         * The private constructor plus the eagerly created ourInstance give one shared map for the
         * whole process.
         */
        private H5GlobalHelper() {
        }

        private static final H5GlobalHelper ourInstance = new H5GlobalHelper();

        public static H5GlobalHelper getInstance() {
            return ourInstance;
        }

        /**
         * Entries stay until removeGlobal is called, so a flag such as goback_refresh remains set
         * until its reader removes it.
         */
        private HashMap<String, String> map = new HashMap<>();

        public String getGlobal(String key) {
            return map.get(key);
        }

        public void addGlobal(String key, String value) {
            map.put(key, value);
        }

        /**
         * 使用之后,要删除一下
         *
         * @param key
         */
        public void removeGlobal(String key) {
            map.remove(key);
        }
    }

}
