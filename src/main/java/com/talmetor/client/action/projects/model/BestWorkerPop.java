/*
 * Pop-up that lists the map's keys as tappable time rows in time order. Each key is parsed to a
 * long with DateTimeUtils.getDatelong, and the longs are sorted. Each long is then formatted back
 * with DEFAULT_DATE_FORMAT to label its row. Tapping a row sends message 95 with that string to
 * the handler and dismisses the pop-up. The more button sends 96 and dismisses, and cancel only
 * dismisses.
 */
package com.talmetor.client.action.projects.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talmetor.client.R;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class BestWorkerPop extends PopupWindow implements View.OnClickListener{
	/**
	 * Because this field is static, each new instance replaces the context that every instance
	 * uses.
	 */
	private static Context mContext;
	private View view,myView;
	private LinearLayout ll_free_time;
	private Handler handler;
	// 服务人员时间对象集合
	private Map<String, WorkerMapBean> map;
	private long[] arrayTimes;

	public BestWorkerPop(Context context,View v,Map<String, WorkerMapBean> work,Handler handler){
		super();
		this.mContext = context;
		this.handler = handler;
		this.myView = v;
		this.map = work;
		view = LayoutInflater.from(context).inflate(R.layout.bast_worker_pop_lay,   null);
		this.setContentView(view);
		// 设置点其他部分不消失
		this.setOutsideTouchable(false);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// initView must run before setData, which adds rows to ll_free_time.
		initView(view);
		setData();
	}
	/** 精确到分钟的集合，该对象是预约的服务人员时间,只提供日期和时间，不提供具体的编号信息 */
	private void setData() {
		arrayTimes = new long[map.size()];
		ArrayList<String> arrString = new ArrayList<String>();
		for (Map.Entry<String , WorkerMapBean>	workMap  :map.entrySet()) {
			arrString.add(workMap.getKey());
		}
		for (int i = 0; i < arrString.size(); i++) {
			arrayTimes[i] = DateTimeUtils.getDatelong(arrString.get(i));
		}
		// 将long 类型数组排序
		Arrays.sort(arrayTimes);
		for (int i = 0; i < arrayTimes.length; i++) {
			// The row shows this reformatted value, not the original key. A key written in another
			// pattern appears in DEFAULT_DATE_FORMAT. An empty map gives no rows.
			final String	time = DateTimeUtils.getTime(arrayTimes[i], DateTimeUtils.DEFAULT_DATE_FORMAT);
			final WorkerMapBean workBean =  map.get(time);

			// 在popwindow里面显示出所有的可选时间
			View timeView = LayoutInflater.from(mContext).inflate(R.layout.best_worker_tiem_lay, null);
			MyTextView tv_time = (MyTextView) timeView.findViewById(R.id.best_tv_time);
			tv_time.setText(time);
			ll_free_time.addView(timeView);

			tv_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Message msg = handler.obtainMessage();
					msg.what = 95;
					// obj is the shown string, the same one used for the map lookup above.
					msg.obj =  time;
					handler.sendMessage(msg);
					hidPop();
				}
			});
		}
	}
	// 隐藏pop 框
	public void hidPop() {
		dismiss();
	}
	// 显示pop 框
	public void showPop() {
		showAtLocation(myView, Gravity.CENTER, 0, 0);
	}
	private void initView(View v) {
		ll_free_time = (LinearLayout) v.findViewById(R.id.ll_free_time);
		MyTextView lookMoreProject = (MyTextView) v.findViewById(R.id.bast_look_more_project);
		MyTextView cancel = (MyTextView) v.findViewById(R.id.bast_cancel);

		lookMoreProject.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Both buttons dismiss, but only the more button notifies the handler, with message 96 and
		// no payload.
		switch (v.getId()) {
		case R.id.bast_look_more_project:
			// 逻辑是看更多日期
			Message msg1 = handler.obtainMessage();
			msg1.what = 96;
			handler.sendMessage(msg1);
			dismiss();
			break;
		case R.id.bast_cancel:
			dismiss();
			break;

		default:
			break;
		}
	}
}
