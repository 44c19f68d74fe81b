/* 替身: 阿里百川 OpenIM SDK 的 Base64Util (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 工具 */
public class Base64Util {

	/** 长用户名的 Base64 编码（UTF-8） */
	public static String fetchEcodeLongUserId(String longUserId) {
		return Base64.getEncoder().encodeToString(longUserId.getBytes(StandardCharsets.UTF_8));
	}
}
