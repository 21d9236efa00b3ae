/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), which no registry serves here: only the
 * members this app calls. See BridgeWebView for how page and native talk.
 */
package com.github.lzyzsd.jsbridge;

/**
 * Native handler for a page call: data is the page's argument (JSON text for objects), function
 * answers the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
