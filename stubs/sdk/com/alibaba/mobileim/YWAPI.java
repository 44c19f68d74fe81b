/* 替身: 阿里百川 OpenIM SDK 的 YWAPI (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim;

import android.app.Application;

/** IM SDK 的入口 */
public class YWAPI {

	/** 替身没有要初始化的东西 */
	public static void init(Application application, String appKey) {
	}

	/** 取得该用户的 IMKit，聊天相关的功能都经由它 */
	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		return new YWIMKit(userId);
	}
}
