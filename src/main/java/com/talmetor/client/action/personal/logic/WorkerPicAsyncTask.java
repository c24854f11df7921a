/*
 * Fetches a worker's real-name certification picture data as JSON over HTTP off the main thread
 * and hands the outcome to a callback on the main thread. doInBackground checks connectivity,
 * issues a GET, maps failures to ResponseResult error codes, and parses a 200 body into
 * WorkerCerPicResult. The callback is stored in a field during doInBackground and read later in
 * onPostExecute.
 */
package com.talmetor.client.action.personal.logic;

import android.os.AsyncTask;

import com.talmetor.client.action.personal.model.WorkerCerPicResult;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.http.HttpFactory;
import com.talmetor.client.http.HttpTools;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.http.ResponseResultError;
import com.talmetor.client.http.SMBException;
import com.talmetor.client.util.NetUtil;
import com.talmetor.client.util.SMBLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 *  获取工人实名认证图片
 */

public class WorkerPicAsyncTask extends AsyncTask<Object, Void, ResponseResult>{

	private static final String TAG = "WorkerVideoAsyncTask";
	private WorkerVideoCallback callback;

	@Override
	protected ResponseResult doInBackground(Object... params) {
		// The caller must pass the URL String at index 0 and the callback at index 1; other types
		// throw ClassCastException here.
		String url = (String) params[0];
		callback = (WorkerVideoCallback) params[1];
		ResponseResult result = null;
		// Without a network, no request is made and the callback receives HTTP_NO_NETWORK.
		if (!NetUtil.isConnected(MyApp.getAppContext())) {
			return new ResponseResult(ResponseResultError.HTTP_NO_NETWORK);
		}

		HttpResponse httpResponse = null;
		try {
			// A failed request is printed and reported to the callback as an HTTP error result.
			httpResponse = HttpTools.get(url, null);
		} catch (SMBException e) {
			e.printStackTrace();
			return new ResponseResult(ResponseResultError.HTTP_ERROR);
		}
		if (null != httpResponse) {
			HttpEntity httpEntity = httpResponse.getEntity();
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Any other status, such as 404 or 500, yields HTTP_GET_DATA_FAIL.
			if (HttpStatus.SC_OK == statusCode) {
				if (null != httpEntity) {
					try {
						InputStream is = httpEntity.getContent();
						String content = HttpFactory.toString(is, "UTF-8");
						SMBLog.d(TAG, "ResponseJson = " + content);
						result = HttpFactory.parseJson(content, WorkerCerPicResult.class);
						// Code "0" is set only on a parsed result that carries no code of its own.
						if (null == result.getCode()) {
							result.setCode("0");
						}
						return result;
					} catch (Exception e) {
						result = new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
						return result;
					} finally {
						try {
							// The entity is released on every path. Because this catch returns
							// from finally, an IOException here replaces even a successfully
							// parsed result with HTTP_ERROR.
							httpEntity.consumeContent();
						} catch (IOException ex) {
							ex.printStackTrace();
							result = new ResponseResult(ResponseResultError.HTTP_ERROR);
							return result;
						}
					}
				} else {
					result = new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
					return result;
				}
			} else {
				result = new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		// This runs on the UI thread. The result is null when HttpTools.get returned no response.
		callback.callback(result);
		super.onPostExecute(result);
	}
}
