/*
 * Shows a popup list of level groups and reports the tapped row index to the caller's listener.
 * The constructor inflates the layout, makes the window focusable and closable by an outside
 * touch, and binds an adapter that starts with no data. setData fills it later. Each tap updates
 * the adapter's selected position and redraws before the listener runs.
 */
package com.talmetor.client.action.order.logic;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talmetor.client.R;
import com.talmetor.client.action.order.adapter.Project_LeveAdapter;

import java.util.ArrayList;

/**
 * 项目等级跳转弹窗：点击某个等级回调其分组位置
 */
public class Show_project_lelve_pop extends PopupWindow {

	public interface onJumpPostionListener {
		void onGetPostion(int groupPosition);
	}

	private Project_LeveAdapter adapter;

	public Show_project_lelve_pop(Context context, final onJumpPostionListener listener) {
		super(LayoutInflater.from(context).inflate(R.layout.order_level_pop, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// The outside-touch setting is paired with a non-null background drawable so that a touch
		// outside the window can close it.
		setBackgroundDrawable(new BitmapDrawable());
		ListView listView = (ListView) getContentView().findViewById(R.id.lv_project_level);
		adapter = new Project_LeveAdapter(context, null, 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setPositon(position);
				adapter.notifyDataSetChanged();
				// The raw row index is passed on unchanged, so the rows must be in the same order
				// as the caller's groups.
				listener.onGetPostion(position);
			}
		});
	}

	/**
	 * 等级名称，格式 "名称-说明"
	 */
	public void setData(ArrayList<String> groups) {
		adapter.changeData(groups);
	}
}
