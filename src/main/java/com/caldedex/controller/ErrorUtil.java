/*
 * Supplies user-facing error message strings, one getter per error kind, with getServerError
 * passing the server's own text through unchanged.
 */
package com.caldedex.controller;

public class ErrorUtil {

    /**
     * Returns the argument as-is, so a null message yields null.
     */
    public static String getServerError(String msg) {
        return msg;
    }

    public static String getNetworkError() {
        return networkError;
    }

    public static String getConversionError() {
        return conversionError;
    }

    public static String getHttpError() {
        return httpError;
    }

    public static String getUnExpetedError() {
        return unExpetedError;
    }

    public static String getUnUserExit(){
        return unUserExit;
    }

    public static String getuserInvalid() {
        return userInvalid;
    }

    /**
     * Returns a fixed literal rather than a field, so reassigning the fields below never changes
     * it.
     */
    public static String noData() {
        return "nodata";
    }

    public static String noDataOther() {
        return noDataOther;
    }

    public static String getClassCircleDeleted() {
        return classCircleDeleted;
    }

    public static String getReviewInfoInvalid() {
        return reviewInfoInvalid;
    }

    /**
     * These fields are public, static and non-final, so assigning any of them changes what its
     * getter returns from then on.
     */
    public static String userInvalid = "用户登录过期,请您重新登录!";

    public static String conversionError = "数据解析异常，请联系我们的客服专员";

    public static String httpError = "数据接口异常，请联系我们的客服专员";

    public static String networkError = "网络异常，请检查你的网络";

    public static String unExpetedError = "未知异常，请联系我们的客服专员";

    public static String unUserExit = "用户不存在";

    public static String noDataOther = "已是最新";

    public static String classCircleDeleted = "该条动态已被删除";

    public static String reviewInfoInvalid = "该审核消息已失效";


}
