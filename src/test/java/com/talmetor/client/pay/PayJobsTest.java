/*
 * Pays for a new booking from the confirm screen with WeChat and with Baidu wallet, and checks
 * where the app goes afterwards. wechatPay is shared by both WeChat tests: it submits with the
 * WeChat radio, follows WXPayEntryActivity and checks the request handed over.
 * WXAPIFactory.setNextPaid, called before it, decides whether the reply is success or cancel. That
 * reply picks the toast and the refresh code HomeActivity is started with.
 */
package com.talmetor.client.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.wallet.api.BaiduWallet;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.order.model.OrderDeatil_Request;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Payments: WeChat and Baidu wallet from the booking confirm screen (Alipay: WorkerBookingTest, PersonalTabTest). */
public class PayJobsTest extends PayPushBase {

	/** WeChat pay: the order is made, its prepay order fetched and handed to WeChat, the answer comes back through WXPayEntryActivity. */
	private String wechatPay() {
		WorkerOrderVerifyNewActivity confirm = openConfirm(login());
		pay(confirm, R.id.rb_pay_wx, R.id.tv_pay_submit);
		follow(WXPayEntryActivity.class);
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		assertEquals("YOUR_WX_APP_ID", req.appId);
		assertEquals("Sign=WXPay", req.packageValue);
		// The order id sits between a two-character prefix and the last underscore of the prepay
		// id. For example, "XY42_7" gives "42".
		String orderId = req.prepayId.substring(2, req.prepayId.lastIndexOf('_'));
		OrderDeatil_Request order = api(ApiType.GET_ORDER_DETAIL_DATA, "orderId", orderId);
		// At this point the order exists and is still unpaid in both WeChat tests, whichever
		// answer WeChat gives.
		assertEquals("0", order.getInfo().getOrderPayStatus());
		return orderId;
	}

	@Test
	public void wechatPayUnpaidGoesBackToHome() {
		wechatPay();
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
		assertEquals(Constant.REFRESH_ORDER, started(HomeActivity.class).getIntExtra("refresh", -1));
	}

	@Test
	public void wechatPayPaidOpensUnfinishedOrders() {
		WXAPIFactory.setNextPaid(true);
		wechatPay();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Constant.REFRESH_ORDER_UNFINSH, started(HomeActivity.class).getIntExtra("refresh", -1));
	}

	@Test
	public void baiduWalletPayFromConfirmScreen() {
		WorkerOrderVerifyNewActivity confirm = openConfirm(login());
		pay(confirm, R.id.rb_pay_bfb, R.id.tv_pay_submit);
		// The expected toast text ends with a space, and it must match exactly.
		waitFor("wallet answer", () -> "支付取消 ".equals(ShadowToast.getTextOfLatestToast()));
		String order = BaiduWallet.getInstance().getLastOrderInfo();
		assertTrue(order, order.startsWith("service_code=1&order_no=") && order.contains("&sign="));
		// After the wallet answer, HomeActivity is started with refresh code 3 and the confirm
		// screen finishes itself.
		assertEquals(3, started(HomeActivity.class).getIntExtra("refresh", -1));
		assertTrue(confirm.isFinishing());
	}
}
