/*
 * Shows cart entries as list rows with name, whole-yuan price and count, and lets each row's minus
 * and plus buttons change that count. Both buttons update a running total count and price held in
 * the adapter, seeded by the constructor. Each click posts message code 205 to the supplied
 * Handler, with the entry's getPosition() value in obj and the new count in arg1. When a decrement
 * drops an entry to zero it is removed from the shared list and the list is redrawn. When the
 * total count reaches zero, message code 206 is sent as well, and callers read the totals back
 * through the getters.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmetor.client.R;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.List;

/**
 * 购物车列表适配器
 */
public class ShopCartAdapter extends BaseAdapter{

	private Context mContext;
	private Handler mHandler;
	private List<ProjectBean> cartBeanList;
	/**
	 * Running totals changed by the row buttons. Decrements clamp both at zero, while increments
	 * have no upper bound.
	 */
	private int totalNum = 0;
	private int totoalPrice = 0;

	public ShopCartAdapter(Context mContext, Handler eventHandler, List<ProjectBean> cartList, int totoalPrice2,
			int totalNum2) {
		this.mContext = mContext;
		mHandler = eventHandler;
		cartBeanList = cartList;
		totoalPrice = totoalPrice2;
		totalNum = totalNum2;
	}


	@Override
	public int getCount() {
		return cartBeanList.size();
	}

	@Override
	public ProjectBean getItem(int position) {
		return cartBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView project_name_lay;
		private TextView project_price_lay;
		private TextView tv_num_lay;
		private View worker_make_order_jian_lay;
		private View worker_make_order_jia_lay;
	}


	@Override
	public View getView(final int currentPosition, View convertView, ViewGroup arg2) {
 		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.worker_project_cart_item, null);
			viewHolder = new ViewHolder();

			viewHolder.project_name_lay = (MyTextView) convertView
					.findViewById(R.id.project_name_lay);
			viewHolder.project_price_lay = (MyTextView) convertView
					.findViewById(R.id.project_price_lay);
			viewHolder.worker_make_order_jia_lay = convertView
					.findViewById(R.id.worker_make_order_jia_lay);
			viewHolder.tv_num_lay = (MyTextView) convertView
					.findViewById(R.id.tv_num_lay);
			viewHolder.worker_make_order_jian_lay = convertView
					.findViewById(R.id.worker_make_order_jian_lay);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ProjectBean projectBean = cartBeanList.get(currentPosition);

		viewHolder.project_name_lay.setText(StringUtil.getNoEmpty(projectBean
				.getProjectName()));
		viewHolder.tv_num_lay.setText(projectBean
				.getCheck_number() + "");
		double p = StringUtil.parseDouble(
				projectBean.getPrice(), 0);
		// The price string is parsed with fallback 0 and then truncated toward zero, e.g. "19.9"
		// becomes 19. Totals therefore move in whole units and the row shows "¥19".
		final int price = (int) p;
		viewHolder.project_price_lay.setText("¥" + price);
 		viewHolder.worker_make_order_jian_lay
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The new count is clamped at zero, e.g. a count of 1 becomes 0, which
						// takes the removal branch below.
						int num = projectBean.getCheck_number() - 1;
						if (num <= 0) {
							num = 0;
						}
						totoalPrice = totoalPrice - price;
						if (totoalPrice <= 0) {
							totoalPrice = 0;
						}
						totalNum--;
						if (totalNum <= 0) {
							totalNum = 0;
						}
						// sendMessage only queues the message, so the Handler runs after this
						// click has already removed or updated the entry.
						Message message = mHandler.obtainMessage();
						message.what = 205;
						message.obj = projectBean.getPosition();
						message.arg1 = num;
						mHandler.sendMessage(message);

						if (num <= 0) {
							// Removes by the position captured when this row was bound.
							// notifyDataSetChanged then rebinds the visible rows, so their
							// listeners capture the shifted positions.
							cartBeanList.remove(currentPosition);
							notifyDataSetChanged();
						} else {
							projectBean.setCheck_number(num);
							viewHolder.tv_num_lay.setText(num+"");
 						}
						// Sent in addition to the 205 message once the running total count has
						// reached zero.
						if (totalNum <= 0) {
							mHandler.sendEmptyMessage(206);
						}
					}
				});

		viewHolder.worker_make_order_jia_lay
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int num = projectBean.getCheck_number() + 1;
						totalNum++;
 						projectBean.setCheck_number(num);
						viewHolder.tv_num_lay.setText(num+"");
 
						totoalPrice = totoalPrice + price;

						Message message = mHandler.obtainMessage();
						message.what = 205;
						message.obj = projectBean.getPosition();
						message.arg1 = num;
						mHandler.sendMessage(message);
					}
				});

		return convertView;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotoalPrice() {
		return totoalPrice;
	}

	public void setTotoalPrice(int totoalPrice) {
		this.totoalPrice = totoalPrice;
	}

}
