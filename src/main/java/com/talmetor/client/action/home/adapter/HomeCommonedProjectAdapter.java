/*
 * Supplies up to four project rows, each showing a name, a photo, a description with its label
 * removed, and a price. The constructor builds one image-size suffix from the screen width, and
 * getView adds it to every photo URL it builds. Rows are recycled through a holder stored as the
 * view's tag, so child views are looked up only when a row is first inflated.
 */
package com.talmetor.client.action.home.adapter;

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

public class HomeCommonedProjectAdapter extends BaseAdapter implements ListAdapter{

	private Context activity;
	private ArrayList<ProjectBean> projectList;
	private int frameWidth;

	public HomeCommonedProjectAdapter(Context activity, ArrayList<ProjectBean> projectList) {
		this.activity = activity;
		this.projectList = projectList;
		// Half the screen width in pixels plus 5, passed through dip2px; the result is the
		// requested image width.
		frameWidth = ApkUtil.dip2px(ApkUtil.getDisplayMetrics().widthPixels/2+5);
		// The field's own initializer runs before this constructor body, so this suffix replaces
		// the null it declares. The suffix asks for frameWidth wide by 80 dp converted to pixels.
		ossSubffix = SMBImgFactory.picSubffix(frameWidth, ApkUtil.dip2px(80), 80);
	}

	@Override
	public int getCount() {
		int count = 0 ;
		// Caps the rows at four: 6 projects give 4, 3 give 3, and an empty list gives 0.
		count = projectList.isEmpty()? 0 : projectList.size()<4?projectList.size(): 4;
		return  count;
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
		ViewHodler hodler = null;
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_commoned_project, null);
			hodler = new ViewHodler();
			hodler.iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
			hodler.pro_name = (MyTextView) convertView.findViewById(R.id.pro_name);
			hodler.recommen_project_desc = (MyTextView) convertView.findViewById(R.id.recommen_project_desc);
			hodler.recommend_projct_price_tv = (MyTextView) convertView.findViewById(R.id.recommend_projct_price_tv);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		ProjectBean bean = projectList.get(position);
		if(bean!=null){
			hodler.pro_name.setText(StringUtil.getNoEmpty(bean.getProjectName()));
			String url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, bean.getProjectPhoto(), ossSubffix);
			ImageLoader.getInstance().displayImage(url, hodler.iv_recommend);
			String detail = bean.getProjectDescriptionDetail();
			// Every occurrence of the label is removed, so "简介：xyz" shows as "xyz"; empty or null
			// text goes to setText unchanged.
			if(!StringUtil.isEmpty(detail) && detail.contains("简介：")){
				detail=detail.replace("简介：", "");
			}
			hodler.recommen_project_desc.setText(detail);
			// An empty price shows "0元"; otherwise the replaceZero result gets the 元 suffix.
			if(!StringUtil.isEmpty(bean.getPrice())){
				hodler.recommend_projct_price_tv.setText(StringUtil.replaceZero(bean.getPrice())+"元");
			}else{
				hodler.recommend_projct_price_tv.setText("0元");
			}
		}
		return convertView;
	}

	/**
	 * Keeps the four child views found at inflation so recycled rows skip findViewById.
	 */
	private class ViewHodler{
		private ImageView iv_recommend;
		private MyTextView pro_name;
		private MyTextView recommen_project_desc;
		private MyTextView recommend_projct_price_tv;
	}
	private String ossSubffix = null;
}
