/*
 * Lets the user search workers by keyword within the current city and open one result. A non-empty
 * keyword sends a request with the city code; the reply fills the list adapter, and tv_desc
 * reappears when nothing comes back. Tapping a row opens the detail screen with the worker's id
 * and photo plus the coordinates this screen received, then closes this screen.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.Worker_Search_Adapter;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.List;

public class Worker_SearchActivity extends BaseActivity {
	
	private EditText et_search;
	private MyTextView tv_desc;
	private ListView worker_search_listview;
	private Worker_Search_Adapter searchAdapter;
	private String latitude;
	private String longitude;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		this.setTitle("搜索艺人");
		et_search = (EditText) this.findViewById(R.id.et_search);
		tv_desc = (MyTextView) this.findViewById(R.id.tv_desc);
		worker_search_listview = (ListView) this.findViewById(R.id.worker_search_listview);
		
		this.setViewClick(R.id.iv_search);
		
		// The adapter starts with no data; changeData replaces its content after each search.
		searchAdapter = new Worker_Search_Adapter(mContext, null);
		worker_search_listview.setAdapter(searchAdapter);
		worker_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Worker w = searchAdapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(mContext, WorkerDetailNewActivity.class);
				intent.putExtra("workerId",w.getId());
				intent.putExtra("headPhoto", w.getHeadPhoto());
				intent.putExtra("latitude",latitude);
				intent.putExtra("longitude",longitude);
				startActivity(intent);
				// Finishing here means returning from the detail screen skips this search screen.
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// The coordinates are not used for searching; they are only forwarded to the detail screen
		// and stay null if the launcher did not pass them.
		this.latitude = this.getIntent().getStringExtra("latitude");
		this.longitude = this.getIntent().getStringExtra("longitude");
	}

	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.iv_search:
				hideInputMethod(et_search);
				searchWorker();
				break;
		}
	}
	
	private void searchWorker(){
		// The keyword is sent untrimmed.
		String keyword = et_search.getText().toString();
		if(StringUtil.isEmpty(keyword)){
			Toast.makeText(mContext, "搜索信息不能为空!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The hint is hidden before each search and is shown again only by onResponsed when the
		// result is empty or missing.
		this.tv_desc.setVisibility(View.GONE);
		showLoadingDialog();
		String cityCode = SMBConfig.getInstance().getCurrentCity().getCityCode();
		WorkerLogic.getInstance().searchWorker(this,keyword,cityCode);
	}

	/*******************************回调************************************/
	@Override
	protected void onResponsed(Request req) {
		dismissLoadingDialog();

		if (ApiType.SEARCHWORKER == req.getApi()) {
			if (!req.isDataNull()) {
				WorkerListInfo data = (WorkerListInfo) req.getData();
				if (data != null) {
					List<Worker> list = data.getInfo();
					// The list goes to the adapter even when empty, so earlier results are cleared
					// before the hint appears.
					searchAdapter.changeData(list);
					if (StringUtil.isEmptySizeList(list)) {
						this.tv_desc.setVisibility(View.VISIBLE);
					}
				} else {
					this.tv_desc.setVisibility(View.VISIBLE);
				}
			} else {
				this.tv_desc.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected int getLayout() {
		return R.layout.worker_search;
	}
}
