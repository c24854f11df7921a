/*
 * Builds a service location from the device's current coordinates plus a typed place name, and
 * returns them to the caller. Coordinates are resolved once, in initData, through a fallback
 * chain. The confirm button only reads the cached lat/lng strings and the text field. The activity
 * itself sends no network request.
 */
package com.talmetor.client.action.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.talmetor.client.R;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBConfig;
import com.talmetor.client.http.Request;
import com.talmetor.client.util.StringUtil;
import com.talmetor.client.util.amap.AMapLatLng;
import com.talmetor.client.view.AutoClearEditText;
import com.talmetor.client.view.MyTextView;

/**
 * 选择服务地址：取当前定位（没有则用当前城市的坐标），填写小区/大厦名称，
 * 以结果码 200 + "lat"、"lng"、"address" 返回
 */
public class PersonalAddressMapActivity extends BaseActivity {

	public static final int RESULT_MAP = 200;
	private AutoClearEditText et_address_name;
	private MyTextView tv_location;
	/**
	 * Kept as strings because the fallbacks already store them as strings; they are put into the
	 * result unchanged.
	 */
	private String lat, lng;

	@Override
	protected void OnActCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initListener();
	}

	@Override
	protected int getLayout() {
		return R.layout.personal_address_map;
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("选择地址");
		et_address_name = (AutoClearEditText) findViewById(R.id.et_address_name);
		tv_location = (MyTextView) findViewById(R.id.tv_location);
	}

	@Override
	protected void initData() {
		super.initData();
		// The location is read right after starting, so this uses whatever fix is available now.
		// The screen does not wait for a new one or update later.
		AMapLatLng.getInstance().initLocation();
		AMapLatLng.getInstance().startLocatoin();
		AMapLocation location = AMapLatLng.getInstance().getLocation();
		// A latitude or longitude of exactly 0.0 is treated as no fix, and the fallback is used.
		if (location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
			lat = "" + location.getLatitude();
			lng = "" + location.getLongitude();
		} else {
			CurrentCity city = SMBConfig.getInstance().getCurrentCity();
			// City coordinates are used only when the city's latitude is non-empty; after that,
			// the coordinates saved in config are the last resort.
			if (city != null && !StringUtil.isEmpty(city.getLatitude())) {
				lat = city.getLatitude();
				lng = city.getLongitude();
			} else {
				lat = SMBConfig.getInstance().getLatitude();
				lng = SMBConfig.getInstance().getLongitude();
			}
		}
		// If every source is empty, the failure text is shown, and the confirm button refuses to
		// return a result.
		if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) {
			tv_location.setText("定位失败");
		} else {
			tv_location.setText("当前位置：" + lat + "," + lng);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		setViewClick(R.id.bt_sure_address);
	}

	@Override
	protected void OnViewClick(View v) {
		if (v.getId() != R.id.bt_sure_address) {
			return;
		}
		String address = et_address_name.getText().toString().trim();
		// The place name is checked before the coordinates, so an empty name is reported first
		// even when location has also failed.
		if (StringUtil.isEmpty(address)) {
			Toast.makeText(mContext, "请输入小区、大厦或学校名称", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) {
			Toast.makeText(mContext, "定位失败，请稍后重试", Toast.LENGTH_SHORT).show();
		} else {
			Intent data = new Intent();
			data.putExtra("lat", lat);
			data.putExtra("lng", lng);
			data.putExtra("address", address);
			setResult(RESULT_MAP, data);
			finish();
		}
	}

	@Override
	protected void onResponsed(Request request) {
	}
}
