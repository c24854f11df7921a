/*
 * Runs one Request off the main thread: doInBackground checks connectivity and calls
 * HttpFactory.request, then onPostExecute stores the result, flags success for code "0" and fires
 * the request's callback on the main thread.
 */
package com.talmetor.client.http;

import android.os.AsyncTask;

import com.talmetor.client.base.MyApp;
import com.talmetor.client.util.NetUtil;

public class HttpAsyncTask extends AsyncTask<Object, Void, ResponseResult> {

	private Request req = new Request();
	
	@Override
	protected ResponseResult doInBackground(Object... params) {
		req = (Request) params[0];
		if (!NetUtil.isConnected(MyApp.getAppContext()))
			return new ResponseResult(ResponseResultError.HTTP_NO_NETWORK);
		return HttpFactory.request(req.getApi(), req.getParams());
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		req.setData(result);
		if ("0".equals(result.getCode())) {
			req.setSuccess(true);
		}
		req.callback();
		super.onPostExecute(result);
	}
}
