/*
 * Supplies the home-page project list. Each row is bound through Look_Project_ViewHoder, and most
 * of the text is formatted by the Project_logic singleton. The constructor sizes the photo suffix
 * from the full screen width and Project_logic's project height. getView fills photo, name,
 * efficiency, sales, time and price. It also wires the booking button: a logged-in user goes to
 * Project_Maker_Order_NewActivity, anyone else to LoginActivity.
 */
package com.talmetor.client.action.projects.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.login.activity.LoginActivity;
import com.talmetor.client.action.projects.activity.Project_Maker_Order_NewActivity;
import com.talmetor.client.action.projects.logic.Project_logic;
import com.talmetor.client.action.projects.model.Look_Project_ViewHoder;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;
import com.talmetor.client.view.roundedImageView.RoundedImageView;

import java.util.ArrayList;

/**
 * 首页项目数据适配器
 * 
 */
public class Look_ProjectAdapter extends BaseAdapter {
	/**
	 * Kept as a BaseActivity, and used both to inflate rows and to start activities from the
	 * booking button.
	 */
	private BaseActivity mContext;
	private ArrayList<ProjectBean> projectBeans;
	private Project_logic project_logic;
	private String ossSubffix=null;

			public Look_ProjectAdapter(BaseActivity mContext,
									   ArrayList<ProjectBean> projectBeans) {
		this.mContext = mContext;
		project_logic = Project_logic.getInstance();
		// Photos are requested at full screen width and at the height Project_logic reports, with
		// a third argument of 70.
		int width;
        width = ApkUtil.getDisplayMetrics().widthPixels;
        int heigth = Project_logic.getproject_height();
        ossSubffix= SMBImgFactory.picSubffix(width,heigth, 70);
		setData(projectBeans);
	}

	/**
	 * Whenever StringUtil.isEmptyList reports the list empty, a fresh list is stored in place of
	 * the caller's. Items later added to the caller's list are then not seen until dataChange is
	 * called again.
	 */
	private void setData(ArrayList<ProjectBean> projectBeans) {
		this.projectBeans = StringUtil.isEmptyList(projectBeans) ? new ArrayList<ProjectBean>(): projectBeans;
		notifyDataSetChanged();
	}

	/**
	 * The only public way to replace the rows; it goes through setData, so the empty-list rule and
	 * the refresh apply.
	 */
	public void dataChange(ArrayList<ProjectBean> projectBeans) {
		this.setData(projectBeans);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Look_Project_ViewHoder look_Project_ViewHoder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_item,
					null);
			// The holder takes the inflated row and exposes its child views through getters, so
			// the layout must match what Look_Project_ViewHoder expects.
			look_Project_ViewHoder = new Look_Project_ViewHoder(convertView);
			convertView.setTag(look_Project_ViewHoder);

		} else {
			look_Project_ViewHoder = (Look_Project_ViewHoder) convertView
					.getTag();
		}
		RoundedImageView look_pro_small_item_img = look_Project_ViewHoder.getLook_pro_small_item_img();
		MyTextView projct_price_tv = look_Project_ViewHoder.getprojct_price_tv();
		MyTextView project_action = look_Project_ViewHoder.getproject_action();
		MyTextView project_name_tv = look_Project_ViewHoder.getProject_name_tv();
		MyTextView project_sale_number = look_Project_ViewHoder.getproject_sale_number();
		MyTextView project_service_time = look_Project_ViewHoder.getproject_service_time();
		MyTextView project_yue = look_Project_ViewHoder.getproject_yue();
		final ProjectBean projectBean = projectBeans.get(position);
		String photo_url =SMBImgFactory.imgPath(SMBImgFactory.URL_PROJECT_PHOTO, projectBean.getProjectPhoto(),ossSubffix);
		// Each field is handed to a Project_logic setter, so any formatting of name, efficiency,
		// sales or time lives there, not in this adapter.
		project_logic.show_Project_Photo(look_pro_small_item_img, photo_url);
		project_logic.set_project_name(project_name_tv, projectBean.getProjectName());
		project_logic.set_project_effic(project_action, projectBean.getProjectEfficiency());
		project_logic.set_project_sale(project_sale_number, projectBean.getProjectSale());
		project_logic.set_project_time(project_service_time,projectBean.getProjectTime());
        // An empty price shows "0元"; otherwise StringUtil.replaceZero reformats it before "元" is
        // appended.
        if(StringUtil.isEmpty(projectBean.getPrice())){
            projct_price_tv.setText("0元");
        }else{
            projct_price_tv.setText(StringUtil.replaceZero(projectBean.getPrice())+"元");
        }
		// Re-attached on every bind so a recycled button books the bean now in this row.
		project_yue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SMBConfig.isLogin is checked at click time, so logging in after the list was
				// drawn takes effect without a redraw.
				if(SMBConfig.isLogin()){
					Intent intent = new Intent(mContext,Project_Maker_Order_NewActivity.class);
					// The whole bean is passed as an extra, which Intent only allows for a
					// Serializable or Parcelable type. The entry way PROJECT_LIST tells the order
					// screen where the request came from.
					intent.putExtra("projectBean", projectBean);
					intent.putExtra("make_order_type", SMBMobConfig.MakeOrderEntryWay.PROJECT_LIST);
					mContext.startActivity(intent);
				}else{
					// The login screen is started without the bean, so the user must tap the
					// booking button again after logging in.
					Intent intent = new Intent(mContext,LoginActivity.class);
					mContext.startActivity(intent);
				}

			}
		});
		
		

		return convertView;
	}
}
