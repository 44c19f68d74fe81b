/* 替身: 高德地图 SDK 的 UiSettings (stand-in for the AMap SDK; plain, lets the app run) */
package com.amap.api.maps;

/** 地图上的控件设置 */
public class UiSettings {

	private boolean myLocationButtonEnabled;

	/** 是否显示定位按钮 */
	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
