/*
 * Checks AMap fixes for success and a plausible coordinate. It writes a point into SMBConfig both
 * as the located position and into its current city.
 */
package com.talmetor.client.util.amap;

import com.amap.api.location.AMapLocation;
import com.talmetor.client.action.home.model.CurrentCity;
import com.talmetor.client.base.SMBConfig;

/**
 * 定位结果的检查和保存
 */
public class AMapUtil {

	/** 定位成功且经纬度有效 */
	public static boolean isLocation(AMapLocation location) {
		return location != null && location.getErrorCode() == 0
				&& isLatLng(location.getLatitude(), location.getLongitude());
	}

	public static boolean isLatLng(double latitude, double longitude) {
		// Rejects out-of-range values, and treats the exact point (0, 0) as no position.
		return Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && !(latitude == 0 && longitude == 0);
	}

	/** Saves a fix as the located position and as the current city's point and address. */
	public static void modifyLatLngByMap(AMapLocation location) {
		SMBConfig config = SMBConfig.getInstance();
		// Coordinates are stored as text from String.valueOf; for example, 31.5 becomes "31.5".
		config.setLatitude(String.valueOf(location.getLatitude()));
		config.setLongitude(String.valueOf(location.getLongitude()));
		modifyLatLngByMap(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()), location.getAddress());
	}

	/** Sets the current city's point and address (a fix or an address the user picked). */
	public static void modifyLatLngByMap(String latitude, String longitude, String address) {
		CurrentCity city = SMBConfig.getInstance().getCurrentCity();
		city.setLatitude(latitude);
		city.setLongitude(longitude);
		city.setAddress(address);
		// The city object is changed and then passed back to setCurrentCity, so the change goes
		// through SMBConfig's setter.
		SMBConfig.getInstance().setCurrentCity(city);
	}
}
