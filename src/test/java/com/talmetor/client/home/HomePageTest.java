package com.talmetor.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.activity.Home_ChoiceCityActivity;
import com.talmetor.client.action.home.model.CityBean;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.view.LazyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import server.StandInServer;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomePageTest extends HomeJobBase {

	static final String SHANGHAI = "2c9e8f1a4b7d4e6f8a0b1c2d3e4f5a6b";

	static int banners(View page, int parent) {
		return ((ViewGroup) page.findViewById(parent).findViewById(R.id.lay_point)).getChildCount();
	}

	static List<String> recommended(View page) {
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.commend_grid);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(((ProjectBean) grid.getAdapter().getItem(i)).getProjectName());
		}
		return out;
	}

	@Test
	public void homePageShowsTheStandInsData() {
		HomeActivity home = openHome();
		View page = homePage(home);
		assertEquals("北京", ((TextView) page.findViewById(R.id.tv_title_left)).getText().toString());
		assertEquals(2, banners(page, R.id.lay_ad_parent));
		assertEquals(1, banners(page, R.id.lay_little_ad_parent));
		assertEquals(8, ((AdapterView<?>) page.findViewById(R.id.lay_project)).getAdapter().getCount());
		assertEquals(2, ((AdapterView<?>) page.findViewById(R.id.list_video_top)).getAdapter().getCount());
		assertEquals(2, ((AdapterView<?>) page.findViewById(R.id.list_video_middle)).getAdapter().getCount());
		assertTrue(texts(page).containsAll(Arrays.asList("推拿按摩", "我的订单", "李师傅", "张医师", "王老师", "赵师傅")));
		assertEquals(Arrays.asList("肩颈调理", "足底按摩", "全身推拿", "精油开背"), recommended(page));
		for (int tile : new int[]{R.id.iv_policy_level, R.id.iv_policy_xian, R.id.iv_policy_chong}) {
			waitFor("policy tile image", () -> ((ImageView) page.findViewById(tile)).getDrawable() != null);
		}
		// the stand-in offers the version the app already has: no update dialog
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aFailedLoadOffersARetryThatFillsTheHomePage() {
		server.stop();
		HomeActivity home = launch(HomeActivity.class, new Intent());
		View page = homePage(home);
		View fail = page.findViewById(R.id.lay_data_fail);
		waitFor("load failure", () -> fail.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.lay_data_suc).getVisibility());

		server = StandInServer.start();
		fail.performClick();
		waitFor("home page", () -> page.findViewById(R.id.lay_data_suc).getVisibility() == View.VISIBLE);
		assertEquals(2, banners(page, R.id.lay_ad_parent));
	}

	@Test
	public void tabsSwitchAndTheOrdersTabAsksForLogin() {
		HomeActivity home = openHome();
		LazyViewPager pager = (LazyViewPager) home.findViewById(R.id.vp_main);
		home.findViewById(R.id.rb_worker).performClick();
		assertEquals(1, pager.getCurrentItem());
		home.findViewById(R.id.rb_personal).performClick();
		assertEquals(3, pager.getCurrentItem());

		home.findViewById(R.id.rb_order).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(3, pager.getCurrentItem());
		assertTrue(((RadioButton) home.findViewById(R.id.rb_personal)).isChecked());

		SMBConfig.getInstance().setUser(register());
		home.findViewById(R.id.rb_order).performClick();
		assertEquals(2, pager.getCurrentItem());
		home.findViewById(R.id.rb_home).performClick();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void choosingACityReloadsTheHomePageForIt() {
		HomeActivity home = openHome();
		View page = homePage(home);
		page.findViewById(R.id.tv_title_left).performClick();
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		Home_ChoiceCityActivity choice = launch(Home_ChoiceCityActivity.class, asked);
		AdapterView<?> grid = (AdapterView<?>) choice.findViewById(R.id.city_grid);
		waitFor("cities", () -> grid.getAdapter() != null);
		assertEquals(Arrays.asList("北京", "上海"), texts(grid));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(choice.isFinishing());
		assertEquals(100, shadowOf(choice).getResultCode());
		Intent result = shadowOf(choice).getResultIntent();
		assertEquals("上海", ((CityBean) result.getSerializableExtra("city")).getName());

		shadowOf(home).receiveResult(asked, 100, result);
		waitFor("Shanghai home page", () -> banners(page, R.id.lay_ad_parent) == 3);
		waitFor("Shanghai projects", () -> recommended(page).equals(Arrays.asList("肩颈调理", "足底按摩", "全身推拿")));
		assertEquals("上海", ((TextView) page.findViewById(R.id.tv_title_left)).getText().toString());
		assertEquals(SHANGHAI, SMBConfig.getInstance().getCityCode());
	}
}
