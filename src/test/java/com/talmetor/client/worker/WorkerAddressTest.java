package com.talmetor.client.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.worker.activity.WorkerMapAddressActivity;
import com.talmetor.client.action.worker.fragment.WorkerFragment;
import com.talmetor.client.action.worker.model.Worker;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class WorkerAddressTest extends WorkerJobBase {

	@Test
	public void pickedAddressReloadsTheListFromThere() {
		loginWithAddress();
		HomeActivity home = openHome();
		WorkerFragment tab = openWorkerTab(home);
		View root = tab.getView();
		AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.mListView);
		TextView address = (TextView) root.findViewById(R.id.tv_address_location);
		assertEquals("定位失败", address.getText().toString()); // no location fix here

		address.performClick();
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		WorkerMapAddressActivity map = launch(WorkerMapAddressActivity.class, asked.intent);
		map.findViewById(R.id.tv_current_address).performClick(); // nothing located: refused
		assertEquals("定位失败,请选择其他地址", ShadowToast.getTextOfLatestToast());
		AdapterView<?> mine = (AdapterView<?>) map.findViewById(R.id.lv_address);
		waitFor("my addresses", () -> mine.getAdapter().getCount() == 1);
		clickRow(mine, 0);
		assertEquals(200, shadowOf(map).getResultCode());
		shadowOf(home).receiveResult(asked.intent, 200, shadowOf(map).getResultIntent());

		assertEquals("东城小区1号楼", address.getText().toString());
		waitFor("list from the new address", () -> "0".equals(((Worker) list.getAdapter().getItem(0)).getDistance()));
		assertEquals("李师傅", ((Worker) list.getAdapter().getItem(0)).getNickName());
	}
}
