/*
 * Shows a list of group labels, each cut from the part of its string before the first "-", and
 * highlights one chosen position. The highlighted row gets the first pair of colours for its text
 * and bar, and all other rows get the second pair.
 */
package com.talmetor.client.action.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;

public class Project_LeveAdapter extends BaseAdapter{
	
	private Context mContext;
	private ArrayList<String> datas;
	
	/**
	 * Index of the highlighted row; it is compared against each row's position while binding.
	 */
	private int showPosition;
	
	public Project_LeveAdapter(Context mContext,ArrayList<String> datas,int positon){
		this.mContext = mContext;
		this.showPosition = positon;
		setData(datas);
	}

   /**
    * A null list becomes empty so getCount returns 0.
    */
   private void setData(ArrayList<String> datas){
	   this.datas=datas==null?new ArrayList<String>():datas;
	   notifyDataSetChanged();
   }
   
   public void changeData(ArrayList<String> datas){
	   setData(datas);
   }
	
	@Override
	public int getCount() {
		return datas.isEmpty()?0:datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.project_leve_item, null);
			holder = new ViewHolder();
			holder.tv_group = (MyTextView) convertView.findViewById(R.id.tv_group);
			holder.view_show = (View) convertView.findViewById(R.id.view_show);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//显示 "-" 之前的部分
		holder.tv_group.setText(datas.get(position).substring(0,datas.get(position).indexOf("-")));
		
		if(showPosition==position){
			holder.tv_group.setTextColor(Color.parseColor("#18cb6d"));
			holder.view_show.setBackgroundColor(Color.parseColor("#18cb6d"));
		}else{
			holder.tv_group.setTextColor(Color.parseColor("#ffffff"));
			holder.view_show.setBackgroundColor(Color.parseColor("#90000000"));
		}
		
		return convertView;
	}

	/**
	 * Only stores the index and does not redraw, so the caller must call notifyDataSetChanged for
	 * the new highlight to show.
	 */
	public void setPositon(int showPosition) {
		this.showPosition = showPosition;
	}
	
	public int getPostion(){
		return this.showPosition;
	}
	
	
	private class ViewHolder{
		private MyTextView tv_group;
		private View view_show;
	}

}
