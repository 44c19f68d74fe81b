/* 替身: 阿里百川 OpenIM SDK 的账号 (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** 当前登录的 IM 账号 */
public class YWAccount {

	/** 替身没有聊天服务器，退出总是成功，回调在主线程 */
	public void logout(final IWxCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}
}
