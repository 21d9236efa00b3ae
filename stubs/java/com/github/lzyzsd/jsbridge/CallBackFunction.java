/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), which no registry serves here: only the
 * members this app calls. See BridgeWebView for how page and native talk.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
