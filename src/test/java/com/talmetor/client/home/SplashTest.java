package com.talmetor.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HelpActivity;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.home.splash.Splash_NewActivity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.base.SMBConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashTest extends HomeJobBase {

	@Test
	public void firstRunShowsGuideThenHomeAndLaterStartsSkipIt() {
		Splash_NewActivity splash = launch(Splash_NewActivity.class, launcher());
		HelpActivity guide = follow(HelpActivity.class);
		assertTrue(splash.isFinishing());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.vp_help);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		settle(300);
		for (int i = 0; i < pages.getChildCount(); i++) {
			View go = pages.getChildAt(i).findViewById(R.id.tv_guide_go);
			if (go.getVisibility() == View.VISIBLE) {
				go.performClick();
			}
		}
		follow(HomeActivity.class);
		assertTrue(guide.isFinishing());
		assertTrue(SMBConfig.getInstance().isFirstAppStart());

		// the next start, with no saved login: straight to home, once
		launch(Splash_NewActivity.class, launcher());
		settle(4000);
		int homes = 0;
		for (Intent i; (i = nextStarted()) != null; ) {
			if (i.getComponent() == null) {
				continue;
			}
			assertFalse(HelpActivity.class.getName().equals(i.getComponent().getClassName()));
			homes += HomeActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, homes);
	}

	@Test
	public void savedPhoneAndPasswordLogInAtSplash() {
		UserBean user = savedLogin();
		SMBConfig config = SMBConfig.getInstance();

		launch(Splash_NewActivity.class, launcher());
		waitWithinSplash("auto-login", SMBConfig::isLogin);
		follow(HomeActivity.class);
		assertEquals(user.getId(), SMBConfig.getUserBean().getId());
		assertEquals(PHONE, SMBConfig.getUserBean().getPhonenum());
		assertEquals(PASSWORD, config.getDefaultPassword());
	}

	/** The login answers only after the splash's 3 s: the saved login stays, and the user is logged in. */
	@Test
	public void slowAutoLoginKeepsTheSavedLogin() {
		UserBean user = savedLogin();
		SMBConfig config = SMBConfig.getInstance();
		synchronized (server) { // the stand-in answers once home is open
			launch(Splash_NewActivity.class, launcher());
			follow(HomeActivity.class);
		}
		waitFor("auto-login", SMBConfig::isLogin);
		assertEquals(user.getId(), SMBConfig.getUserBean().getId());
		assertEquals(PHONE, config.getDefaultPhone());
		assertEquals(PASSWORD, config.getDefaultPassword());
	}

	@Test
	public void wrongSavedPasswordLogsOutAndSavedPhoneAloneFastLogsIn() {
		register();
		SMBConfig config = SMBConfig.getInstance();
		config.setFirstAppStart(true);
		config.setPushid(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
		config.setDefaultPhone(PHONE);
		config.setDefaultPassword("wrong1");
		launch(Splash_NewActivity.class, launcher());
		follow(HomeActivity.class);
		assertFalse(SMBConfig.isLogin());
		assertEquals("", config.getDefaultPhone());
		assertEquals("", config.getDefaultPassword());

		config.setDefaultPhone(PHONE);
		launch(Splash_NewActivity.class, launcher());
		waitWithinSplash("fast login", SMBConfig::isLogin);
		follow(HomeActivity.class);
		assertTrue(SMBConfig.isLogin());
		assertEquals(PHONE, SMBConfig.getUserBean().getPhonenum());
		assertEquals(PHONE, config.getDefaultPhone());
	}

	/** A registered user whose phone and password are saved, as an earlier login leaves them. */
	private UserBean savedLogin() {
		UserBean user = register();
		SMBConfig config = SMBConfig.getInstance();
		config.setFirstAppStart(true);
		config.setPushid(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
		config.setDefaultPhone(PHONE);
		config.setDefaultPassword(PASSWORD);
		return user;
	}
}
