/*
 * Outcome value handed to callbacks, with message, detail and an optional data payload; errorCode
 * 0 means success and any other value failure. The static factories build either kind: the success
 * factories clear data, and Fail(String) always uses code 1. A new Result with no setter called
 * counts as success with empty strings.
 */
package com.zendaro.core;

public final class Result {

	int errorCode = 0;
	String message = "";
	String detail = "";
	Object data = null;

	/**
	 * The instance checks read only errorCode, so calling setErrorCode after creation flips the
	 * outcome; Success() and Fail() always return opposite values.
	 */
	public boolean Success() {
		return errorCode == 0;
	}

	public boolean Fail() {
		return errorCode != 0;
	}

	public static Result Success(String message) {
		Result result = new Result();
		result.setMessage(message);
		result.setErrorCode(0);
		result.setDetail("");
		result.setData(null);
		return result;
	}

	public static Result Success(String message, Object result) {
		Result rs = Result.Success(message);
		rs.setData(result);
		return rs;
	}

	/**
	 * The Fail factories never set data, so it stays null from the field default.
	 */
	public static Result Fail(String message) {
		Result result = new Result();
		result.setMessage(message);
		result.setErrorCode(1);
		result.setDetail("");
		return result;
	}

	public static Result Fail(int errorCode, String message) {
		Result result = new Result();
		result.setMessage(message);
		result.setErrorCode(errorCode);
		result.setDetail("");
		return result;
	}

	public static Result Fail(int errorCode, String message, String detail) {
		Result result = new Result();
		result.setMessage(message);
		result.setErrorCode(errorCode);
		result.setDetail(detail);
		return result;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorcode) {
		this.errorCode = errorcode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
