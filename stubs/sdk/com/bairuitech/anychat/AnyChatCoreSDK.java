/* 替身: AnyChat 音视频 SDK 的 AnyChatCoreSDK (stand-in for the native AnyChat video SDK; plain, no effect) */
package com.bairuitech.anychat;

import android.content.Context;

/** AnyChat 音视频核心。替身没有本地库，各方法什么也不做 */
public class AnyChatCoreSDK {

	private static final AnyChatCoreSDK instance = new AnyChatCoreSDK();

	public static AnyChatCoreSDK getInstance(Context context) {
		return instance;
	}

	public void InitSDK(int osVersion, int flags) {
	}

	public static void SetSDKOptionInt(int optName, int optValue) {
	}

	public void LeaveRoom(int roomId) {
	}

	public void Logout() {
	}
}
