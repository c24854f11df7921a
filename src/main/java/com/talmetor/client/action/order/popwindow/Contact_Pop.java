/*
 * Builds and at once shows a full-screen contact popup over the given view, offering to dial
 * customer service and, for paid orders, the order's own contact number. All taps land in onClick,
 * which either starts the system dialer or shows a notice, then dismisses the popup.
 */
package com.talmetor.client.action.order.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talmetor.client.R;
import com.talmetor.client.action.order.model.OrderDeatilBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

public class Contact_Pop extends PopupWindow implements View.OnClickListener {

	private View view;
	private Context mContext;
	private MyTextView tv_contact_kf,tv_contact_sf,share_pop_cancel_tv;
	private LinearLayout ll_share_lay;
	private OrderDeatilBean orderDeatilBean;
	
	public Contact_Pop(Context mContext, View view,OrderDeatilBean orderDeatilBean) {
		this.mContext = mContext;
		this.view = view;
		this.orderDeatilBean =orderDeatilBean;
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.contact_pop_lay, null));
		// An empty drawable is set because a PopupWindow needs a background for outside touches to
		// dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		showAtLocation(view, Gravity.CENTER, 0, 0);
		initView();
	}

	private void initView() {
		tv_contact_kf = (MyTextView) getContentView().findViewById(R.id.tv_contact_kf);
		tv_contact_sf = (MyTextView) getContentView().findViewById(R.id.tv_contact_sf);
		// The second contact entry is shown and wired only when the order pay status is exactly
		// "1"; otherwise it keeps the layout's own visibility and never reaches onClick.
		if("1".equals(orderDeatilBean.getOrderPayStatus())){
			tv_contact_sf.setVisibility(View.VISIBLE);
			tv_contact_sf.setOnClickListener(this);
		}
		share_pop_cancel_tv = (MyTextView) getContentView().findViewById(R.id.share_pop_cancel_tv);
		ll_share_lay = (LinearLayout)getContentView(). findViewById(R.id.ll_share_lay);

		tv_contact_kf.setOnClickListener(this);
		share_pop_cancel_tv.setOnClickListener(this);
		ll_share_lay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact_kf:
			// Outside the hours compareTimeForKf accepts, no dial is started and a notice is shown
			// instead; the popup is dismissed either way.
			if (StringUtil.compareTimeForKf()) {
				Intent kfIntent = new Intent(Intent.ACTION_DIAL);
				// mContext may not be an Activity, and starting an activity from a non-Activity
				// context needs FLAG_ACTIVITY_NEW_TASK.
				kfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				kfIntent.setData(Uri.parse(mContext.getResources().getString(
						R.string.common_kefu_phone_call)));
				mContext.startActivity(kfIntent);
			} else {
				Toast.makeText(
						mContext,
						"客服下班啦 您可在微信公众号内留言，我们会及时解决您的问题（客服时间：9:00~23:00）",
						Toast.LENGTH_SHORT).show();
			}
			dismiss();
			break;
		case R.id.tv_contact_sf:
			Intent sfIntent = new Intent(Intent.ACTION_DIAL);
			sfIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With no phone number on the order, this falls back to the same service number as the
			// first entry.
			if (StringUtil.isEmpty(orderDeatilBean.getPhonenum())) {
				sfIntent.setData(Uri.parse(mContext.getResources().getString(
						R.string.common_kefu_phone_call)));
			}else{
				sfIntent.setData(Uri.parse("tel:"+orderDeatilBean.getPhonenum()));
			}
			mContext.startActivity(sfIntent);
			dismiss();
			break;
		case R.id.share_pop_cancel_tv:
			dismiss();
			break;
		// Tapping the backdrop layout closes the popup just like the cancel button.
		case R.id.ll_share_lay:
			dismiss();
			break;
		default:
			break;
		}

	}

}
