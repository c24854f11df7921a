package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;

import java.util.List;

import org.junit.Test;

/** The personal tab: header, member card balance, QR code, invite share, service phone; and the logged-out refusal. */
public class PersonalTabTest extends PersonalJobBase {

	@Test
	public void headerBalanceAndQrCode() throws Exception {
		String number = api("card/getAliPayBugCradData", "userId", userId, "cardId", "card500").getJSONObject("info").getString("number");
		server.markPaid(number);
		View tab = personalTab();
		waitFor("balance", () -> text(tab, R.id.tv_hyk).contains("550"));
		tab.findViewById(R.id.dimension_code).performClick();
		View qr = popup();
		waitFor("QR image", () -> "扫扫二维码,关注上门帮公众平台".equals(text(qr, R.id.mtv_loading_status)));
	}

	@Test
	public void inviteShareAndServicePhone() {
		View tab = personalTab();
		tab.findViewById(R.id.share).performClick();
		waitFor("share popup", () -> popup() != null && popup().findViewById(R.id.tv_wx_share) != null);
		popup().findViewById(R.id.tv_wx_share).performClick();
		List<Platform.ShareParams> shared = ShareSDK.getPlatform(home, Wechat.NAME).getShared();
		Platform.ShareParams sp = shared.get(shared.size() - 1);
		assertEquals("上门推拿就找塔米特", sp.getTitle());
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
}
