/*
 * Request parameter map that always starts with the app's version name under smbVersion.
 */
package com.talmetor.client.http;

import com.talmetor.client.util.ApkUtil;

import java.util.HashMap;

public class RequestParams extends HashMap<String, Object> {

	private static final long serialVersionUID = 3729756712784099549L;

	public RequestParams() {
		super();
		initParams();
	}

	private void initParams() {
		put("smbVersion", ApkUtil.getVersionName());
	}

	/**
	 * 上传多媒体文件
	 */
	public void putFile(String key,  String fileName) {
		// The prefix marks file entries; buildDebugUrl skips keys starting with it.
		key = "post-file-data" + key;
		put(key, fileName);
	}

}
