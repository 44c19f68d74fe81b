package com.obdarex.waiqinbao.util;

import android.util.Log;

import com.obdarex.waiqinbao.TApplication;

/**
 * 日志工具，TApplication.isDebug 为 false 时不输出
 */
public class L {
	private static final String TAG = "waiqinbao";

	public static void e(String msg) {
		if (TApplication.isDebug) {
			Log.e(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (TApplication.isDebug) {
			Log.e(tag, msg);
		}
	}
}
