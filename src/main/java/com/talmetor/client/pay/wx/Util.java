/*
 * Performs a blocking GET with its own HttpClient and the same 10 s connect and 20 s read timeouts
 * that HttpTools uses, and returns the whole body as bytes.
 */
package com.talmetor.client.pay.wx;

import com.talmetor.client.base.SMBConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Fetches a pay order from the server.
 */
public class Util {

	/** The body of a GET of url (through SMBConfig.serverUrl); empty when the fetch fails. */
	public static byte[] httpGet(String url) {
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
			HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
			HttpResponse response = client.execute(new HttpGet(SMBConfig.serverUrl(url)));
			// A status other than 200, or a reply with no body, gives an empty array just like a
			// network failure. Callers cannot tell these cases apart and must treat length 0 as
			// failure.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || response.getEntity() == null) {
				return new byte[0];
			}
			InputStream in = response.getEntity().getContent();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			// Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}
}
