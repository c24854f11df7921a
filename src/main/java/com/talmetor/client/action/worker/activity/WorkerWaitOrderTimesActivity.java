/*
 * Shows a bookable schedule of days and time slots and returns the slot the user taps. The intent
 * extra "time" picks the mode: 0 loads a project's free times and 1 loads a worker's available
 * times, each through WorkerLogic, and the answer arrives in onResponsed. The response fills
 * dayList, which builds a row of date tabs and fills the grid with the first day's slots; tapping
 * a tab stores its index in dateCount and refills the grid. Tapping a slot either fires a
 * MsgCenter event or sets result code 202 with extra "sureDate", then finishes. Errors open a
 * popup that offers a customer-service call or closes the screen.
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
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.worker.adapter.WorkerWaitTimeAdapter;
import com.talmetor.client.action.worker.logic.WorkerLogic;
import com.talmetor.client.action.worker.model.WorkerWaitTime;
import com.talmetor.client.action.worker.model.WorkerWaitTimeInfo;
import com.talmetor.client.action.worker.model.WorkerWaitTimeResult;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class WorkerWaitOrderTimesActivity extends BaseActivity {
	
	/**
	 * Success, failure and empty-state containers; getDataSuc and getDataFail toggle the first
	 * two, setTimeView the third.
	 */
	private View lay_data_suc,lay_data_fail, lay_data_empty;

	private NoScrollGridView gv_time;
	/**
	 * Created with null data in initData; setTimeView replaces its items with the times of the
	 * selected day.
	 */
	private WorkerWaitTimeAdapter timeAdapter;
	/**
	 * Days from the last successful response; dateCount indexes into it when a slot is tapped, so
	 * it must be filled before the grid is used.
	 */
	private List<WorkerWaitTime> dayList;
	private LinearLayout lay_date;
	//选择的日期下标
    private int dateCount = 0;
    private MyTextView tv_time_change_jibie_project,tv_time_change_project_shifu;
    /**
     * dayArray holds weekday labels indexed by the result of DateTimeUtils.dayForWeek; timeArray
     * holds slot labels indexed by character position in a timeslot string.
     */
    private String[] dayArray,timeArray;
	/**
	 * Date tab currently drawn as selected, so the next tab tap can return it to gray.
	 */
	private View preDateView;
	//是否为艺人
	private boolean isYiRen;
	/**
	 * When equal to the literal "commoned_time", the chosen slot is broadcast through MsgCenter
	 * instead of returned as an activity result.
	 */
	private String commoned_time;
	
	//0代表从项目过来，1代表从艺人过来
	private int type = -1;
	private String proName;
	private String projectid;
	/**
	 * Project-mode location and city, passed to getProjectTime; worker mode keeps its coordinates
	 * in longitude_worker and latitude_worker instead.
	 */
	private String latitude,longitude,cityId;
	//为多少个人工作的
	private int number;
	private String workerId;
	/**
	 * projectInfo must be non-empty for the worker-mode request to be sent.
	 */
	private String projectInfo,longitude_worker,latitude_worker,workerName;
	//为该多少个时间段服务的
	private int timeCount;
    private LinearLayout ll_show_button;
	
	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		// Views must be looked up first, because initData sets the adapter on gv_time and the mode
		// methods use the looked-up views.
		initView();
		initData();
	}
	
	protected void initView() {
		super.initView();
		lay_data_suc = findViewById(R.id.lay_data_suc);
		lay_data_fail = findViewById(R.id.lay_data_fail);
        lay_data_empty = findViewById(R.id.lay_data_empty);
        ll_show_button = (LinearLayout) lay_data_empty.findViewById(R.id.ll_show_button);
		gv_time = (NoScrollGridView)findViewById(R.id.gv_time);
		lay_date = (LinearLayout)findViewById(R.id.lay_date);
		initListener();
	}

	protected void initData() {
		super.initData();
		setTitle("时间表");
		dayArray = mContext.getResources().getStringArray(R.array.array_week);
		timeArray = getResources().getStringArray(R.array.array_time);
		timeAdapter = new WorkerWaitTimeAdapter(mContext, null);
		gv_time.setAdapter(timeAdapter);
		
		Intent intent = getIntent();
		projectInfo = intent.getStringExtra("projectInfo");
		// Any value other than 0 or 1 leaves the screen without a request and without the change
		// buttons wired.
		type = intent.getIntExtra("time", -1);
		isYiRen = intent.getBooleanExtra("isYiRen", false);
		commoned_time = getIntent().getStringExtra("commoned_time");
		
		if(type ==0){
			getTimeForProject(intent);
		}else if(type ==1){
			getTimeForWorker(intent);
		}
	}

	/**
	 * 从项目过来
	 * @param intent
	 */
	private void getTimeForProject(Intent intent) {
		MyTextView tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		
		tv_msg.setText("今天艺人时间全已被约满");
		projectid =  intent.getStringExtra("projectid");
		proName = intent.getStringExtra("proName");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		cityId = intent.getStringExtra("cityId");
		//为多少个人工作的
	    number = intent.getIntExtra("number", 1);
	    
		tv_time_change_project_shifu = (MyTextView)findViewById(R.id.tv_time_change_project_shifu);
		tv_time_change_jibie_project = (MyTextView)findViewById(R.id.tv_time_change_jibie_project);
		
		setViewClick(R.id.tv_time_change_project_shifu);
		setViewClick(R.id.tv_time_change_jibie_project);
		
		tv_time_change_project_shifu.setText("换项目");
		tv_time_change_jibie_project.setText("换级别");
		//没有级别选择
		tv_time_change_jibie_project.setVisibility(View.GONE);
		//请求项目的可预约时间
		getAvailableTimesForProject();
	}
	
	
	/**
	 * 从艺人过来
	 */
	private void getTimeForWorker(Intent intent) {
		MyTextView tv_msg = (MyTextView) findViewById(R.id.tv_msg);
		
		tv_msg.setText("今天艺人时间全已被约满");
		
		workerId = intent.getStringExtra("workerId");
		// Defaults to 0 when the extra is missing; passed unchanged to getAvailableTimeslots.
		timeCount =  intent.getIntExtra("timeCount", 0); 
        longitude_worker = intent.getStringExtra("longitude");
        latitude_worker = intent.getStringExtra("latitude");
        workerName= intent.getStringExtra("workerName");
		
		tv_time_change_project_shifu = (MyTextView)findViewById(R.id.tv_time_change_project_shifu);
		tv_time_change_jibie_project = (MyTextView)findViewById(R.id.tv_time_change_jibie_project);
		tv_time_change_project_shifu.setText("换艺人");
		tv_time_change_jibie_project.setText("换项目");
		setViewClick(R.id.tv_time_change_project_shifu);
		setViewClick(R.id.tv_time_change_jibie_project);
		// The intent coordinates are kept in worker fields so the retry in OnViewClick can resend
		// them.
		getAvailableTimesForWorker(longitude_worker,latitude_worker);
	}
	
	@Override
	protected void OnViewClick(View view) {
		switch (view.getId()) {
		// Retry: repeats the request that matches the current mode.
		case R.id.lay_data_fail://点击加载
			if(type==0){
				getAvailableTimesForProject();
			}else if(type==1){
				getAvailableTimesForWorker(longitude_worker,latitude_worker);
			}
			break;

		// Each mode fires its own MsgCenter event before closing, so listeners can tell a project
		// change from a worker change.
		case  R.id.tv_time_change_project_shifu://换项目或换艺人
            if (type == 0) {
                MsgCenter.fireNull("project_no_time");
                finish();
            } else if (type == 1) {
                MsgCenter.fireNull("worker_no_time");
                finish();
            }
			break;
		case  R.id.tv_time_change_jibie_project://换级别或换项目
			// In project mode this button was hidden in getTimeForProject; if reached, it only
			// closes without an event.
			if (type == 0) {
				finish();
			}else if(type == 1){
				MsgCenter.fireNull("worker_change_project");
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.lay_data_fail);
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyTextView mTextView = (MyTextView)view.findViewById(R.id.tv_time);
				// The tapped cell is recolored before the time is checked, so it turns green even
				// when the toast appears.
				mTextView.setTextColor(getResources().getColor(R.color.common_white));
				mTextView.setBackgroundResource(R.drawable.common_corner_shape_green);
				// dateCount stays 0 until a date tab is tapped, matching the first day the grid is
				// filled with.
				String date = dayList.get(dateCount).getDate();
				String time = timeAdapter.getItem(position);
				if(StringUtil.isEmpty(time)){
					Toast.makeText(mContext, "请选择时间", Toast.LENGTH_SHORT).show();
				}else{
					// Example: date "YYYY-MM-DD" and time "HH:mm" give "YYYY-MM-DD HH:mm:00".
					String timeString = date+" "+time+":00";
					// Callers that pass this marker receive the slot through MsgCenter, and no
					// activity result is set.
					if(!StringUtil.isEmpty(commoned_time)){
						if(commoned_time.equals("commoned_time")){
							MsgCenter.fireNull("commoned_time",timeString);
							finish();
							return;
						}
					}
					Intent intent = new Intent();
					intent.putExtra("sureDate", timeString);
					// Result code 202 with extra "sureDate" carries the slot back to a caller that
					// started this screen for a result.
					setResult(202, intent);
					finish();
				}
			}
		});
	}
	
	/***
	 * 获取项目可预约时间
	 */
	private void getAvailableTimesForProject() {
		showLoadingDialog();
		// The activity passes itself so WorkerLogic can deliver the answer to onResponsed or
		// onResonsedError.
		WorkerLogic.getInstance().getProjectTime(this, projectid, latitude, longitude,cityId, number, mContext);
	}
	
	/***
	 * 获得艺人时间
	 */
	private void getAvailableTimesForWorker(String longitude,String latitude) {
        // When projectInfo is null or empty nothing is requested and no loading dialog appears.
        if(!"".equals(projectInfo) &&  !StringUtil.isEmpty(projectInfo)){
        	showLoadingDialog();
            WorkerLogic.getInstance().getAvailableTimeslots(this, workerId, timeCount,projectInfo, longitude, latitude);
        }
    }
	
	@Override
	protected void onResponsed(Request request) {
		// Both request types share the WorkerWaitTimeResult shape, so project and worker modes use
		// the same handling.
		if(ApiType.GET_AVAILABLE_TIMES==request.getApi()||ApiType.PROJECT_GET_FREE_TIME==request.getApi()){
			if(!request.isDataNull()){
				getDataSuc();
	            WorkerWaitTimeResult timeResult = (WorkerWaitTimeResult)request.getData();
	            WorkerWaitTimeInfo info = timeResult.getInfo();
	            if (info != null) {
	                List<WorkerWaitTime> dayList = info.getTimeList();
	                // An empty or missing list leaves the success view shown with no date tabs or
	                // times.
	                if(!StringUtil.isEmptyList(dayList)){
	            		this.dayList = dayList;
	            		// Tabs are built first, with the first one highlighted, to match the grid
	            		// filled next with day 0.
	            		setDateView();
	            		if(this.dayList.size()>0){
	            			setTimeView(this.dayList.get(0).getTimeslot());
	            		}
	            	}
	            }
	           
			}else{
				//请求fail界面
				getDataFail();
			}
		}
	}
	
	@Override
	protected void onResonsedError(Request request) {
		super.onResonsedError(request);
		//错误提示用户
		if(request!=null && request.getData()!=null && !StringUtil.isEmpty(request.getData().getMessage())){
			initCheckTimePop(request.getData().getMessage());
		}else{
			WorkerWaitTimeResult timeResult = request == null ? null : (WorkerWaitTimeResult)request.getData();
			if(timeResult == null || StringUtil.isEmpty(timeResult.getMessage())){
				initCheckTimePop("暂无可以服务的时间,请重新选择");
			}else{
				initCheckTimePop(timeResult.getMessage());
			}
		}
		// Only the worker-times request switches to the failure view; a project-times error shows
		// just the popup.
		if(ApiType.GET_AVAILABLE_TIMES==request.getApi()){
		    getDataFail();
		}
	}
	
	/**
	 * 时间检查失败
	 */
	private void initCheckTimePop(String result) {
		// Anchored to lay_data_suc; both buttons close this activity.
		BasePopwindow popupWindow = new BasePopwindow(mContext,lay_data_suc);
		popupWindow.setTitle("帮帮友情提示");
		popupWindow.setPopTitle(result);
		popupWindow.setSureClick("找客服", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Dials the customer-service number from the common_kefu_phone_call string
				// resource, starting it with FLAG_ACTIVITY_NEW_TASK after finish() has been
				// called.
				Intent intent = new Intent(Intent.ACTION_DIAL);  
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		        intent.setData(Uri.parse(mContext.getResources().getString(R.string.common_kefu_phone_call)));  
		        startActivity(intent);
				popupWindow.dismiss();
			}
		});
		popupWindow.setCancelClick("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				finish();
			}
		});
	}

	/***
	 * 设置时间
	 * @param timeslot
	 */
	private void setTimeView(String timeslot) {
		List<String> times = getTimes(timeslot);
		// For non-artist bookings, times listed by Project_logic's getZYCancelTimeArray are
		// removed from the day's list.
		if(!isYiRen){
			//去掉ZYCancelTimeArray里面的时间
			times.removeAll(Project_logic.getInstance().getZYCancelTimeArray());
		}
		timeAdapter.changeData(times);
		// The empty-state layout shows whenever no slots remain, including when filtering removed
		// them all.
		if(StringUtil.isEmptySizeList(times)){
			lay_data_empty.setVisibility(View.VISIBLE);
		}else{
			lay_data_empty.setVisibility(View.INVISIBLE);
		}
		
	}

	/**
	 * 把时间段字符串中为1的位转换为对应的时间列表
	 * @param timeslot
	 * @return
	 */
	private List<String>  getTimes(String timeslot) {
		// Each character position maps to the same index in timeArray and only '1' adds a slot;
		// for example "0110" yields timeArray[1] and timeArray[2]. A null or empty string gives an
		// empty list.
		List<String> list = new ArrayList<String>();
		if(!StringUtil.isEmpty(timeslot)){
			char[] s = timeslot.toCharArray();
			for(int i=0;i<s.length;i++){
				if("1".equals(s[i]+"")){
					list.add(timeArray[i]);
				}
			}
		}
		return list;
	}

	/**
	 * 改变日期view
	 * @param dateView
	 * @param colorId
	 * @param visibility
	 */
	private void chageView(View dateView,int colorId,int visibility){
		// Selected tabs use common_green with a visible underline; unselected ones use
		// common_gray_6 with it hidden.
		MyTextView tv_date = (MyTextView)dateView.findViewById(R.id.tv_date);
		MyTextView tv_week = (MyTextView)dateView.findViewById(R.id.tv_week);
		tv_date.setTextColor(mContext.getResources().getColor(colorId));
		tv_week.setTextColor(mContext.getResources().getColor(colorId));
		dateView.findViewById(R.id.line).setVisibility(visibility);
	}
	
	private void setDateView(){
		if(StringUtil.isEmptySizeList(dayList)){
			return;
		}
		// Each tab gets one sixth of the screen width, so six fit across.
		int with = ApkUtil.getDisplayMetrics().widthPixels;
		for(int i = 0;i<dayList.size();i++){
			final View itemView = setDateItemView(dayList.get(i),with/6);
			// Every tab starts unselected; the first is then highlighted and recorded as
			// preDateView.
			chageView(itemView, R.color.common_gray_6, View.INVISIBLE);
			final int position = i;
			if(i==0){
				chageView(itemView, R.color.common_green, View.VISIBLE);
				preDateView = itemView;
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Records the index for slot taps, moves the highlight from the previous tab,
					// and refills the grid with this day's slots.
					dateCount = position;
					if(preDateView!=null){
						chageView(preDateView,R.color.common_gray_6,View.INVISIBLE);
					}
					chageView(itemView, R.color.common_green, View.VISIBLE);
					preDateView = itemView;
					setTimeView(dayList.get(position).getTimeslot());
					
				}
			});
			lay_date.addView(itemView);
		}
	}

	/***
	 * 设置时间view
	 * @param timeDate
	 * @param width
	 * @return
	 */
	private View setDateItemView(WorkerWaitTime timeDate,int width) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
		View v = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_date_title, null);
		v.setLayoutParams(params);
        MyTextView tv_date_item = (MyTextView)v.findViewById(R.id.tv_date);
        MyTextView tv_week_item = (MyTextView)v.findViewById(R.id.tv_week);
        String date = timeDate.getDate();
        if(!StringUtil.isEmpty(date)){
            // Keeps the text after the first hyphen, so "YYYY-MM-DD" shows as "MM-DD".
            date = date.substring(date.indexOf("-") + 1);
            try {
            	// The weekday is computed from the full date; if this throws, neither label is set
            	// and both keep their inflated text.
            	int week = DateTimeUtils.dayForWeek(timeDate.getDate());
                tv_week_item.setText(dayArray[week]);
                tv_date_item.setText(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
	
	/**
	 * Success and failure views are mutually exclusive; neither method touches the empty-state
	 * view.
	 */
	private void getDataSuc(){
    	lay_data_suc.setVisibility(View.VISIBLE);
    	lay_data_fail.setVisibility(View.INVISIBLE);
    }
    
    private void getDataFail(){
    	lay_data_suc.setVisibility(View.INVISIBLE);
    	lay_data_fail.setVisibility(View.VISIBLE);
    }

	@Override
	protected int getLayout() {
		return R.layout.worker_wait_date;
	}
	

}
