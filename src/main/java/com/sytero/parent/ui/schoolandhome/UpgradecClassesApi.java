/*
 * Declares a Retrofit GET call that fetches a child's class-upgrade status at a school. It sends
 * the token, school id and child id as query parameters and returns a Flowable.
 */
package com.sytero.parent.ui.schoolandhome;

import com.caldedex.controller.bean.UpgradeStatusBean;
import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpgradecClassesApi {

    //升班
    @GET("api/school/upgrade-status")
    Flowable<Result<UpgradeStatusBean>> getUpgradeStatus(@Query("access_token") String token, @Query("school_id") String school_id, @Query("baby_user_id") String babyId);

}
