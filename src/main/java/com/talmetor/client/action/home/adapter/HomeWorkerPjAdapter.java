/*
 * Shows at most two worker review rows, each with a head photo, review text and a divider. The
 * constructor fixes a 35 dp square size suffix used in every head-photo URL. Tapping a row works
 * out coordinates, taking the live location first and the saved current city as fallback, and
 * opens the worker detail page with them only when both are known. An analytics event is logged on
 * every tap.
 */
package com.talmetor.client.action.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.action.home.model.HomeWorkerPjBean;
import com.talmetor.client.action.worker.activity.WorkerDetailNewActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.view.HeadImageView;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;

public class HomeWorkerPjAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HomeWorkerPjBean> homeWorkerPjBeans;

	public HomeWorkerPjAdapter(ArrayList<HomeWorkerPjBean> list, Context context) {

		this.context = context;
		int size = ApkUtil.dip2px(35);
		// Both edges are the same pixel size, so the requested head image is square.
		ossSubffix = SMBImgFactory.picSubffix(size, size, 50);
		setData(list);
	}

	public void setData(ArrayList<HomeWorkerPjBean> list) {
		
		// Null becomes an empty list so getCount yields 0; the view is refreshed at once.
		homeWorkerPjBeans = list==null? new ArrayList<HomeWorkerPjBean>(): list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		// Caps the rows at two: 5 reviews show 2, 1 shows 1, and a null or empty list shows 0.
		count = StringUtil.isEmptySizeList(homeWorkerPjBeans)?0:homeWorkerPjBeans.size()<2?homeWorkerPjBeans.size(): 2;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_worker_pj_item_lay, null);
			holder = new ViewHolder();
			holder.hv_worker_head = (HeadImageView) convertView.findViewById(R.id.hv_worker_head);
			holder.tv_worker_pj = (MyTextView) convertView.findViewById(R.id.tv_worker_pj);
			holder.rl_worker_pj_lay = (LinearLayout) convertView.findViewById(R.id.rl_worker_pj_lay);
			holder.view_space_iv = (View) convertView.findViewById(R.id.view_space_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HomeWorkerPjBean homeWorkerPjBean = homeWorkerPjBeans.get(position);
		// With no head-photo name, nothing is loaded into the head view for this bind.
		if (!StringUtil.isEmpty(homeWorkerPjBean.getHeadPhoto())) {
			String url = SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, homeWorkerPjBean.getHeadPhoto(), ossSubffix);
			ImageLoader.getInstance().displayImage(url, holder.hv_worker_head);
		}
		// The divider is hidden for the entry at the list's last index, for example row 1 of a
		// two-item list, and shown otherwise.
		if(position == homeWorkerPjBeans.size()-1){
			holder.view_space_iv.setVisibility(View.GONE);
		}else{
			holder.view_space_iv.setVisibility(View.VISIBLE);
		}
		// Empty review text is replaced by a fixed notice saying no best review exists yet.
		holder.tv_worker_pj.setText(StringUtil.isEmpty(homeWorkerPjBean.getEvaluateDetail())?"无最优评价,暂不推荐":homeWorkerPjBean.getEvaluateDetail());
		holder.rl_worker_pj_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String lat = null;
				String lon = null;
				// Location is requested and then read in the same tap, so the value used is
				// whatever AMapLatLng holds at that moment, which the check below allows to be
				// null.
				AMapLatLng.getInstance().startLocatoin();
				AMapLocation lation = AMapLatLng.getInstance().getLocation();
				if (!StringUtil.isEmptyObject(lation)) {
					// A failed fix reports 0,0; the current city is used in that case.
					if (lation.getLatitude() == 0 && lation.getLongitude() == 0) {
						CurrentCity currectCity = SMBConfig.getInstance().getCurrentCity();
						if (currectCity != null) {
							lat = currectCity.getLatitude();
							lon = currectCity.getLongitude();
						}
					} else {
						// String concatenation turns each double into its decimal text for the
						// extras.
						lat = "" + lation.getLatitude();
						lon = "" + lation.getLongitude();
					}
				} else {
					// With no location object at all, the same current-city fallback applies; if
					// no city is saved either, lat and lon stay null.
					CurrentCity currectCity = SMBConfig.getInstance().getCurrentCity();
					if (currectCity != null) {
						lat = currectCity.getLatitude();
						lon = currectCity.getLongitude();
					}
				}
				// the detail page is only opened when coordinates are known
				if (!StringUtil.isEmpty(lat) && !StringUtil.isEmpty(lon)) {
					Intent intent = new Intent();
					intent.setClass(context, WorkerDetailNewActivity.class);
					// The detail page gets the worker id and both coordinates as strings.
					intent.putExtra("workerId", homeWorkerPjBean.getId());
					intent.putExtra("latitude", lat);
					intent.putExtra("longitude", lon);
					context.startActivity(intent);
				}
				// Runs after the coordinate check, so the event is logged even when no page was
				// opened.
				SMBMobclickAgent.goWorkerDetailEventWay(SMBMobConfig.HomeGoWorkerDetailEventWay.FROM_WORKER_KOUBEI);
			}
		});
		return convertView;
	}

	private class ViewHolder {

		private HeadImageView hv_worker_head;
		private MyTextView tv_worker_pj;
		private LinearLayout rl_worker_pj_lay;
		private View view_space_iv;
	}
	
	private String ossSubffix = null;
}
