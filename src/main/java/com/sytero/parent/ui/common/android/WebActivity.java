/*
 * Shows a single web page fragment that is set up from a JSON string carried in the launching
 * intent under "webview_config". Both launch methods put that JSON into the intent, and onCreate
 * passes it unchanged to WebViewFragment.newInstance. The back key is offered to the page first:
 * it is sent through the JS bridge when the page has asked to handle back, or it steps back
 * through the web history, and only then does it close the activity.
 */
package com.sytero.parent.ui.common.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.view.MyWebView;

/**
 * 普通的webview
 */
public class WebActivity extends BaseActivity {
    /**
     * Kept so that onBackPressed can reach the fragment's web view.
     */
    private WebViewFragment fragment;

    /**
     * 加载url
     * 若需要配置更多，请使用launch(@NonNull Context context, @NonNull String config)
     *
     * @param context =
     * @param url     =
     * @param title   =
     */
    public static void launch(@NonNull Context context, @NonNull String url, @NonNull String title) {
        Intent intent = new Intent(context, WebActivity.class);
        MyWebView.WebViewConfig config = new MyWebView.WebViewConfig();
        config.title = title;
        config.url = url;
        // Produces the same JSON shape the second launch overload expects, with only title and url
        // filled in.
        String webGson = new Gson().toJson(config, MyWebView.WebViewConfig.class);
        intent.putExtra("webview_config", webGson);
        context.startActivity(intent);
    }


    /**
     * 加载WebViewConfig的json
     *
     * @param context =
     * @param config  =
     */
    public static void launch(@NonNull Context context, @NonNull String config) {
        Intent intent = new Intent(context, WebActivity.class);
        // The string is passed on as it is; only the fragment parses it.
        intent.putExtra("webview_config", config);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        Intent activityIntent = getIntent();
        //获取webViewConfig的gson

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = WebViewFragment.newInstance(activityIntent.getStringExtra("webview_config"));
        fragmentTransaction.add(R.id.webview_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // If the fragment or its web view does not exist yet, back simply closes the activity.
        if (fragment != null && fragment.myWebView != null) {
            if (fragment.myWebView.getInterceptWebviewJump() != null) {
                MyWebView.InterceptWebviewJump interceptWebviewJump = fragment.myWebView.getInterceptWebviewJump();
                //交给h5处理
                if (interceptWebviewJump.enable && "back".equals(interceptWebviewJump.type)) {
                    fragment.myWebView.getWebView().callHandler(interceptWebviewJump.callBack.callBackName,
                            interceptWebviewJump.callBack.data == null ? null : interceptWebviewJump.callBack.data.toString(), new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {

                                }
                            });
                    return;
                }
            } else {
                // The web history is stepped back only when the page has set no intercept object.
                if (fragment.myWebView.canGoBack()) {
                    fragment.myWebView.goBack();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

}
