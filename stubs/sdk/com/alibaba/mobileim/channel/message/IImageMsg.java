/* 替身: 阿里百川 OpenIM SDK 的 IImageMsg (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message;

/** 图片消息 */
public interface IImageMsg extends IMsg {

	String getMimeType();

	int getWidth();

	int getHeight();

	int getFileSize();
}
