/*
 * Binds the open-city list to a grid with one text cell per CityBean. Recycled cells are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.talmetor.client.action.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CityBean;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市的网格适配器
 */
public class HomeCityAdapter extends BaseAdapter {

	private Context context;
	private List<CityBean> cityBeans;

	public HomeCityAdapter(Context context, List<CityBean> list) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount and getItem never work on null.
		this.cityBeans = list == null ? new ArrayList<CityBean>() : list;
	}

	@Override
	public int getCount() {
		return cityBeans.size();
	}

	@Override
	public CityBean getItem(int position) {
		return cityBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated cell looks up its text view; a recycled cell gets its holder
		// back from the tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_city_item, parent, false);
			holder = new ViewHolder();
			holder.tv_city_name = (MyTextView) convertView.findViewById(R.id.tv_city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean city = cityBeans.get(position);
		// A null entry shows empty text; otherwise the name passes through StringUtil.getNoEmpty
		// before display.
		holder.tv_city_name.setText(city == null ? "" : StringUtil.getNoEmpty(city.getName()));
		return convertView;
	}

	private class ViewHolder {
		private MyTextView tv_city_name;
	}
}
