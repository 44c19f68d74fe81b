/* 替身: 阿里百川 OpenIM SDK 的 IShareMsg (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message.share;

import com.alibaba.mobileim.channel.message.IMsg;

/** 图文分享消息 */
public interface IShareMsg extends IMsg {

	/** 分享的类型，9 和 10 带图片 */
	int getShareMsgSubtype();

	/** 图片的本地路径或网址 */
	String getImage();

	int getImgWidth();

	int getImgHeight();

	String getFeedId();

	String getTitle();

	String getText();

	String getLink();

	/** 分享里的各项（JSON） */
	String getShareMsgItems();

	String getSnsId();
}
