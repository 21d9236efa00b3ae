/*
 * Declares the Retrofit endpoints for the home screen's topic list and for a child's observation
 * questionnaire, each returning a Flowable that wraps its payload in a Result.
 */
package com.sytero.parent.ui.home.api;

import com.caldedex.controller.bean.ThemeDataBean;
import com.caldedex.controller.http.retrofit2.Result;
import com.sytero.parent.ui.home.childObservation.bean.ObservationBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeApi {

    /**
     * Topic list for one class; both the class id and the access token go into the query string.
     */
    @GET("/h5/topic-list")
    Flowable<Result<ThemeDataBean>> getThemeData(@Query("class_id") String class_id, @Query("access_token") String accessToken);

    /**
     * Fetches one observation courseware for a child, keyed by courseware id plus class, child and
     * user ids.
     */
    @GET("/api/observations/info")
    Flowable<Result<ObservationBean>> getChildObservation(@Query("attendance_courseware_id") int attendance_courseware_id,
                                        @Query("class_id") String class_id,
                                        @Query("access_token") String access_token,
                                        @Query("baby_user_id") String baby_user_id,
                                        @Query("user_id") String user_id);

    /**
     * Form-encoded POST: the answer and ids travel in the body, while the access token still goes
     * in the URL query.
     */
    @FormUrlEncoded
    @POST("/api/observations/observe")
    Flowable<Result<ObservationBean>> submitChildObservation(@Field("attendance_courseware_id") int attendance_courseware_id,
                                                             @Query("access_token") String access_token,
                                                             @Field("user_id") String user_id,
                                                             @Field("baby_user_id") String baby_user_id, @Field("answer") String answer);
}
