/*
 * Lists saved addresses, one row each, showing the name, the phone and the community name joined
 * to the detail address. A default address gets an orange [默认] prefix. A row shows a check mark
 * when its latitude, longitude, name and phone all equal those in myInfoBean. Each row's edit
 * button opens PersonalAddAddressActivity for result with that address and the adapter's
 * address_type. The context must be a BaseActivity, which receives the result under request code
 * 401.
 */
package com.talmetor.client.action.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.MyInfoBean;
import com.talmetor.client.action.personal.activity.PersonalAddAddressActivity;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonalAddressAdapter extends BaseAdapter{

	private Context mContext;
	private List<Address> addressList;
	private String address_type;
	private MyInfoBean myInfoBean;
	
	/**
	 * A null myInfoBean means no row ever shows the check mark.
	 */
	public PersonalAddressAdapter(Context mContext, List<Address> addressList,String address_type,MyInfoBean myInfoBean) {
		this.mContext = mContext;
		this.address_type = address_type;
		this.myInfoBean = myInfoBean;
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
	
	private void setData(List<Address> addressList){
		// A null list becomes an empty one, so getCount returns 0 rather than throwing.
		this.addressList = (null==addressList)?new ArrayList<Address>():addressList;
	}
	
	/**
	 * Only the list is replaced; address_type and myInfoBean stay as given to the constructor.
	 */
	public void changeData(List<Address> addressList){
		setData(addressList);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_address_item, null);
			holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (MyTextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_address = (MyTextView) convertView.findViewById(R.id.tv_address);
			holder.iv_edit = (LinearLayout) convertView.findViewById(R.id.iv_edit);
			holder.ll_address_lay = (LinearLayout) convertView.findViewById(R.id.ll_address_lay);
			holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Address address = addressList.get(position);
		// Visibility is recomputed on every bind because a recycled row may still show the
		// previous row's check mark.
		changeColor(holder.iv_checked,address,myInfoBean);
		holder.tv_name.setText(StringUtil.getNoEmpty(address.getUserName()));
		holder.tv_phone.setText(StringUtil.getNoEmpty(address.getUserPhone()));
		// The two parts are joined with no separator between them.
		String detailAddress = StringUtil.getNoEmpty(address.getCommunityName()) + StringUtil.getNoEmpty(address.getDetailAddress());
		// Only the exact string "1" marks a default address; any other value, including null,
		// shows plain text.
		if ("1".equals(address.getIsDefault())) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(StringUtil.setTextColor("[默认]", "#F0722D"));
			builder.append(StringUtil.setTextColor(detailAddress, "#8b8a8a"));
			holder.tv_address.setText(builder);
		}else {
			holder.tv_address.setText(detailAddress);
		}
		// The listener is reassigned on every bind and captures the final local, so a recycled row
		// always edits the address it currently shows.
		holder.iv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goEditAddress(address);
			}
		});
		return convertView;
	}
	
	private void changeColor(ImageView iv_checked, Address address, MyInfoBean myInfoBean) {
		if (null!=myInfoBean) {
			// All four pairs must be equal for the check mark; a single mismatch hides it.
			if (address.getAddressLatitude().equals(myInfoBean.getLat())&&address.getAddressLongitude().equals(myInfoBean.getLon())
					&&address.getUserName().equals(myInfoBean.getName())&&address.getUserPhone().equals(myInfoBean.getPhone())) {
				iv_checked.setVisibility(View.VISIBLE);
			}else {
				iv_checked.setVisibility(View.GONE);
			}
		}else {
			iv_checked.setVisibility(View.GONE);
		}
	}

	/**
	 * 编辑地址
	 * @param address
	 */
	private void goEditAddress(Address address) {
		// The address travels as an extra, so the edit screen gets its own instance rather than
		// the one in this list.
		Intent intent = new Intent();
		intent.setClass(mContext,PersonalAddAddressActivity.class);
		intent.putExtra("address", address);
		intent.putExtra("address_type", address_type);
		((BaseActivity)mContext).startActivityForResult(intent, 401);
	}
	
	private class ViewHolder {
		private MyTextView tv_name;
		private MyTextView tv_phone;
		private MyTextView tv_address;
		private LinearLayout iv_edit;
		private ImageView iv_checked;
		private LinearLayout ll_address_lay;
		private View address_no_user;
		private LinearLayout ll_space;
		
	}
}
