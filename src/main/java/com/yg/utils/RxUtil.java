package com.yg.utils;

import com.caldedex.controller.http.retrofit2.Result;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtil {

    /**
     * Runs a Retrofit 2 request on the io scheduler and hands its Result<T> to the main thread,
     * where RxCallBack<T> receives it.
     */
    public static <T> FlowableTransformer<Result<T>, Result<T>> rxSchedulerHelper() {
        return new FlowableTransformer<Result<T>, Result<T>>() {
            @Override
            public Flowable<Result<T>> apply(Flowable<Result<T>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
