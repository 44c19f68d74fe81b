/* 替身: 高德地图 SDK 的 MapView (stand-in for the AMap SDK's map view; a plain View, draws nothing) */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

/** 地图控件：一个普通的 View，布局里可以直接写它 */
public class MapView extends View {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** 地图销毁时关掉定位层 */
	public void onDestroy() {
		map.setMyLocationEnabled(false);
	}
}
