/* 替身: 阿里百川 OpenIM SDK 的 HttpChannel (stand-in for the Alibaba IM SDK's media uploads; plain, answers at once) */
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IImageMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.upload.ChunkPosition;
import com.alibaba.mobileim.channel.util.WXUtil;

import java.io.File;

/**
 * 媒体文件的上传。替身没有文件服务器：本地文件在就算上传成功，回答一条由所给消息做成的 MessageItem，
 * 带上文件在（替身）文件服务器上的名字、大小和网址；本地文件不在则上传失败。回调在主线程
 */
public class HttpChannel {

	/** 替身的文件服务器 */
	private static final String FTS_IP = "127.0.0.1";
	private static final int FTS_PORT = 80;
	/** 上传失败的错误码 */
	private static final int UPLOAD_FAILED = 1;

	private static final HttpChannel instance = new HttpChannel();

	public static HttpChannel getInstance() {
		return instance;
	}

	/** 群媒体文件的网址前缀 */
	public static String getTribeMediaDomain() {
		return "http://" + FTS_IP + "/tribe/";
	}

	/** 上传群 GIF 图片 */
	public void uploadTribeGif(EgoAccount account, IImageMsg msg, long tribeId, IWxCallback callback) {
		upload(account, imageItem(msg), callback);
	}

	/** 转发网上已有的图片（内容已是网址），不用上传 */
	public void forwardTribeImage(EgoAccount account, IImageMsg msg, IWxCallback callback) {
		answer(callback, imageItem(msg));
	}

	/** 分片上传群图片 */
	public void uploadChunkTribeImage(EgoAccount account, IImageMsg msg, long tribeId, ChunkPosition position, IWxCallback callback) {
		upload(account, imageItem(msg), callback);
	}

	/** 分片上传语音文件 */
	public void uploadChunkFile(EgoAccount account, String targetId, IAudioMsg msg, boolean isTribe, ChunkPosition position, IWxCallback callback) {
		upload(account, audioItem(msg), callback);
	}

	private static MessageItem imageItem(IImageMsg msg) {
		MessageItem item = new MessageItem();
		item.setMsgId(msg.getMsgId());
		item.setSubType(msg.getSubType());
		item.setTime(msg.getTime());
		item.setFrom(msg.getFrom());
		item.setAuthorName(msg.getAuthorName());
		item.setContent(msg.getContent());
		item.setMimeType(msg.getMimeType());
		item.setWidth(msg.getWidth());
		item.setHeight(msg.getHeight());
		item.setFileSize(msg.getFileSize());
		return item;
	}

	private static MessageItem audioItem(IAudioMsg msg) {
		MessageItem item = new MessageItem();
		item.setMsgId(msg.getMsgId());
		item.setSubType(msg.getSubType());
		item.setTime(msg.getTime());
		item.setFrom(msg.getFrom());
		item.setAuthorName(msg.getAuthorName());
		item.setContent(msg.getContent());
		item.setFileSize(msg.getFileSize());
		item.setPlayTime(msg.getPlayTime());
		return item;
	}

	/** “上传”item 内容所指的本地文件：记下文件名（本地路径的 MD5）、实际大小和文件服务器，内容换成文件的网址 */
	private static void upload(EgoAccount account, final MessageItem item, final IWxCallback callback) {
		final File file = new File(item.getContent());
		if (!file.isFile()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onError(UPLOAD_FAILED, "文件不存在: " + file);
				}
			});
			return;
		}
		item.setFileHash(WXUtil.getMD5FileName(item.getContent()));
		item.setFileSize((int) file.length());
		item.setFtsip(FTS_IP);
		item.setFtsport(FTS_PORT);
		item.setSsession(account.getID());
		item.setContent(getTribeMediaDomain() + "fetch?filename=" + item.getFileHash());
		answer(callback, item);
	}

	private static void answer(final IWxCallback callback, final MessageItem item) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(item);
			}
		});
	}
}
