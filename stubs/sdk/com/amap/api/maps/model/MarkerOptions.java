/* 替身: 高德地图 SDK 的 MarkerOptions (stand-in for the AMap SDK; plain, lets the app run) */
package com.amap.api.maps.model;

/** 标记的选项 */
public class MarkerOptions {

	private LatLng position;
	private boolean visible = true;
	private boolean perspective;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions visible(boolean visible) {
		this.visible = visible;
		return this;
	}

	/** 是否近大远小 */
	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	LatLng getPosition() {
		return position;
	}
}
