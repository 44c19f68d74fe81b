/* 替身: 阿里百川 OpenIM SDK 的 YWLoginParam (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim;

/** 登录聊天服务器的参数 */
public class YWLoginParam {

	private final String userId;
	private final String password;

	private YWLoginParam(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public static YWLoginParam createLoginParam(String userId, String password) {
		return new YWLoginParam(userId, password);
	}
}
