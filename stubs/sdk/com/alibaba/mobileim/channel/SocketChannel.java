/* 替身: 阿里百川 OpenIM SDK 的 SocketChannel (stand-in for the Alibaba IM SDK; plain, answers success at once) */
package com.alibaba.mobileim.channel;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.IMsg;

import java.util.List;

/** 与聊天服务器的长连接。替身没有聊天服务器：发送总是成功，回调在主线程 */
public class SocketChannel {

	private static final SocketChannel instance = new SocketChannel();

	public static SocketChannel getInstance() {
		return instance;
	}

	/** 发一条@人的群消息，成功时把发出的消息交给回调 */
	public void sendTribeAtMessage(EgoAccount account, final IWxCallback callback, long tribeId, final IMsg msg,
			int atFlag, List<String> atUserList, int timeout) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(msg);
			}
		});
	}
}
