/*
 * Pop-up with one wheel of time strings to pick from. The map constructor takes times from the
 * keys and appends a "查看更多时间" entry. The list constructor appends nothing. Either way the times
 * are parsed to longs, sorted and formatted back with DEFAULT_DATE_FORMAT into stringArray. info
 * holds the chosen string, preset to the default selection and updated on each wheel change. Sure
 * sends message 95 with info, cancel and the blank area send 98, and all three dismiss.
 */
package com.talmetor.client.action.projects.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.talmetor.client.R;
import com.talmetor.client.base.MyApp;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.wheelView.TosAdapterView;
import com.talmetor.client.view.wheelView.TosGallery;
import com.talmetor.client.view.wheelView.Utils;
import com.talmetor.client.view.wheelView.WheelTextView;
import com.talmetor.client.view.wheelView.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class BestWorkerPop_New extends PopupWindow implements View.OnClickListener{
	/**
	 * Static and shared by every instance; InforAdapter reads it too.
	 */
	private static Context mContext;
	private View view,myView;
	private Handler handler;
	// 服务人员时间对象集合
	private Map<String, WorkerMapBean> map;
	private long[] arrayTimes;


	private WheelView wheel_info;
	private String info;


	public BestWorkerPop_New(Context context, View v, Map<String, WorkerMapBean> work, Handler handler){
		super();
		this.mContext = context;
		this.handler = handler;
		this.myView = v;
		this.map = work;
		view = LayoutInflater.from(context).inflate(R.layout.order_deal_pop_lay,   null);
		this.setContentView(view);
		// 设置点其他部分不消失
		this.setOutsideTouchable(false);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// setData must fill stringArray before initView, because initPop passes that array to the
		// adapter.
		setData();
		initView(view);
	}

	private String[] stringArray;
	public BestWorkerPop_New(Context context, View v,Handler handler,ArrayList<String> workTime) {
		super();
		this.mContext = context;
		this.handler = handler;
		this.myView = v;
		view = LayoutInflater.from(context).inflate(R.layout.order_deal_pop_lay,   null);
		this.setContentView(view);
		// 设置点其他部分不消失
		this.setOutsideTouchable(false);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setData(workTime);
		initView(view);
	}

	private void initView(final View v) {
		View tv_space = v.findViewById(R.id.view_space);
		MyTextView tv_cancel = (MyTextView) v.findViewById(R.id.tv_cancel);
		MyTextView tv_sure = (MyTextView) v.findViewById(R.id.tv_sure);
		MyTextView tv_info = (MyTextView) v.findViewById(R.id.tv_info);

		// 显示换时间提示信息
		tv_info.setText("艺人太忙啦，换个时间呗");
		tv_cancel.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		tv_space.setOnClickListener(this);
		initPop(v);
	}


	/***
	 * 组装服务时间
	 */
	private void setData(ArrayList<String> workTime) {

		// A null or empty list leaves only the "查看更多时间" label on the wheel, and that label is what
		// sure would send.
		if(workTime==null || workTime.size()==0){
			stringArray = new String[1];
			stringArray[0] = "查看更多时间";
			info = stringArray[0];
			return ;
		}
		arrayTimes = new long[workTime.size()];
		stringArray = new String[workTime.size()];

			for (int i = 0; i < workTime.size(); i++) {
				arrayTimes[i] = DateTimeUtils.getDatelong(workTime.get(i));
			}
			// 将long 类型数组排序
			Arrays.sort(arrayTimes);
			for (int i = 0; i < arrayTimes.length; i++) {
				String	time = DateTimeUtils.getTime(arrayTimes[i],DateTimeUtils.DEFAULT_DATE_FORMAT);
				stringArray[i] = time;
			}

		// info mirrors initPop's default selection: index 1 when there are more than two entries,
		// else index 0. For example, two times give [t1, t2] and preset t1.
		if(stringArray.length>2){
			info=stringArray[1];
		}else{
			info=stringArray[0];
		}
	}


	/***
	 * 组装服务时间
	 */
	private void setData() {

		if(map==null || map.size()==0){
			stringArray = new String[1];
			stringArray[0] = "查看更多时间";
			info = stringArray[0];
			return ;
		}

		arrayTimes = new long[map.size()];
		// The array has one slot more than the map, for the trailing label. For example, three
		// keys give [t1, t2, t3, label] and start on t2, while one key gives [t1, label] and
		// starts on t1.
		stringArray = new String[map.size()+1];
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
			String	time = DateTimeUtils.getTime(arrayTimes[i],DateTimeUtils.DEFAULT_DATE_FORMAT);
			stringArray[i] = time;
		}
		stringArray[map.size()] = "查看更多时间";

		if(stringArray.length>2){
			info=stringArray[1];
		}else{
			info=stringArray[0];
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

	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		public void onItemSelected(TosAdapterView<?> parent, View v, int position, long id) {

			((WheelTextView) v).setTextSize(15);
			// The child index of the selected view within the wheel is used to find its neighbours.
			int ret = parent.indexOfChild(v);
			// Neighbours change size only if they exist among the wheel's current children, so
			// indexes stay within 0 to getChildCount() - 1.
			if (ret < parent.getChildCount() -1) {
				((WheelTextView) parent.getChildAt(ret + 1)).setTextSize(12);
			}
			if (ret > 0) {
				((WheelTextView) parent.getChildAt(ret - 1)).setTextSize(12);
			}
			formatData();
		};

		@Override
		public void onNothingSelected(TosAdapterView<?> arg0) {
		}

	};

	private void formatData() {
		int position = wheel_info.getSelectedItemPosition();
		// The position indexes stringArray directly because the adapter was built from that same
		// array.
		info = String.format("%s", stringArray[position]);

	}

	private void initPop(View view2) {
		mContext.getAssets();
		wheel_info = (WheelView) this.view.findViewById(R.id.wheel_info);
		wheel_info.setScrollCycle(false);
		InforAdapter adapter = new InforAdapter(stringArray);
		this.view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		this.view.findViewById(R.id.tv_sure).setOnClickListener(this);
		wheel_info.setAdapter(adapter);
		// This must match the preset in setData, so that sure before any scroll sends the
		// highlighted entry.
		if(stringArray.length>2){
			wheel_info.setSelection(1,true);
		}else{
			wheel_info.setSelection(0,true);
		}
		((WheelTextView) wheel_info.getSelectedView()).setTextSize(15);
		wheel_info.setOnItemSelectedListener(mListener);
		wheel_info.setUnselectedAlpha(0.5f);
	}

	public class InforAdapter extends BaseAdapter {

		String[] mData = null;

		/**
		 * The constructor passes 45 through Utils.dipToPx and uses the result as each row's
		 * height.
		 */
		int mHeight = 45;

		public InforAdapter(String[] data) {
			mHeight = Utils.dipToPx(mContext, mHeight);
			mData = data;
		}

		@Override
		public int getCount() {
			return mData != null ? mData.length : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup arg2) {
			WheelTextView btn = null;

			// Rows are styled only when first created. A recycled row keeps its earlier size,
			// possibly 15 from mListener, and only gets new text.
			if (convertView == null) {
				convertView = new WheelTextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));

				btn = (WheelTextView) convertView;
				btn.setTextSize(12);
				btn.setTypeface(MyApp.typeface);
				btn.setTextColor(Color.parseColor("#666666"));
				btn.setGravity(Gravity.CENTER);

			}

			String text;			

			text = mData[pos];

			if (btn != null) {
				btn.setText(text);
			} else {
				((WheelTextView) convertView).setText(text);
			}

			return convertView;
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			handler.sendEmptyMessage(98);
			hidPop();
			break;
		// info may be the "查看更多时间" label if that entry was chosen or the input was empty.
		case R.id.tv_sure:
			Message msg = handler.obtainMessage();
			msg.what = 95;
			msg.obj = info;
			handler.sendMessage(msg);
			hidPop();

			break;
		case R.id.view_space:// 点击外部空白处
			handler.sendEmptyMessage(98);
			hidPop();

			break;
		default:
			break;
		}

	}
}
