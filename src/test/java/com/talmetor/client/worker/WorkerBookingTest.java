/*
 * Robolectric tests take a user through booking a worker. A project goes into the cart on the
 * worker's project tab, and a service time is picked on the timetable screen, whose result the
 * test hands back to the booking screen itself. The confirm screen then prices the order with the
 * travel fee and a coupon. Two tests pay, one by Alipay, which fails and leaves the order unpaid,
 * and one by member card after a top-up, and both then read the stored order back through the
 * app's own request. A third test checks that the cart refuses an empty selection and a user who
 * has not logged in.
 */
package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alipay.sdk.app.PayTask;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.model.OrderBean;
import com.talmetor.client.action.order.model.OrdersResult;
import com.talmetor.client.action.worker.activity.WorkerAllWaitOrderTimesActivity;
import com.talmetor.client.action.worker.activity.WorkerCouponListActivity;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.action.worker.activity.Worker_Marke_Order_NewActivity;
import com.talmetor.client.action.worker.dao.WorkerRequsst;
import com.talmetor.client.action.worker.fragment.WorkerProjectFragment;
import com.talmetor.client.action.worker.model.HYKResult;
import com.talmetor.client.base.SMBConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WorkerBookingTest extends WorkerJobBase {

	/** 王老师's project page with 全身推拿 (168) put in the cart once. */
	private View cartWithOneProject(WorkerDetailNewActivity detail) {
		// The project page is the view of the WorkerProjectFragment found among the activity's
		// support fragments; it holds both the project list and the cart bar.
		View projects = fragment(detail, WorkerProjectFragment.class).getView();
		AdapterView<?> list = (AdapterView<?>) projects.findViewById(R.id.project_list);
		// rowWith searches only the rows that are laid out, so this project must be visible
		// without scrolling; clicking the row's add control raises the cart total.
		rowWith(list, "全身推拿").findViewById(R.id.iv_jia_lay).performClick();
		// Polls until the cart bar shows the total for a single unit, which proves the click
		// reached the cart before anything is submitted.
		waitFor("cart", () -> texts(projects).contains("合计:168元"));
		return projects;
	}

	/** Booking page, then tomorrow 22:00 from the worker's timetable, then the confirm page. */
	private WorkerOrderVerifyNewActivity bookTomorrowNight() {
		WorkerDetailNewActivity detail = openDetail(2, "王老师");
		cartWithOneProject(detail).findViewById(R.id.tv_cart_submit).performClick();
		Worker_Marke_Order_NewActivity booking = follow(Worker_Marke_Order_NewActivity.class);
		// The default address comes from the user that loginWithAddress saved, so this helper
		// needs that login first; waiting for it also means the booking screen has finished
		// loading.
		waitFor("default address", () -> text(booking, R.id.tv_address).equals("东城小区1号楼"));
		assertTrue(texts(booking.findViewById(R.id.ll_choice_project)).contains("全身推拿(60分钟)"));
		assertEquals("168元", text(booking, R.id.tv_pro_price));
		booking.findViewById(R.id.worker_make_order_btn).performClick();
		// Submitting before a time is chosen is refused with a toast, and no confirm screen
		// starts.
		assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());

		// A one-element array lets the lambda store the request it found, because locals captured
		// by a lambda must be effectively final.
		ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
		// Each try clicks the time field again and drains the starts for result; askedFor gives
		// null until the timetable is really requested, so the loop keeps going until the distance
		// check lets it open.
		waitFor("distance check", () -> { // until then the time is refused
			booking.findViewById(R.id.tv_time).performClick();
			return (picker[0] = askedFor(booking, WorkerAllWaitOrderTimesActivity.class)) != null;
		});
		ShadowActivity.IntentForResult asked = picker[0];
		// The timetable screen is built by hand with the intent the booking screen asked with,
		// because a start for result is only recorded, not carried out.
		WorkerAllWaitOrderTimesActivity times = launch(WorkerAllWaitOrderTimesActivity.class, asked.intent);
		ViewGroup days = (ViewGroup) times.findViewById(R.id.lay_date);
		// There are seven day tabs, and index 1 is the day after today.
		waitFor("timetable", () -> days.getChildCount() == 7);
		days.getChildAt(1).performClick(); // tomorrow
		AdapterView<?> hours = (AdapterView<?>) times.findViewById(R.id.gv_time);
		// If the grid holds N slots, the last one is the final half hour and N-2 is 22:00; its
		// item string carries the time followed by ",1".
		int last = hours.getAdapter().getCount() - 2; // 22:00, before the last half hour
		assertEquals("22:00,1", hours.getAdapter().getItem(last));
		clickRow(hours, last);
		// 202 is the result code the timetable returns with the chosen time; the booking screen
		// only sees it through receiveResult below, with the same request intent.
		assertEquals(202, shadowOf(times).getResultCode());
		String sureDate = shadowOf(times).getResultIntent().getStringExtra("sureDate");
		assertTrue(sureDate, sureDate.endsWith(" 22:00:00"));
		shadowOf(booking).receiveResult(asked.intent, 202, shadowOf(times).getResultIntent());
		// The time field shows the chosen date-time cut to its first 16 characters, which drops
		// the seconds.
		assertEquals(sureDate.substring(0, 16), text(booking, R.id.tv_time));

		booking.findViewById(R.id.worker_make_order_btn).performClick();
		WorkerOrderVerifyNewActivity confirm = follow(WorkerOrderVerifyNewActivity.class);
		// The travel fee of 30 loads after the screen opens, so the test waits for it before
		// returning.
		waitFor("traffic price", () -> text(confirm, R.id.tv_car_money).equals("¥30"));
		return confirm;
	}

	private OrderBean storedOrder() {
		// Reads the user's unfinished orders through the app's own request; exactly one row means
		// the booking created one order and nothing else did.
		OrdersResult r = (OrdersResult) call(cb -> Order_Request.getUnfinishOrders(1, cb, SMBConfig.getUserBean().getId(), "0")).getData();
		assertEquals(1, r.getInfo().getRows().size());
		return r.getInfo().getRows().get(0);
	}

	/**
	 * Pays the 178 total by Alipay and checks that the payment failure still leaves a stored,
	 * unpaid order that carries the chosen coupon.
	 */
	@Test
	public void bookWithCouponChoiceAndAlipayLeavesTheOrderUnpaid() {
		loginWithAddress();
		WorkerOrderVerifyNewActivity confirm = bookTomorrowNight();
		// Both coupons apply to the 198 subtotal (168 plus 30 travel), because the 30 needs 150
		// and the 20 needs 100, so the larger one is preselected.
		assertEquals("¥30元", text(confirm, R.id.tv_yhq)); // the best coupon
		assertEquals("会员卡(余额:0元)", text(confirm, R.id.rb_pay_hyk));
		assertEquals("168元", text(confirm, R.id.tv_total_money)); // 168 + 30 - 30

		// A fresh user's card balance is 0, so paying by card is refused with a toast and the
		// screen stays open.
		confirm.findViewById(R.id.rb_pay_hyk).performClick();
		confirm.findViewById(R.id.tv_pay_submit).performClick();
		assertEquals("会员卡余额不足,请选择其他支付方式!", ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.lay_yhq).performClick();
		// 203 is the result code the coupon list returns; row 1 is the 20 coupon, so the total
		// rises to 168 + 30 - 20 = 178.
		ShadowActivity.IntentForResult asked = askedFor(confirm, WorkerCouponListActivity.class);
		WorkerCouponListActivity coupons = launch(WorkerCouponListActivity.class, asked.intent);
		AdapterView<?> list = (AdapterView<?>) coupons.findViewById(R.id.lv_coupon_listview);
		assertEquals(2, list.getAdapter().getCount());
		clickRow(list, 1);
		shadowOf(confirm).receiveResult(asked.intent, 203, shadowOf(coupons).getResultIntent());
		assertEquals("¥20元", text(confirm, R.id.tv_yhq));
		assertEquals("178元", text(confirm, R.id.tv_total_money));

		confirm.findViewById(R.id.rb_pay_zfb).performClick();
		confirm.findViewById(R.id.tv_pay_submit).performClick();
		// The Alipay attempt ends with the confirm screen finishing and a failure toast, whatever
		// payment method was selected before.
		waitFor("Alipay answer", () -> confirm.isFinishing());
		assertEquals("支付失败，请重新支付", ShadowToast.getTextOfLatestToast());
		String alipay = PayTask.getLastOrderInfo(); // signed, with the order's notify address
		// The order string sent to Alipay must carry the expected partner id, a signature that is
		// not empty, and the notify path with the order id.
		assertTrue(alipay, alipay.contains("partner=\"2088000000000000\"") && !alipay.contains("&sign=\"\"") && alipay.contains("/app/order/AliPayOrder?orderId="));
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// After the payment attempt, the home screen is started with refresh set to 3.
		assertEquals(3, home.getIntExtra("refresh", 0));

		// The order is stored before payment. It keeps worker w2, the travel fee of 30 and the
		// coupon chosen last (20), and its pay status is "0".
		OrderBean order = storedOrder();
		assertEquals("w2", order.getWorkerId());
		assertEquals("30", order.getCarMoney());
		assertEquals("20", order.getCouponPrice());
		assertEquals("0", order.getOrderPayStatus());
	}

	@Test
	public void memberCardPaysFromTheBalance() {
		loginWithAddress();
		// The top-up leaves a balance of 550, so the card covers the 168 total.
		topUpCard("card500"); // 500 + 50
		WorkerOrderVerifyNewActivity confirm = bookTomorrowNight();
		assertEquals("会员卡(余额:550元)", text(confirm, R.id.rb_pay_hyk));
		assertEquals("168元", text(confirm, R.id.tv_total_money)); // 168 + 30 - 30, charged as shown to a member too
		confirm.findViewById(R.id.rb_pay_hyk).performClick();
		confirm.findViewById(R.id.tv_pay_submit).performClick();
		waitFor("card payment", () -> confirm.isFinishing());
		assertEquals("会员卡支付成功!", ShadowToast.getTextOfLatestToast());

		OrderBean order = storedOrder();
		// After a card payment the stored order's pay status is "1".
		assertEquals("1", order.getOrderPayStatus());
		HYKResult card = (HYKResult) call(cb -> WorkerRequsst.getMyCradBill(cb, SMBConfig.getUserBean().getId())).getData();
		// The balance drops by exactly the total shown: 550 - 168 = 382, compared as a double with
		// a small tolerance.
		assertEquals(550 - 168, Double.parseDouble(card.getInfo().getCardMoney()), 0.001);
	}

	@Test
	public void cartNeedsAProjectAndALogin() {
		WorkerDetailNewActivity detail = openDetail(2, "王老师");
		View projects = fragment(detail, WorkerProjectFragment.class).getView();
		// Submitting an empty cart only shows a toast asking for a project.
		projects.findViewById(R.id.tv_cart_submit).performClick();
		assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
		cartWithOneProject(detail).findViewById(R.id.tv_cart_submit).performClick();
		// With a project but no logged-in user, submitting starts the login screen instead of the
		// booking screen.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
