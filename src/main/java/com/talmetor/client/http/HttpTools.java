/*
 * Turns a relative url and a RequestParams map into an Apache HttpClient request and runs it on
 * the calling thread. post sends the params as a UTF-8 form body and get appends them as a query
 * string. postFile builds a multipart body in which file keys become binary parts. All three go
 * through execute, which makes a fresh client with fixed timeouts and maps each kind of network
 * failure to its own ResponseResultError.
 */
package com.talmetor.client.http;

import com.talmetor.client.base.SMBConfig;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends the requests of HttpFactory over Apache HttpClient; every url goes through
 * SMBConfig.serverUrl. A failure is thrown as SMBException with its ResponseResultError.
 */
public class HttpTools {

	private static final String CHARSET = "UTF-8";
	private static final String FILE_KEY = "post-file-data";
	/**
	 * These are milliseconds: execute allows 10 s to open the connection and gives up after 20 s
	 * of silence on a read.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int SOCKET_TIMEOUT = 20000;

	public static HttpResponse post(String url, RequestParams params) throws SMBException {
		HttpPost post = new HttpPost(SMBConfig.serverUrl(url));
		try {
			post.setEntity(new UrlEncodedFormEntity(toPairs(params), CHARSET));
		} catch (UnsupportedEncodingException e) {
			throw new SMBException(ResponseResultError.HTTP_UNSUPPORT_ENCODING, e);
		}
		return execute(post);
	}

	/** params may be null: the url is sent as it is */
	public static HttpResponse get(String url, RequestParams params) throws SMBException {
		StringBuilder builder = new StringBuilder(SMBConfig.serverUrl(url));
		try {
			// The separator depends on whether the url already has a query. For example,
			// "list?page=1" plus {size=10} gives "list?page=1&size=10", while "list" gives
			// "list?size=10".
			char sep = builder.indexOf("?") < 0 ? '?' : '&';
			for (NameValuePair pair : toPairs(params)) {
				// URLEncoder form-encodes, so a space becomes "+" and an "&" or "=" inside a value
				// becomes %26 or %3D and cannot split the parameter.
				builder.append(sep).append(URLEncoder.encode(pair.getName(), CHARSET)).append('=')
						.append(URLEncoder.encode(pair.getValue(), CHARSET));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new SMBException(ResponseResultError.HTTP_UNSUPPORT_ENCODING, e);
		}
		return execute(new HttpGet(builder.toString()));
	}

	/** Keys put by RequestParams.putFile ("post-file-data" + name) are uploaded as the file at their path. */
	public static HttpResponse postFile(String url, RequestParams params) throws SMBException {
		HttpPost post = new HttpPost(SMBConfig.serverUrl(url));
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.setCharset(Charset.forName(CHARSET));
		ContentType text = ContentType.create("text/plain", Charset.forName(CHARSET));
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() == null) {
					continue;
				}
				String key = entry.getKey();
				// The part name is the key with the prefix removed; for example,
				// "post-file-dataavatar" is sent as part "avatar" carrying the file's bytes and
				// file name.
				if (key.startsWith(FILE_KEY)) {
					File file = new File(String.valueOf(entry.getValue()));
					builder.addBinaryBody(key.substring(FILE_KEY.length()), file, ContentType.DEFAULT_BINARY, file.getName());
				} else {
					// Text parts are labelled text/plain in UTF-8 so that non-ASCII values keep
					// their encoding.
					builder.addTextBody(key, String.valueOf(entry.getValue()), text);
				}
			}
		}
		post.setEntity(builder.build());
		return execute(post);
	}

	/**
	 * Values become text through String.valueOf, and null values and file keys are left out, so
	 * post and get never carry a file path.
	 */
	private static List<NameValuePair> toPairs(RequestParams params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (entry.getValue() != null && !entry.getKey().startsWith(FILE_KEY)) {
					pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
				}
			}
		}
		return pairs;
	}

	private static HttpResponse execute(HttpUriRequest request) throws SMBException {
		// A new client is made per call, so no connection is shared between requests.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		try {
			return client.execute(request);
		} catch (ConnectTimeoutException e) {
			throw new SMBException(ResponseResultError.HTTP_SCONNECTION_TIME_OUT, e);
		} catch (SocketTimeoutException e) {
			throw new SMBException(ResponseResultError.HTTP_CONNECTION_TIME_OUT, e);
		} catch (ConnectException e) {
			throw new SMBException(ResponseResultError.HTTP_HOSTCONNECT, e);
		} catch (SocketException e) {
			throw new SMBException(ResponseResultError.HTTP_SCOKET, e);
		} catch (IOException e) {
			throw new SMBException(ResponseResultError.HTTP_CONNECT_SERVICE_FAIL, e);
		} catch (Exception e) {
			throw new SMBException(ResponseResultError.HTTP_ERROR, e);
		}
	}
}
