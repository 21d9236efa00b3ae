package com.caldedex.controller.http.retrofit2;

import java.io.Serializable;

/**
 * Envelope of every Retrofit 2 answer: {"code":0,"msg":"..","message":"..","data":{..}}. code 0 is
 * success, 1 means the access token is no longer valid; msg and message may each be null.
 */
public class Result<T> implements Serializable {

    public int code;
    public String msg;
    public String message;
    public T data;
}
