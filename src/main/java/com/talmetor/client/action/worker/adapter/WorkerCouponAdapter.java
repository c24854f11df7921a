/*
 * Renders coupon cards showing amount, minimum spend, expiry date, city limit, and a background
 * that reflects the coupon's state. getView checks expiry first, from the end time, and only then
 * the used flag. Expired and used coupons get gray-style backgrounds, while unused ones get one of
 * four colour themes chosen by row index through setCouponBg. changeData swaps the data and
 * redraws, and a null list becomes empty.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmetor.client.R;
import com.talmetor.client.action.worker.model.WorkerCouponBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.date.DateTimeUtils;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券适配器
 */
public class WorkerCouponAdapter extends BaseAdapter {
	private Context mContext;
	private List<WorkerCouponBean> couponList;

	public WorkerCouponAdapter(Context mContext, List<WorkerCouponBean> couponList) {
		super();
		this.mContext = mContext;
		setData(couponList);
	}

	@Override
	public int getCount() {
		return couponList.size();
	}

	@Override
	public WorkerCouponBean getItem(int position) {
		return couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void setData(List<WorkerCouponBean> couponList) {
		this.couponList = couponList == null ? new ArrayList<WorkerCouponBean>() : couponList;
	}

	public void changeData(List<WorkerCouponBean> couponList) {
		setData(couponList);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.coupon_item_new, null);

			viewHolder.coupon_money = (MyTextView) convertView.findViewById(R.id.coupon_money);
			viewHolder.limitMoney = (MyTextView) convertView.findViewById(R.id.coupon_limit_money);
			viewHolder.end_time = (MyTextView) convertView.findViewById(R.id.coupon_limit_time);
			viewHolder.coverCity = (MyTextView) convertView.findViewById(R.id.coupon_location);
			viewHolder.yhq_left = (ImageView) convertView.findViewById(R.id.yhq_left);
			viewHolder.rl_right = (RelativeLayout) convertView.findViewById(R.id.rl_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		WorkerCouponBean couponBean = couponList.get(position);
		String money = couponBean.getDiscountMoney();
		viewHolder.coupon_money.setText(StringUtil.isEmpty(money) ? "未知" : StringUtil.subStringNoRadix(money));
		String useMoneyDemand = couponBean.getUseMoneyDemand();
		// With no minimum spend the text is cleared explicitly, because a recycled row may still
		// hold the previous coupon's text.
		if (!StringUtil.isEmpty(useMoneyDemand)) {
			viewHolder.limitMoney.setText("满" + StringUtil.subStringNoRadix(useMoneyDemand) + "元"
					+ "使用");
		} else {
			viewHolder.limitMoney.setText("");
		}

		// The same end-time string feeds both this date text and the expiry check below.
		String end_time = couponBean.getEndTime();
		if (!StringUtil.isEmpty(end_time)) {
			end_time = DateTimeUtils.getStrTime(end_time, DateTimeUtils.DEFAULT_DATE_FORMAT_CHINESE);
			viewHolder.end_time.setText("有效期至" + end_time);
		}

		String coverCityId = couponBean.getCityId();
		// One fixed city id marks a coupon valid in every city, and such coupons show no city
		// note. Other coupons show "(仅限<city>使用)", but only when a city name is present.
		boolean isAllCity = "779877228bec4220a687831006bae6a8".equals(coverCityId);
		if (isAllCity) {
			viewHolder.coverCity.setText("");
		} else {
			if (!StringUtil.isEmpty(couponBean.getCityName())) {
				viewHolder.coverCity.setText("(仅限" + couponBean.getCityName() + "使用)");
			}
		}

		// The end time must be a millisecond timestamp string; empty or non-numeric input is
		// treated as not expired.
		if (System.currentTimeMillis() > StringUtil.parseLong(couponBean.getEndTime(), Long.MAX_VALUE)) { // 过期的优惠券
			// Expiry takes priority over the used flag: an expired coupon gets this gray look
			// whatever isUsed holds.
			viewHolder.yhq_left.setBackgroundResource(R.drawable.guoqi_left);
			viewHolder.rl_right.setBackgroundResource(R.drawable.nuse_right);
			viewHolder.limitMoney.setTextColor(Color.parseColor("#7e7d7d"));
			viewHolder.end_time.setTextColor(Color.parseColor("#8e8c8c"));
			viewHolder.coverCity.setTextColor(Color.parseColor("#8e8c8c"));
		} else { // 未过期
			// isUsed "0" picks a colour theme and "1" the used background. Any other value sets no
			// background in this branch.
			if (couponBean.getIsUsed().equals("0")) { // 未使用
				setCouponBg(viewHolder.yhq_left, viewHolder.rl_right, position, viewHolder.limitMoney,
						viewHolder.end_time, viewHolder.coverCity);
			} else if (couponBean.getIsUsed().equals("1")) { // 已使用
				viewHolder.yhq_left.setBackgroundResource(R.drawable.is_used);
				viewHolder.rl_right.setBackgroundResource(R.drawable.nuse_right);
			}
		}
		return convertView;
	}

	/**
	 * Picks one of four colour themes by position mod 4, so rows cycle yellow, blue, pink, purple;
	 * e.g. position 6 gives 6 % 4 = 2, the pink theme. view1 and view2 take the backgrounds, and
	 * view3 to view5 (minimum, expiry, city) take the text colour. Nothing changes when the list
	 * is empty.
	 */
	private void setCouponBg(ImageView view1, RelativeLayout view2, int position, MyTextView view3, MyTextView view4,
			MyTextView view5) {
		if (!couponList.isEmpty()) {
			switch (position % 4) {
				case 0:
					view1.setBackgroundResource(R.drawable.no_use_left_yellow);
					view2.setBackgroundResource(R.drawable.no_use_right_yellow);
					view3.setTextColor(Color.parseColor("#D49802"));
					view4.setTextColor(Color.parseColor("#D49802"));
					view5.setTextColor(Color.parseColor("#D49802"));
					break;
				case 1:
					view1.setBackgroundResource(R.drawable.no_use_left_blue);
					view2.setBackgroundResource(R.drawable.no_use_right_blue);
					view3.setTextColor(Color.parseColor("#579FB8"));
					view4.setTextColor(Color.parseColor("#579FB8"));
					view5.setTextColor(Color.parseColor("#579FB8"));
					break;
				case 2:
					view1.setBackgroundResource(R.drawable.no_use_left_pink);
					view2.setBackgroundResource(R.drawable.no_use_right_pink);
					view3.setTextColor(Color.parseColor("#ED7289"));
					view4.setTextColor(Color.parseColor("#ED7289"));
					view5.setTextColor(Color.parseColor("#ED7289"));
					break;
				case 3:
					view1.setBackgroundResource(R.drawable.no_use_left_pruple);
					view2.setBackgroundResource(R.drawable.no_use_right_pruple);
					view3.setTextColor(Color.parseColor("#C957C6"));
					view4.setTextColor(Color.parseColor("#C957C6"));
					view5.setTextColor(Color.parseColor("#C957C6"));
					break;
			}
		}
	}

	private class ViewHolder {
		private ImageView yhq_left;
		private RelativeLayout rl_right;
		private MyTextView coupon_money;
		private MyTextView coverCity;
		private MyTextView end_time;
		private MyTextView limitMoney;
	}
}
