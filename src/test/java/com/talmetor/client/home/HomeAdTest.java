/*
 * Walks one banner advert through the app. A tap on the first banner page opens HomeAdActivity
 * with that advert, and its web page loads from the server root. The page's JavaScript interface,
 * registered as "android", is the activity itself, so its methods are called directly: opening a
 * project, sharing while logged out, which leads to login, and returning to home. In between, a
 * registered user shares to WeChat from the title bar button's popup.
 */
package com.talmetor.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.activity.HomeAdActivity;
import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.view.LazyViewPager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeAdTest extends HomeJobBase {

	@Test
	public void bannerOpensTheAdPageWithItsJsBridgeAndShare() {
		HomeActivity home = openHome();
		ViewPager banner = (ViewPager) homePage(home).findViewById(R.id.lay_ad_parent).findViewById(R.id.homeViewPager);
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		HomeAdActivity ad = follow(HomeAdActivity.class);
		AdvertBean bean = (AdvertBean) ad.getIntent().getSerializableExtra("advertBean");
		assertEquals("ad1", bean.getId());
		WebView web = (WebView) ad.findViewById(R.id.wv_ad);
		assertEquals(server.root() + "/webs/banner20160128_1.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_title_right).getVisibility());

		HomeAdActivity bridge = (HomeAdActivity) shadowOf(web).getJavascriptInterface("android");
		bridge.goProjectDetail("p2");
		Intent detail = nextStarted();
		assertEquals(Project_Detail_NewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("p2", detail.getStringExtra("projectId"));
		bridge.shareWX("t", "s", "https://service.example/webs/x.html", "");
		// No user is set in SMBConfig yet, so sharing from the page starts LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		// share to WeChat: the advert's own share text
		SMBConfig.getInstance().setUser(register());
		ad.findViewById(R.id.iv_title_right).performClick();
		// This is the popup opened by the title button; tapping its WeChat entry must dismiss it.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.tv_wx_share).performClick();
		assertTrue(!pop.isShowing());
		// The last recorded share is the one just made; its title, text and URL come from the
		// advert, not from the page's earlier shareWX arguments.
		List<Platform.ShareParams> shared = ShareSDK.getPlatform(ad, Wechat.NAME).getShared();
		Platform.ShareParams last = shared.get(shared.size() - 1);
		assertEquals(Platform.SHARE_WEBPAGE, last.getShareType());
		assertEquals("春季养生节", last.getTitle());
		assertEquals("上门推拿，满100减20", last.getText());
		assertEquals("https://service.example/webs/banner20160128_1.html", last.getUrl());
		// Sharing also records the advert's id in Constant.advertisingExtend.
		assertEquals("ad1", Constant.advertisingExtend.getAdId());

		// the page's "teachers" link closes it onto the worker tab
		bridge.goWorkerList();
		assertTrue(ad.isFinishing());
		// The ad activity finishes itself, and the main pager of the HomeActivity underneath moves
		// to page 1.
		assertEquals(1, ((LazyViewPager) home.findViewById(R.id.vp_main)).getCurrentItem());
	}
}
