/* 替身: 阿里百川 OpenIM SDK 的登录服务 (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** 登录聊天服务器 */
public class YWLoginService {

	/** 替身没有聊天服务器，登录总是成功，回调在主线程 */
	public void login(YWLoginParam param, final IWxCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}
}
