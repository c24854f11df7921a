/*
 * Lets the user pick one phone number from the system contacts and returns it in a normalized
 * form. The activity has no layout: it opens the phone picker at once, reads the NUMBER column of
 * the chosen row, strips separators and the country prefix, and finishes. Cancel, read failure or
 * an empty number all finish with no result set.
 */
package com.talmetor.client.action.personal.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;

/**
 * 从通讯录选一个电话，以结果码 400 + "tel" 返回（不是 PersonalContactActivity“联系我们”）
 */
public class PersonalConstactActivity extends BaseActivity {

	public static final int RESULT_TEL = 400;
	private static final int REQUEST_PICK = 1;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// After recreation the picker is already open, so it is not started a second time.
		if (savedInstanceState != null) {
			return;
		}
		try {
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到通讯录", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String tel = null;
			Cursor cursor = null;
			try {
				// The projection asks for NUMBER only, so column index 0 below is that number.
				cursor = getContentResolver().query(data.getData(),
						new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					tel = cursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (StringUtil.isEmpty(tel)) {
				Toast.makeText(this, "没有读取到电话号码", Toast.LENGTH_SHORT).show();
			} else {
				// 去掉空格、横线和 +86
				tel = tel.replaceAll("[\\s-]", "");
				// For example, "+86 123-4567-8901" becomes "+8612345678901" and then
				// "12345678901".
				if (tel.startsWith("+86")) {
					tel = tel.substring(3);
				}
				Intent intent = new Intent();
				intent.putExtra("tel", tel);
				setResult(RESULT_TEL, intent);
			}
		}
		// Always finishes. When tel was not set, the caller gets the default RESULT_CANCELED.
		finish();
	}

	@Override
	protected int getLayout() {
		return 0;
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
