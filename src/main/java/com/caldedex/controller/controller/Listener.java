package com.caldedex.controller.controller;

/**
 * Callback of every UserBusinessController request: onStart before the request is issued, then
 * onComplete with the parsed answer or onFail with a user-facing message.
 */
public interface Listener<T> {

    void onStart(Object... args);

    void onComplete(T data, Object... args);

    void onFail(String message, Object... args);
}
