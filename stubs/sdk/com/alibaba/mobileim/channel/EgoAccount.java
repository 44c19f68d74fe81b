/* 替身: 阿里百川 OpenIM SDK 的 EgoAccount (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel;

/** 当前登录的 IM 账号 */
public class EgoAccount {

	private final String id;

	public EgoAccount(String id) {
		this.id = id;
	}

	/** 账号（长用户名） */
	public String getID() {
		return id;
	}
}
