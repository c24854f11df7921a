/*
 * Shows category banner images at the full screen width. setData swaps in a list, turning null
 * into an empty one, and refreshes. getView reuses a holder-tagged row and hands its image to
 * setViewData, which sizes the view and loads an image URL that carries the same size.
 */
package com.talmetor.client.action.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.ProjectSort;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;

import java.util.ArrayList;

public class HomeImageAdapter extends BaseAdapter {

	private Context activity;
	private ArrayList<ProjectSort> homeImageBeans;

	
	public HomeImageAdapter(Context context ,ArrayList<ProjectSort> list) {
		
		this.activity = context;
		// Routing through setData means a null list is replaced by an empty one, so getCount
		// returns 0.
		setData(list);
	}

	@Override
	public int getCount() {
		
		return homeImageBeans.isEmpty() ? 0 :homeImageBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0; rows are read from homeImageBeans by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(ArrayList<ProjectSort> list) {

		this.homeImageBeans = list==null?new ArrayList<ProjectSort>():list;
		notifyDataSetChanged();
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView ==null){
			holder = new ViewHolder();
			convertView= LayoutInflater.from(activity).inflate(R.layout.home_image_lay, null);
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ProjectSort homeImageBean = homeImageBeans.get(position);
		setViewData(homeImageBean, holder.iv_bg); 
		
		return convertView;
	}
	
	private void setViewData(ProjectSort homeImageBean, ImageView iv_bg){
		
		final int screenWidth = ApkUtil.getDisplayMetrics().widthPixels;
		// Height keeps a 400:1080 ratio to the width, and the quotient is truncated to an int
		// before rint. A 1080 px screen gives 400, and the view is set 10 px taller, at 410.
		int height = (int) Math.rint((screenWidth*400)/1080);
		// The size is applied before the empty check below, so a row with no photo still takes the
		// banner's full height.
		iv_bg.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,height+10));
		
		
		if (StringUtil.isEmptyObject(homeImageBean) ||StringUtil.isEmpty(homeImageBean.getCategoryPhoto())) {
			return;
		}
		
		// The URL asks for an image sized to the view and keeps the photo's own file extension. A
		// photo name without a dot adds no extension.
		int dot = homeImageBean.getCategoryPhoto().lastIndexOf(".");
		String url = SMBImgFactory.URL_PROJECT_ICON + homeImageBean.getCategoryPhoto() + "@" + screenWidth +"w_"+(height+10)+"h_30Q"+(dot < 0 ? "" : homeImageBean.getCategoryPhoto().substring(dot));
		
		ImageLoader.getInstance().displayImage(url, iv_bg);
	}
	
	
	private class ViewHolder{

		private ImageView iv_bg ;
	}

}
