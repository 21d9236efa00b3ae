/*
 * A checked exception that carries an int code, a RetrofitError or a detail string. Each
 * constructor sets just its own field, and the others stay at 0 or null until a setter fills them.
 */
package com.caldedex.controller.exception;

import retrofit.RetrofitError;

public class ClientException extends Exception {
	/**
	 * Instance fields, so every instance reads only its own values.
	 */
	public RetrofitError mException;
	public int mCode;
	public String mDetail;

	public ClientException(int code){
		setCode(code);
	}

	/**
	 * MyErrorHandler in HttpProjectProtocolFactory uses this constructor to wrap every failed
	 * Retrofit call.
	 */
	public ClientException(RetrofitError exception) {
		setException(exception);
	}

	public ClientException(String detail){setDetail(detail);}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		this.mCode = code;
	}

	public RetrofitError getException() {
		return mException;
	}

	public void setException(RetrofitError exception) {
		this.mException = exception;
	}

	public String getDetail() {
		return mDetail;
	}

	public void setDetail(String detail) {
		this.mDetail = detail;
	}
}
