/*
 * Shows time slots as rows, each built from one entry of the string list. Status "1" draws the
 * slot with the yes background, gray text and a hidden marker. Any other status draws the no
 * background, white text and a visible marker. changeData swaps the data and redraws, and a null
 * list becomes empty.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkerAllWaitTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> timeList;

	public WorkerAllWaitTimeAdapter(Context mContext, List<String> timeList) {
		super();
		this.mContext = mContext;
		setData(timeList);
	}

	@Override
	public int getCount() {
		return timeList.size();
	}

	@Override
	public String getItem(int position) {
		return timeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setData(List<String> timeList) {
		this.timeList = timeList == null ? new ArrayList<String>() : timeList;
	}

	public void changeData(List<String> timeList) {
		setData(timeList);
		notifyDataSetChanged();
	}

	private String time = "";
	private MyTextView preView;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_all_time_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_yiyue = (MyTextView) convertView.findViewById(R.id.tv_yiyue);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// each entry is "time,status"
		String times[] = timeList.get(position).split(",");
		// Each entry needs a non-empty part after the comma. "09:00,1" yields time "09:00" and
		// status "1", while "09:00" or "09:00," splits to one element, so reading index 1 throws
		// ArrayIndexOutOfBoundsException.
		String status = times[1];
		if ("1".equals(status)) {
			viewHolder.tv_time.setBackground(mContext.getResources().getDrawable(R.drawable.wait_time_yes_selector));
			viewHolder.tv_time.setTextColor(mContext.getResources().getColor(R.color.common_gray_7));
			// INVISIBLE keeps the marker's space, so the row layout does not shift between the two
			// states.
			viewHolder.tv_yiyue.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tv_time.setBackground(mContext.getResources().getDrawable(R.drawable.wait_time_no_selector));
			viewHolder.tv_time.setTextColor(Color.WHITE);
			viewHolder.tv_yiyue.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_time.setText(times[0]);

		return convertView;
	}

	class ViewHolder {
		private MyTextView tv_time;
		private MyTextView tv_yiyue;
	}
}
