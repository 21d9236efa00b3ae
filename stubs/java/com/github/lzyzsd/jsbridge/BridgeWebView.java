/*
 * Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), which no registry serves here: only the
 * members this app calls.
 *
 * How page and native talk (the library's yy:// protocol, kept):
 *  - Page -> native: the page-side script (BRIDGE_JS, injected when a page finishes loading) queues
 *    {handlerName, data, callbackId} messages and navigates a hidden iframe to "yy://__QUEUE_MESSAGE__/";
 *    native answers by running WebViewJavascriptBridge._fetchQueue(), which navigates to
 *    "yy://return/_fetchQueue/" + encodeURIComponent(JSON array of messages). BridgeWebViewClient's
 *    shouldOverrideUrlLoading hands that to handlerReturnData, which calls the handler registered
 *    under handlerName (or the default handler when there is none).
 *    A test delivers a page call the same way, in one step:
 *      client.shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/"
 *              + URLEncoder.encode("[{\"handlerName\":\"toast\",\"data\":\"{}\",\"callbackId\":\"cb_1\"}]", "UTF-8"));
 *    (client = Robolectric's shadowOf(webView).getWebViewClient()).
 *  - Native -> page: every message (a handler's answer {responseId, responseData}, or a callHandler
 *    call {handlerName, data, callbackId}) is run as
 *    WebViewJavascriptBridge._handleMessageFromNative("<json>") through evaluateJavascript, so a
 *    test reads it with shadowOf(webView).getLastEvaluatedJavascript(). Messages sent before the
 *    first page has finished loading (or has sent its first message) wait until then. A page's answer to
 *    callHandler comes back through the queue as {responseId, responseData} and reaches the
 *    CallBackFunction given to callHandler.
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    static final String YY_OVERRIDE_SCHEMA = "yy://";
    static final String YY_RETURN_DATA = "yy://return/";
    static final String FETCH_QUEUE = "_fetchQueue";

    // 页面端脚本：registerHandler / callHandler / send，以及和 native 交换消息的两个入口
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],cbs={},hs={},uid=1,f=document.createElement('iframe');"
            + "f.style.display='none';document.documentElement.appendChild(f);"
            + "function doSend(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();cbs[id]=cb;m.callbackId=id;}"
            + "q.push(m);f.src='yy://__QUEUE_MESSAGE__/';}"
            + "var b=window.WebViewJavascriptBridge={"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "callHandler:function(n,d,cb){doSend({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){doSend({data:d},cb);},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=cbs[m.responseId];if(c){delete cbs[m.responseId];c(m.responseData);}return;}"
            + "var r=function(d){if(m.callbackId)doSend({responseId:m.callbackId,responseData:d});};"
            + "var h=hs[m.handlerName];if(h)h(m.data,r);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');e.bridge=b;"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Calls the page's handler handlerName with data; the page's answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            m.put("handlerName", handlerName);
            if (data != null) {
                m.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(m);
    }

    private void queueMessage(JSONObject m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(JSONObject m) {
        final String js = "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toString()) + ");";
        runOnMain(js);
    }

    private void runOnMain(final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    /** "yy://__QUEUE_MESSAGE__/": the page has messages queued; ask for them. */
    void flushMessageQueue() {
        runOnMain("WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    /** Injects the page-side script, then sends what waited for the page. */
    void onBridgePageFinished() {
        runOnMain(BRIDGE_JS);
        sendStartupMessages();
    }

    private void sendStartupMessages() {
        if (startupMessages != null) {
            List<JSONObject> waiting = startupMessages;
            startupMessages = null;
            for (JSONObject m : waiting) {
                dispatchMessage(m);
            }
        }
    }

    /** "yy://return/_fetchQueue/[...]": the page's queued messages. */
    void handlerReturnData(String url) {
        String rest = url.substring(YY_RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        if (!FETCH_QUEUE.equals(functionName) || slash < 0) {
            return;
        }
        // 页面能发消息说明脚本已就绪，等待中的消息现在发出
        sendStartupMessages();
        JSONArray list;
        try {
            list = new JSONArray(rest.substring(slash + 1));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.optJSONObject(i);
            if (m != null) {
                handleMessage(m);
            }
        }
    }

    private void handleMessage(JSONObject m) {
        String responseId = text(m, "responseId");
        if (responseId != null) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(text(m, "responseData"));
            }
            return;
        }
        final String callbackId = text(m, "callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // 页面没有要回调时不回送
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                queueMessage(response);
            }
        };
        String handlerName = text(m, "handlerName");
        BridgeHandler handler = handlerName == null || handlerName.isEmpty() ? defaultHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.handler(text(m, "data"), responseFunction);
        }
    }

    // 对象类型的 data 以 JSON 文本交给 handler
    private static String text(JSONObject m, String key) {
        Object value = m.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }
}
