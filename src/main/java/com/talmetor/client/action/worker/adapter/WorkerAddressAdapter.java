/*
 * Shows place suggestions as rows with a title and an address line. changeData replaces the list
 * and redraws, while setData alone swaps the list without a redraw. Either way a null list is
 * stored as an empty one.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.WorkerAddress;

import java.util.ArrayList;
import java.util.List;

public class WorkerAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<WorkerAddress> tips;

	public WorkerAddressAdapter(Context mContext, List<WorkerAddress> tips) {
		super();
		this.mContext = mContext;
		setData(tips);
	}

	@Override
	public int getCount() {
		return tips.size();
	}

	@Override
	public WorkerAddress getItem(int position) {
		return tips.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<WorkerAddress> tips) {
		this.tips = tips == null ? new ArrayList<WorkerAddress>() : tips;
	}

	public void changeData(List<WorkerAddress> tips) {
		setData(tips);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_poi_item, null);
		}
		// No holder is kept, so both text views are looked up on every bind, including rows reused
		// from convertView.
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);

		WorkerAddress address = tips.get(position);
		tv_title.setText(address.getTitle());
		tv_address.setText(address.getContent());
		return convertView;
	}
}
