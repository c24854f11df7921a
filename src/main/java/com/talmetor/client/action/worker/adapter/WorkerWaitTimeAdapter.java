/*
 * Lists time strings, inflating a new row for every position and setting only its text. changeData
 * swaps the list and redraws.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class WorkerWaitTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> timeList;
	private MyTextView preView;
	private String time = "";
	
	public WorkerWaitTimeAdapter(Context mContext,List<String> list) {
		this.mContext = mContext;
		setData(list);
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
	
	private void setData(List<String> list){
		// A null list becomes an empty one, so getCount never dereferences null.
		this.timeList = list == null ? new ArrayList<String>() : list;
	}

	public void changeData(List<String> list){
		setData(list);
		notifyDataSetChanged();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a row never carries state from an earlier position.
		View view = LayoutInflater.from(mContext).inflate(R.layout.worker_wait_time_item, null);
		
		MyTextView tv_time = (MyTextView) view.findViewById(R.id.tv_time);
		String waitTime = timeList.get(position);
		tv_time.setText(waitTime);
		
		return view;
	}
}
