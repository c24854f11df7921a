/*
 * Binds a list of ProjectBean entries to grid cells showing a picture, name, price and sales
 * count. The constructor computes one image size suffix, and every cell reuses it when building
 * its picture URL. changeData swaps the backing list and redraws. Each cell keeps a holder in its
 * view tag, so a reused view skips the child lookups.
 */
package com.talmetor.client.action.projects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;

/**
 * 会员专享和限时优惠项目表格适配器
 */
public class ProjectCommonAdapter extends BaseAdapter implements ListAdapter {
	private Context activity;
	private ArrayList<ProjectBean> projectList;
	private String ossSubffix;

	public ProjectCommonAdapter(Context activity, ArrayList<ProjectBean> projectList) {
		this.activity = activity;
		// A null list is replaced by an empty one, so getCount and getItem never touch null.
		this.projectList = projectList == null ? new ArrayList<ProjectBean>() : projectList;
		// The suffix is computed once from half the screen width and an 80dp height, both in
		// pixels, with 80 as the last argument.
		ossSubffix = SMBImgFactory.picSubffix(ApkUtil.getDisplayMetrics().widthPixels / 2, ApkUtil.dip2px(80f), 80);
	}

	/**
	 * Keeps the caller's list reference instead of copying it, so later changes the caller makes
	 * to that list appear on the next redraw.
	 */
	public void changeData(ArrayList<ProjectBean> projectList) {
		this.projectList = projectList == null ? new ArrayList<ProjectBean>() : projectList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return projectList.size();
	}

	@Override
	public ProjectBean getItem(int position) {
		return projectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hoder;
		// The first use inflates the cell and caches its child views in a holder tag. Recycled
		// cells read the holder back instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.commoned_project_item_lay, null);
			hoder = new ViewHodler();
			hoder.iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
			hoder.recommen_project_desc = (MyTextView) convertView.findViewById(R.id.recommen_project_desc);
			hoder.recommend_projct_price_tv = (MyTextView) convertView.findViewById(R.id.recommend_projct_price_tv);
			hoder.recommen_project_scale_tv = (MyTextView) convertView.findViewById(R.id.recommen_project_scale_tv);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHodler) convertView.getTag();
		}
		ProjectBean projectBean = projectList.get(position);
		String photo_url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
		ImageLoader.getInstance().displayImage(photo_url, hoder.iv_recommend);
		hoder.recommen_project_desc.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
		// 有价格策略时显示策略价
		String price = projectBean.getProjectPolicy() != null && !StringUtil.isEmpty(projectBean.getProjectPolicy().getPolicyPrice())
				? projectBean.getProjectPolicy().getPolicyPrice() : projectBean.getPrice();
		// An empty price falls back to a zero amount. Otherwise replaceZero formats the number
		// before the unit suffix.
		hoder.recommend_projct_price_tv.setText(StringUtil.isEmpty(price) ? "0元" : StringUtil.replaceZero(price) + "元");
		// The sales count goes through getNoEmptyNum, so a missing value still puts a number
		// before the purchase label.
		hoder.recommen_project_scale_tv.setText(StringUtil.getNoEmptyNum(projectBean.getProjectSale()) + "人已购买");
		return convertView;
	}

	private class ViewHodler {
		private ImageView iv_recommend;
		private MyTextView recommen_project_desc;
		private MyTextView recommend_projct_price_tv;
		private MyTextView recommen_project_scale_tv;
	}
}
