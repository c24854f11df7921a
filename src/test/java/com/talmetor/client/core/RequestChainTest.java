/*
 * Sends requests through RequestFactory.execApi and checks what reaches the callback. It covers a
 * good reply parsed into its result type, a refusal carrying the server's message, and the error
 * codes for an undecodable body, a refused connection and a missing network. The last two tests
 * expect the client to take its server address from the talmetor.server system property.
 */
package com.talmetor.client.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.talmetor.client.JobTestBase;
import com.talmetor.client.action.order.model.BasedataResult;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.http.RequestFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.http.ResponseResultError;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The request chain RequestFactory -> HttpAsyncTask -> HttpFactory -> HttpTools -> callback. */
public class RequestChainTest extends JobTestBase {

	private Request call(ApiType api, RequestParams params) {
		// The callback fills the one-element array, and waitFor pumps the main looper until it has
		// been called.
		final Request[] done = new Request[1];
		RequestFactory.execApi(api, params, req -> done[0] = req);
		waitFor("callback of " + api, () -> done[0] != null);
		return done[0];
	}

	@Test
	public void encodedReplyReachesCallbackParsed() {
		Request req = call(ApiType.GET_BASE_DATA, new RequestParams());
		assertTrue(req.isSuccess());
		assertEquals("100", ((BasedataResult) req.getData()).getInfo().getLimitProjectPrice());
		assertEquals("22:00", ((BasedataResult) req.getData()).getInfo().getExtraCarMoneyTime());

		RequestParams login = new RequestParams();
		login.put("phonenum", "13900000000");
		login.put("password", "secret1");
		Request refused = call(ApiType.GET_LOGIN, login);
		// A refused login still reaches the callback, as a failed request that carries the
		// server's message.
		assertFalse(refused.isSuccess());
		assertEquals("该手机号未注册", refused.getData().getMessage());
	}

	@Test
	public void bodyThatDoesNotDecodeIsParseFailure() throws Exception {
		// Port 0 lets the system pick a free loopback port.
		HttpServer junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		junk.createContext("/", ex -> {
			// Plain JSON is sent for every path; the test expects the client to fail to decode it
			// and report a parse failure instead of a result.
			byte[] body = "{\"code\":\"0\",\"info\":\"plain\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		junk.start();
		try {
			System.setProperty("talmetor.server", "http://127.0.0.1:" + junk.getAddress().getPort());
			Request req = call(ApiType.GET_BASE_DATA, new RequestParams());
			assertFalse(req.isSuccess());
			assertEquals(ResponseResultError.PARSE_DATA_FAILED.getCode(), req.getData().getCode());
		} finally {
			junk.stop(0);
		}
	}

	@Test
	public void refusedConnectionAndNoNetworkGiveTheirCodes() throws Exception {
		int port;
		// The socket only reserves a free port number and is closed at once, so nothing listens
		// there when the request is sent.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		System.setProperty("talmetor.server", "http://127.0.0.1:" + port);
		Request req = call(ApiType.GET_BASE_DATA, new RequestParams());
		assertFalse(req.isSuccess());
		assertEquals(ResponseResultError.HTTP_HOSTCONNECT.getCode(), req.getData().getCode());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the expected code is HTTP_NO_NETWORK, even though the address is
		// still the closed port.
		shadowOf(cm).setActiveNetworkInfo(null);
		req = call(ApiType.GET_BASE_DATA, new RequestParams());
		assertFalse(req.isSuccess());
		assertEquals(ResponseResultError.HTTP_NO_NETWORK.getCode(), req.getData().getCode());
	}
}
