package com.obdarex.waiqinbao.util;

/**
 * 手机号工具
 */
public class PhoneTools {

	/** 是否为以1开头的11位手机号 */
	public static boolean isMobileNum(String phone) {
		return phone.matches("1\\d{10}");
	}
}
