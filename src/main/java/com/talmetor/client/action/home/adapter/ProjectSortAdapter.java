/*
 * Shows project categories, each with a name and a square icon of 50 dp. The list is kept as
 * passed, and rows recycle a holder stored as the view's tag. Each icon URL asks the image server
 * for that square size and keeps the photo's file extension.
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
import com.talmetor.client.action.home.model.ProjectSort;
import com.talmetor.client.base.SMBImgFactory;
import com.talmetor.client.util.ApkUtil;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;

public class ProjectSortAdapter extends BaseAdapter implements ListAdapter {
	
	
	private Context			activity;
	private int				size;
	private ArrayList<ProjectSort> projectSorts;
	
	public ProjectSortAdapter(Context activity, ArrayList<ProjectSort> list){
		
		this.activity = activity;
		// Stored without a null check, and getCount calls isEmpty on it, so the list must be
		// non-null.
		this.projectSorts = list;
		
		// Icon edge in pixels, used for both width and height in each URL.
		size = ApkUtil.dip2px(50);
	}

	@Override
	public int getCount() {
		// Every category in the list gets a row.
		return  projectSorts.isEmpty() ? 0 : projectSorts.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always 0; rows are read from projectSorts by
		// position.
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.project_sort_lay, null);
			holder = new ViewHolder();
			holder.iv_porject_sort = (ImageView) convertView.findViewById(R.id.iv_porject_sort);
			holder.tv_project_sort_name = (MyTextView) convertView.findViewById(R.id.tv_project_sort_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProjectSort projectSort = projectSorts.get(position);
		holder.tv_project_sort_name.setText(StringUtil.getNoEmpty(projectSort.getCategoryName()));
		if(!StringUtil.isEmptyObject(projectSort) && !StringUtil.isEmpty(projectSort.getCategoryPhoto())){
			// The URL asks for a square icon and keeps the photo's extension; a name with no dot
			// gets no extension.
			int dot = projectSort.getCategoryPhoto().lastIndexOf(".");
			String url =SMBImgFactory.URL_PROJECT_ICON+projectSort.getCategoryPhoto()+"@"+size+"w_"+size+"h_60Q"+(dot >= 0 ? projectSort.getCategoryPhoto().substring(dot) : "");
			ImageLoader.getInstance().displayImage(url, holder.iv_porject_sort);
		}
		return convertView;
	}
	
	
	private class ViewHolder{
		private MyTextView tv_project_sort_name;
		private ImageView iv_porject_sort;
		
	}

}
