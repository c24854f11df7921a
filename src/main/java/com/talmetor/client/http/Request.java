/*
 * Carries one API call: its ApiType and params go in, and after exeNetWorkApi runs the task, the
 * parsed result and success flag come back on the same object passed to the callback.
 */
package com.talmetor.client.http;

public class Request {

	private ApiType api;// 接口的类型
	private RequestParams params;// post参数
	private ResponseResult data;// 返回的json对象,服务器返回的json数据
	private boolean success;
	private OnApiDataCallback callback;// 回调

	public ApiType getApi() {
		return api;
	}

	public void setApi(ApiType api) {
		this.api = api;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public RequestParams getParams() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	public ResponseResult getData() {
		return data;
	}

	public void setData(ResponseResult data) {
		this.data = data;
	}

	public void exeNetWorkApi(OnApiDataCallback dpcb) {
		this.callback = dpcb;
		// Without api or params nothing is sent: the callback runs at once on the calling thread
		// with data null and success false, and any exception it throws is swallowed.
		if(api == null || params == null){
			try {
				dpcb.onResponse(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			HttpAsyncTask task = new HttpAsyncTask();
			task.execute(this);
		}
	}

	public void callback() {
		callback.onResponse(this);
	}
	
	public boolean isDataNull(){
		return data == null;
	}
}
