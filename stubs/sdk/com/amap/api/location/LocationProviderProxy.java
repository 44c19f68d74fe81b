/* 替身: 高德定位 SDK 的 LocationProviderProxy (stand-in for the AMap location SDK; plain, lets the app run) */
package com.amap.api.location;

/** 定位方式 */
public class LocationProviderProxy {

	/** 高德网络定位 */
	public static final String AMapNetwork = "lbs";
}
