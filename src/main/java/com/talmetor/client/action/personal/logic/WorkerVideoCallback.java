/*
 * Single-method receiver for a finished ResponseResult, error results included.
 */
package com.talmetor.client.action.personal.logic;

import com.talmetor.client.http.ResponseResult;

/**
 * Receives the result of WorkerVideoAsyncTask (or WorkerPicAsyncTask) on the UI thread.
 */
public interface WorkerVideoCallback {
	void callback(ResponseResult result);
}
