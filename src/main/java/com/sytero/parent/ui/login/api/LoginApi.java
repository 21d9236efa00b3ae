/*
 * Retrofit interface for the guardian account endpoints: request a verification code for a phone
 * number, log in with phone, code and channel, sync login data or log out by access token, and
 * join a baby to a class and school. Each call returns a Flowable wrapping a Result. The POST
 * calls send their @Field values as a form-encoded body, and the GET calls send @Query parameters
 * in the URL.
 */
package com.sytero.parent.ui.login.api;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    @FormUrlEncoded
    @POST("/api/user/guard/login")
    Flowable<Result<AccountBean.DataBean>> login(
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("channel") String channel);

    @GET("/api/user/guard/verifycode")
    Flowable<Result<Object>> verifyCode(
            @Query("phone") String phone);

    /**
     * Returns the same account data type as login, so callers can handle the reply like a login
     * result.
     */
    @FormUrlEncoded
    @POST("/api/baby/join-class")
    Flowable<Result<AccountBean.DataBean>> joinClass(
            @Field("access_token") String access_token,
            @Field("baby_user_id") String baby_user_id,
            @Field("class_id") String class_id,
            @Field("school_id") String school_id
    );

    @FormUrlEncoded
    @POST("/api/user/guard/logout")
    Flowable<Result<Object>> logout(@Field("access_token") String access_token);

    @GET("/api/user/guard/sync-login")
    Flowable<Result<AccountBean.DataBean>> getSyncLoginInfo(
            @Query("access_token") String access_token);


}
