package com.talmetor.client.order;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.dao.LoginRequest;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.model.OrderDeatilBean;
import com.talmetor.client.action.order.model.OrderDeatil_Request;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.AliPayBuyCradResult;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.action.worker.model.WorkerOrderBeanResult;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.OnApiDataCallback;
import com.talmetor.client.http.Request;

import java.text.SimpleDateFormat;
import java.util.function.Consumer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Orders made through the app's own booking calls, and the orders tab of HomeActivity as the user opens it. */
abstract class OrderJobBase extends JobTestBase {

	static final String PHONE = "13912345678";
	protected UserBean user;
	private ActivityController<HomeActivity> home;

	/** The order fragments are app-wide singletons: their host goes as Android ends it, so the next test re-adds them. */
	@After
	public void closeHome() {
		if (home != null) {
			home.pause().stop().destroy();
		}
	}

	/** Registers and logs in through the app's calls and keeps the user as the register screen does. */
	protected void login() {
		call(cb -> LoginRequest.register_user("123456", PHONE, "push1", "0", "imei", cb, RuntimeEnvironment.getApplication()));
		user = ((UserResult) call(cb -> LoginRequest.login(cb, PHONE, "123456", "push1", "0", "1.0", RuntimeEnvironment.getApplication(),
				"imei"))).getInfo();
		SMBConfig.getInstance().setUser(user);
	}

	/** Sends one app request and waits for its reply. */
	protected Request send(Consumer<OnApiDataCallback> sender) {
		Request[] got = new Request[1];
		sender.accept(r -> got[0] = r);
		waitFor("reply", () -> got[0] != null);
		return got[0];
	}

	protected Object call(Consumer<OnApiDataCallback> sender) {
		Request r = send(sender);
		assertTrue(r.getApi() + " refused: " + (r.getData() == null ? null : r.getData().getMessage()), r.isSuccess());
		return r.getData();
	}

	/** Books 全身推拿 with worker w4, days ahead at the hour, as the booking page does; returns the order id. */
	protected String book(int days, int hour) {
		String start = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + days * 86400000L)
				+ String.format(" %02d:00:00", hour);
		return ((WorkerOrderBeanResult) call(cb -> WorkerRequsst.worker_MakeMoreOrder(cb, user.getId(), start, "w4", start, "p1:1;",
				"张三", null, "望京SOHO", "T1", "39.99", "116.31", "", PHONE, 148, "0"))).getInfo().getId();
	}

	/** Tops the member card up by Alipay (paid by the test hook). */
	protected void topUp(String money) {
		server.markPaid(((AliPayBuyCradResult) call(cb -> PersonalLogic.getInstance().getAliPayBugCrad(cb, user.getId(), money)))
				.getInfo().getNumber());
	}

	/** The order as the stand-in keeps it (detail call), or null when it refuses it. */
	protected OrderDeatilBean stored(String orderId) {
		Request r = send(cb -> Order_Request.getOrderDeatil(orderId, cb));
		return r.isSuccess() ? ((OrderDeatil_Request) r.getData()).getInfo() : null;
	}

	/** HomeActivity, then a tap on its orders tab. */
	protected HomeActivity ordersTab() {
		home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
		home.get().findViewById(R.id.rb_order).performClick();
		settle(300);
		return home.get();
	}

	/** Hands the app's next start of HomeActivity to the running one (singleTask), as Android does. */
	protected void backHome() {
		home.newIntent(started(HomeActivity.class));
		settle(300);
	}

	/** The list of an orders page, once it shows that many rows. */
	protected ListView rows(Fragment page, int count) {
		waitFor(count + " rows", () -> page.getView() != null
				&& ((ListView) page.getView().findViewById(R.id.look_order_listview)).getAdapter().getCount() == count);
		return (ListView) layout(page.getView().findViewById(R.id.look_order_listview));
	}

	/** Lays a list out on a full screen, so that it shows its rows. */
	protected static View layout(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list;
	}

	/** The row of the list that shows the text. */
	protected static View rowWith(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	/** Row views as the list shows them. */
	protected View row(ListView l, int position) {
		return l.getChildAt(position - l.getFirstVisiblePosition());
	}

	protected PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	protected void waitToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
