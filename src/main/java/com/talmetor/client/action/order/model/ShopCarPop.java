/*
 * Shows the cart of selected projects in a full-screen popup and reports changes through the
 * caller's Handler. The adapter gets the same map and Handler, so quantity edits in rows and the
 * clear action both reach the caller through that one Handler. A tap on the top area closes the
 * window. Clearing resets every item's count and empties the shared map. Submit closes the window
 * and then broadcasts go_to.
 */
package com.talmetor.client.action.order.model;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talmetor.client.R;
import com.talmetor.client.action.order.adapter.ShopCarAdapter;
import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.broad.MsgCenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 追加项目的购物车弹窗：数量变化由 ShopCarAdapter 以 914 通知，清空也发 914，"选好了"发出 go_to 消息
 */
public class ShopCarPop extends PopupWindow implements View.OnClickListener {

	private Handler handler;
	private HashMap<String, ProjectBean> projectMap;
	private ShopCarAdapter adapter;

	public ShopCarPop(Context context, Handler handler, HashMap<String, ProjectBean> projectMap) {
		this.handler = handler;
		View contentView = LayoutInflater.from(context).inflate(R.layout.order_shop_car_pop, null);
		setContentView(contentView);
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setWindowLayoutMode(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		contentView.findViewById(R.id.lay_top).setOnClickListener(this);
		contentView.findViewById(R.id.tv_clear_all).setOnClickListener(this);
		contentView.findViewById(R.id.tv_car_submit).setOnClickListener(this);
		ListView listView = (ListView) contentView.findViewById(R.id.lv_shop_cart);
		adapter = new ShopCarAdapter(context, projectMap, handler);
		listView.setAdapter(adapter);
		// setData must run after the adapter is created, because it calls changeData on it.
		setData(projectMap, handler);
	}

	/**
	 * 购物车内容变化后刷新列表
	 */
	public void setData(HashMap<String, ProjectBean> projectMap, Handler handler) {
		this.handler = handler;
		// A null map becomes a new empty map, so the clear action can iterate over it without a
		// null check. Any other map is kept by reference, so clearing it here also empties the
		// caller's map.
		this.projectMap = projectMap == null ? new HashMap<String, ProjectBean>() : projectMap;
		adapter.changeData(new ArrayList<ProjectBean>(this.projectMap.values()), this.projectMap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_top:
			dismiss();
			break;
		case R.id.tv_clear_all:
			// Counts are reset before the map is cleared because the same bean objects can still
			// be held by code outside this popup.
			for (ProjectBean bean : projectMap.values()) {
				bean.setCheck_number(0);
			}
			projectMap.clear();
			adapter.changeData(null, projectMap);
			Message msg = handler.obtainMessage();
			msg.what = 914;
			// The message carries the now-empty shared map, which is the same object the caller
			// passed in unless the caller passed null.
			msg.obj = projectMap;
			handler.sendMessage(msg);
			break;
		case R.id.tv_car_submit:
			dismiss();
			MsgCenter.fireNull("go_to");
			break;
		}
	}
}
