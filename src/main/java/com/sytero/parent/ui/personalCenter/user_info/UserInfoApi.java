/*
 * Retrofit definition of the two profile endpoints. Both send the access token as a query
 * parameter and return the user wrapped in Result. updateUserInfo posts its map form-encoded, one
 * field per entry, such as sex, birthday or head_img from UserInfoActivity.
 */
package com.sytero.parent.ui.personalCenter.user_info;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserInfoApi {

    @GET("/api/personal/info")
    Flowable<Result<AccountBean.DataBean.UserBean>> getUserInfo(@Query("access_token") String token);

    @POST("/api/personal/modify")
    @FormUrlEncoded
    Flowable<Result<AccountBean.DataBean.UserBean>> updateUserInfo(@Query("access_token") String token, @FieldMap Map<String, Object> params);

}
