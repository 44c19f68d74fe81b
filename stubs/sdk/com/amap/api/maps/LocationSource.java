/* 替身: 高德地图 SDK 的 LocationSource (stand-in for the AMap SDK; plain, lets the app run) */
package com.amap.api.maps;

import android.location.Location;

/** 给地图提供定位的来源 */
public interface LocationSource {

	/** 地图要定位了：定到的位置交给 listener */
	void activate(OnLocationChangedListener listener);

	/** 地图不再要定位 */
	void deactivate();

	/** 地图接收定位的一方 */
	interface OnLocationChangedListener {

		void onLocationChanged(Location location);
	}
}
