/*
 * Performs one blocking GET and returns the response entity only for status 200. Each call builds
 * its own DefaultHttpClient with a 10-second socket read timeout and resolves url through
 * SMBConfig.serverUrl. Failures return null: timeouts post 2001 to the given handler and other I/O
 * errors post 2000. A non-200 status returns null without any message. Android forbids network
 * calls on the main thread, so callers run this in the background.
 */
package com.talmetor.client.util;

import android.os.Handler;

import com.talmetor.client.base.SMBConfig;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * HttpClient工具类
 */
public class HttpUtils {
    public static HttpEntity getHttpEntity(Handler mHandler, String url) {
        HttpEntity entity = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            params.setParameter("http.socket.timeout", 10000);//设置10秒超时
            HttpGet httpGet = new HttpGet(SMBConfig.serverUrl(url)); // 发送GET请求，
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if (HttpStatus.SC_OK == httpResponse.getStatusLine()
                    .getStatusCode()) {
                // The caller reads the content from this entity and owns its stream.
                entity = httpResponse.getEntity();

            }
        } catch (SocketTimeoutException e) {
            mHandler.sendEmptyMessage(2001);
            e.printStackTrace();
        } catch (SocketException e) {
            mHandler.sendEmptyMessage(2000);
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            mHandler.sendEmptyMessage(2000);
            e.printStackTrace();
        } catch (IOException e) {
            mHandler.sendEmptyMessage(2000);
            e.printStackTrace();
        }
        return entity;
    }
}
