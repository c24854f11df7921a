/*
 * Robolectric tests of the add-on ("加钟") flow from a paid, unfinished order, driven through
 * OrderJobBase helpers (login, book, rows, row, follow, popup, settle) against the test server.
 * The first test picks one 30-minute add-on, checks the 68 total and the confirm page, pays by
 * member card and finds the new order in the unfinished list. The second destroys one
 * Add_Order_Show_Project_Activity, relaunches it with the same intent and checks that the cart
 * confirm starts the next page exactly once.
 */
package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.order.activity.Add_Order_Activity;
import com.talmetor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.talmetor.client.action.order.fragment.Order_UnfinishFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AddProjectsTest extends OrderJobBase {

	/** Paid order: 加钟 -> the worker's projects -> + 加钟30分钟 -> confirm -> card pay; the add-on order is listed paid. */
	@Test
	public void addsProjectToOrderAndPaysByCard() {
		login();
		// The booked order is marked paid, so the unfinished list shows it as a paid order.
		server.markPaid(book(1, 10));
		// The balance has to cover the 68 total paid by member card below.
		topUp("500");
		ordersTab();
		row(rows(Order_UnfinishFragment.getInstance(), 1), 0).findViewById(R.id.look_order_contact_yue_agin_tv).performClick();

		Add_Order_Show_Project_Activity choose = follow(Add_Order_Show_Project_Activity.class);
		addOneHour(choose);
		// One 30-minute add-on at 68 gives a total of 68.
		assertEquals("合计:68元", ((TextView) choose.findViewById(R.id.total_price_lay)).getText().toString());
		choose.findViewById(R.id.project_checke_number).performClick();

		Add_Order_Activity confirm = follow(Add_Order_Activity.class);
		List<String> shown = texts(confirm.findViewById(R.id.ll_project_list));
		assertEquals("[加钟30分钟, x1, ¥68]", shown.toString());
		settle(300);
		confirm.findViewById(R.id.tv_add_order_submit).performClick();
		// rb_order_pay_hyk in the payment popup is the member-card option.
		popup().getContentView().findViewById(R.id.rb_order_pay_hyk).performClick();
		waitToast("会员卡支付成功!");
		backHome();
		// The list now holds two orders, the new add-on first, still awaiting service (待服务).
		ListView list = rows(Order_UnfinishFragment.getInstance(), 2);
		assertEquals("加钟30分钟", ((TextView) row(list, 0).findViewById(R.id.look_order_project_name_tv)).getText().toString());
		assertEquals("待服务", ((TextView) row(list, 0).findViewById(R.id.look_order_pay_state_tv)).getText().toString());
	}

	/** The page opened, left and opened again: the cart's confirm opens the next page once, from the page on screen. */
	@Test
	public void reopenedPageConfirmsOnce() {
		login();
		server.markPaid(book(1, 10));
		ordersTab();
		row(rows(Order_UnfinishFragment.getInstance(), 1), 0).findViewById(R.id.look_order_contact_yue_agin_tv).performClick();
		Intent intent = started(Add_Order_Show_Project_Activity.class);
		// A first instance, built with its own controller, adds to the cart and is then torn down.
		// Anything it registered and left behind would react when the second page confirms.
		ActivityController<Add_Order_Show_Project_Activity> left = Robolectric.buildActivity(Add_Order_Show_Project_Activity.class, intent).setup();
		addOneHour(left.get());
		left.pause().stop().destroy();

		Add_Order_Show_Project_Activity choose = launch(Add_Order_Show_Project_Activity.class, intent);
		addOneHour(choose);
		choose.findViewById(R.id.shopCart).performClick();
		popup().getContentView().findViewById(R.id.tv_car_submit).performClick();
		started(Add_Order_Activity.class);
		// No second start: a second Add_Order_Activity here would mean the destroyed page also
		// answered the confirm.
		assertNull(nextStarted());
	}

	private void addOneHour(Add_Order_Show_Project_Activity choose) {
		ViewGroup projects = (ViewGroup) choose.findViewById(R.id.add_project_list);
		// The project list loads asynchronously, so wait until its adapter is set before searching
		// its rows.
		waitFor("projects", () -> ((ListView) projects).getAdapter() != null);
		rowWith((ViewGroup) layout(projects), "加钟30分钟").findViewById(R.id.iv_jia_lay).performClick();
		settle(200);
	}
}
