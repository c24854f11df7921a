/*
 * Builds a Request from an ApiType and params and starts it with the callback.
 */
package com.talmetor.client.http;

public class RequestFactory {
	
	/**
	 * 请将所有接口调用放在这里！！！
	 */
	
	public static void execApi(ApiType api, RequestParams params, OnApiDataCallback callback){
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.exeNetWorkApi(callback);
		
	}
}
