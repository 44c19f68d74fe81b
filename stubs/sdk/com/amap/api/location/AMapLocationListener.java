/* 替身: 高德定位 SDK 的 AMapLocationListener (stand-in for the AMap location SDK; plain, lets the app run) */
package com.amap.api.location;

import android.location.LocationListener;

/** 接收高德定位结果 */
public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
