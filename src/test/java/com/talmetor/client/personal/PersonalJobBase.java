/*
 * Base for the personal-centre tests. Before each test, signUp requests a verify code and
 * registers PHONE with PWD, keeping the userId. api posts form-encoded pairs over HTTP to the
 * server's /talmetor/smb/ path, decodes the reply with Des3Encrypt and requires code "0", so tests
 * can seed and read data without the screens. loggedOutTab builds HomeActivity and finds
 * PersonalFragment's view, and personalTab then logs in through the header and waits for NICK. The
 * remaining helpers click into activities, pass results back, read text and wait for toasts.
 */
package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.personal.fragment.PersonalFragment;
import com.talmetor.client.util.Des3Encrypt;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Personal centre jobs: a registered user, HomeActivity's personal tab and the login its header leads to. */
abstract class PersonalJobBase extends JobTestBase {

	/**
	 * NICK is the header text expected after logging in with PHONE.
	 */
	static final String PHONE = "13912345678", PWD = "abc123", NICK = "用户5678";
	protected String userId;
	protected HomeActivity home;
	protected ActivityController<HomeActivity> homeCtl;

	@Before
	public void signUp() throws Exception {
		// The verify code is requested before registering, and that reply must also be code "0".
		api("user/getVerifyCode", "phonenum", PHONE, "type", "0");
		userId = api("user/userRegisterNew", "phonenum", PHONE, "password", PWD).getJSONObject("info").getString("id");
	}

	/** A stand-in API call made outside the screens under test (setup, or reading what it stored). */
	protected JSONObject api(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			// Joins the pairs as key=value with & between them, URL-encoding only the values as
			// UTF-8. For example, ("a", "x y", "b", "1") gives a=x+y&b=1.
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.root() + "/talmetor/smb/" + path).openConnection();
		// setDoOutput makes the request a POST, with the body written next.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// The reply body is decoded with Des3Encrypt before it is parsed as JSON.
		JSONObject o = JSON.parseObject(Des3Encrypt.decode(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)));
		assertEquals(o.getString("message"), "0", o.getString("code"));
		return o;
	}

	/** The stored user, as the login reply gives it. */
	protected JSONObject storedUser(String password) throws Exception {
		return api("user/login", "phonenum", PHONE, "password", password).getJSONObject("info");
	}

	/** HomeActivity, the personal tab (logged out), its view. */
	protected View loggedOutTab() {
		// setup drives the activity through create, start and resume so its views and tabs exist.
		homeCtl = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		home = homeCtl.get();
		home.findViewById(R.id.rb_personal).performClick();
		// The fragment's view can appear after the click, so tab() is polled until it returns a
		// shown view.
		waitFor("personal tab", () -> tab() != null && tab().isShown());
		return tab();
	}

	/** The personal tab after logging in through the login screen its header opens. */
	protected View personalTab() {
		View tab = loggedOutTab();
		// While logged out, the header name is the tap target that opens login.
		tab.findViewById(R.id.tv_name).performClick();
		LoginActivity login = follow(LoginActivity.class);
		((TextView) login.findViewById(R.id.ed_count)).setText(PHONE);
		((TextView) login.findViewById(R.id.ed_pwd)).setText(PWD);
		login.findViewById(R.id.bt_login).performClick();
		waitFor("login", login::isFinishing);
		// Login finishing alone does not prove the header changed; waiting for NICK confirms the
		// tab now shows the logged-in user.
		waitFor("header", () -> NICK.equals(text(tab, R.id.tv_name)));
		return tab;
	}

	protected View tab() {
		// Returns the view of the first PersonalFragment found, or null while none is added.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonalFragment) {
				return f.getView();
			}
		}
		return null;
	}

	/** Clicks the view and launches the activity the app starts for it. */
	protected <T extends Activity> T open(View root, int id, Class<T> clazz) {
		root.findViewById(id).performClick();
		return follow(clazz);
	}

	protected <T extends Activity> T open(Activity act, int id, Class<T> clazz) {
		return open(act.getWindow().getDecorView(), id, clazz);
	}

	/** Hands the finished child's result to the parent that started it for a result. */
	protected void giveResult(Activity parent, Activity child) {
		// Uses the child's own start intent as the request, plus its result code and result
		// intent, as if it had finished back to the parent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Gives null when no popup was shown or the last one is already closed.
		return p != null && p.isShowing() ? p.getContentView() : null;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	protected static void type(Activity act, int id, String s) {
		((TextView) act.findViewById(id)).setText(s);
	}

	protected void waitToast(String text) {
		// Compares only the latest toast, so an earlier matching toast does not count.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
