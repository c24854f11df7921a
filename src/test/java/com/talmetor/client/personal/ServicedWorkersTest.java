package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.activity.Service_WorkerActivity;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.base.SMBConfig;

import java.util.Calendar;

import org.junit.Test;

/** The tab's "collect" row (last saved location, no fix): workers who served the user, or nearby suggestions while there are none. */
public class ServicedWorkersTest extends PersonalJobBase {

	@Test
	public void suggestionsThenServicedWorker() throws Exception {
		SMBConfig.getInstance().setLatitude("39.99");
		SMBConfig.getInstance().setLongitude("116.31");
		View tab = personalTab();
		Service_WorkerActivity none = open(tab, R.id.collect, Service_WorkerActivity.class);
		View strip = none.findViewById(R.id.lay_tuijian);
		waitFor("nearby suggestions", () -> strip.isShown() && texts(strip).contains("赵师傅"));
		assertEquals("每一个艺人，都是您的养生顾问", text(none, R.id.tv_msg));
		none.finish();

		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 10);
		api("order/makeOrderByProject", "userId", userId, "workerId", "w4", "projectInfo", "p1:1",
				"startOrderTime", String.valueOf(tomorrow.getTimeInMillis()), "addressName", "望京SOHO", "latitude", "39.99", "longitude", "116.31");
		Service_WorkerActivity mine = open(tab, R.id.collect, Service_WorkerActivity.class);
		ListView lv = mine.findViewById(R.id.list_service_worker);
		waitFor("serviced worker", () -> lv.getChildCount() == 1 && lv.isShown());
		assertTrue(texts(lv).toString(), texts(lv).contains("赵师傅"));
		assertFalse(mine.findViewById(R.id.lay_tuijian).isShown());
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Intent detail = nextStarted();
		assertEquals(WorkerDetailNewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("w4", detail.getStringExtra("workerId"));
	}
}
