/*
 * Binds a list of CouponListBean items to coupon_item_new rows, recycling each inflated row
 * through a ViewHolder kept in the view's tag. getView fills the amount, minimum-spend, end-date
 * and city labels, then picks the row's look. Expiry is checked first, then the isUsed value, and
 * unused coupons get a color from setCouponBg based on row position. changeData swaps the backing
 * list and calls notifyDataSetChanged so the widget asks for fresh rows. Both the constructor and
 * changeData keep the caller's list by reference rather than copying it.
 */
package com.talmetor.client.action.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.personal.model.CouponListBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for coupons. A null list is stored as an empty list, so getCount never sees null.
 */
public class PersonalCouponAdapter extends BaseAdapter {

	/**
	 * Used only to get a LayoutInflater when a new row has to be inflated.
	 */
	private Context mContext;
	/**
	 * Every assignment goes through setData, so this is never null after construction and
	 * getCount, getItem and getView can use it directly.
	 */
	private List<CouponListBean> couponList;

	public PersonalCouponAdapter(Context mContext, List<CouponListBean> couponList) {
		this.mContext = mContext;
		setData(couponList);
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so the same id can name a different coupon after
		// changeData.
		return position;
	}

	private void setData(List<CouponListBean> couponList) {
		this.couponList = (null==couponList)?new ArrayList<CouponListBean>():couponList;
	}

	/**
	 * Public way to replace the rows; passing null empties the list and still triggers a redraw.
	 */
	public void changeData(List<CouponListBean> couponList) {
		setData(couponList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only when the widget has no row to recycle; the layout is then
		// inflated once and its children are looked up and stored in a ViewHolder, so reused rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the layout_ attributes on the item's root element are
			// not applied against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item_new, null);
			holder.couponMoney = (MyTextView) convertView.findViewById(R.id.coupon_money);
			holder.limitMoney = (MyTextView) convertView.findViewById(R.id.coupon_limit_money);
			holder.end_time= (MyTextView) convertView.findViewById(R.id.coupon_limit_time);
			holder.coverCity = (MyTextView) convertView.findViewById(R.id.coupon_location);
			holder.yhq_left = (ImageView) convertView.findViewById(R.id.yhq_left);
			holder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponListBean  bean = couponList.get(position);
		// Amounts go through subStringNoRadix before display; a missing discount shows "未知" and a
		// missing minimum spend shows as 满0元使用.
		holder.couponMoney.setText((!StringUtil.isEmpty(bean.getDiscountMoney()))?StringUtil.subStringNoRadix(bean.getDiscountMoney()):"未知");
		if(!StringUtil.isEmpty(bean.getUseMoneyDemand())){
			holder.limitMoney.setText("满" + StringUtil.subStringNoRadix(bean.getUseMoneyDemand()) + "元使用");
		}else{
			holder.limitMoney.setText("满0元使用");
		}
		// Only a non-empty end time is formatted with the Chinese date pattern and prefixed with
		// 有效期至.
		if(!StringUtil.isEmpty(bean.getEndTime())){
			String time = DateTimeUtils.getStrTime(bean.getEndTime(), DateTimeUtils.DEFAULT_DATE_FORMAT_CHINESE);
			holder.end_time.setText("有效期至"+time);
		}
		// Coupons with this cityId hide the city label. For any other cityId, the label text is
		// only set when a city name is present.
		if(!"779877228bec4220a687831006bae6a8".equals(bean.getCityId())){
			holder.coverCity.setVisibility(View.VISIBLE);
			if(!StringUtil.isEmpty(bean.getCityName())){
				holder.coverCity.setText("(仅限"+bean.getCityName()+"使用)");
			}
		}else{
			// GONE is set here and the text is not cleared, so a recycled row can keep an old
			// city label.
			holder.coverCity.setVisibility(View.GONE);
		}
		
		// Expiry is checked before isUsed, so an expired coupon always gets the expired look
		// whatever its used state is. The end time is converted here even when it is empty.
		if (StringUtil.compareDate(DateTimeUtils.getStrTime(bean.getEndTime(), DateTimeUtils.DATE_FORMAT_DATE))>0) {//过期
			holder.yhq_left.setBackgroundResource(R.drawable.guoqi_left);
			holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
			holder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
			holder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
			holder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
		}else if(bean.getIsUsed().equals("0")){//未使用
			setCouponBg(holder.yhq_left, holder.rl_right, position,holder.limitMoney,holder.end_time,holder.coverCity);
		}else if (bean.getIsUsed().equals("1")) {//已使用
			holder.yhq_left.setBackgroundResource(R.drawable.is_used);
			holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
		}else if (bean.getIsUsed().equals("2")) {//冻结
			holder.yhq_left.setBackgroundResource(R.drawable.is_freezing);
			holder.rl_right.setBackgroundResource(R.drawable.nuse_right);
			holder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
			holder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
			holder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
		}	
		return convertView;
	}

	/**
	 * Applies one left background, one right background and one text color shared by all three
	 * labels. Because the row position decides the theme, a coupon's color changes when the list
	 * order changes.
	 */
	private void setCouponBg(ImageView yhq_left, RelativeLayout rl_right, int position,MyTextView limitMoney,MyTextView end_time,MyTextView coverCity) {
		// Called from getView after couponList.get(position) has succeeded, so the list holds at
		// least that row whenever this runs.
		if(!couponList.isEmpty()){
			// Unused coupons rotate through four color themes by row position: position 5 gives 5
			// % 4 = 1, which is blue.
			switch (position % 4) {
			case 0:
				yhq_left.setBackgroundResource(R.drawable.no_use_left_yellow);
				rl_right.setBackgroundResource(R.drawable.no_use_right_yellow);
				limitMoney.setTextColor(Color.parseColor("#D49802"));
				end_time.setTextColor(Color.parseColor("#D49802"));
				coverCity.setTextColor(Color.parseColor("#D49802"));
				break;
			case 1:
				yhq_left.setBackgroundResource(R.drawable.no_use_left_blue);
				rl_right.setBackgroundResource(R.drawable.no_use_right_blue);
				limitMoney.setTextColor(Color.parseColor("#579FB8"));
				end_time.setTextColor(Color.parseColor("#579FB8"));
				coverCity.setTextColor(Color.parseColor("#579FB8"));
				break;
			case 2:
				yhq_left.setBackgroundResource(R.drawable.no_use_left_pink);
				rl_right.setBackgroundResource(R.drawable.no_use_right_pink);
				limitMoney.setTextColor(Color.parseColor("#ED7289"));
				end_time.setTextColor(Color.parseColor("#ED7289"));
				coverCity.setTextColor(Color.parseColor("#ED7289"));
				break;
				
			case 3:
				yhq_left.setBackgroundResource(R.drawable.no_use_left_pruple);
				rl_right.setBackgroundResource(R.drawable.no_use_right_pruple);
				limitMoney.setTextColor(Color.parseColor("#C957C6"));
				end_time.setTextColor(Color.parseColor("#C957C6"));
				coverCity.setTextColor(Color.parseColor("#C957C6"));
				break;
				
			// Reached only for a negative position, where Java's remainder is negative; nothing is
			// changed then.
			default:
				break;
			}
		}
	}

	/**
	 * Caches the child views of one inflated row; getView stores it with setTag and reads it back
	 * with getTag on reuse.
	 */
	private class ViewHolder {
		private MyTextView couponMoney;
		private MyTextView coverCity;
		private MyTextView limitMoney;
		private MyTextView end_time;
		private ImageView yhq_left;
		private RelativeLayout rl_right;
	}
}
