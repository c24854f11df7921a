package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.order.activity.Finsh_OrderDeatilActivity;
import com.talmetor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.talmetor.client.action.order.fragment.Order_FinishFragment;
import com.talmetor.client.action.order.fragment.Order_UnfinishFragment;

import org.junit.Test;

public class OrderDetailTest extends OrderJobBase {

	@Test
	public void cancelsUnpaidOrder() {
		login();
		String id = book(1, 10);
		ordersTab();
		Activity detail = open(Order_UnfinishFragment.getInstance(), UnFinsh_OrderDeatilActivity.class, "待支付");
		assertEquals("取消订单", text(detail, R.id.tv_order_cancel));
		detail.findViewById(R.id.tv_order_cancel).performClick();
		waitToast("订单已取消");
		assertEquals("3", stored(id).getOrderStatus());
		backHome();
		assertEquals("已取消", state(Order_FinishFragment.getIntance()));
	}

	/** A paid order: refund asked with a reason, then withdrawn from the finished list, back to paid. */
	@Test
	public void refundsAndWithdrawsRefund() {
		login();
		String id = book(1, 10);
		server.markPaid(id);
		ordersTab();
		Activity detail = open(Order_UnfinishFragment.getInstance(), UnFinsh_OrderDeatilActivity.class, "待服务");
		assertEquals("申请退款", text(detail, R.id.tv_order_cancel));
		((EditText) detail.findViewById(R.id.et_reason)).setText("临时有事");
		detail.findViewById(R.id.tv_order_cancel).performClick();
		waitToast("退款申请已提交");
		assertEquals("2", stored(id).getOrderPayStatus());
		backHome();

		Activity finished = open(Order_FinishFragment.getIntance(), Finsh_OrderDeatilActivity.class, "退款中");
		finished.findViewById(R.id.tv_order_cancel_refund).performClick();
		waitToast("已取消退款");
		assertEquals("1", stored(id).getOrderPayStatus());
		assertEquals("0", stored(id).getOrderStatus());
		backHome();
		assertEquals("待服务", state(Order_UnfinishFragment.getInstance()));
	}

	@Test
	public void finishesThenDeletesOrder() {
		login();
		String id = book(1, 10);
		server.markPaid(id);
		ordersTab();
		Activity detail = open(Order_UnfinishFragment.getInstance(), UnFinsh_OrderDeatilActivity.class, "待服务");
		detail.findViewById(R.id.tv_order_finish).performClick();
		waitToast("订单已完成");
		assertEquals("2", stored(id).getOrderStatus());
		backHome();

		Activity finished = open(Order_FinishFragment.getIntance(), Finsh_OrderDeatilActivity.class, "已完成");
		assertEquals(View.VISIBLE, finished.findViewById(R.id.tv_order_pj).getVisibility());
		finished.findViewById(R.id.tv_order_delete).performClick();
		popup().getContentView().findViewById(R.id.alerter_sure).performClick();
		waitToast("订单已删除");
		assertNull(stored(id));
	}

	/** Taps the list's only row and opens the detail it starts, once it shows the state. */
	private <T extends Activity> T open(Fragment page, Class<T> screen, String state) {
		assertEquals(state, state(page));
		row(rows(page, 1), 0).findViewById(R.id.ll_main_content).performClick();
		T detail = follow(screen);
		waitFor("detail " + state, () -> state.equals(text(detail, R.id.tv_order_state)));
		return detail;
	}

	private String state(Fragment page) {
		return ((TextView) row(rows(page, 1), 0).findViewById(R.id.look_order_pay_state_tv)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
