/*
 * Redeems one code through the API and spends that coupon on an order. Then, in the coupon
 * screens, it checks that the active list is empty, that one code is refused while another adds a
 * coupon, that the history shows the spent coupon, and that the instructions screen opens.
 */
package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.activity.PersonalCouponHistoryListActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponInstructionActivity;
import com.talmetor.client.action.personal.activity.PersonalCouponListActivity;

import java.util.Calendar;

import org.junit.Test;

/** Coupons: list, redeem a code (and its refusals), history of a used coupon, instructions. */
public class CouponTest extends PersonalJobBase {

	@Test
	public void redeemThenHistoryAndInstructions() throws Exception {
		// This coupon is spent on the order below, so it leaves the active list and shows up in
		// history.
		String used = api("coupon/exchangeDiscountCouponByCode", "userId", userId, "code", "BEIJING2025").getJSONObject("info").getString("id");
		Calendar tomorrow = Calendar.getInstance();
		// Tomorrow at hour 10 with the current minutes kept, sent as epoch milliseconds.
		tomorrow.add(Calendar.DATE, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		// Passes the id of the coupon just redeemed as couponId.
		api("order/makeOrderByProject", "userId", userId, "workerId", "w4", "projectInfo", "p1:2", "couponId", used,
				"startOrderTime", String.valueOf(tomorrow.getTimeInMillis()), "addressName", "望京SOHO", "latitude", "39.99", "longitude", "116.31");

		PersonalCouponListActivity coupons = open(personalTab(), R.id.personal_coupon, PersonalCouponListActivity.class);
		ListView lv = coupons.findViewById(R.id.lv_coupon_listview);
		waitFor("coupon list", () -> lv.getAdapter() != null && coupons.findViewById(R.id.coupon_pull_refresh).isShown());
		// The spent coupon is gone, so the active list starts with zero rows.
		assertEquals(0, lv.getAdapter().getCount());
		// The right title button is pressed before a code is typed into auet_coupon_code.
		coupons.findViewById(R.id.tv_title_right).performClick();
		type(coupons, R.id.auet_coupon_code, "TALMETOR889");
		coupons.findViewById(R.id.bt_coupon_submit).performClick();
		// An unknown code is refused with this toast and adds no row.
		waitToast("兑换码无效");
		type(coupons, R.id.auet_coupon_code, "TALMETOR888");
		coupons.findViewById(R.id.bt_coupon_submit).performClick();
		waitFor("redeemed coupon", () -> lv.getChildCount() == 1);
		// The redeemed coupon shows 20 with a threshold of 100, while the spent coupon in history
		// shows 30.
		assertEquals("20", text(lv.getChildAt(0), R.id.coupon_money));
		assertEquals("满100元使用", text(lv.getChildAt(0), R.id.coupon_limit_money));

		PersonalCouponHistoryListActivity history = open(coupons, R.id.tv_coupon_history, PersonalCouponHistoryListActivity.class);
		ListView old = history.findViewById(R.id.lv_coupon_listview);
		waitFor("history row", () -> old.getChildCount() == 1);
		assertEquals("30", text(old.getChildAt(0), R.id.coupon_money));

		PersonalCouponInstructionActivity help = open(coupons, R.id.tv_coupon_instructions, PersonalCouponInstructionActivity.class);
		assertEquals("优惠券使用说明", text(help, R.id.tv_title));
	}
}
