/*
 * Shows saved addresses, one text line per entry, built from the community name followed directly
 * by the detail address. The list is replaced through changeData, which stores the new list and
 * redraws.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class UserAddressAdapter extends BaseAdapter {
	private Context mContext;
	private List<Address> addressList;

	public UserAddressAdapter(Context mContext, List<Address> addressList) {
		super();
		this.mContext = mContext;
		setData(addressList);
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Address getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setData(List<Address> addressList) {
		// A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
		// list is stored by reference, so the caller's later edits to it appear on the next
		// redraw.
		this.addressList = addressList == null ? new ArrayList<Address>() : addressList;
	}

	public void changeData(List<Address> addressList) {
		setData(addressList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_user_addr_item, null);
			viewHolder.tv_address = (MyTextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Address address = addressList.get(position);
		StringBuffer addr = new StringBuffer();
		// The two parts are joined with no separator, e.g. community "Green Park" and detail "Bldg
		// 3" show as "Green ParkBldg 3".
		addr.append(StringUtil.getNoEmpty(address.getCommunityName()));
		addr.append(StringUtil.getNoEmpty(address.getDetailAddress()));
		viewHolder.tv_address.setText(addr.toString());
		return convertView;
	}

	private class ViewHolder {
		private MyTextView tv_address;
	}
}
