/* 替身: 阿里百川 OpenIM SDK 的 UTWrapper (stand-in for the Alibaba IM SDK's user tracking; plain, only logs) */
package com.alibaba.mobileim.channel.util;

import android.util.Log;

import java.util.Map;

/** 用户行为统计（UT）。替身不上报，只写日志 */
public class UTWrapper {

	private static final String TAG = "UTWrapper";

	public static void commitCustomUTEvent(String page, int eventId, boolean isError, String arg1, String arg2, String arg3,
			Map<String, String> args) {
		Log.d(TAG, page + " " + eventId + " error=" + isError + " " + arg1 + " " + arg2 + " " + arg3 + " " + args);
	}
}
