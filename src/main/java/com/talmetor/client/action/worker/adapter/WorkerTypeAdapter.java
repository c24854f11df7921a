/*
 * Lists type names for a popup and highlights the one at mPostion with green text and a green
 * colour block, drawing every other row with white text on translucent black. setmPostion moves
 * the highlight without redrawing, so the caller has to refresh the list itself.
 */
package com.talmetor.client.action.worker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmetor.client.R;

import java.util.List;

public class WorkerTypeAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<String> typeList;
	/**
	 * Index of the highlighted row; a value matching no position highlights nothing.
	 */
	private int mPostion;

	public WorkerTypeAdapter(Context context, List<String> typeList,int position) {
		super();
		this.mContext = context;
		this.typeList = typeList;
		mPostion = position;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.worker_popwin_item, null);
		}else {
			view = convertView;
		}
		TextView tvType = (TextView) view.findViewById(R.id.tv_type);//类型名称
		View view_show = view.findViewById(R.id.view_show_worker);//是否显示色块

		String type = typeList.get(position);
		tvType.setText(type);
		
		// Both branches set the colours because a recycled view may carry the other state.
		if (mPostion == position) {
			tvType.setTextColor(mContext.getResources().getColor(R.color.common_green) );
			view_show.setBackgroundColor(Color.parseColor("#18cb6d"));
		}else {
			tvType.setTextColor(mContext.getResources().getColor(R.color.common_white) );
			// An ARGB colour: black at alpha 0xC0.
			view_show.setBackgroundColor(Color.parseColor("#c0000000"));
		}
		
		
		return view;
	}

	public int getmPostion() {
		return mPostion;
	}

	/**
	 * This does not call notifyDataSetChanged.
	 */
	public void setmPostion(int mPostion) {
		this.mPostion = mPostion;
	}
	

	
}
