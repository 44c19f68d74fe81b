/* 替身: 阿里百川 OpenIM SDK 的 WXMsgSendHandler (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.message.IAudioMsg;

/** 单聊消息的发送；替身只有语音消息的接口 */
public class WXMsgSendHandler {

	/** 正在发送的语音消息：上传后内容换成文件的网址 */
	public interface ISendAudioMsg extends IAudioMsg {

		void setContent(String content);
	}
}
