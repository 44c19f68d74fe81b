/* 替身: 阿里百川 OpenIM SDK 的 YWChannel (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim;

import android.content.Context;

/** IM 通道 */
public class YWChannel {

	/** 替身没有要准备的连接 */
	public static void prepare(Context context, String appKey) {
	}
}
