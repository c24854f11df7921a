/*
 * Lists pop-up choices by name, colouring the row at the stored index green and every other row
 * gray. The index is set at construction and can be changed with setmPostion. The setter does not
 * redraw, so the caller must trigger that itself, for example with notifyDataSetChanged.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.WorkerPopItem;
import com.talmetor.client.view.MyTextView;

import java.util.List;

public class SortAdapter extends BaseAdapter {
	private Context mContext;
	private List<WorkerPopItem> datas;
	/**
	 * Index of the highlighted row. A value outside 0..size-1 leaves every row gray.
	 */
	private int mPostion;

	public SortAdapter(Context mContext, List<WorkerPopItem> datas, int mPostion) {
		super();
		this.mContext = mContext;
		this.datas = datas;
		this.mPostion = mPostion;
	}

	@Override
	public int getCount() {
		return datas.isEmpty() ? 0: datas.size();
	}

	@Override
	public WorkerPopItem getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_pop_item, null);
			viewHolder = new ViewHolder();
			viewHolder.worker_pop_tv = (MyTextView) convertView.findViewById(R.id.worker_pop_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.worker_pop_tv.setText(datas.get(position).getName());
		// The colour is set in both branches because a recycled row may still carry the green from
		// the position it showed before.
		if (mPostion == position) {
			viewHolder.worker_pop_tv.setTextColor(mContext.getResources().getColor(R.color.common_green));
		} else {
			viewHolder.worker_pop_tv.setTextColor(mContext.getResources().getColor(R.color.common_gray_6));
		}
		return convertView;
	}

	public int getmPostion() {
		return mPostion;
	}

	public void setmPostion(int mPostion) {
		this.mPostion = mPostion;
	}

	private class ViewHolder {
		private MyTextView worker_pop_tv;
	}
}
