package com.caldedex.controller.http.retrofit2;

import com.caldedex.controller.BaseApplication;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.event.LogoutEvent;
import com.google.gson.JsonParseException;
import com.yg.utils.android.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subscribers.ResourceSubscriber;
import retrofit2.HttpException;

/**
 * Subscriber of a Flowable<Result<T>>: code 0 gives success(data), every other code and every
 * transport error gives fail(code, message). The message is toasted here unless the caller shows
 * errors alone. Code 1 (token invalid) also posts LogoutEvent, which the main screen answers with a
 * logout.
 */
public abstract class RxCallBack<T> extends ResourceSubscriber<Result<T>> {

    /**
     * Code passed to fail when no answer came back from the server (network, parse or other error).
     */
    private static final int CODE_NO_RESPONSE = -1;

    private final CompositeDisposable mCompositeDisposable;

    /**
     * Adds itself to cd, so the owner's cd.clear() cancels the request.
     */
    public RxCallBack(CompositeDisposable cd) {
        mCompositeDisposable = cd;
        cd.add(this);
    }

    public abstract void success(T data);

    public abstract void fail(int code, String message);

    /**
     * true when the caller shows error messages (and handles an invalid token) itself.
     */
    public boolean showErrMessageAlone() {
        return false;
    }

    @Override
    public void onNext(Result<T> result) {
        if (result.code == 0) {
            success(result.data);
        } else if (result.code == 1) {
            // 登录过期
            if (!showErrMessageAlone()) {
                ToastUtils.show(BaseApplication.app, ErrorUtil.getuserInvalid());
                EventBus.getDefault().post(new LogoutEvent());
            }
            fail(result.code, ErrorUtil.getuserInvalid());
        } else {
            String message = ErrorUtil.getServerError(result.msg != null ? result.msg : result.message);
            showError(message);
            fail(result.code, message);
        }
    }

    @Override
    public void onError(Throwable e) {
        mCompositeDisposable.remove(this);
        if (e instanceof HttpException) {
            showError(ErrorUtil.getHttpError());
            fail(((HttpException) e).code(), ErrorUtil.getHttpError());
        } else if (e instanceof IOException) {
            showError(ErrorUtil.getNetworkError());
            fail(CODE_NO_RESPONSE, ErrorUtil.getNetworkError());
        } else if (e instanceof JsonParseException) {
            showError(ErrorUtil.getConversionError());
            fail(CODE_NO_RESPONSE, ErrorUtil.getConversionError());
        } else {
            showError(ErrorUtil.getUnExpetedError());
            fail(CODE_NO_RESPONSE, ErrorUtil.getUnExpetedError());
        }
    }

    @Override
    public void onComplete() {
        // Done: no longer needs to be held by the owner.
        mCompositeDisposable.remove(this);
    }

    private void showError(String message) {
        if (!showErrMessageAlone() && message != null) {
            ToastUtils.show(BaseApplication.app, message);
        }
    }
}
