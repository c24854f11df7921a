/*
 * Drives the personal tab under Robolectric, using the logged-in user from PersonalJobBase except
 * in the logged-out case. Payments are completed by marking an order number paid on server. The
 * tab is then polled with waitFor until its text catches up, because replies arrive
 * asynchronously. Share and dial rows are checked through the params ShareSDK recorded and the
 * next started intent. The recharge test chains the remain screen, the recharge screen, the home
 * refresh and the bill list, so each step depends on the state the previous one left.
 */
package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.PayTask;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.personal.activity.PersonalBillActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.personal.activity.PersonalRemainRechargeActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The personal tab: header, member card balance, QR code, invite share, service phone; the logged-out refusal;
 * the member card screen: recharge one by Alipay (the tab then shows the new balance), the bill lists the top-up.
 */
public class PersonalTabTest extends PersonalJobBase {

	@Test
	public void headerBalanceAndQrCode() throws Exception {
		// The card order is created straight through the API and paid on the server, without the
		// recharge screen; after "card500" is paid the tab must show 550.
		String number = api("card/getAliPayBugCradData", "userId", userId, "cardId", "card500").getJSONObject("info").getString("number");
		server.markPaid(number);
		View tab = personalTab();
		// Polled rather than asserted once, because the tab loads the balance asynchronously after
		// markPaid.
		waitFor("balance", () -> text(tab, R.id.tv_hyk).contains("550"));
		tab.findViewById(R.id.dimension_code).performClick();
		View qr = popup();
		waitFor("QR image", () -> "扫扫二维码,关注上门帮公众平台".equals(text(qr, R.id.mtv_loading_status)));
	}

	@Test
	public void inviteShareAndServicePhone() {
		View tab = personalTab();
		tab.findViewById(R.id.share).performClick();
		// popup() is checked for null first, so the lookup on it does not throw while no popup is
		// open yet.
		waitFor("share popup", () -> popup() != null && popup().findViewById(R.id.tv_wx_share) != null);
		popup().findViewById(R.id.tv_wx_share).performClick();
		List<Platform.ShareParams> shared = ShareSDK.getPlatform(home, Wechat.NAME).getShared();
		// Only the last recorded WeChat share is checked, so shares left over from earlier clicks
		// do not matter.
		Platform.ShareParams sp = shared.get(shared.size() - 1);
		assertEquals("上门推拿就找塔米特", sp.getTitle());
		// The URL must end with the QR image path built from userId; the URL itself is the
		// assertion message, so a mismatch shows it.
		assertTrue(sp.getUrl(), sp.getUrl().endsWith("ewImgUrl=https://service.example/app/uploads/tdc/" + userId + ".png"));

		tab.findViewById(R.id.service_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + home.getString(R.string.common_kefu_phone), dial.getDataString());
	}

	@Test
	public void loggedOutRowsLeadToLogin() {
		View tab = loggedOutTab();
		assertEquals("登录/注册", text(tab, R.id.tv_name));
		tab.findViewById(R.id.lay_hyk).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void rechargeByAlipayThenBill() {
		PersonalRemainActivity remain = open(personalTab(), R.id.lay_hyk, PersonalRemainActivity.class);
		GridView cards = remain.findViewById(R.id.gv_cards);
		waitFor("cards", () -> cards.getChildCount() == 3 && "¥0".equals(text(remain, R.id.tv_remain_sum)));
		// Selects the second of the three cards (position 1); the recharge screen then shows 1000
		// paid for 1150 credited.
		cards.performItemClick(cards.getChildAt(1), 1, 1);
		PersonalRemainRechargeActivity pay = open(remain, R.id.bt_recharge, PersonalRemainRechargeActivity.class);
		assertEquals("支付总额：1000元", text(pay, R.id.remain_pay));
		assertEquals("充值总额：1150元", text(pay, R.id.remain_total));

		pay.findViewById(R.id.rb_zfb).performClick();
		// Must be set before submit, because the payment call reads it to decide whether to report
		// success.
		PayTask.setNextPaid(true);
		pay.findViewById(R.id.remain_pay_submit).performClick();
		waitToast("支付成功");
		// The order number is taken from the order string the app handed to PayTask, and the regex
		// also requires a fee of 1000; marking that number paid is what changes the balance on the
		// server.
		Matcher m = Pattern.compile("out_trade_no=\"(\\w+)\".*total_fee=\"1000\"").matcher(PayTask.getLastOrderInfo());
		assertTrue(PayTask.getLastOrderInfo(), m.find());
		server.markPaid(m.group(1));
		Intent back = nextStarted();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		// Refresh extra 1 asks home to reload; homeCtl.newIntent delivers the intent to the
		// running HomeActivity as the system would.
		assertEquals(1, back.getIntExtra("refresh", -1));
		homeCtl.newIntent(back);
		waitFor("new balance on the tab", () -> text(tab(), R.id.tv_hyk).contains("1150"));

		// The bill screen is opened from the same remain screen, which is still alive under the
		// recharge flow; its single row must be the 1150 top-up.
		PersonalBillActivity bill = open(remain, R.id.tv_title_right, PersonalBillActivity.class);
		ListView rows = bill.findViewById(R.id.lv_bill);
		waitFor("bill row", () -> rows.getChildCount() == 1);
		assertEquals("充值金卡", text(rows.getChildAt(0), R.id.tv_bill_desc));
		assertEquals("+1150元", text(rows.getChildAt(0), R.id.tv_bill_money));
	}
}
