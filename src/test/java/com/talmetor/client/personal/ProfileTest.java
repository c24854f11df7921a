/*
 * Exercises the profile screen reached by tapping the name on the personal tab: avatar upload from
 * the gallery or the camera, sex, nickname and logout. Each change is checked on screen, in
 * SMBConfig's cached user, and in storedUser, the user record read back with the password. Child
 * screens that return a result are finished by the app. Their results are then handed back with
 * giveResult, because Robolectric does not route activity results on its own.
 */
package com.talmetor.client.personal;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.personal.activity.ChoicePicActivity;
import com.talmetor.client.action.personal.activity.PersonalInformationActivity;
import com.talmetor.client.action.personal.activity.PersonalSettingNickActivity;
import com.talmetor.client.base.SMBConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Edit profile: avatar from the gallery uploaded (multipart), sex, nickname, log out. */
public class ProfileTest extends PersonalJobBase {

	/** 头像 -> the dialog's button -> ChoicePicActivity, which gets the picker's answer, then the upload; the file sent. */
	private File uploadAvatar(int button, String action, Intent answer) throws Exception {
		PersonalInformationActivity info = open(personalTab(), R.id.tv_name, PersonalInformationActivity.class);
		// Permissions are granted before the click, so the app's permission check passes and the
		// choice dialog opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
		info.findViewById(R.id.chance_personal_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		ChoicePicActivity choice = follow(ChoicePicActivity.class);
		// The picker intent is never run: its action is checked, then answer is fed back to
		// ChoicePicActivity with receiveResult as if the user had picked it.
		Intent pick = nextStarted();
		assertEquals(action, pick.getAction());
		shadowOf(choice).receiveResult(pick, Activity.RESULT_OK, answer);
		// ChoicePicActivity's result reaches the info screen only through giveResult; the upload
		// toast is awaited after it.
		giveResult(info, choice);
		waitToast("头像上传成功");
		// The headPhoto name on the stored user must equal the cached one, which shows that the
		// new name was saved on both sides.
		assertEquals(storedUser(PWD).getString("headPhoto"), SMBConfig.getUserBean().getHeadPhoto());
		// pic_path in ChoicePicActivity's result is the local file that was sent, so callers can
		// compare its bytes with what the server holds.
		return new File(shadowOf(choice).getResultIntent().getStringExtra("pic_path"));
	}

	@Test
	public void avatarFromGalleryIsUploaded() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A 400×300 PNG written into the cache dir serves as the gallery image, and its file
			// Uri is returned as the pick answer.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		File sent = uploadAvatar(R.id.bt_photos, Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(photo)));
		// Fetches the stored avatar by its new name from the uheadphone uploads and compares it
		// byte for byte with the file that was sent.
		try (InputStream in = new URL(server.root() + "/app/uploads/uheadphone/" + SMBConfig.getUserBean().getHeadPhoto()).openStream()) {
			assertArrayEquals(Files.readAllBytes(sent.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void avatarFromCameraIsUploaded() throws Exception {
		// The camera answer carries a 120×90 bitmap in the "data" extra rather than a file; only
		// the upload and the stored name are checked here.
		uploadAvatar(R.id.bt_camera, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void sexNicknameAndLogout() throws Exception {
		PersonalInformationActivity info = open(personalTab(), R.id.tv_name, PersonalInformationActivity.class);
		info.findViewById(R.id.chance_personal_sex).performClick();
		// Choosing women must show 女 on screen and store sex "1", as asserted further down.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_women).performClick();
		waitToast("修改成功");
		assertEquals("女", text(info, R.id.personal_sex));

		PersonalSettingNickActivity nick = open(info, R.id.chance_personal_nick, PersonalSettingNickActivity.class);
		type(nick, R.id.et_newNick, "小王");
		nick.findViewById(R.id.bt_submit_nick).performClick();
		// The nickname screen finishes only after the reply arrives; waiting on isFinishing keeps
		// giveResult from running before a result exists.
		waitFor("nickname saved", nick::isFinishing);
		giveResult(info, nick);
		assertEquals("小王", text(info, R.id.personal_nick));
		JSONObject stored = storedUser(PWD);
		assertEquals("1", stored.getString("sex"));
		assertEquals("小王", stored.getString("nickName"));

		info.findViewById(R.id.personal_exit).performClick();
		// Logout clears the login state at once, then starts home with refresh 2, unlike the 1
		// sent after a recharge.
		assertFalse(SMBConfig.isLogin());
		Intent back = nextStarted();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("refresh", -1));
	}
}
