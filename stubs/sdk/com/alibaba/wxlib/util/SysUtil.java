/* 替身: 阿里百川 OpenIM SDK 的 SysUtil (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/** 进程与应用的工具类 */
public class SysUtil {

	private static Application application;

	/** 记下应用，SDK 的各部分由此取得 Context */
	public static void setApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	/** 替身没有单独的 TCMS 推送进程，应用总在主进程里 */
	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}
}
