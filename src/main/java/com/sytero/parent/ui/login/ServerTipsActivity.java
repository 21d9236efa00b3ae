/*
 * Shows a web page in a WebView under a toolbar, with the page URL and toolbar title read from the
 * intent extras that launch() sets. JavaScript and DOM storage are turned on, link clicks are
 * loaded in the same view, and any SSL error cancels that load. The toolbar's back action finishes
 * the activity, and the ButterKnife binding made in onCreate is released in onDestroy.
 */
package com.sytero.parent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sytero.parent.R;
import com.sytero.parent.ui.BaseActivity;
import com.sytero.parent.ui.common.view.XSDToolbar;

public class ServerTipsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.webview)
    WebView webView;
    private Unbinder unbinder;

    /**
     * The extra keys "url" and "title" must match the keys onCreate reads. A missing extra arrives
     * there as null.
     */
    public static void launch(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, ServerTipsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_tips);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // layout it inflates. Every use of toolbar and webView below depends on it.
        unbinder = ButterKnife.bind(this);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setTitleText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setUserAgentString("User-Agent");
        // The custom client keeps navigation inside this WebView and sends each SSL error to
        // handler.cancel(), so a page with a certificate problem is not shown.
        webView.setWebViewClient(new WebViewClient() {//重写WEBVIEW视图
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Unbinding comes before super.onDestroy() and drops the references to the bound views.
        unbinder.unbind();
        super.onDestroy();
    }
}
