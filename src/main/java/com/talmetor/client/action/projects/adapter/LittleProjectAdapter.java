/*
 * Shows the small-category projects as a single-choice list, with one radio button per row.
 * Selection lives in states, keyed by the row position as a string, not in the views. getView
 * reads it to set each radio button. A click clears every recorded key, sets or clears the clicked
 * one, and tells the listener. notifyDataSetChanged then redraws the rows so the buttons match the
 * map. changeData swaps the list but leaves states untouched, so a selection stays tied to its
 * position.
 */
package com.talmetor.client.action.projects.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.talmetor.client.R;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小类项目列表数据适配器
 * 
 */
public class LittleProjectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ProjectBean> littleProjectBeans;
	private Project_logic project_logic;
	private String ossSubffix = null;
	/**
	 * 回调数据给activity
	 */
	private onGetProjectBeanListener mListener;
	
	/**
	 * 每个位置的选中状态
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	public LittleProjectAdapter(Context mContext,
							ArrayList<ProjectBean> projectBeans,onGetProjectBeanListener listener) {
		this.mContext = mContext;
		this.mListener = listener;
        // Thumbnail size requested for every row: 90dp by 70dp, with a third argument of 40.
        this.ossSubffix=SMBImgFactory.picSubffix(ApkUtil.dip2px(90f), ApkUtil.dip2px(70f), 40);

        project_logic = Project_logic.getInstance();
        setData(projectBeans);
        
	}
	/**
	 * A null list is replaced by an empty one, so getCount and getView never meet a null list.
	 */
	private void setData(ArrayList<ProjectBean> projectBeans){
		this.littleProjectBeans = projectBeans == null ? new ArrayList<ProjectBean>():projectBeans;
		notifyDataSetInvalidated();
	}
	
	public void changeData(ArrayList<ProjectBean> projectBeans){
		this.setData(projectBeans);
	}


	@Override
	public int getCount() {
		return littleProjectBeans.isEmpty() ? 0 : littleProjectBeans.size();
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
		// Read before the view is prepared; the click listener below captures this bean and the
		// final position.
		final ProjectBean projectBean = littleProjectBeans.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.little_project_lay, null);
			viewHolder = new ViewHolder();
			viewHolder.little_project_action = (MyTextView)convertView.findViewById(R.id.little_project_action);
			viewHolder.little_project_price_service_time_lay = (MyTextView) convertView.findViewById(R.id.little_project_price_service_time_lay);
			viewHolder.little_project_price_lay = (MyTextView) convertView.findViewById(R.id.little_project_price_lay);
			viewHolder.little_project_name_lay = (MyTextView) convertView.findViewById(R.id.little_project_name_lay);
			viewHolder.little_small_item_img = (RoundedImageView) convertView.findViewById(R.id.little_small_item_img);
			convertView.setTag(viewHolder);
		}else {
           viewHolder = (ViewHolder) convertView.getTag();
		}
		
          // Unlike the recommended list, the photo is shown through Project_logic rather than
          // ImageLoader directly.
          String photo_url =SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(),ossSubffix);
           project_logic.show_Project_Photo(viewHolder.little_small_item_img, photo_url);
           viewHolder.little_project_action.setText(StringUtil.getNoEmpty(projectBean.getProjectEfficiency()));
           // Service time becomes e.g. "/60分钟" from "60"; an empty time gives "/分钟".
           viewHolder.little_project_price_service_time_lay.setText("/"
                                                                 + StringUtil.getNoEmpty(projectBean.getProjectTime())
                                                                 + "分钟");
            if (!StringUtil.isEmpty(projectBean.getPrice())) {
                viewHolder.little_project_price_lay.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
            } else {
                viewHolder.little_project_price_lay.setText("0元");
            }
          viewHolder.little_project_name_lay.setText(StringUtil.getNoEmpty(projectBean.getProjectName()));
		boolean res = false;
		// A position with no entry counts as unselected and is recorded as false, so the clear-all
		// loop in the click handler later reaches it.
		if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else {
			res = true;
		}
		/**
		 * 单选按钮
		 */
		viewHolder.little_iv_jia_lay = (RadioButton)convertView.findViewById(R.id.little_iv_jia_lay);
		// A new listener is attached on every bind, so a recycled button always acts on the
		// current position and bean.
		viewHolder.little_iv_jia_lay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean res = false;
				// Set to 1 on every click, whether the click selects or deselects.
				projectBean.setCheck_number(1);
				// Clicking an unselected row clears all recorded keys, selects this one and
				// reports the bean. Clicking the selected row clears everything and reports false
				// with null. At most one position is true at a time.
				if (states.get(String.valueOf(position)) == null
						|| states.get(String.valueOf(position)) == false) {
					res = true;
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					states.put(String.valueOf(position), res);
					mListener.onGetProjectBean(true, projectBean);
				}else{
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					res=false;
					states.put(String.valueOf(position), res);
					mListener.onGetProjectBean(false, null);
				}
				// Redraws the visible rows so their radio buttons pick up the new states.
				notifyDataSetChanged();
			}
		});
		
		// Applied after the listener is set, from the value read before the click handler existed.
		viewHolder.little_iv_jia_lay.setChecked(res);
		
		return convertView;
	}

	private class ViewHolder {
		private MyTextView little_project_action,little_project_price_service_time_lay,
	         little_project_price_lay,little_project_name_lay;
        private RoundedImageView little_small_item_img;
		private RadioButton little_iv_jia_lay;
	}
	
	/**
	 * Called with true and the chosen bean on selection, and with false and null when the current
	 * choice is cleared.
	 */
	public interface onGetProjectBeanListener{
		/**
		 * 回传选中状态
		 */
		public void onGetProjectBean(Boolean status,ProjectBean bean);
	}

}
