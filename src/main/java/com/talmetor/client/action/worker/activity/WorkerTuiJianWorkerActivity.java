/*
 * Shows the workers recommended for a time the first-chosen worker cannot take, and hands the
 * tapped one back. OnActCreate reads the list, the time and enter_type from the launching intent
 * and fills the list view. A row tap goes to chooseWorker, which either reopens the booking page
 * with the choice or just closes.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.LookWorkerAdapter;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

import java.util.List;

/**
 * 原艺人该时间已被约时推荐的艺人；选中后带 workerItem、tuijianTime 回到预约页
 */
public class WorkerTuiJianWorkerActivity extends BaseActivity {

	private LookWorkerAdapter workerAdapter;
	/**
	 * Never changed here; it is only passed back alongside the chosen worker.
	 */
	private String tuijianTime;
	private int enter_type;

	@Override
	protected int getLayout() {
		return R.layout.worker_tuijian_worker;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("推荐艺人");
		List<Worker> workerItems = (List<Worker>) getIntent().getSerializableExtra("workerItems");
		tuijianTime = getIntent().getStringExtra("tuijianTime");
		// A missing extra reads as 0, so a caller that omits it gets the return-to-booking
		// behaviour.
		enter_type = getIntent().getIntExtra("enter_type", 0);
		ListView lv_worker = (ListView) findViewById(R.id.lv_tuijian_worker);
		workerAdapter = new LookWorkerAdapter(mContext, workerItems);
		lv_worker.setAdapter(workerAdapter);
		lv_worker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chooseWorker(workerAdapter.getItem(position));
			}
		});
	}

	/**
	 * enter_type 0：回到艺人预约页（onNewIntent 接收），中间的时间页一并关闭
	 */
	private void chooseWorker(Worker worker) {
		if (enter_type == 0) {
			Intent intent = new Intent();
			intent.setClass(mContext, Worker_Marke_Order_NewActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing booking page in the task comes forward,
			// every page above it is finished, and it gets this intent in onNewIntent instead of
			// being recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("workerItem", worker);
			intent.putExtra("tuijianTime", tuijianTime);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
