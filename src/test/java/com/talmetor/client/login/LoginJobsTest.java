package com.talmetor.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.login.activity.AgreeActivity;
import com.talmetor.client.action.login.activity.FastLoginActivity;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.login.activity.My_RegisteActivity;
import com.talmetor.client.action.login.activity.New_FindPassActivity;
import com.talmetor.client.action.login.dao.LoginRequest;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Login jobs, each reached as the app reaches it: the order tab of HomeActivity while logged out opens LoginActivity. */
public class LoginJobsTest extends JobTestBase {

	static final String PHONE = "13912345678";

	@Test
	public void passwordLogin() {
		register(PHONE, "123456");
		LoginActivity login = openLogin();
		type(login, R.id.ed_count, PHONE);
		type(login, R.id.ed_pwd, "12345");
		login.findViewById(R.id.bt_login).performClick();
		assertEquals("请填写6-20位的密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.ed_pwd, "654321");
		login.findViewById(R.id.bt_login).performClick();
		waitForToast("密码错误");
		assertTrue(!SMBConfig.isLogin() && !login.isFinishing());

		type(login, R.id.ed_pwd, "123456");
		login.findViewById(R.id.bt_login).performClick();
		waitFor("login", login::isFinishing);
		assertEquals(PHONE, SMBConfig.getUserBean().getPhonenum());
		assertEquals("123456", SMBConfig.getInstance().getDefaultPassword());
	}

	@Test
	public void smsQuickLogin() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_fast_login).performClick();
		FastLoginActivity fast = follow(FastLoginActivity.class);
		type(fast, R.id.fast_phone_et, PHONE);
		type(fast, R.id.et_pic_ver, captchaOf(fast));
		fast.findViewById(R.id.fast_sendcode_tv).performClick();
		waitFor("SMS code", () -> text(fast, R.id.fast_sendcode_tv).startsWith("获取验证码("));
		type(fast, R.id.fast_code_tv, server.smsCode(PHONE));
		fast.findViewById(R.id.fast_login).performClick();
		Intent home = started(HomeActivity.class);
		assertEquals(2, home.getIntExtra("refresh", 0));
		assertEquals(PHONE, SMBConfig.getUserBean().getPhonenum());
		assertEquals(PHONE, SMBConfig.getInstance().getDefaultPhone());
	}

	@Test
	public void register() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_title_right).performClick();
		My_RegisteActivity reg = follow(My_RegisteActivity.class);
		type(reg, R.id.et_put_info, PHONE);
		type(reg, R.id.et_pic_ver, captchaOf(reg));
		reg.findViewById(R.id.bt_agress_yes).performClick();
		waitFor("SMS step", () -> "提交验证码".equals(text(reg, R.id.bt_agress_yes)));
		type(reg, R.id.et_put_info, server.smsCode(PHONE));
		reg.findViewById(R.id.bt_agress_yes).performClick();
		assertEquals("注册", text(reg, R.id.bt_agress_yes));
		type(reg, R.id.et_put_info, "Sunflower123456");
		reg.findViewById(R.id.bt_agress_yes).performClick();
		started(HomeActivity.class);
		assertTrue(reg.isFinishing());
		assertEquals(PHONE, SMBConfig.getUserBean().getPhonenum());
		assertTrue(call(cb -> LoginRequest.login(cb, PHONE, "Sunflower123456", "push", "0", "1.0", null, "imei")).isSuccess());
	}

	@Test
	public void agreementPage() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_title_right).performClick();
		My_RegisteActivity reg = follow(My_RegisteActivity.class);
		reg.findViewById(R.id.show_agress_context_new).performClick();
		AgreeActivity agree = follow(AgreeActivity.class);
		assertEquals("用户协议", text(agree, R.id.tv_title));
		assertEquals("file:///android_asset/helper.html", shadowOf((android.webkit.WebView) agree.findViewById(R.id.web_view)).getLastLoadedUrl());
		try (InputStream in = agree.getAssets().open("helper.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户协议"));
		}
	}

	@Test
	public void resetPassword() throws Exception {
		register(PHONE, "123456");
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_find_pwd).performClick();
		New_FindPassActivity find = follow(New_FindPassActivity.class);
		type(find, R.id.find_phone_et, PHONE);
		type(find, R.id.et_pic_ver, captchaOf(find));
		find.findViewById(R.id.find_sendcode_tv).performClick();
		waitFor("SMS code", () -> text(find, R.id.find_sendcode_tv).startsWith("重新获取("));
		type(find, R.id.find_code_et, server.smsCode(PHONE));
		type(find, R.id.find_pwd_et, "newpass1");
		find.findViewById(R.id.find_sure_btn).performClick();
		waitFor("reset", find::isFinishing);
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

		type(login, R.id.ed_count, PHONE);
		type(login, R.id.ed_pwd, "newpass1");
		login.findViewById(R.id.bt_login).performClick();
		waitFor("login with the new password", login::isFinishing);
		assertTrue(SMBConfig.isLogin());
	}

	/** Wrong captcha, unticked agreement, wrong SMS code: each refused, nothing goes on. */
	@Test
	public void refusals() throws Exception {
		LoginActivity login = openLogin();
		login.findViewById(R.id.tv_fast_login).performClick();
		FastLoginActivity fast = follow(FastLoginActivity.class);
		type(fast, R.id.fast_phone_et, PHONE);
		type(fast, R.id.et_pic_ver, "0" + captchaOf(fast));
		fast.findViewById(R.id.fast_sendcode_tv).performClick();
		waitForToast("图形验证码错误");
		assertNull(server.smsCode(PHONE));
		fast.findViewById(R.id.fast_login).performClick();
		assertEquals("输入的图形验证码有误", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.tv_title_right).performClick();
		My_RegisteActivity reg = follow(My_RegisteActivity.class);
		type(reg, R.id.et_put_info, PHONE);
		type(reg, R.id.et_pic_ver, captchaOf(reg));
		((CheckBox) reg.findViewById(R.id.check_agress)).setChecked(false);
		reg.findViewById(R.id.bt_agress_yes).performClick();
		assertEquals("您同意用户协议才能注册哦！", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.check_agress)).setChecked(true);
		reg.findViewById(R.id.bt_agress_yes).performClick();
		waitFor("SMS step", () -> "提交验证码".equals(text(reg, R.id.bt_agress_yes)));
		type(reg, R.id.et_put_info, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
		reg.findViewById(R.id.bt_agress_yes).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("提交验证码", text(reg, R.id.bt_agress_yes));
	}

	private LoginActivity openLogin() {
		HomeActivity home = launch(HomeActivity.class, new Intent());
		home.findViewById(R.id.rb_order).performClick();
		return follow(LoginActivity.class);
	}

	/** The picture captcha the screen fetched for its token, as a user reads it off the image. */
	private String captchaOf(Activity screen) throws Exception {
		Field f = screen.getClass().getDeclaredField("uuidToken");
		f.setAccessible(true);
		String token = (String) f.get(screen);
		waitFor("captcha image", () -> server.captcha(token) != null);
		return server.captcha(token);
	}

	private void register(String phone, String password) {
		assertTrue(call(cb -> LoginRequest.register_user(password, phone, "push", "0", "imei", cb, null)).isSuccess());
	}

	private Request call(java.util.function.Consumer<com.talmetor.client.http.OnApiDataCallback> send) {
		Request[] got = new Request[1];
		send.accept(r -> got[0] = r);
		waitFor("reply", () -> got[0] != null);
		return got[0];
	}

	private void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
