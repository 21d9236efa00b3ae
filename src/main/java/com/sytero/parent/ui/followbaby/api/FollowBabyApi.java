/*
 * Declares the Retrofit endpoints for the follow-baby feature: listing the babies bound to a
 * class, reading one baby's details, and following a baby under a name and relation id. Each call
 * returns a Flowable of the server's Result wrapper, so nothing is sent until a caller subscribes.
 * The token travels as a query parameter on the two GETs and as a form field on the POST.
 */
package com.sytero.parent.ui.followbaby.api;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.parent.ui.followbaby.bean.BabyInfoBean;
import com.sytero.parent.ui.followbaby.bean.BabyListBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation, and each path starts with a slash, so it resolves against
 * the host root of the base URL rather than any path the base URL carries.
 */
public interface FollowBabyApi {
    //查看绑定的宝贝信息
    @GET("/api/class/baby-list")
    Flowable<Result<BabyListBean>> getBabyList(@Query("access_token") String access_token,
                                               @Query("class_id") String class_id);
    //查看当前宝贝信息
    @GET("/api/class/baby-info")
    Flowable<Result<BabyInfoBean>> getBabyInfo(@Query("access_token") String access_token,
                                                  @Query("baby_user_id") String baby_user_id);
    //添加关注宝贝
    @POST("/api/class/baby-follow")
    @FormUrlEncoded
    Flowable<Result<AccountBean.DataBean>> addFollow(@Field("access_token") String access_token,
                                                   @Field("baby_user_id") String baby_user_id,
                                                   @Field("name") String name,
                                                   @Field("relation_id") int relation_id);
}
