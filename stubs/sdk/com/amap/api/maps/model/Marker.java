/* 替身: 高德地图 SDK 的 Marker (stand-in for the AMap SDK; plain, lets the app run) */
package com.amap.api.maps.model;

/** 地图上的一个标记 */
public class Marker {

	private final LatLng position;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
	}

	public LatLng getPosition() {
		return position;
	}
}
