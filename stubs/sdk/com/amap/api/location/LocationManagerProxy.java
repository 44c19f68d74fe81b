/* 替身: 高德定位 SDK 的 LocationManagerProxy (stand-in for the AMap location SDK; plain, hands on Android's own location fixes) */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位管理。替身把 Android 自己的 LocationManager 的定位（网络定位，打开 GPS 时也用 GPS）转给监听者：
 * 有上次的定位就立刻交出，之后每来一次交一次，不管请求的时间间隔；每个定位包成 AMapLocation，
 * 地址取自 Geocoder（第一条地址的第一行，没有则为空串）；都在主线程回调
 */
public class LocationManagerProxy {

	private final LocationManager locationManager;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 每个监听者在 LocationManager 上登记的各个 provider 的监听 */
	private final Map<AMapLocationListener, List<LocationListener>> registrations = new HashMap<AMapLocationListener, List<LocationListener>>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		Context app = context.getApplicationContext();
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(app);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** 之后的定位请求是否也用 GPS（默认用） */
	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/**
	 * 开始定位。provider 只有高德网络定位（"lbs"），用 Android 的网络定位，打开 GPS 时再加 GPS；
	 * 时间间隔不管（立刻并且每次都交出），距离间隔照用
	 */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		List<String> providers = new ArrayList<String>();
		providers.add(LocationManager.NETWORK_PROVIDER);
		if (gpsEnable) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		List<LocationListener> listeners = new ArrayList<LocationListener>();
		registrations.put(listener, listeners);
		Location last = null;
		for (String p : providers) {
			LocationListener forward = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					deliver(listener, location);
				}
			};
			listeners.add(forward);
			locationManager.requestLocationUpdates(p, 0, minDistance, forward, Looper.getMainLooper());
			Location known = locationManager.getLastKnownLocation(p);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			final Location fix = last;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// 这期间可能已经 removeUpdates 了
					if (registrations.containsKey(listener)) {
						deliver(listener, fix);
					}
				}
			});
		}
	}

	/** 停止给 listener 定位 */
	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> listeners = registrations.remove(listener);
		if (listeners != null) {
			for (LocationListener l : listeners) {
				locationManager.removeUpdates(l);
			}
		}
	}

	/** 停止所有定位 */
	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(registrations.keySet())) {
			removeUpdates(listener);
		}
	}

	private void deliver(AMapLocationListener listener, Location location) {
		listener.onLocationChanged(new AMapLocation(location, addressOf(location)));
	}

	/** Geocoder 给出的第一条地址的第一行，没有则为空串 */
	private String addressOf(Location location) {
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (addresses == null || addresses.isEmpty() || addresses.get(0).getMaxAddressLineIndex() < 0) {
				return "";
			}
			return addresses.get(0).getAddressLine(0);
		} catch (IOException e) {
			return "";
		}
	}
}
