package com.zendaro.core;

/**
 * Receives the outcome of an asynchronous data request. Result.Success() tells success from
 * failure; on success getData() holds the reply (URLData gives a JSONObject).
 */
public interface IAjaxCallback {

	void callback(Result r);
}
