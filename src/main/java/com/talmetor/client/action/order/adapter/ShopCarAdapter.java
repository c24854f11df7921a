/*
 * Lists the cart's picked projects, dropping any whose count is 0, with plus and minus controls on
 * each row. A tap changes the count on the row's bean and on the same-id bean in projectMap,
 * redraws, and posts message 914 carrying the map. The list starts empty, and projectMap is unset
 * until changeData supplies both, so changeData must run before any row is tapped.
 */
package com.talmetor.client.action.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopCarAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private Handler handler;
	
	private HashMap<String, HashMap<String, ProjectBean>> myProjectMap;
	
	private HashMap<String,ProjectBean> projectMap;
	
	private ArrayList<ProjectBean> projectBeanArray;
	
	public ShopCarAdapter(Context mContext,HashMap<String, ProjectBean> projectMap,Handler handler){
		this.mContext = mContext;
	    this.handler =handler;
	    // The list field is still null at this point, so setData turns it into an empty list.
	    setData(this.projectBeanArray);
	}
	
	/**
	 * Walks backwards so a removal does not shift entries not yet checked. For [a(2), b(0), c(1)],
	 * index 2 is kept, index 1 is removed and index 0 is kept, giving [a, c].
	 */
	private void setData(ArrayList<ProjectBean> projectBeanArray){
	    this.projectBeanArray = projectBeanArray==null?new ArrayList<ProjectBean>():projectBeanArray;
	    for(int i=this.projectBeanArray.size()-1;i>=0;i--){
	    	if(this.projectBeanArray.get(i).getCheck_number()==0){
	    		this.projectBeanArray.remove(i);
	    	}
	    }
	    notifyDataSetChanged();
	}
	
	/**
	 * A null map becomes an empty map, and the map is set before the list so the rows bound during
	 * the redraw see it.
	 */
	public void changeData(ArrayList<ProjectBean> projectBeanArray,HashMap<String,ProjectBean> projectMap){
		this.projectMap = projectMap==null?new HashMap<String, ProjectBean>():projectMap;
		setData(projectBeanArray);
	}
	@Override
	public int getCount() {
		return projectBeanArray.isEmpty()?0:projectBeanArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_project_cart_item, null);
			viewHolder = new ViewHolder();
			viewHolder.project_name_lay = (MyTextView) convertView.findViewById(R.id.project_name_lay);
			viewHolder.project_price_lay = (MyTextView) convertView.findViewById(R.id.project_price_lay);
			viewHolder.tv_num_lay = (MyTextView) convertView.findViewById(R.id.tv_num_lay);
			viewHolder.worker_make_order_jian_lay = (View)convertView.findViewById(R.id.worker_make_order_jian_lay);
			viewHolder.worker_make_order_jia_lay = (View)convertView.findViewById(R.id.worker_make_order_jia_lay);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Copied to a final local so the click listeners can update this row's count text.
		final ViewHolder holder = viewHolder;
		final ProjectBean projectBean = projectBeanArray.get(position);
		holder.project_name_lay.setText(StringUtil.getNoEmptyStr(projectBean.getProjectName()));
		// Missing values are replaced by the getNoEmpty helpers before the price is formatted with
		// replaceZero and "元".
		holder.project_price_lay.setText(StringUtil.replaceZero(StringUtil.getNoEmptyPrice(projectBean.getPrice()))+"元");
		holder.tv_num_lay.setText(StringUtil.getNoEmptyNum(projectBean.getCheck_number()+""));
	    
	    // Plus raises both the row bean and the mapped bean. The id must be in projectMap, or the
	    // lookup returns null before the second update.
	    holder.worker_make_order_jia_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int number = projectBean.getCheck_number();
				String groupId = projectBean.getGroupId();
				number++;
				projectBean.setCheck_number(number);
				holder.tv_num_lay.setText(""+number);
				ProjectBean projectBean2 = projectMap.get(projectBean.getId());
				projectBean2.setCheck_number(number);
				refreshData();
				sendMessage(projectMap);
			}
		});
	    
	    // Minus lowers the count: 3 becomes 2 in both beans, while 1 becomes 0 and removes the id
	    // from projectMap and the row at the position captured when the row was bound.
	    holder.worker_make_order_jian_lay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				int number = projectBean.getCheck_number();
				String groupId =projectBean.getGroupId();
				String id = projectBean.getId();
				ProjectBean projectBean2 = projectMap.get(projectBean.getId());
				number--;
				if(number>0){
					projectBean.setCheck_number(number);
					holder.tv_num_lay.setText(""+number);
					projectBean2.setCheck_number(number);
				}else if(number<=0){
					projectMap.remove(id);
					projectBean.setCheck_number(0);
					projectBeanArray.remove(position);
				}
				refreshData();
				sendMessage(projectMap);
			}
		});
	    
	    // A row whose count has reached 0 is dropped from the list during binding, and a redraw is
	    // requested.
	    if(projectBean.getCheck_number()==0){
	    	projectBeanArray.remove(position);
	    	refreshData();
	    }
		
		return convertView;
	}
	
	/**
	 * Posts message 914 with the whole map after every plus or minus tap.
	 */
	private void sendMessage(HashMap<String, ProjectBean> projectBeanMap){
		Message msg = handler.obtainMessage();
		msg.what = 914;
		msg.obj = projectBeanMap;
		handler.sendMessage(msg);
	}
	
	public void refreshData(){
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		private MyTextView project_name_lay,tv_num_lay;
		private MyTextView project_price_lay;
		private View worker_make_order_jia_lay;
		private View worker_make_order_jian_lay;
	}

}
