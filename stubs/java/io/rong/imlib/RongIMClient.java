/*
 * Stand-in for the RongCloud IM client (io.rong.imlib / io.rong.message), a push/IM service that
 * can't be had here: a plain in-process stand-in with only the members this app uses.
 */
package io.rong.imlib;

import android.text.TextUtils;

import io.rong.imlib.model.Message;

/**
 * No IM server here: connect(token) marks the client connected with the app's IM token, and a
 * message handed to receiveMessage (what a test or the host uses to push) reaches the registered
 * OnReceiveMessageListener while connected, on the caller's thread.
 */
public class RongIMClient {

    private static OnReceiveMessageListener receiveMessageListener;
    private static String token;

    public interface OnReceiveMessageListener {
        /**
         * @param left how many messages are still waiting after this one
         */
        boolean onReceived(Message message, int left);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /**
     * Connects with the token the app's server gave at login; an empty token can't connect.
     */
    public static synchronized boolean connect(String imToken) {
        token = TextUtils.isEmpty(imToken) ? null : imToken;
        return token != null;
    }

    private static synchronized boolean isConnected() {
        return token != null;
    }

    /**
     * Delivers message to the listener; false when not connected or no listener took it.
     */
    public static boolean receiveMessage(Message message) {
        OnReceiveMessageListener listener = receiveMessageListener;
        if (!isConnected() || listener == null) {
            return false;
        }
        return listener.onReceived(message, 0);
    }
}
