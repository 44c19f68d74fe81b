/* 替身: 阿里百川 OpenIM SDK 的 YWIMKit (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim;

import android.content.Intent;

/** 某个用户的 IM 套件：登录、账号、聊天界面 */
public class YWIMKit {

	private final String userId;
	private final YWLoginService loginService = new YWLoginService();
	private final YWAccount account = new YWAccount();

	YWIMKit(String userId) {
		this.userId = userId;
	}

	public YWLoginService getLoginService() {
		return loginService;
	}

	public YWAccount getAccount() {
		return account;
	}

	/** 与 chatUserId 聊天的界面：替身没有聊天界面，Intent 只用 action 和 extra 写明谁（userId）与谁（chatUserId）聊天 */
	public Intent getChattingActivityIntent(String chatUserId) {
		Intent intent = new Intent("com.alibaba.mobileim.action.CHATTING");
		intent.putExtra("userId", userId);
		intent.putExtra("chatUserId", chatUserId);
		return intent;
	}
}
