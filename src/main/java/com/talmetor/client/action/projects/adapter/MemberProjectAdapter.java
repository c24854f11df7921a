/*
 * Lists the member-priced projects and sends a tap on a row's button down one of three paths. A
 * logged-out user goes to login with MEMBERPROJECT_CODE. A logged-in non-member gets a popup
 * offering a top-up or an order at the original price. A member goes straight to the project
 * detail page. isMember, popTitle and policyRelation are plain fields set from outside. getView
 * and the click handlers read them when they run, and the setters trigger no redraw, so the caller
 * must refresh the list after changing them.
 */
package com.talmetor.client.action.projects.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.login.logic.LoginLogic;
import com.talmetor.client.action.personal.activity.PersonalRemainActivity;
import com.talmetor.client.action.projects.activity.Project_Detail_NewActivity;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BasePopwindow;
import com.talmetor.client.base.Constant;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 会员项目列表数据适配器
 * 
 */
public class MemberProjectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ProjectBean> projectBeans;
	private String ossSubffix = null;
	/**
	 * Top-up amount shown in the non-member popup; when empty, the popup falls back to the fixed
	 * 500 text.
	 */
	private String popTitle;
	/**
	 * Maps a project policy id to the remaining uses shown on member rows.
	 */
	private HashMap<String, Integer> policyRelation;
	private boolean isMember;

	public MemberProjectAdapter(Context mContext,
			ArrayList<ProjectBean> projectBeans) {
		this.mContext = mContext;
		// Thumbnails are requested at 110dp by 80dp, with a third argument of 70.
		this.ossSubffix=SMBImgFactory.picSubffix(ApkUtil.dip2px(110f), ApkUtil.dip2px(80f), 70);
		setData(projectBeans);
	}

	/**
	 * A null list becomes an empty one, so getCount and getView need no null checks.
	 */
	private void setData(ArrayList<ProjectBean> projectBeans) {
		this.projectBeans = projectBeans == null ? new ArrayList<ProjectBean>()
				: projectBeans;
		notifyDataSetChanged();
	}

	public void changeData(ArrayList<ProjectBean> projectBeans) {
		this.setData(projectBeans);
	}
	

	public String getPopTitle() {
		return popTitle;
	}

	public void setPopTitle(String popTitle) {
		this.popTitle = popTitle;
	}
	

	public HashMap<String, Integer> getPolicyRelation() {
		return policyRelation;
	}

	public void setPolicyRelation(HashMap<String, Integer> policyRelation) {
		this.policyRelation = policyRelation;
	}
	

	public boolean isMember() {
		return isMember;
	}

	public void setMember(boolean isMember) {
		this.isMember = isMember;
	}

	@Override
	public int getCount() {
		return projectBeans.isEmpty() ? 0 : projectBeans.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.member_project_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_member_project_pic=(RoundedImageView)convertView.findViewById(R.id.iv_member_project_pic);
		    viewHolder.tv_member_project_name=(MyTextView)convertView.findViewById(R.id.tv_member_project_name);
		    viewHolder.tv_member_project_time=(MyTextView)convertView.findViewById(R.id.tv_member_project_time);
		    viewHolder.tv_member_project_price=(MyTextView)convertView.findViewById(R.id.tv_member_project_price);
			viewHolder.tv_old_member_project_price=(MyTextView)convertView.findViewById(R.id.tv_old_member_project_price);
			viewHolder.tv__member_projectact_info=(MyTextView)convertView.findViewById(R.id.tv__member_projectact_info);
			viewHolder.tv_member_project_qiang=(MyTextView)convertView.findViewById(R.id.tv_member_project_qiang);
			viewHolder.tv__member_projectact_left=(MyTextView)convertView.findViewById(R.id.tv__member_projectact_left);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ProjectBean data = projectBeans.get(position);
		viewHolder.tv_member_project_name.setText(StringUtil.getNoEmpty(data.getProjectName()));
		viewHolder.tv__member_projectact_info.setText(StringUtil.getNoEmpty(data.getProjectEfficiency()));
		viewHolder.tv_member_project_time.setText("("+StringUtil.getNoEmpty(data.getProjectTime())+"分钟)");
		// With no photo the image is left untouched, so a recycled row keeps the previous row's
		// picture.
		if(!StringUtil.isEmpty(data.getProjectPhoto())){
			String photo_url =SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, data.getProjectPhoto(),ossSubffix);
			ImageLoader.getInstance().displayImage(photo_url, viewHolder.iv_member_project_pic);
		}
		if(!StringUtil.isEmpty(data.getPrice())){
			viewHolder.tv_member_project_price.setText(StringUtil.replaceZero(data.getPrice())+"元");
		}else{
			viewHolder.tv_member_project_price.setText("0元");
		}
		/**
		 * 处理服务项目原价
		 */
		Project_logic.getInstance().setProjectPriceAndOlderPrice(data, viewHolder.tv_old_member_project_price,  viewHolder.tv_member_project_price);

		// For members, every project needs a non-null getProjectPolicy(), because its id is read
		// without a null check.
		if(this.isMember){
			if (!StringUtil.isEmpty(data.getProjectPolicy().getId())) {
				if (!StringUtil.isEmptyObject(this.policyRelation)) {
					viewHolder.tv__member_projectact_left.setVisibility(View.VISIBLE);
					// If the map has no entry for this policy id, String.valueOf of the null value
					// makes the text "剩余null次".
					viewHolder.tv__member_projectact_left.setText("剩余"+ String.valueOf(policyRelation.get(data.getProjectPolicy().getId())) + "次");
					// Also stores the count on the bean itself, so it travels with the bean after
					// this bind.
					data.setMemberNumber(policyRelation.get(data.getProjectPolicy().getId()));
				}else{
					// This branch and the next change only the text, not visibility. A row hidden
					// by the non-member branch stays hidden if it is later reused after isMember
					// turns true.
					viewHolder.tv__member_projectact_left.setText("剩余0次");
				}
             }else{
            	 viewHolder.tv__member_projectact_left.setText("剩余0次");
             }
		}else{
			viewHolder.tv__member_projectact_left.setVisibility(View.GONE);

		}
		// Copied into a final local so the click listener below can reach the row's button.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_member_project_qiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SMBConfig.isLogin()){
					// isMember is read when the button is clicked, not when the row was bound.
					if(!isMember){
						alertIsMember(holder.tv_member_project_qiang,data);
					}else{
						jumpProjectDetail(data);
					}
				}else{
					LoginLogic.getInstance().jumpLoginWithParam(mContext,Constant.MEMBERPROJECT_CODE);
				}

			}
		});
		return convertView;
	}
	/**
	 * Builds a titleless popup anchored on the tapped view. Its sure button opens the top-up
	 * screen, and its cancel button orders at the original price through the same detail jump
	 * members use.
	 */
	private void alertIsMember(View v, final ProjectBean bean){
		final BasePopwindow popwindow = new BasePopwindow(mContext,v);
		popwindow.hidTitle();
		if(StringUtil.isEmpty(popTitle)){
			popwindow.setPopTitle("一次性充值500元即可成为会员并享受专享价格");
		}else{
			// popTitle is inserted as the amount, e.g. "300" gives "一次性充值300元即可成为会员并享受专享价格".
			popwindow.setPopTitle("一次性充值"+this.popTitle+"元即可成为会员并享受专享价格");
		}
		popwindow.setSureClick("充值", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,PersonalRemainActivity.class);
				// Tags the top-up screen with the member-project entry way so it knows the request
				// came from this list.
				intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
				mContext.startActivity(intent);
				popwindow.dismiss();
			}
		});
		popwindow.setCancelClick("原价下单", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    jumpProjectDetail(bean);
				popwindow.dismiss();
			}
		});
	}
	
	/**
	 * Passes only the project id, not the bean, along with the current isMember flag and the
	 * member-project entry way; the detail screen must load the project itself.
	 */
	private void jumpProjectDetail(ProjectBean projectbean){
		Intent intent=new Intent(mContext,Project_Detail_NewActivity.class);
		intent.putExtra("projectId", projectbean.getId());
		intent.putExtra("isMemberBoolean", this.isMember);
		intent.putExtra("project_entry_way", SMBMobConfig.ProjectType.MEMBER_PROJECT);
		mContext.startActivity(intent);
	}

	/**
	 * Caches the picture and the seven text views of one row so getView does not repeat
	 * findViewById on every bind.
	 */
	private class ViewHolder {
		private RoundedImageView iv_member_project_pic;
		private MyTextView tv_member_project_name,tv__member_projectact_info,tv_member_project_time,
		tv_member_project_price,tv_old_member_project_price,tv_member_project_qiang,tv__member_projectact_left;
	}

}
