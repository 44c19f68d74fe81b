/* 替身: 阿里百川 OpenIM SDK 的 IAudioMsg (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message;

/** 语音消息 */
public interface IAudioMsg extends IMsg {

	int getFileSize();

	/** 播放时长（秒） */
	int getPlayTime();
}
