/*
 * A single shared object that owns one AMap location client and registers itself as its listener.
 * startLocatoin creates the client on first use and starts it. The SDK then calls
 * onLocationChanged at the 60 s interval. Only fixes that pass AMapUtil.isLocation replace the
 * stored one, so getLocation keeps the last good fix through later failures.
 */
package com.talmetor.client.util.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talmetor.client.base.MyApp;

/**
 * 高德定位: keeps the latest good fix; getLocation() is null until one arrives.
 */
public class AMapLatLng implements AMapLocationListener {

	private static AMapLatLng instance;
	private AMapLocationClient client;
	private AMapLocation location;

	private AMapLatLng() {
	}

	public static synchronized AMapLatLng getInstance() {
		if (instance == null) {
			instance = new AMapLatLng();
		}
		return instance;
	}

	public void initLocation() {
		if (client != null) {
			return;
		}
		try {
			client = new AMapLocationClient(MyApp.getAppContext());
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setNeedAddress(true);
			option.setInterval(60 * 1000);
			client.setLocationOption(option);
			client.setLocationListener(this);
		} catch (Throwable e) {
			e.printStackTrace();
			// Leaving client null lets a later initLocation or startLocatoin try again.
			client = null;
		}
	}

	public void startLocatoin() {
		initLocation();
		if (client != null && !client.isStarted()) {
			client.startLocation();
		}
	}

	public void stopLocation() {
		if (client != null) {
			client.stopLocation();
		}
	}

	public AMapLocation getLocation() {
		return location;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (AMapUtil.isLocation(amapLocation)) {
			location = amapLocation;
		}
	}
}
