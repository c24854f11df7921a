/*
 * Shared setup for the pay and push tests. api sends one request through the app's HttpFactory and
 * requires code "0". login registers and signs in one fixed user and keeps it in SMBConfig.
 * openConfirm builds the booking confirm screen from server data. openConfirm needs a logged-in
 * user: it saves an address for that user and reads it back, picks worker w1 and a project of that
 * worker, and fills the extras the booking page passes. workTime and pay are small helpers the
 * tests share.
 */
package com.talmetor.client.pay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talmetor.client.JobTestBase;
import com.talmetor.client.R;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.order.model.OrderShowProjectResult;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyNewActivity;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.HttpFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.http.ResponseResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.robolectric.RuntimeEnvironment;

/** A user registered and logged in at the stand-in, and the booking confirm screen opened as the booking page opens it. */
abstract class PayPushBase extends JobTestBase {

	/** One call through the app's own HttpFactory; the stand-in must answer code "0". */
	@SuppressWarnings("unchecked")
	static <T extends ResponseResult> T api(ApiType api, Object... kv) {
		// kv must have an even length: each even index holds a String key and the next entry holds
		// its value.
		RequestParams p = new RequestParams();
		for (int i = 0; i < kv.length; i += 2) {
			p.put((String) kv[i], kv[i + 1]);
		}
		ResponseResult r = HttpFactory.request(api, p);
		// A failing call stops the test with the API name and the server message. The unchecked
		// cast relies on the caller naming a T that matches the reply type for that ApiType.
		assertEquals(api + ": " + r.getMessage(), "0", r.getCode());
		return (T) r;
	}

	/** Registers and logs in as My_RegisteActivity does, keeping the user as LoginActivity does. */
	UserBean login() {
		// Registration runs on every call to login, and its reply must also be code "0".
		api(ApiType.USER_REGIST_NEW, "phonenum", "13912345678", "password", "secret1", "pushid", "p1", "phoneType", "0");
		UserBean user = ((UserResult) api(ApiType.GET_LOGIN, "phonenum", "13912345678", "password", "secret1", "pushid", "p1",
				"phoneType", "0")).getInfo();
		SMBConfig.getInstance().setUser(user);
		return user;
	}

	/** Opens WorkerOrderVerifyNewActivity with the extras Worker_Marke_Order_NewActivity.goOrder gives it. */
	WorkerOrderVerifyNewActivity openConfirm(UserBean user) {
		// The address is saved before the list is read. For a freshly registered user, get(0) is
		// this address.
		api(ApiType.MODIFY_ADDRESS, "userId", user.getId(), "userName", "王女士", "userPhone", "13912345678", "communityName", "国贸小区",
				"detailAddress", "1号楼", "addressLatitude", "39.91", "addressLongitude", "116.41");
		Address address = ((AddressInfo) api(ApiType.GET_MYADDRESS, "userId", user.getId())).getInfo().get(0);
		Worker worker = null;
		// Keeps the last worker whose id is w1. If none matches, worker stays null and goes into
		// the intent as null.
		for (Worker w : ((WorkerListInfo) api(ApiType.WATCH_WORKER_NEW, "page", "1", "rows", "20")).getInfo()) {
			worker = "w1".equals(w.getId()) ? w : worker;
		}
		ProjectBean project = null;
		// Takes the first entry of the first group in the map's iteration order.
		for (ArrayList<ProjectBean> group : ((OrderShowProjectResult) api(ApiType.WORKER_EXEL_PROJECT, "workerId", "w1")).getInfo().values()) {
			project = project == null ? group.get(0) : project;
		}
		// One unit of that project is chosen, and the total passed below is its price parsed to a
		// double, so the total matches a one-item order.
		project.setCheck_number(1);
		ArrayList<ProjectBean> projects = new ArrayList<>();
		projects.add(project);
		String time = workTime();

		Intent in = new Intent(RuntimeEnvironment.getApplication(), WorkerOrderVerifyNewActivity.class);
		in.putExtra("et_orderRemark", "");
		in.putExtra("address", address);
		in.putExtra("worker", worker);
		in.putExtra("projectList", projects);
		in.putExtra("time", time);
		in.putExtra("make_type", "make_order");
		in.putExtra("totoal_price", Double.parseDouble(project.getPrice()));
		WorkerOrderVerifyNewActivity confirm = launch(WorkerOrderVerifyNewActivity.class, in);
		TextView car = (TextView) confirm.findViewById(R.id.tv_car_money);
		// The confirm screen fills the car money line with a value starting with ¥. The test waits
		// for that before returning the screen ready to pay.
		waitFor("car money on the confirm screen", () -> car.getText().toString().startsWith("¥"));
		return confirm;
	}

	/** 14:00 of the next weekday, a time the seed's workers serve. */
	static String workTime() {
		// Starts from tomorrow and skips Saturday and Sunday. For example, starting on a Friday it
		// steps past Saturday and Sunday to Monday.
		Calendar day = Calendar.getInstance();
		do {
			day.add(Calendar.DAY_OF_MONTH, 1);
		} while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
		// Uses the default time zone's calendar and appends a fixed 14:00:00 to the yyyy-MM-dd
		// date.
		return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 14:00:00";
	}

	/** Picks the pay way and presses the pay button. */
	static void pay(android.app.Activity screen, int radioId, int submitId) {
		((RadioButton) screen.findViewById(radioId)).setChecked(true);
		View submit = screen.findViewById(submitId);
		// setChecked runs before the click, so the submit handler sees the chosen pay way.
		submit.performClick();
	}
}
