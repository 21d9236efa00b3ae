/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), which no registry serves here: only the
 * members this app calls. See BridgeWebView for how page and native talk.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Answers page calls that name no handler (WebViewJavascriptBridge.send), with the same reply the
 * library gives.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
