/* 替身: 阿里百川 OpenIM SDK 的 IMsg (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message;

/** 一条消息 */
public interface IMsg {

	long getMsgId();

	/** 消息类型：1 图片，2 语音，4 GIF，55 图文分享，其余为一般消息 */
	int getSubType();

	long getTime();

	String getFrom();

	String getAuthorName();

	/** 文字，或媒体文件的本地路径/网址 */
	String getContent();
}
