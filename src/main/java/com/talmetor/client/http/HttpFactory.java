/*
 * Sends the request for an ApiType and turns the reply into a ResponseResult. request gets a
 * response through getResponseByApi, reads the body as UTF-8 text, decrypts it with
 * Des3Encrypt.decode and parses it with fastjson into the constant's result class. Known failures
 * become a ResponseResult built from a ResponseResultError, so callers check its code.
 */
package com.talmetor.client.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.util.Des3Encrypt;
import com.talmetor.client.util.SMBLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpFactory {

	private final static String TAG = "ServerFactory";

	/**
	 * Outcomes: no response gives HTTP_CONNECT_SERVICE_FAIL (-5), a non-200 status or missing
	 * entity gives HTTP_GET_DATA_FAIL (-1), an exception while reading, decoding or parsing gives
	 * PARSE_DATA_FAILED (-10), and an SMBException carries its own error.
	 */
	public static ResponseResult request(ApiType api, RequestParams params){
		ResponseResult result = null;
		try {
			HttpResponse response = getResponseByApi(api, params);
			if (response != null) {
				HttpEntity entity = response.getEntity();
				if (200 == response.getStatusLine().getStatusCode()) {
					if (entity != null) {
						try {
							String responseJson = toString(entity.getContent(), "UTF-8");
							responseJson = Des3Encrypt.decode(responseJson);
							SMBLog.d(TAG, "ResponseJson = " + responseJson);
							result = parseJson(responseJson, api.getClazz());
							return result;
						} catch (Exception e) {
							return new ResponseResult(ResponseResultError.PARSE_DATA_FAILED);
						} finally {
							try {
								entity.consumeContent();
							} catch (IOException e) {
								e.printStackTrace();
								return new ResponseResult(ResponseResultError.HTTP_ERROR);
							}
						}
					} else {
						return new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
					}
				} else {
					return new ResponseResult(ResponseResultError.HTTP_GET_DATA_FAIL);
				}
			} else {
				// Also reached when the constant's RequestMethod matches none of the three
				// branches in getResponseByApi.
				return new ResponseResult(ResponseResultError.HTTP_CONNECT_SERVICE_FAIL);
			}
		} catch (SMBException e) {
			e.printStackTrace();
			return new ResponseResult(e.getResultError());
		}
	}

	/**
	 * A malformed body or a type mismatch makes fastjson throw; the result then carries
	 * PARSE_DATA_FAILED's code "-10".
	 */
	public static ResponseResult parseJson(String json, Class<? extends ResponseResult> clazz) {
		try {
			return (ResponseResult) JSONObject.parseObject(json, clazz);
		} catch (Exception e) {
			return new ResponseResult(ResponseResultError.PARSE_DATA_FAILED.getCode());
		}
	}

	private static HttpResponse getResponseByApi(ApiType api, RequestParams params) throws SMBException {
		if (SMBConfig.DEBUG_MODE) {
			SMBLog.d(TAG, buildDebugUrl(api, params));
		}
		if (api.getRequestMethod() == RequestMethod.POST)
			return HttpTools.post(api.getUrl(), params);
		else if (api.getRequestMethod() == RequestMethod.GET) {
			return HttpTools.get(api.getUrl(), params);
		} else if (api.getRequestMethod() == RequestMethod.FILE) {
			return HttpTools.postFile(api.getUrl(), params);
		} else {
			return null;
		}
	}

	/**
	 * Joins lines with no separator, so line breaks in the body are dropped; reading stops at end
	 * of stream or at the first empty line, and an unsupported charset yields an empty string.
	 */
	public static String toString(InputStream is, String charset) {
		BufferedReader in = null;
		StringBuilder sb = new StringBuilder();
		try {
			in = new BufferedReader(new InputStreamReader(is, charset));
		} catch (Exception e) {
			e.printStackTrace();
			return sb.toString();
		}

		try {
			String str = in.readLine();
			while (!TextUtils.isEmpty(str)) {
				sb.append(str);
				str = in.readLine();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
	
	/**
	 * Example: with params id=5 and page=1 the log shows the URL, a '?', then those pairs and
	 * smbVersion joined by '&' in HashMap order, values not encoded.
	 */
	private static String buildDebugUrl(ApiType api, RequestParams params) {
		StringBuffer url = new StringBuffer();
		url.append(api.getUrl());
		url.append("?");
		for (String key : params.keySet()) {
			// file entries are not part of the query string
			if (key.startsWith("post-file-data")) {
				continue;
			}
			Object value = params.get(key);
			if (value == null) {
				continue;
			}
			url.append(key);
			url.append("=");
			url.append(value);
			url.append("&");
		}
		url.deleteCharAt(url.length()-1);
		return url.toString();
	}
}
