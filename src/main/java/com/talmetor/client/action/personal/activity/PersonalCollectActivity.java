/*
 * Lists the user's collected workers for the current city in a pull-to-refresh swipe list. Swiping
 * a row shows a single cancel-collect action, and tapping a row opens that worker's detail screen.
 * getCollect builds the request parameters in a reused map and sends them through PersonalLogic.
 * onResponsed fills the adapter after a list load; after a successful delete it loads the whole
 * list again. dataFlag, which the response handlers set and the click handler reads, controls
 * whether tapping the failure panel retries. A first-visit overlay stays on screen until it is
 * dismissed, and the dismissal is saved in SMBConfig.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.login.model.UserBean;
import com.talmetor.client.action.personal.adapter.PersonalLookCollectAdapter;
import com.talmetor.client.action.personal.logic.PersonalLogic;
import com.talmetor.client.action.personal.model.PersonalWorkerItem;
import com.talmetor.client.action.personal.model.PersonalWorkerListInfo;
import com.talmetor.client.action.worker.activity.WorkerDetailActivity;
import com.talmetor.client.action.worker.model.WorkerItem;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.WorkerPullToRefreshView;
import com.talmetor.client.view.slideListView.SwipeMenu;
import com.talmetor.client.view.slideListView.SwipeMenuCreator;
import com.talmetor.client.view.slideListView.SwipeMenuItem;
import com.talmetor.client.view.slideListView.SwipeMenuListView;

import java.util.HashMap;
import java.util.List;

/**
 * @Description 我的收藏Activity
 */
public class PersonalCollectActivity extends BaseActivity implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, WorkerPullToRefreshView.OnHeaderRefreshListener {
	
	private SwipeMenuListView collectListView;
	private PersonalLookCollectAdapter lookCollectAdapter;
	private UserBean userBean;
	private PersonalLogic personalLogic;
	/**
	 * A single map is reused for every list request and cleared before it is refilled, so no stale
	 * keys carry over.
	 */
	private HashMap<String, String> map;
	private String cityCode;
	private String latitude;
	private String longitude;
	private List<PersonalWorkerItem> workerInfo;
	private WorkerPullToRefreshView collect_pull_refresh;
	private RelativeLayout rl_mengban;//蒙版界面
	private View lay_data_fail;
	private MyTextView tv_msg;
	private Handler handler = new Handler();
	
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected int getLayout() {
		return R.layout.personal_collect;
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
		setViewClick(R.id.bt_alrealy_know);
	}
	
	@Override
	protected void initView() {
		super.initView();
		this.setTitle("我的收藏");
		collectListView = (SwipeMenuListView)findViewById(R.id.personal_collect_listView);
		initListView();
		lay_data_fail = findViewById(R.id.lay_data_fail);
		tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		collect_pull_refresh = (WorkerPullToRefreshView) findViewById(R.id.collect_pull_refresh);
		collect_pull_refresh.setOnHeaderRefreshListener(this);
		collect_pull_refresh.setEnablePullLoadMoreDataStatus(false);
		rl_mengban = (RelativeLayout) findViewById(R.id.rl_mengban);
		// The overlay appears only while SMBConfig reports a first visit; tapping bt_alrealy_know
		// hides it and saves the flag so later visits skip it.
		if(SMBConfig.getInstance().isFirstInCollect()){
			rl_mengban.setVisibility(View.VISIBLE);
		}
		else{
			rl_mengban.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		personalLogic = PersonalLogic.getInstance();
		userBean = SMBConfig.getUserBean();
		lookCollectAdapter = new PersonalLookCollectAdapter(mContext, null);
		collectListView.setAdapter(lookCollectAdapter);
		// City code and coordinates are read once, when the screen is created. Every reload and
		// every detail-screen launch reuses them, so they do not follow a city change made while
		// this screen is open.
		CurrentCity city = SMBConfig.getInstance().getCurrentCity();
		cityCode = city.getCityCode();
		latitude = city.getLatitude();
		longitude = city.getLongitude();
		getCollect();
	}
	
	private void getCollect(){
		// With no user or no user id, nothing is requested and the list keeps whatever it showed
		// before.
		if(null != userBean && userBean.getId() != null){
			if(null == map){
				map = new HashMap<>();
			}
			map.clear();
			map.put("userId", userBean.getId());
			map.put("collectType", "0");
			map.put("cityId", cityCode);
			map.put("latitude", latitude);
			map.put("longitude", longitude);
			showLoadingDialog();
			personalLogic.getMyCollectList(this, map);
		}
	}
	
	private void initListView() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Adds one menu item, so the only menu index that reaches onMenuItemClick is 0.
			@Override
			public void create(SwipeMenu menu) {
				// create "cancel collect" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						mContext);
				// set item background
				openItem.setBackground(R.color.common_red);
				// set item width
				openItem.setWidth(ApkUtil.dip2px(90));
				// set item title
				openItem.setTitle("取消收藏");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		collectListView.setMenuCreator(creator);
		collectListView.setOnMenuItemClickListener(this);
		collectListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void OnViewClick(View v) {
		switch(v.getId()){
			case R.id.bt_alrealy_know:
				rl_mengban.setVisibility(View.GONE);
				SMBConfig.getInstance().setIsFirstInCollect();
				break;
			case R.id.lay_data_fail:
				// Retries only after a failed load (dataFlag 0); after an empty but successful
				// list (dataFlag 1) the tap does nothing.
				if(dataFlag == 0){
					getCollect();
				}
				break;
		}
	}
	
	/**
	 * 0 means the last list load failed or none has finished yet; 1 means it succeeded with no
	 * workers.
	 */
	private int dataFlag = 0;
	@Override
	protected void onResponsed(Request request) {
		collect_pull_refresh.onHeaderRefreshComplete();
		dismissLoadingDialog();
		if(ApiType.GET_MYCOLLECTLIST == request.getApi()){
			if (!request.isDataNull()) {
				PersonalWorkerListInfo datas = (PersonalWorkerListInfo) request.getData();
				// If the payload is null, the visible panel is left unchanged and the previous
				// rows stay.
				if (null != datas) {
					workerInfo = datas.getInfo();
					// The adapter receives the list even when it is empty, so a reload after the
					// last item is removed clears the rows.
					lookCollectAdapter.changeData(workerInfo);
					if(StringUtil.isEmptySizeList(workerInfo)){
						dataFlag = 1;
						tv_msg.setText("一大批艺人正向您招手~~");
						getDataFail();
					}else{
						getDataSuc();
					}
				}
			}else{
				dataFlag = 0;
				tv_msg.setText(R.string.common_data_fail);
				getDataFail();
			}
		}
		else if(ApiType.DELETE_MYCOLLECT == request.getApi()){
			// After a delete, the whole list is fetched again instead of dropping the row locally;
			// this also refreshes the empty-state panel, for example when one remaining item is
			// removed.
			getCollect();
			Toast.makeText(this, "取消收藏成功", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		// Only list-load errors switch to the failure panel; a failed delete is handled only by
		// the base class and the list stays as it is.
		if (ApiType.GET_MYCOLLECTLIST == request.getApi()) {
			dataFlag = 0;
			tv_msg.setText(R.string.common_data_fail);
			getDataFail();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PersonalWorkerItem item = lookCollectAdapter.getItem(position);
		// The worker id comes from getCollectedId, the id of the collected worker. Deletion
		// instead uses getId, the id of the collect record, so the two must not be swapped.
		WorkerItem worker = new WorkerItem();
		worker.setId(item.getCollectedId());	
		worker.setHeadPhoto(item.getHeadPhoto());
		worker.setNickName(item.getNickName());
		worker.setWorkerProfessionGrade(item.getWorkerProfessionGrade());
		worker.setSex(item.getSex());
		Intent intent = new Intent();
		intent.setClass(this, WorkerDetailActivity.class);
		intent.putExtra("worker", worker);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		//工人收藏进入工人详情界面下单
		intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.WORKER_COLLECT);
		startActivity(intent);
	}
	
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// Passes the collect record's id, not the worker's id, to the delete request.
			deleteCollect(lookCollectAdapter.getItem(position).getId());
			break;
		}
		
	}
	
	private void deleteCollect(String collectId){
		// Falls back to the shared instance in case a swipe arrives before initData has assigned
		// the field.
		if(null == personalLogic){
			personalLogic = PersonalLogic.getInstance();
		}
		personalLogic.deleteMyCollect(this, collectId);
	}
	
	private void getDataSuc() {
		collect_pull_refresh.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	private void getDataFail() {
		collect_pull_refresh.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHeaderRefresh(WorkerPullToRefreshView view) {
		getCollect();
	}
	
}
