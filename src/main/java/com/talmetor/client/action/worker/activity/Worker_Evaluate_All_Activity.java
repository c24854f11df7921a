/*
 * Hosts the full review list for one worker: the workerId from the launching intent is passed with
 * 0 to WorkerPJFragment.newInstance, whose fragment replaces the contents of lay_pj; the activity
 * itself handles no clicks or responses.
 */
package com.talmetor.client.action.worker.activity;

import android.os.Bundle;
import android.view.View;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.fragment.WorkerPJFragment;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.http.Request;

/**
 * 艺人的全部评价
 */
public class Worker_Evaluate_All_Activity extends BaseActivity {

	@Override
	protected int getLayout() {
		return R.layout.worker_evaluate_all;
	}

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		setTitle("全部评价");
		String workerId = getIntent().getStringExtra("workerId");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.lay_pj, WorkerPJFragment.newInstance(0, workerId)).commit();
	}

	@Override
	protected void OnViewClick(View v) {
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
