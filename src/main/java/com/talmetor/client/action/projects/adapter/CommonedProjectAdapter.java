/*
 * Supplies a list with recommended-project cards, one per ProjectBean in the list handed to the
 * constructor. The constructor works out the image size once, and getView reuses it to build each
 * row's photo URL. getView inflates a row or reuses a recycled one through the ViewHodler tag,
 * then fills in the photo, the name and description, the price and the sales count.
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

/***
 * 推荐项目数据适配器
 * 
 */
public class CommonedProjectAdapter extends BaseAdapter implements ListAdapter {
	private Context activity;
	private ArrayList<ProjectBean> projectList;
	/**
	 * Pixel width of one card. The photo suffix is sized from it.
	 */
	private int frameWidth;
	private String ossSubffix = null;

			public CommonedProjectAdapter(Context activity,
										  ArrayList<ProjectBean> projectList) {
		this.activity = activity;
		this.projectList = projectList;
        
        // The half-screen width is an int division before the +5. A 1080-pixel screen gives 540 +
        // 5 = 545, which is then passed to dip2px.
        frameWidth=ApkUtil.dip2px(ApkUtil.getDisplayMetrics().widthPixels / 2 + 5);
        // Built once here rather than per row, so every photo URL asks for the same size:
        // frameWidth wide, 80dp high, with a third argument of 80.
        ossSubffix = SMBImgFactory.picSubffix(frameWidth, ApkUtil.dip2px(80f), 80);
	}

	@Override
	public int getCount() {
		// The list is kept exactly as the caller passed it, so it must not be null, or this call
		// throws.
		return projectList.isEmpty() ? 0 : projectList.size();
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
		ViewHodler hoder = null;
		// A fresh row gets its child views looked up once and stored in the tag; a recycled row
		// reads them back, so every row must come from commoned_project_item_lay.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
                    R.layout.commoned_project_item_lay, null);
			hoder = new ViewHodler();
			hoder.iv_recommend = (ImageView) convertView.findViewById(R.id.iv_recommend);
			hoder.recommen_project_desc = (MyTextView) convertView.findViewById(R.id.recommen_project_desc);
			hoder.recommend_projct_price_tv = (MyTextView) convertView.findViewById(R.id.recommend_projct_price_tv);
			hoder.recommen_project_scale_tv = (MyTextView) convertView.findViewById(R.id.recommen_project_scale_tv);
			convertView.setTag(hoder);
		} else{
			hoder = (ViewHodler) convertView.getTag();
		}
		
		ProjectBean projectBean = projectList.get(position);
		// A null entry skips all binding, so a recycled row keeps whatever it last displayed.
		if(projectBean!=null){
			String photo_url =SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(),ossSubffix);
	        ImageLoader.getInstance().displayImage(photo_url, hoder.iv_recommend);
	        String desc = projectBean.getProjectDescriptionDetail();
             if(!StringUtil.isEmpty(desc)){
            	 // String.replace removes every occurrence of the label, so "简介：舒缓放松" becomes
            	 // "舒缓放松".
            	 if(desc.contains("简介：")){
            		 desc=desc.replace("简介：", "");
            	 }
            	
             }
	        // Shows the name and the cleaned description joined by a full-width dash, e.g.
	        // "足疗－舒缓放松".
	        hoder.recommen_project_desc.setText(StringUtil.getNoEmpty(projectBean.getProjectName())+"－"+desc);
            // An empty price is shown as "0元" rather than left blank; otherwise
            // StringUtil.replaceZero reformats the price before the unit is added.
            if(!StringUtil.isEmpty(projectBean.getPrice())){
                hoder.recommend_projct_price_tv.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
            }else{
                hoder.recommend_projct_price_tv.setText("0元");
            }
             hoder.recommen_project_scale_tv.setText(StringUtil.getNoEmptyNum(projectBean.getProjectSale())+"人已购买");
		}
		return convertView;
	}

	/**
	 * Caches the four child views of one row so getView does not repeat findViewById on every
	 * bind.
	 */
	private class ViewHodler {
		private ImageView iv_recommend;
		private MyTextView recommen_project_desc;
		private MyTextView recommend_projct_price_tv;
		private MyTextView recommen_project_scale_tv;
	}
}
