/*
 * Fills both order lists past one page and checks that each list shows 20 rows and loads the 21st
 * when its footer refresh is called. It also checks that the two tab buttons switch the view pager
 * between page 0 (unfinished) and page 1 (finished).
 */
package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.order.dao.Order_Request;
import com.talmetor.client.action.order.fragment.Order_FinishFragment;
import com.talmetor.client.action.order.fragment.Order_UnfinishFragment;
import com.talmetor.client.view.NoScrollLazyViewPager;
import com.talmetor.client.view.PullToRefreshView;

import org.junit.Test;

public class OrdersTabTest extends OrderJobBase {

	/** 21 booked and 21 cancelled orders: each list shows 20, then pages to the 21st. */
	@Test
	public void switchesAndPagesUnfinishedAndFinished() {
		login();
		// Each pass books one order that stays unfinished and one that is cancelled at once. The i
		// / 10 and i % 10 terms keep every argument pair distinct: for example, i = 13 books (2,
		// 13) and (5, 13).
		for (int i = 0; i < 21; i++) {
			book(1 + i / 10, 10 + i % 10);
			String id = book(4 + i / 10, 10 + i % 10);
			call(cb -> Order_Request.send_cancel_order(user.getId(), id, "用户取消", cb));
		}
		HomeActivity home = ordersTab();
		Order_UnfinishFragment unfinished = Order_UnfinishFragment.getInstance();
		ListView list = rows(unfinished, 20);
		assertEquals("待支付", ((TextView) row(list, 0).findViewById(R.id.look_order_pay_state_tv)).getText().toString());
		// Calls the footer refresh directly instead of dragging the pull view. The second page
		// brings the total to 21 rows.
		unfinished.onFooterRefresh((PullToRefreshView) unfinished.getView().findViewById(R.id.order_pull_refresh));
		rows(unfinished, 21);

		home.findViewById(R.id.order_finish).performClick();
		// order_finish moves the pager to page 1, where the finished list lives.
		assertEquals(1, ((NoScrollLazyViewPager) home.findViewById(R.id.orderViewPager)).getCurrentItem());
		Order_FinishFragment finished = Order_FinishFragment.getIntance();
		list = rows(finished, 20);
		assertEquals("已取消", ((TextView) row(list, 0).findViewById(R.id.look_order_pay_state_tv)).getText().toString());
		finished.onFooterRefresh((PullToRefreshView) finished.getView().findViewById(R.id.order_pull_refresh));
		rows(finished, 21);

		home.findViewById(R.id.order_unfinish).performClick();
		assertEquals(0, ((NoScrollLazyViewPager) home.findViewById(R.id.orderViewPager)).getCurrentItem());
		assertTrue(unfinished.getView().isShown());
	}
}
