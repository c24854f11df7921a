/*
 * Pays one unpaid order from the unfinished list's pay popup in three ways: by member card with
 * enough balance, by member card a fraction short, and by Alipay. Each test books an order, opens
 * the orders tab, presses the row's pay button and picks a radio in the popup. The card tests top
 * up the balance first, so the outcome depends on that amount.
 */
package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talmetor.client.R;
import com.talmetor.client.action.order.fragment.Order_UnfinishFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayWayTest extends OrderJobBase {

	/** Unpaid order: 去支付 -> Order_pay_Pop -> member card (balance looked up) -> paid from the card. */
	@Test
	public void paysUnpaidOrderByMemberCard() {
		login();
		String id = book(1, 10);
		topUp("500");
		ordersTab();
		row(rows(Order_UnfinishFragment.getInstance(), 1), 0).findViewById(R.id.look_order_pj_tv).performClick();
		popup().getContentView().findViewById(R.id.rb_order_pay_hyk).performClick();
		waitToast("会员卡支付成功!");
		assertEquals("1", stored(id).getOrderPayStatus());
		// The stored status is checked first. rows() is called inside the condition, so every poll
		// reads the list as it is now and sees it after it reloads.
		waitFor("row paid", () -> "待服务".equals(((TextView) row(rows(Order_UnfinishFragment.getInstance(), 1), 0)
				.findViewById(R.id.look_order_pay_state_tv)).getText().toString()));
	}

	/** A card half a yuan short: the app offers to top it up by a whole yuan. */
	@Test
	public void cardShortByAFractionOffersAWholeYuanTopUp() {
		login();
		book(1, 10);
		// The Alipay test shows this booking's total starting with 168, so a 167.5 balance is
		// short by less than one yuan. The expected dialog offers a whole 1 yuan top-up.
		topUp("167.5");
		ordersTab();
		row(rows(Order_UnfinishFragment.getInstance(), 1), 0).findViewById(R.id.look_order_pj_tv).performClick();
		popup().getContentView().findViewById(R.id.rb_order_pay_hyk).performClick();
		waitFor("top-up offer", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您余额不足，是否充值1元到会员余额中补差价"));
	}

	/** Alipay from the same choice: the key comes from the server first, so the order goes out signed for the row's total. */
	@Test
	public void paysUnpaidOrderByAlipaySigned() {
		login();
		book(1, 10);
		ordersTab();
		row(rows(Order_UnfinishFragment.getInstance(), 1), 0).findViewById(R.id.look_order_pj_tv).performClick();
		// Set before the click so the next Alipay call reports success and the success toast
		// appears.
		PayTask.setNextPaid(true);
		popup().getContentView().findViewById(R.id.rb_order_pay_zfb).performClick();
		waitToast("支付成功");
		String order = PayTask.getLastOrderInfo();
		// The signed order must carry the partner value, a total_fee beginning with 168 and a
		// non-empty sign.
		assertTrue(order, order.contains("partner=\"2088000000000000\"") && order.contains("total_fee=\"168") && !order.contains("&sign=\"\""));
	}
}
