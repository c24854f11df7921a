/*
 * Sends JPush broadcasts into the app and checks which screen each push type starts. opened builds
 * a notification-opened payload holding a type and a url. When logged out, types 2, 5, 6, 31 and
 * 32 go to login with the type kept. When logged in, each type maps to its own screen, or to
 * HomeActivity with a refresh code. With no running processes, a push starts the splash screen and
 * leaves its type in the static Constant.PUSH_TYPE. The last test sends a received push for a real
 * order and follows the rating prompt into the review screen.
 */
package com.talmetor.client.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.activity.HomeAdActivity;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.home.splash.Splash_NewActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.activity.PJActivity;
import com.talmetor.client.action.order.model.PJOrderBean;
import com.talmetor.client.action.personal.activity.InvitationActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponListActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.worker.model.WorkerOrderBeanResult;
import com.talmetor.client.base.Constant;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.receiver.PJDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Push: the JPush stand-in's broadcasts reach JPushReceiver, which routes them; the rate-your-order prompt. */
public class PushJobsTest extends PayPushBase {

	/**
	 * Every broadcast in these tests is delivered through this application context.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private void opened(int type, String url) {
		// The JSON is built by string concatenation, so url must hold no quote or backslash.
		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"" + type + "\",\"url\":\"" + url + "\"}");
	}

	@Test
	public void openedPushWhenLoggedOutAsksLoginForUserTypes() {
		// Each of these types must start login with isPush set to true and the same pushType.
		for (int type : new int[]{2, 5, 6, 31, 32}) {
			opened(type, "");
			Intent login = started(LoginActivity.class);
			assertTrue(login.getBooleanExtra("isPush", false));
			assertEquals(type, login.getIntExtra("pushType", -1));
		}
		// Type 3 needs no login: it goes straight to HomeActivity with refresh 5.
		opened(3, "");
		assertEquals(5, started(HomeActivity.class).getIntExtra("refresh", -1));
	}

	@Test
	public void openedPushWhenLoggedInOpensTheScreenOfItsType() {
		login();
		// Each row holds the type, the expected activity and, for HomeActivity, the refresh code.
		// For example, {4, HomeActivity.class, 6} expects refresh 6.
		Object[][] routes = {{2, PersonalRemainActivity.class}, {5, InvitationActivity.class}, {6, PersonalCouponListActivity.class},
				{3, HomeActivity.class, 5}, {4, HomeActivity.class, 6}, {31, HomeActivity.class, Constant.REFRESH_ORDER_FINSH},
				{32, HomeActivity.class, Constant.REFRESH_ORDER_UNFINSH}};
		for (Object[] route : routes) {
			opened((Integer) route[0], "");
			Intent in = started((Class<?>) route[1]);
			if (route.length > 2) {
				// route[2] is an Object, so the int extra is boxed and the two are compared with
				// equals.
				assertEquals("type " + route[0], route[2], in.getIntExtra("refresh", -1));
			}
		}
		// Type 7 hands its url to HomeAdActivity inside the AdvertBean extra.
		opened(7, "https://service.example/webs/ad1.html");
		assertEquals("https://service.example/webs/ad1.html", ((AdvertBean) started(HomeAdActivity.class).getSerializableExtra("advertBean")).getUrl());
		opened(1, "https://service.example/app/download/new.apk");
		// Type 1 opens the url with ACTION_VIEW. The loop drains started intents until that one
		// appears.
		waitFor("update url opened", () -> {
			Intent i = nextStarted();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction()) && i.getDataString().endsWith("/new.apk");
		});

		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty process list makes the app look not running, so the next push goes through the
		// splash screen.
		shadowOf(am).setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
		opened(4, "");
		started(Splash_NewActivity.class);
		assertEquals(4, Constant.PUSH_TYPE);
		Constant.PUSH_TYPE = -1; // kept for HomeFragment; static, so cleared for the next tests
	}

	@Test
	public void ratePushWhileLoggedInShowsPromptThatOpensReview() {
		UserBean user = login();
		// The order is made directly through the API so the pushed order id exists on the server.
		String orderId = ((WorkerOrderBeanResult) api(ApiType.MAKE_MORE_WORKER_ORDER, "userId", user.getId(), "startOrderTime", workTime(),
				"workerId", "w1", "projectInfo", "p1:1", "addressName", "国贸小区", "latitude", "39.91", "longitude", "116.41")).getInfo().getId();
		launch(HomeActivity.class, new Intent(app, HomeActivity.class));
		// settle(500) lets HomeActivity finish its start-up work before the push arrives.
		settle(500);
		// A received push, not an opened one, of type 31 with an order id is what brings up the
		// rating prompt here.
		JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"31\",\"orderid\":\"" + orderId + "\"}");
		waitFor("rate prompt", () -> ShadowDialog.getLatestDialog() instanceof PJDialog && ShadowDialog.getLatestDialog().isShowing());
		PJDialog prompt = (PJDialog) ShadowDialog.getLatestDialog();
		List<String> shown = texts(prompt.getWindow().getDecorView());
		// The prompt shows the worker name and the project name of that order.
		assertTrue(shown.toString(), shown.contains("李师傅") && shown.contains("全身推拿"));
		prompt.findViewById(R.id.lay_pj).performClick();
		PJActivity review = follow(PJActivity.class);
		assertEquals(orderId, review.getIntent().getStringExtra("orderId"));
		// The review screen gets pj_type 1 and the order info from the prompt, and the prompt is
		// closed once the review screen opens.
		assertEquals(1, review.getIntent().getIntExtra("pj_type", 0));
		assertEquals("李师傅", ((PJOrderBean) review.getIntent().getSerializableExtra("orderInfo")).getWorkerName());
		assertTrue(!prompt.isShowing());
	}
}
