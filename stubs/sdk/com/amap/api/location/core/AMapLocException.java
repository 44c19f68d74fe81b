/* 替身: 高德定位 SDK 的 AMapLocException (stand-in for the AMap location SDK; plain, lets the app run) */
package com.amap.api.location.core;

/** 定位的错误；替身只交出定到的位置，错误码总是 0（成功） */
public class AMapLocException {

	public int getErrorCode() {
		return 0;
	}
}
