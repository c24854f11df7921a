/*
 * Walks the settings screen and the password and feedback forms, checking each row by the toast,
 * dialed number, text or loaded URL it produces. The settings rows are reached from the logged-out
 * tab, while password and feedback use the logged-in one. Each form is first given a refused
 * input, then a valid one after which it must finish.
 */
package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.AgreeActivity;
import com.talmetor.client.action.personal.activity.PersonalAboutUsActivity;
import com.talmetor.client.action.personal.activity.PersonalContactActivity;
import com.talmetor.client.action.personal.activity.PersonalFeedBackActivity;
import com.talmetor.client.action.personal.activity.PersonalModfiPswActivity;
import com.talmetor.client.action.personal.activity.PersonalSettingActivity;
import com.talmetor.client.action.personal.activity.PrivateControllerActivity;

import org.junit.Test;

/** Settings (update check, contact, about, agreement, privacy), change password, feedback. */
public class SettingsTest extends PersonalJobBase {

	@Test
	public void settingsRows() {
		PersonalSettingActivity set = open(loggedOutTab(), R.id.setting, PersonalSettingActivity.class);
		set.findViewById(R.id.check_version).performClick();
		// waitToast polls because the update check answers asynchronously.
		waitToast("已经是最新版本");

		PersonalContactActivity contact = open(set, R.id.contact_to_us, PersonalContactActivity.class);
		contact.findViewById(R.id.phoneNum_kefu).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The contact screen dials a fixed number here, while the tab's service row dials
		// common_kefu_phone.
		assertEquals("tel:4000000000", dial.getDataString());
		assertEquals("v1.0", text(open(set, R.id.about_us, PersonalAboutUsActivity.class), R.id.version_code));
		open(set, R.id.tv_user_controller, AgreeActivity.class);
		PrivateControllerActivity privacy = open(set, R.id.tv_private_controller, PrivateControllerActivity.class);
		// The privacy URL is built from server.root(), so it follows whichever server the tests
		// run against.
		assertEquals(server.root() + "/webs/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void changePassword() throws Exception {
		PersonalModfiPswActivity psw = open(personalTab(), R.id.modifipsw, PersonalModfiPswActivity.class);
		type(psw, R.id.et_old_psw, PWD);
		type(psw, R.id.et_new_psw, "xyz789");
		// The repeated password differs from the new one by its last character, which must raise
		// the mismatch toast.
		type(psw, R.id.et_new_psw_again, "xyz788");
		psw.findViewById(R.id.bt_submit_psw).performClick();
		waitToast("两次输入的密码不一致");
		type(psw, R.id.et_new_psw_again, "xyz789");
		psw.findViewById(R.id.bt_submit_psw).performClick();
		waitToast("密码修改成功");
		assertTrue(psw.isFinishing());
		// The stored user is read back with the new password, so getting the phone back shows that
		// the change took effect.
		assertEquals(PHONE, storedUser("xyz789").getString("phonenum"));
	}

	@Test
	public void feedback() {
		PersonalFeedBackActivity fb = open(personalTab(), R.id.personal_feedback, PersonalFeedBackActivity.class);
		fb.findViewById(R.id.iv_title_right).performClick();
		// An empty feedback is refused with a toast, and the screen stays open for the second try.
		waitToast("您还没有填写反馈内容哦");
		type(fb, R.id.et_feedBack, "师傅很准时");
		fb.findViewById(R.id.iv_title_right).performClick();
		waitToast("感谢您的反馈！");
		assertTrue(fb.isFinishing());
	}
}
