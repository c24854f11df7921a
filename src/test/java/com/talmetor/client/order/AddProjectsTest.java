package com.talmetor.client.order;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.order.activity.Add_Order_Activity;
import com.talmetor.client.action.order.activity.Add_Order_Show_Project_Activity;
import com.talmetor.client.action.order.fragment.Order_UnfinishFragment;

import java.util.List;

import org.junit.Test;

public class AddProjectsTest extends OrderJobBase {

	/** Paid order: 加钟 -> the worker's projects -> + 加钟30分钟 -> confirm -> card pay; the add-on order is listed paid. */
	@Test
	public void addsProjectToOrderAndPaysByCard() {
		login();
		server.markPaid(book(1, 10));
		topUp("500");
		ordersTab();
		row(rows(Order_UnfinishFragment.getInstance(), 1), 0).findViewById(R.id.look_order_contact_yue_agin_tv).performClick();

		Add_Order_Show_Project_Activity choose = follow(Add_Order_Show_Project_Activity.class);
		ViewGroup projects = (ViewGroup) choose.findViewById(R.id.add_project_list);
		waitFor("projects", () -> ((ListView) projects).getAdapter() != null);
		rowWith((ViewGroup) layout(projects), "加钟30分钟").findViewById(R.id.iv_jia_lay).performClick();
		settle(200);
		assertEquals("合计:68元", ((TextView) choose.findViewById(R.id.total_price_lay)).getText().toString());
		choose.findViewById(R.id.project_checke_number).performClick();

		Add_Order_Activity confirm = follow(Add_Order_Activity.class);
		List<String> shown = texts(confirm.findViewById(R.id.ll_project_list));
		assertEquals("[加钟30分钟, x1, ¥68]", shown.toString());
		settle(300);
		confirm.findViewById(R.id.tv_add_order_submit).performClick();
		popup().getContentView().findViewById(R.id.rb_order_pay_hyk).performClick();
		waitToast("会员卡支付成功!");
		backHome();
		ListView list = rows(Order_UnfinishFragment.getInstance(), 2);
		assertEquals("加钟30分钟", ((TextView) row(list, 0).findViewById(R.id.look_order_project_name_tv)).getText().toString());
		assertEquals("待服务", ((TextView) row(list, 0).findViewById(R.id.look_order_pay_state_tv)).getText().toString());
	}
}
