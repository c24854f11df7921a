/*
 * ListView adapter that draws member-card bill rows. Each row's sign, color and default
 * description depend only on whether billType is "0". The list is never null, so a null input
 * shows as an empty list. Views are recycled through a ViewHolder kept in the row tag.
 */
package com.talmetor.client.action.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.model.BillBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡账单：billType 0 充值（+，绿色），其他为消费（-）
 */
public class PersonalBillAdapter extends BaseAdapter {

	private Context mContext;
	private List<BillBean> billList;

	public PersonalBillAdapter(Context mContext, List<BillBean> billList) {
		this.mContext = mContext;
		setData(billList);
	}

	private void setData(List<BillBean> billList) {
		// A null list becomes an empty one, so getCount and getView never meet a null.
		this.billList = (null == billList) ? new ArrayList<BillBean>() : billList;
	}

	public void changeData(List<BillBean> billList) {
		setData(billList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return billList.size();
	}

	@Override
	public BillBean getItem(int position) {
		return billList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the root's layout params from the XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.personal_bill_item, null);
			holder = new ViewHolder();
			holder.tv_bill_desc = (MyTextView) convertView.findViewById(R.id.tv_bill_desc);
			holder.tv_bill_time = (MyTextView) convertView.findViewById(R.id.tv_bill_time);
			holder.tv_bill_money = (MyTextView) convertView.findViewById(R.id.tv_bill_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillBean bean = billList.get(position);
		// Only the string "0" counts as recharge; null or any other value is shown as consumption.
		boolean isRecharge = "0".equals(bean.getBillType());
		holder.tv_bill_desc.setText(StringUtil.isEmpty(bean.getBillDesc()) ? (isRecharge ? "会员卡充值" : "会员卡消费") : bean.getBillDesc());
		holder.tv_bill_time.setText(StringUtil.isEmpty(bean.getBillTime()) ? ""
				: DateTimeUtils.getStrTime(bean.getBillTime(), DateTimeUtils.DEFAULT_DATE_FORMAT_CHINESE));
		// A missing amount shows as 0; for example, an empty billMoney with billType "0" shows
		// "+0元" in green.
		String money = StringUtil.isEmpty(bean.getBillMoney()) ? "0" : StringUtil.subStringNoRadix(bean.getBillMoney());
		holder.tv_bill_money.setText((isRecharge ? "+" : "-") + money + "元");
		// Color is set on every bind, because recycled rows keep the color of the row they last
		// showed.
		holder.tv_bill_money.setTextColor(isRecharge ? Color.parseColor("#2BB673") : Color.parseColor("#F0722D"));
		return convertView;
	}

	private class ViewHolder {
		private MyTextView tv_bill_desc, tv_bill_time, tv_bill_money;
	}
}
