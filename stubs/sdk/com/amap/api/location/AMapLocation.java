/* 替身: 高德定位 SDK 的 AMapLocation (stand-in for the AMap location SDK; plain, lets the app run) */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/** 一次定位的结果：Android 的位置加上地址 */
public class AMapLocation extends Location {

	private final String address;

	public AMapLocation(Location location, String address) {
		super(location);
		this.address = address;
	}

	/** 定位成功时错误码为 0 */
	public AMapLocException getAMapException() {
		// Every call gives a new exception whose code is 0, so a failed fix is never reported in
		// this stub, unlike the AMap SDK, which gives the real error code.
		return new AMapLocException();
	}

	/** 位置的地址，没有时为空串 */
	public String getAddress() {
		return address;
	}
}
