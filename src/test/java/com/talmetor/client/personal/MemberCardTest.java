package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.personal.activity.PersonalBillActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainRechargeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Member card: balance and cards, recharge one by Alipay (the tab then shows the new balance), the bill lists the top-up. */
public class MemberCardTest extends PersonalJobBase {

	@Test
	public void rechargeByAlipayThenBill() {
		PersonalRemainActivity remain = open(personalTab(), R.id.lay_hyk, PersonalRemainActivity.class);
		GridView cards = remain.findViewById(R.id.gv_cards);
		waitFor("cards", () -> cards.getChildCount() == 3 && "¥0".equals(text(remain, R.id.tv_remain_sum)));
		cards.performItemClick(cards.getChildAt(1), 1, 1);
		PersonalRemainRechargeActivity pay = open(remain, R.id.bt_recharge, PersonalRemainRechargeActivity.class);
		assertEquals("支付总额：1000元", text(pay, R.id.remain_pay));
		assertEquals("充值总额：1150元", text(pay, R.id.remain_total));

		pay.findViewById(R.id.rb_zfb).performClick();
		PayTask.setNextPaid(true);
		pay.findViewById(R.id.remain_pay_submit).performClick();
		waitToast("支付成功");
		Matcher m = Pattern.compile("out_trade_no=\"(\\w+)\".*total_fee=\"1000\"").matcher(PayTask.getLastOrderInfo());
		assertTrue(PayTask.getLastOrderInfo(), m.find());
		server.markPaid(m.group(1));
		Intent back = nextStarted();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra("refresh", -1));
		homeCtl.newIntent(back);
		waitFor("new balance on the tab", () -> text(tab(), R.id.tv_hyk).contains("1150"));

		PersonalBillActivity bill = open(remain, R.id.tv_title_right, PersonalBillActivity.class);
		ListView rows = bill.findViewById(R.id.lv_bill);
		waitFor("bill row", () -> rows.getChildCount() == 1);
		assertEquals("充值金卡", text(rows.getChildAt(0), R.id.tv_bill_desc));
		assertEquals("+1150元", text(rows.getChildAt(0), R.id.tv_bill_money));
	}
}
