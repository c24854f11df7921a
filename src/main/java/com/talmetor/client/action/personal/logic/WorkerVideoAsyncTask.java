/*
 * Downloads a JSON file of worker video addresses on a background thread and hands the parsed
 * result to a WorkerVideoCallback on the UI thread. The callback is passed as the first execute
 * argument, stored in a field during doInBackground and used in onPostExecute, so each instance
 * serves one call. Every failure becomes a ResponseResult carrying a ResponseResultError instead
 * of a thrown exception. That covers no network, an HTTP exception, a null response, a non-200
 * status, a missing body and a parse error.
 */
package com.talmetor.client.action.personal.logic;

import android.os.AsyncTask;

import com.talmetor.client.action.personal.model.WorkerVideoResult;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.http.HttpFactory;
import com.talmetor.client.http.HttpTools;
import com.talmetor.client.http.ResponseResult;
import com.talmetor.client.http.ResponseResultError;
import com.talmetor.client.http.SMBException;
import com.talmetor.client.util.NetUtil;
import com.talmetor.client.util.SMBLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 *  获取艺人视频地址（艺人id -> 视频地址列表），execute(WorkerVideoCallback)
 */
public class WorkerVideoAsyncTask extends AsyncTask<Object, Void, ResponseResult> {

	private static final String TAG = "WorkerVideoAsyncTask";
	/** 视频地址表，普通 JSON 文件 {"info":{"workerId":["url",...]}} */
	public static final String VIDEO_URL = Constant.URL_ROOT + "/app/uploads/workervideo/workerVideo.json";
	private WorkerVideoCallback callback;

	@Override
	protected ResponseResult doInBackground(Object... params) {
		// Read before any early return so that onPostExecute always has a callback; a first
		// argument of another type throws ClassCastException.
		callback = (WorkerVideoCallback) params[0];
		if (!NetUtil.isConnected(MyApp.getAppContext())) {
			return new ResponseResult(ResponseResultError.HTTP_NO_NETWORK);
		}
		HttpResponse httpResponse;
		try {
			httpResponse = HttpTools.get(VIDEO_URL, null);
		} catch (SMBException e) {
			return new ResponseResult(e.getResultError());
		}
		if (null == httpResponse) {
			return new ResponseResult(ResponseResultError.HTTP_CONNECT_SERVICE_FAIL);
		}
		HttpEntity httpEntity = httpResponse.getEntity();
		// A non-200 status and a missing entity both map to HTTP_GET_DATA_FAIL.
		if (HttpStatus.SC_OK != httpResponse.getStatusLine().getStatusCode() || null == httpEntity) {
			return new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
		}
		try {
			String content = HttpFactory.toString(httpEntity.getContent(), "UTF-8");
			SMBLog.d(TAG, "ResponseJson = " + content);
			ResponseResult result = HttpFactory.parseJson(content, WorkerVideoResult.class);
			// 文件本身不带 code，解析成功即视为成功
			if (result instanceof WorkerVideoResult) {
				// Only a WorkerVideoResult is given code 0; any other result from parseJson keeps
				// the code it already has.
				result.setCode("0");
			}
			// Releases the entity once its content has been read into the string and parsed.
			httpEntity.consumeContent();
			return result;
		} catch (Exception e) {
			return new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
		}
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		// Runs on the UI thread, and the callback receives every outcome including error results.
		callback.callback(result);
		super.onPostExecute(result);
	}
}
