package com.sytero.parent.ui.common.android;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * JsBridge 页面的 WebViewClient：把页面开始加载、加载完成、加载出错告诉 WebPageListener。
 */
public class MainPageWebViewClient extends BridgeWebViewClient {

    private WebPageListener listener;
    // Set by a main-frame error; the page still "finishes" afterwards, which must not hide the
    // error view.
    private boolean hasError;

    public MainPageWebViewClient(BridgeWebView webView, WebPageListener listener) {
        super(webView);
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!hasError && listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors of images or scripts inside the page do not count.
        if (request.isForMainFrame()) {
            hasError = true;
            if (listener != null) {
                listener.onError();
            }
        }
    }

    public interface WebPageListener {
        void onStart();

        void onFinished();

        void onError();
    }
}
