/*
 * Shows a row of WorkerWaitTime dates. Each cell takes the text after the first '-' plus a weekday
 * name, found by indexing array_week with DateTimeUtils.dayForWeek. Position 0 is highlighted only
 * the first time it is bound, and that view is stored as preDateView. The caller reads and
 * replaces preDateView through the accessors to track which cell is highlighted.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.WorkerWaitTime;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺人选择传单－－－时间选择的适配器
 */
public class WorkerWaitDateAdapter extends BaseAdapter {
	private Context mContext;
	private List<WorkerWaitTime> dayList;
	/**
	 * Makes the initial highlight of position 0 happen once per adapter, even after changeData.
	 */
	private boolean isFirst = true;
	private String[] dayArray;
	private View preDateView;
	
	public WorkerWaitDateAdapter(Context mContext,List<WorkerWaitTime> list) {
		this.mContext = mContext;
		setData(list);
		// Weekday names indexed by the value dayForWeek returns.
		dayArray = mContext.getResources().getStringArray(R.array.array_week);
	}
	
	@Override
	public int getCount() {
		return dayList.size();
	}

	@Override
	public WorkerWaitTime getItem(int position) {
		return dayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void setData(List<WorkerWaitTime> list){
		this.dayList = list == null ? new ArrayList<WorkerWaitTime>() : list;
	}

	public void changeData(List<WorkerWaitTime> list){
		setData(list);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
		    view = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_time_title, null);
			holder.tv_date = (MyTextView) view.findViewById(R.id.tv_date);
			holder.line = view.findViewById(R.id.line);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		
		String waitDate = dayList.get(position).getDate();
		if(!StringUtil.isEmpty(waitDate)){
			// Keeps everything after the first '-'. With no '-', indexOf returns -1 and the whole
			// string is kept.
			int indexOf = waitDate.indexOf("-");
			String substring = waitDate.substring(indexOf + 1);
			// A parse failure or an index outside dayArray is caught and printed, and the cell
			// then keeps whatever text its view already had.
			try {
				int dayForWeek = DateTimeUtils.dayForWeek(waitDate);
				String weekName = dayArray[dayForWeek];
				holder.tv_date.setText(substring + "\n" + weekName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The highlight is applied but never cleared here; the caller manages later changes
		// through preDateView.
		if(position == 0 && isFirst){
			holder.tv_date.setTextColor(mContext.getResources().getColor(R.color.common_green));
			holder.line.setVisibility(View.VISIBLE);
			preDateView = view;
			isFirst = false;
		}
		
		return view;
	}

	public View getPreDateView() {
		return preDateView;
	}

	public void setPreDateView(View preDateView) {
		this.preDateView = preDateView;
	}

	private class ViewHolder{
		private MyTextView tv_date;
		private View line;
	}
}
