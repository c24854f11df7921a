/*
 * Drives the order screens through four refusals in one user session: opening the orders tab while
 * logged out, paying by member card with too little balance, cancelling a paid order without a
 * refund reason, and pressing the add-on button with no project chosen. Each step waits for the
 * toast the app shows. It then reads the stored order, or drains the started intents, to show that
 * nothing changed and nothing was launched. The session state carries from one step to the next,
 * so the steps must run in this order.
 */
package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.talmetor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.talmetor.client.action.order.fragment.Order_UnfinishFragment;

import org.junit.Test;

public class OrderRefusalsTest extends OrderJobBase {

	/** No login, short card balance, refund without reason, add-on with nothing chosen: each refused, nothing stored. */
	@Test
	public void refusesWhatTheCodeChecks() {
		HomeActivity home = ordersTab();
		// With nobody logged in, opening the orders tab starts the login screen and leaves the
		// home tab checked.
		Intent started = nextStarted();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(((RadioButton) home.findViewById(R.id.rb_home)).isChecked());

		login();
		// The first booking stays unpaid for the card step. The second is marked paid on the
		// server so its detail screen can be used for the refund step.
		String unpaid = book(1, 10);
		String paid = book(2, 10);
		server.markPaid(paid);
		home.findViewById(R.id.rb_order).performClick();
		// The later steps use row 1 as the unpaid order and row 0 as the paid one, so the list
		// must hold both rows.
		ListView list = rows(Order_UnfinishFragment.getInstance(), 2);
		row(list, 1).findViewById(R.id.look_order_pj_tv).performClick();
		popup().getContentView().findViewById(R.id.rb_order_pay_hyk).performClick();
		waitToast("对不起，您的会员卡余额不足，请选择其他方式支付");
		// The stored pay status of the unpaid order is still "0" after the refused card payment.
		assertEquals("0", stored(unpaid).getOrderPayStatus());

		row(list, 0).findViewById(R.id.ll_main_content).performClick();
		Activity detail = follow(UnFinsh_OrderDeatilActivity.class);
		// A shown tv_order_finish marks the detail screen as loaded before its buttons are
		// pressed.
		waitFor("detail", () -> detail.findViewById(R.id.tv_order_finish).isShown());
		detail.findViewById(R.id.tv_order_cancel).performClick();
		waitToast("请填写退款原因");
		// Without a reason the cancel is refused, and the paid order keeps status "1".
		assertEquals("1", stored(paid).getOrderPayStatus());

		detail.findViewById(R.id.tv_order_add).performClick();
		Activity choose = follow(Add_Order_Show_Project_Activity.class);
		choose.findViewById(R.id.project_checke_number).performClick();
		waitToast("请选择项目");
		// Drains every intent started so far. None of them may be the add-order screen, so
		// choosing nothing never moves on.
		for (Intent i; (i = nextStarted()) != null; ) {
			assertFalse(String.valueOf(i.getComponent()).contains("Add_Order_Activity"));
		}
	}
}
