/*
 * Lets the user pick a booking day and time slot, either for a service project (mode 0) or for one
 * worker (mode 1), as chosen by the "time" extra. initData reads the extras and sends a
 * WorkerLogic request. onResponsed stores the returned days, builds one tab per day and fills the
 * grid for the first day; errors open a popup that can dial support. Each day's timeslot string
 * carries one flag character per timeArray index. A free slot is returned as "date label:00",
 * while a slot flagged "0" leads to recommended workers shown in WorkerTuiJianWorkerActivity.
 */
package com.talmetor.client.action.worker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.adapter.WorkerAllWaitTimeAdapter;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.Worker;
import com.talmetor.client.action.worker.model.WorkerListInfo;
import com.talmetor.client.action.worker.model.WorkerWaitTime;
import com.talmetor.client.action.worker.model.WorkerWaitTimeInfo;
import com.talmetor.client.action.worker.model.WorkerWaitTimeResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateDistance;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择时间
 */
public class WorkerAllWaitOrderTimesActivity extends BaseActivity {
	private static final String TAG=WorkerAllWaitOrderTimesActivity.class.getSimpleName();
	private LinearLayout lay_date;//日期
	private String[] dayArray,timeArray;//标题
	private NoScrollGridView gv_time;//具体时间
	private WorkerAllWaitTimeAdapter timeAdapter;//时间适配器
	/**
	 * Index into dayList of the selected date tab. setDateView updates it on every tab tap, and
	 * the grid click handler reads it to build the chosen date.
	 */
	private int dateCount = 0;//日期index
	private List<WorkerWaitTime> dayList;//数据体
	/**
	 * Tab currently drawn green with its line shown; it is reset to gray when another tab is
	 * tapped.
	 */
	private View preDateView;//记录上次点击view
	private int enter_type;
	private View lay_data_fail,lay_data_empty,lay_data_suc;
	private LinearLayout ll_show_button;
	private MyTextView tv_time_change_project_shifu,tv_time_change_jibie_project;
	/**
	 * 0 means project timeline and 1 means worker timeline. Any other value sends no request and
	 * leaves the retry and change buttons doing nothing.
	 */
	private int type=-1;//进入类型
	private String workerId,projectInfo,longitude,latitude,longitude_worker,latitude_worker,workerName,projectid,proName,cityId;
	private int timeCount,number;
	/**
	 * isResume is true from onResume until onStop and gates the error popup. isYiRen widens the
	 * grid to indices 0 up to 48 instead of 21 up to 46.
	 */
	private boolean isResume=true,isYiRen;//isYiRen决定时间轴的范围
	/**
	 * tuijianTime keeps the slot flagged unavailable for the change-worker popup. When
	 * commoned_time equals "commoned_time", the pick is sent through MsgCenter instead of as an
	 * activity result.
	 */
	private String tuijianTime,commoned_time;
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// initView must run first: initData sets the adapter on gv_time and initListener uses
		// gv_time, and both are found in initView.
		initView();
		initData();
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView() {
		super.initView();
		lay_data_suc = findViewById(R.id.lay_data_suc);
		lay_data_fail = findViewById(R.id.lay_data_fail);
		lay_data_empty = findViewById(R.id.lay_data_empty);
		ll_show_button = (LinearLayout)lay_data_empty.findViewById(R.id.ll_show_button);
		gv_time = (NoScrollGridView)findViewById(R.id.gv_time);
		lay_date = (LinearLayout)findViewById(R.id.lay_date);
		initListener();
	}




	/**
	 * 设置Listener
	 */
	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The adapter item has the form "label,flag" built by getTimes, and the date comes
				// from the tab chosen through dateCount. For example, item "T,1" on day D gives "D
				// T:00".
				String sureTitle = dayList.get(dateCount).getDate(),chooseTime,noTime;
				String []mm =timeAdapter.getItem(position).split(",");
				chooseTime = mm[0];
				noTime = mm[1];
				String timeTemp = sureTitle+" "+chooseTime+":00";
				// Flag "0" marks a booked slot, so the slot is saved and the user is offered
				// another worker instead of returning a time.
				if("0".equals(noTime)){
					//无可用时间,换人弹窗提示
					tuijianTime = sureTitle+" "+chooseTime+":00";
					changeWorkerPop();
				}else{
					if(StringUtil.isEmpty(chooseTime)){
						Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
					}else{
						// The "commoned_time" mode broadcasts the time and closes. Otherwise the
						// caller receives "sureDate" with result code 202.
						if(!StringUtil.isEmpty(commoned_time) && commoned_time.equals("commoned_time")){
							MsgCenter.fireNull("commoned_time", timeTemp);
                            finish();
                        }else{
                            String sureDate = sureTitle+" "+chooseTime+":00";
                            Intent intent = new Intent();
                            intent.putExtra("sureDate", sureDate);
                            setResult(202, intent);
                            finish();
                        }
					}
				}

			}
		});
	}
	/**
	 * Confirming calls getTuijianWorker with the saved slot. Its reply arrives in onResponsed
	 * under GET_WORKER_LIST_DATA.
	 */
	private void changeWorkerPop(){
		final BasePopwindow popWindow = new BasePopwindow(mContext, lay_data_suc);
		popWindow.setTitle("帮帮友情提示");
		popWindow.setPopTitle("当前艺人已被预约,是否更换艺人?");
		popWindow.setSureClick("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//获取推荐的艺人信息
				getTuijianWorker(tuijianTime);
				popWindow.dismiss();
			}
		});
		popWindow.setCancelClick("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popWindow.dismiss();
			}
		});
	}
	/**
	 *获取艺人推荐信息
	 */
	private void getTuijianWorker(String tuijianTime){
		showLoadingDialog();
		// Uses the city from SMBConfig rather than the cityId extra.
		String cityId = SMBConfig.getInstance().getCurrentCity().getCityCode();
		// Project mode sends the coordinates from the project extras and worker mode those from
		// the worker extras.
		WorkerLogic.getInstance().getTuijianWorker(this,cityId,type==0?latitude:latitude_worker,type==0?longitude:longitude_worker,tuijianTime,projectInfo);
	}
	@Override
	protected void OnViewClick(View v) {
		switch (v.getId()) {
		// Tapping the failure layout repeats the request the current mode started with.
		case R.id.lay_data_fail:
			if(type==0){
				getAvailableTimesForProject();
			}else if(type==1){
				getAvailableTimesForWorker(longitude_worker, latitude_worker);
			}
			break;
		// Each branch fires a MsgCenter event for the previous screen, then closes this one.
		case R.id.tv_time_change_project_shifu:
			if(type==0){
				//时间没有预约,更换服务项目或者时间
				MsgCenter.fireNull("project_no_time");
				finish();
			}else if(type==1){
				//艺人没有时间,通知选择技师的界面
				MsgCenter.fireNull("worker_no_time");
				finish();
			}
			break;
		// In project mode this button is hidden and only closes. In worker mode it asks the
		// previous screen to change the project.
		case R.id.tv_time_change_jibie_project:
			if(type==0){
				//时间没有预约,更换服务项目或者时间
				finish();
			}else if(type==1){
				//艺人没有时间,通知选择技师的界面更换项目
				MsgCenter.fireNull("worker_change_project");
				finish();
			}
			break;
		default:break;
		}
	}



	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		setTitle("时间表");
		dayArray = mContext.getResources().getStringArray(R.array.array_week);
		timeArray = getResources().getStringArray(R.array.array_time);
		// Starts with no data; setTimeView fills it through changeData.
		timeAdapter = new WorkerAllWaitTimeAdapter(mContext, null);
		gv_time.setAdapter(timeAdapter);
		Intent intent = getIntent();
		projectInfo = intent.getStringExtra("projectInfo");
		enter_type = getIntent().getIntExtra("enter_type",-1);
		// The "time" extra selects the mode. With neither 0 nor 1, no request is sent and the grid
		// stays empty.
		type = intent.getIntExtra("time", -1);
		isYiRen = intent.getBooleanExtra("isYiRen", false);
		commoned_time = getIntent().getStringExtra("commoned_time");
		if(type==0){
			getTimeForProject(intent);
		}else if(type==1){
			getTimeForWorker(intent);
		}
	}
	/**
	 * 服务项目没有时间，换项目换等级
	 * @param intent
	 */
	private void getTimeForProject(Intent intent){
		MyTextView tv_msg = (MyTextView)findViewById(R.id.tv_msg);
		tv_msg.setText("今天艺人时间全已被约满");
		projectid = intent.getStringExtra("projectid");
		proName = intent.getStringExtra("proName");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		cityId = intent.getStringExtra("cityId");
		// Defaults to 1 when the extra is absent.
		number = intent.getIntExtra("number", 1);
		tv_time_change_project_shifu = (MyTextView)findViewById(R.id.tv_time_change_project_shifu);
		tv_time_change_jibie_project = (MyTextView)findViewById(R.id.tv_time_change_jibie_project);
		setViewClick(R.id.tv_time_change_project_shifu);
		setViewClick(R.id.tv_time_change_jibie_project);
		tv_time_change_project_shifu.setText("换项目");
		tv_time_change_jibie_project.setText("换级别");
		// Only the change-project button is visible in project mode.
		tv_time_change_jibie_project.setVisibility(View.GONE);
		getAvailableTimesForProject();
	}
	/**
	 * 艺人没有时间，换项目换等级
	 * @param intent
	 */
	private void getTimeForWorker(Intent intent){
		MyTextView tv_msg = (MyTextView)findViewById(R.id.tv_msg);
		tv_msg.setText("今天艺人时间全已被约满");
		workerId = intent.getStringExtra("workerId");
		// Defaults to 0 when the extra is absent.
		timeCount = intent.getIntExtra("timeCount", 0);
		longitude_worker = intent.getStringExtra("longitude");
		latitude_worker = intent.getStringExtra("latitude");
		workerName = intent.getStringExtra("workerName");
		tv_time_change_project_shifu = (MyTextView)findViewById(R.id.tv_time_change_project_shifu);
		tv_time_change_jibie_project = (MyTextView)findViewById(R.id.tv_time_change_jibie_project);
		tv_time_change_project_shifu.setText("换艺人");
		tv_time_change_jibie_project.setText("换项目");
		setViewClick(R.id.tv_time_change_project_shifu);
		setViewClick(R.id.tv_time_change_jibie_project);
		getAvailableTimesForWorker(longitude_worker, latitude_worker);
	}
	/**
	 * 立即预定获取服务项目的时间轴
	 */
	private void getAvailableTimesForProject(){
		showLoadingDialog();
		WorkerLogic.getInstance().getProjectTime(this, projectid, latitude, longitude, cityId, number,mContext);
	}
	/**
	 * 立即预约获取艺人的时间轴
	 * @param longitude //定位经度
	 * @param latitude //定位纬度
	 */
	private void getAvailableTimesForWorker(String longitude,String latitude){
		// Sends the request only when projectInfo is non-empty. Otherwise neither the loading
		// dialog nor a request happens and the layouts stay as they were.
		if(!"".equals(projectInfo) && !StringUtil.isEmpty(projectInfo)){
			showLoadingDialog();
			WorkerLogic.getInstance().getAvailableTimeslots(this, workerId, timeCount, projectInfo, longitude, latitude);

		}
	}
	/**
	 * 响应
	 */
	@Override
	protected void onResponsed(Request reqId) {
		// Both timeline APIs share this path. A non-null payload shows the success layout, and an
		// empty day list leaves dayList unchanged and builds no tabs or grid.
		if(ApiType.GET_AVAILABLE_TIMES == reqId.getApi()||ApiType.PROJECT_GET_FREE_TIME == reqId.getApi()){
			if(!reqId.isDataNull()){
				getDataSuc();
				WorkerWaitTimeResult timeResult = (WorkerWaitTimeResult)reqId.getData();
				WorkerWaitTimeInfo timeInfo = timeResult.getInfo();
				if(timeInfo!=null){
					List<WorkerWaitTime> timeList = timeInfo.getTimeList();
					if(!StringUtil.isEmptyList(timeList)){
						dayList = timeList;
						if(dayList.size()>0){
							checkTimeData(dayList.get(0));
						}
					}
				}
			}else{
				getDataFail();
			}
		}else if(ApiType.GET_WORKER_LIST_DATA ==reqId.getApi()){
			if(!reqId.isDataNull()){
				WorkerListInfo workerListInfo = (WorkerListInfo)reqId.getData();
				ArrayList<Worker> workerItems = (ArrayList<Worker>) workerListInfo.getInfo();
				// A non-empty list opens the recommendation screen with the unavailable slot and
				// entry type; an empty list does nothing.
				if(!StringUtil.isEmptySizeList(workerItems)){
					Intent intent = new Intent();
					intent.setClass(mContext, WorkerTuiJianWorkerActivity.class);
					intent.putExtra("workerItems", workerItems);
					intent.putExtra("tuijianTime", tuijianTime);
					intent.putExtra("enter_type", enter_type);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * 请求后台失败后提示已被预约
	 */
	@Override
	protected void onResonsedError(Request reqId) {
		super.onResonsedError(reqId);
		// Shows the server message when one is present, otherwise the fixed no-time text.
		if(reqId !=null && reqId.getData()!=null && !StringUtil.isEmpty(reqId.getData().getMessage())){
			initCheckTimePop(reqId.getData().getMessage());
		}else{
			WorkerWaitTimeResult timeResult = reqId != null ? (WorkerWaitTimeResult)reqId.getData() : null;
			if(timeResult == null || StringUtil.isEmpty(timeResult.getMessage())){
				initCheckTimePop("暂无可服务的时间，请重新选择");
			}else{
				initCheckTimePop(timeResult.getMessage());
			}
		}
		// Only a failed GET_AVAILABLE_TIMES switches to the failure layout. Other failures keep
		// the current layout beneath the popup.
		if(reqId != null && ApiType.GET_AVAILABLE_TIMES == reqId.getApi()){
			getDataFail();
		}
	}

	/**
	 * 初始化pop
	 * @param msg
	 */
	private void initCheckTimePop(String msg){
		// No popup is shown while the activity is stopped.
		if(isResume){
			final BasePopwindow popWindow = new BasePopwindow(mContext, lay_data_suc);
			popWindow.setTitle("帮帮友情提示");
			popWindow.setPopTitle(msg);
			popWindow.setSureClick("找客服", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes this screen and opens the dialer with the support number from
					// resources, in a new task.
					finish();
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));
					startActivity(intent);
					popWindow.dismiss();
				}
			});
			popWindow.setCancelClick("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popWindow.dismiss();
				}
			});
		}

	}


	/**
	 * 校验时间
	 * @param date
	 */
	private void checkTimeData(WorkerWaitTime date){
		if(isCurrentDate(date.getDate())){
			String timeString = DateTimeUtils.getCurrentTimeInString(DateTimeUtils.IM_TIME_FORMAT_DATE);
			String [] mm= timeString.split(":");
			int hour = Integer.parseInt(mm[0]);
			int minute = Integer.parseInt(mm[1]);
		}

		// Builds the date tabs and renders day 0. It is called with the first day of the list just
		// stored.
		if(!StringUtil.isEmptySizeList(dayList)){
			setDateView();
			setTimeView(dayList.get(0),0);
		}
	}

	/**
	 * 设置时间
	 */
	private void setTimeView(WorkerWaitTime wrapper,int index){
		String tempTimeString = wrapper.getTimeslot();
		String date = wrapper.getDate();
		//选择的不是今天,按照默认时间走
		int position = isYiRen?0:21;
		// For today the start moves to the next whole hour, and minutes are ignored because both
		// branches add one: 09:45 and 09:05 both give "10:00". The index of that label in
		// timeArray becomes the start.
		if(isCurrentDate(date)){
			//如果选择的是今天,默认选择为当前时间+1
			String timeString = DateTimeUtils.getCurrentTimeInString(DateTimeUtils.IM_TIME_FORMAT_DATE);
			String [] mm= timeString.split(":");
			int hour = Integer.parseInt(mm[0]);
			int minute = Integer.parseInt(mm[1]);
			String default_sure_time = "";
			if(minute<=30){
				hour++;
				default_sure_time = hour<10?"0"+hour+":00":hour+":00";
			}else{
				hour++;
				default_sure_time = hour<10?"0"+hour+":00":hour+":00";
			}
			position = getSelectTimePositon(default_sure_time);
			// In the narrow mode a match below 21 is raised to 21. With no match (-1), start is
			// set equal to end, which yields an empty list and the empty layout.
			if(position>=0 && position<48){
				if(!isYiRen && position<21){
					position = 21;
				}
			}else{
				if(isYiRen)
					position = 48;
				else
					position = 46;

			}
		}
		// Exclusive end index into both timeArray and the timeslot string.
		int end = isYiRen?48:46;
		List<String> timeList = getTimes(tempTimeString,position,end);
		timeAdapter.changeData(timeList);
		// The empty layout is shown only when no slot falls in the range.
		if(StringUtil.isEmptySizeList(timeList)){
			lay_data_empty.setVisibility(View.VISIBLE);
		}else{
			lay_data_empty.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * 根据传过来的默认位置显示 Gridview
	 * @param selectTime
	 * @return
	 */
	private int getSelectTimePositon(String selectTime){
		// Linear search that returns the index of the first exact match, or -1.
		int position = -1;
		for (int i = 0; i < timeArray.length; i++) {
			if(selectTime.equals(timeArray[i])){
				position = i;
				break;
			}
		}
		return position;
	}

	/**
	 * 获取拼接的时间
	 * @param timeString
	 * @param start
	 * @param end
	 * @return
	 */
	private List<String> getTimes(String timeString,int start,int end){
		List<String> timeList = new ArrayList<String>();
		// A null or empty timeslot gives an empty list. Otherwise the string and timeArray must
		// both hold at least end entries.
		if(!StringUtil.isEmpty(timeString)){
			char cTime[] = timeString.toCharArray();
			for (int i = start; i < end; i++) {
				//时间,可用标记
				String timeStr = timeArray[i]+","+cTime[i];
				timeList.add(timeStr);
			}
		}
		return timeList;
	}
	/**
	 * 判断是否是当前日期
	 *
	 * @param date
	 * @return true or false
	 */
	private boolean isCurrentDate(String date) {
		try {
			// Today means zero days between date and DateTimeUtils.getCurDate. Parse failures are
			// logged and count as not today.
			long day = DateDistance.getDistanceDaysDate(date,
					DateTimeUtils.getCurDate());
			if (day == 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 设置日期view
	 */
	private void setDateView(){
		if(!StringUtil.isEmptySizeList(dayList)){
			// Each tab gets one sixth of the screen width.
			int perWidth = ApkUtil.getDisplayMetrics().widthPixels;
			for (int i = 0; i < dayList.size(); i++) {
				final int position = i;
				final View view = setDateItemView(dayList.get(i),perWidth/6);
				// Every tab starts gray with its line hidden. The first is then set green and
				// stored as preDateView, so the first tap on another tab clears it.
				chageView(view, R.color.common_gray_6, View.INVISIBLE);
				if(i==0){
					chageView(view, R.color.common_green, View.VISIBLE);
					preDateView = view;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the index before redrawing, so a later grid click builds its date
						// from this tab.
						dateCount = position;
						if(preDateView!=null){
							chageView(preDateView, R.color.common_gray_6, View.INVISIBLE);
						}
						chageView(view, R.color.common_green, View.VISIBLE);
						preDateView = view;
						setTimeView(dayList.get(position),position);
					}
				});
				lay_date.addView(view);
			}
		}
	}

	/**
	 * 设置ItemView
	 * @return
	 */
	private View setDateItemView(WorkerWaitTime wrappers,int perWidth){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(perWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view =LayoutInflater.from(mContext).inflate(R.layout.worker_wait_date_title,null);
		view.setLayoutParams(params);
		MyTextView tv_date = (MyTextView)view.findViewById(R.id.tv_date);
		MyTextView tv_week = (MyTextView)view.findViewById(R.id.tv_week);
		String date = wrappers.getDate();
		if(!StringUtil.isEmpty(date)){
			// Drops everything up to and including the first '-', so the label omits the leading
			// field.
			date = date.substring(date.indexOf("-")+1);
			try {
				// The dayForWeek result indexes R.array.array_week. If it throws, both labels stay
				// blank.
				int week = DateTimeUtils.dayForWeek(wrappers.getDate());
				String weekStr = dayArray[week];
				tv_week.setText(weekStr);
				tv_date.setText(date);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}

	/**
	 * 切换日期item的颜色和下划线
	 */
	private void chageView(View view, int colorId, int lineVisibility){
		MyTextView tv_date = (MyTextView)view.findViewById(R.id.tv_date);
		MyTextView tv_week = (MyTextView)view.findViewById(R.id.tv_week);
		tv_date.setTextColor(mContext.getResources().getColor(colorId));
		tv_week.setTextColor(mContext.getResources().getColor(colorId));
		view.findViewById(R.id.line).setVisibility(lineVisibility);
	}

	/**
	 * 请求数据成功
	 */
	private void getDataSuc(){
		// Success and failure layouts always toggle as a pair; setTimeView controls the empty
		// layout separately.
		lay_data_suc.setVisibility(View.VISIBLE);
		lay_data_fail.setVisibility(View.INVISIBLE);
	}

	/**
	 * 请求数据失败
	 */
	private void getDataFail(){
		lay_data_suc.setVisibility(View.INVISIBLE);
		lay_data_fail.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onResume() {
		super.onResume();
		System.out.println(TAG+"-------------->onResume");
		// Allows error popups again once the screen is visible.
		isResume = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println(TAG+"-------------->onStop");
		// Suppresses error popups until the next onResume.
		isResume = false;
	}

	/**
	 * 添加内容布局
	 */
	@Override
	protected int getLayout() {
		return R.layout.worker_wait_date;
	}


}
