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

	@Test
	public void avatarFromGalleryIsUploaded() throws Exception {
		PersonalInformationActivity info = open(personalTab(), R.id.tv_name, PersonalInformationActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
		info.findViewById(R.id.chance_personal_icon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_photos).performClick();
		ChoicePicActivity choice = follow(ChoicePicActivity.class);
		Intent pick = nextStarted();
		File photo = new File(info.getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(choice).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		giveResult(info, choice);
		waitToast("头像上传成功");

		String head = storedUser(PWD).getString("headPhoto");
		assertEquals(head, SMBConfig.getUserBean().getHeadPhoto());
		File sent = new File(shadowOf(choice).getResultIntent().getStringExtra("pic_path"));
		try (InputStream in = new URL(server.root() + "/app/uploads/uheadphone/" + head).openStream()) {
			assertArrayEquals(Files.readAllBytes(sent.toPath()), in.readAllBytes());
		}
	}

	@Test
	public void sexNicknameAndLogout() throws Exception {
		PersonalInformationActivity info = open(personalTab(), R.id.tv_name, PersonalInformationActivity.class);
		info.findViewById(R.id.chance_personal_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_women).performClick();
		waitToast("修改成功");
		assertEquals("女", text(info, R.id.personal_sex));

		PersonalSettingNickActivity nick = open(info, R.id.chance_personal_nick, PersonalSettingNickActivity.class);
		type(nick, R.id.et_newNick, "小王");
		nick.findViewById(R.id.bt_submit_nick).performClick();
		waitFor("nickname saved", nick::isFinishing);
		giveResult(info, nick);
		assertEquals("小王", text(info, R.id.personal_nick));
		JSONObject stored = storedUser(PWD);
		assertEquals("1", stored.getString("sex"));
		assertEquals("小王", stored.getString("nickName"));

		info.findViewById(R.id.personal_exit).performClick();
		assertFalse(SMBConfig.isLogin());
		Intent back = nextStarted();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(2, back.getIntExtra("refresh", -1));
	}
}
