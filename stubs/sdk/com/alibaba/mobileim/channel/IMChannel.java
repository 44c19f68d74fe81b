/* 替身: 阿里百川 OpenIM SDK 的 IMChannel (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

/** IM 通道的全局信息 */
public class IMChannel {

	/** SysUtil.setApplication 记下的应用 */
	public static Application getApplication() {
		return SysUtil.getApplication();
	}
}
