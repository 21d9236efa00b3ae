/*
 * Declares the Retrofit endpoints for the child-profile screens. They fetch a child's parent and
 * teacher lists, the relation options and the preset head images, post changes to a child's
 * relation, head image and birthday, and remove a parent's link to a child. Every call sends the
 * access token as a URL query parameter, including the POSTs, which put their other values in a
 * form-encoded body. Each method returns a Flowable of Result wrapping the payload, and the
 * payload is typed as Object for all four POST calls.
 */
package com.sytero.parent.ui.personalCenter.mine_baby.api;

import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.NumberListBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.RelationListBean;
import com.sytero.parent.ui.personalCenter.mine_baby.bean.XsdHeadBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * BabyRelationDialog gets an implementation through
 * HttpStore.getInstance().createApi(MineApi.class), and the request goes out only when the
 * returned Flowable is subscribed.
 */
public interface MineApi {

    /**
     * Lists the parents linked to the child given by baby_user_id. It returns the same
     * NumberListBean as getTeacherList, so both lists arrive as NumberBean rows, and
     * MineBabyNumberAdapter tells the two kinds apart by isParent.
     */
    @GET("/api/user/parents")
    Flowable<Result<NumberListBean>> getParentList(@Query("access_token") String accessToken,
                                                   @Query("baby_user_id") String babyUserId);


    /**
     * 获取关系列表
     *
     * @param accessToken
     * @return
     */
    @GET("/api/baby-relation-list")
    Flowable<Result<RelationListBean>> getBabyRelationList(@Query("access_token") String accessToken);

    /**
     * 编辑关系
     *
     * @param accessToken
     * @param relationId
     * @return
     */
    @POST("/api/baby/baby-relation")
    @FormUrlEncoded
    Flowable<Result<Object>> modifyBabyRelation(@Query("access_token") String accessToken,
                                                @Field("baby_user_id") String babyUserId,
                                                @Field("user_id") String userId,
                                                @Field("relation_id") int relationId);

    /**
     * 获取教师列表
     *
     * @param accessToken
     * @return
     */
    @GET("/api/user/teachers")
    Flowable<Result<NumberListBean>> getTeacherList(@Query("access_token") String accessToken,
                                                    @Query("baby_user_id") String babyUserId);

    /**
     * 获取系统头像列表
     *
     * @param accessToken
     * @return
     */
    @GET("/api/head-image-list")
    Flowable<Result<XsdHeadBean>> getHeadList(@Query("access_token") String accessToken,
                                              @Query("sex") int sex);

    /**
     * 保存孩子头像
     *
     * @param accessToken
     * @param babyUserId
     * @param headImg
     * @return
     */
    @FormUrlEncoded
    @POST("/api/baby/baby-image")
    Flowable<Result<Object>> modifyBabyHead(@Query("access_token") String accessToken,
                                            @Field("baby_user_id") String babyUserId,
                                            @Field("head_img") String headImg);

    /**
     * 保存孩子生日
     *
     * @param accessToken
     * @param babyUserId
     * @param birthday
     * @return
     */
    @FormUrlEncoded
    @POST("/api/baby/baby-birthday")
    Flowable<Result<Object>> submitBabyBirthday(@Query("access_token") String accessToken,
                                                @Field("baby_user_id") String babyUserId,
                                                @Field("birthday") String birthday);

    /**
     * 解绑孩子
     *
     * @param token
     * @param babyUserId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("/api/user/baby/remove")
    Flowable<Result<Object>> unbindBaby(@Query("access_token") String token,
                                        @Field("baby_user_id") String babyUserId,
                                        @Field("parents_user_id") String userId);
}
