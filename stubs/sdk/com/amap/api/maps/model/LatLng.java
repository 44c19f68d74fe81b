/* 替身: 高德地图 SDK 的 LatLng (stand-in for the AMap SDK; plain, lets the app run) */
package com.amap.api.maps.model;

/** 经纬度 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
