package com.caldedex.controller.exception;

import retrofit.RetrofitError;

/**
 * Holds an error code, a Retrofit error or a detail text, and each constructor sets only its own
 * value.
 */
public class ClientException extends Exception {
	/**
	 * Static fields, so every instance reads the values most recently set.
	 */
	public static RetrofitError mException;
	public static int mCode;
	public static String mDetail;

	public ClientException(int code){
		setCode(code);
	}

	public ClientException(RetrofitError exception) {
		setException(exception);
	}

	public ClientException(String detail){setDetail(detail);}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		ClientException.mCode = code;
	}

	public RetrofitError getException() {
		return mException;
	}

	public void setException(RetrofitError exception) {
		ClientException.mException = exception;
	}

	public String getDetail() {
		return mDetail;
	}

	public void setDetail(String detail) {
		ClientException.mDetail = detail;
	}
}
