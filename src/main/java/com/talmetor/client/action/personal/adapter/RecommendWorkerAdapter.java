/*
 * Shows recommended workers as an avatar in a HeadImageView plus a nickname, reusing rows through
 * a ViewHolder tag. The constructor computes one image suffix from 60 dp in pixels. getView adds
 * that suffix to each head photo path before handing the path to ImageLoader. changeData replaces
 * the list, with null becoming empty, and triggers a redraw.
 */
package com.talmetor.client.action.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.personal.model.RecommendWorker;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.HeadImageView;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近推荐艺人（横向列表）：头像和昵称
 */
public class RecommendWorkerAdapter extends BaseAdapter {

	private Context mContext;
	private List<RecommendWorker> workerList;
	/**
	 * Built once from the 60 dp avatar size in pixels, used for both sides, plus the value 80, and
	 * shared by all rows.
	 */
	private String ossSubffix;

	public RecommendWorkerAdapter(Context mContext, List<RecommendWorker> workerList) {
		this.mContext = mContext;
		int w = ApkUtil.dip2px(60);
		ossSubffix = SMBImgFactory.picSubffix(w, w, 80);
		setData(workerList);
	}

	private void setData(List<RecommendWorker> workerList) {
		this.workerList = (null == workerList) ? new ArrayList<RecommendWorker>() : workerList;
	}

	public void changeData(List<RecommendWorker> workerList) {
		setData(workerList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return workerList.size();
	}

	@Override
	public RecommendWorker getItem(int position) {
		return workerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so it is only meaningful for the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_worker_item, null);
			holder = new ViewHolder();
			holder.hv_head = (HeadImageView) convertView.findViewById(R.id.hv_head);
			holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendWorker worker = workerList.get(position);
		holder.tv_name.setText(StringUtil.getNoEmpty(worker.getNickName()));
		// Reset to the default first, so a reused view does not keep another worker's photo when
		// this worker has none.
		holder.hv_head.setImageResource(R.drawable.default_icon_small_nor);
		if (!StringUtil.isEmpty(worker.getHeadPhoto())) {
			ImageLoader.getInstance().displayImage(
					SMBImgFactory.imgPath(SMBImgFactory.URL_WORKER_HEAD, worker.getHeadPhoto(), ossSubffix), holder.hv_head);
		}
		return convertView;
	}

	private class ViewHolder {
		private HeadImageView hv_head;
		private MyTextView tv_name;
	}
}
