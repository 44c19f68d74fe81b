/* 替身: 阿里百川 OpenIM SDK 的 ISharePackerMsg (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.message.share;

/** 可改写图片的分享消息（图片上传后换成网址） */
public interface ISharePackerMsg {

	void setImage(String image);
}
