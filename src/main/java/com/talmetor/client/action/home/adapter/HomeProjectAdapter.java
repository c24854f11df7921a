/*
 * Binds project rows with name, efficacy text, sales count, duration, price, an optional
 * member-promotion block and an optional photo, and wires each row's booking button. The
 * constructor computes one image-size suffix for 110 by 80 dp and stores the showImage flag that
 * decides whether photos load. changeData replaces the list and refreshes, while setData on its
 * own only stores it. Tapping the booking button opens the order page for a logged-in user and the
 * login page otherwise. showLittlePop separately builds a prompt about the minimum price for
 * add-on projects.
 */
package com.talmetor.client.action.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeProjectAdapter extends BaseAdapter {



	private List<ProjectBean> projectList;
	private Context mContext;

	
	public HomeProjectAdapter(Context context, List<ProjectBean> list, boolean isShow)
	{
		mContext = context;

		// Despite the names, both values are pixels, converted from 110 and 80 dp.
		int widthDp = ApkUtil.dip2px(110f);
		int heightDp = ApkUtil.dip2px(80f);
		// The declared defaults of showImage and ossSubffix are applied before this body runs, so
		// these assignments win.
		showImage = isShow;
		ossSubffix = SMBImgFactory.picSubffix(widthDp, heightDp, 70);
		setData(list);
	}
	
	public boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	@Override
	public int getCount() {
		// No cap: every project in the list gets a row.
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

	private void setData(List<ProjectBean> list)
	{
		// A null list becomes an empty one so getCount returns 0; any other list is kept as
		// passed.
		this.projectList = list==null?new ArrayList<ProjectBean>():list;
	}
	
	/**
	 * Public way to swap the data; unlike setData it also asks the list view to redraw.
	 */
	public void changeData(List<ProjectBean> list)
	{
		setData(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView ==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_item, null);
			holder.tv_name = (MyTextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (MyTextView) convertView.findViewById(R.id.tv_price);
			holder.tv_num = (MyTextView) convertView.findViewById(R.id.tv_num);
			holder.tv_act = (MyTextView) convertView.findViewById(R.id.tv_act);
			holder.tv_time = (MyTextView) convertView.findViewById(R.id.tv_time);
			holder.tv_yy = (MyTextView) convertView.findViewById(R.id.tv_yy);
			holder.iv_pic = (RoundedImageView) convertView.findViewById(R.id.iv_pic);
			holder.rl_sale_way =(RelativeLayout) convertView.findViewById(R.id.rl_sale_way);
			holder.tv_member_sale_way = (MyTextView) convertView.findViewById(R.id.tv_member_sale_way);
			holder.tv_member_sale_price =(MyTextView) convertView.findViewById(R.id.tv_member_sale_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ProjectBean projectBean = projectList.get(position);
		holder.tv_name.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
		holder.tv_act.setText(StringUtil.getNoEmpty(projectBean.getProjectEfficiency()));
		holder.tv_num.setText("销量: " + StringUtil.getNoEmptyNum(projectBean.getProjectSale()));

		// The promotion block is filled in only when the project has a policy; without one the
		// block is hidden, so a recycled row cannot keep another project's label.
		if(!StringUtil.isEmptyObject(projectBean.getProjectPolicy())){
			//会员活动
			Project_logic.getInstance().setlableText( projectBean,holder.tv_member_sale_way,holder.tv_member_sale_price,holder.rl_sale_way);
		}else{
			holder.rl_sale_way.setVisibility(View.GONE);
		}
		if(!StringUtil.isEmpty(projectBean.getPrice())){
			holder.tv_price.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
		}else{
			holder.tv_price.setText("0元");
		}
		holder.tv_time.setText(StringUtil.getNoEmpty(projectBean.getProjectTime()) + "分钟");
		// Photos load only when showImage is set and the project has a photo name; the URL joins
		// the project-photo base, that name and the size suffix.
		if(showImage && !StringUtil.isEmpty(projectBean.getProjectPhoto()))
		{
			String url = SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(), ossSubffix);
			ImageLoader.getInstance().displayImage(url, holder.iv_pic);
		}
		
		// A new listener is set on every bind so it captures the bean at this position, replacing
		// the one a recycled row carried.
		holder.tv_yy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Users who are not logged in are sent to LoginActivity, and the project is not
				// passed along.
				if(SMBConfig.isLogin()){
					jumpToProjectDetail(projectBean);
				}else{
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
				}
			}

			private void jumpToProjectDetail(ProjectBean projectBean) {
				Intent intent = new Intent(mContext, Project_Maker_Order_NewActivity.class);
				// The order page receives the whole bean under "projectBean" and the PROJECT_LIST
				// entry type under "make_order_type".
				intent.putExtra("projectBean", projectBean);
				intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.PROJECT_LIST);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder{

		private MyTextView tv_name ;

		private MyTextView tv_price;
		
		private MyTextView tv_num;
		
		private MyTextView tv_act;
		
		private MyTextView tv_time;
		
		private MyTextView tv_yy;

		private RoundedImageView iv_pic;

		private MyTextView tv_member_sale_way;
		private RelativeLayout rl_sale_way;
		private MyTextView tv_member_sale_price;

	}
	
	/**
	 * Builds a one-button prompt anchored to the given view. Its text embeds the configured
	 * minimum add-on price run through replaceZero, the negative button is hidden, and "知道了"
	 * dismisses it.
	 */
	public void showLittlePop(View view) {
		final BasePopwindow p = new BasePopwindow(mContext, view);
		p.setTitle("帮帮友提示");
		p.setPopTitle("亲，加钟项目需满" + StringUtil.replaceZero(SMBConfig.getInstance().getLimitProjectPrice()) + "元或与主项目搭配下单，从艺人详情页面下单更便捷");
		p.hidNeg();
		p.setSureClick("知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p.dismiss();
			}
		});
	}

	private String ossSubffix = null;
	private boolean showImage = false;
}
