/* 替身: 阿里百川 OpenIM SDK 的 IWxCallback (stand-in for the Alibaba IM SDK; plain, lets the app run) */
package com.alibaba.mobileim.channel.event;

/** IM 操作的回调，替身总在主线程回调 */
public interface IWxCallback {

	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
