/*
 * Receives the Request after it completes or lacks api or params.
 */
package com.talmetor.client.http;

public interface OnApiDataCallback {
	void onResponse(Request req);
}
