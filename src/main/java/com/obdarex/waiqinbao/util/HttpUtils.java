package com.obdarex.waiqinbao.util;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 网络请求工具：在子线程中POST，结果回到主线程
 */
public class HttpUtils {

	/** 请求完成的回调（在主线程中调用） */
	public interface CallBack {
		void onRequestComplete(String result);
	}

	/**
	 * 异步POST请求
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求体，形如 k=v&k2=v2，原样发送
	 * @param callBack
	 *            收到服务器返回的完整内容后在主线程回调；请求失败（连不上、超时、服务器出错）时回调空串
	 */
	public static void doPostAsyn(final String url, final String params,
			final CallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				// Stays "" when doPost throws, so a failed request and an empty response body
				// reach the callback alike.
				String answer = "";
				try {
					answer = doPost(url, params);
				} catch (IOException e) {
					L.e("HttpUtils", "请求失败 " + url + " : " + e);
				}
				final String result = answer;
				// The callback is posted to the main looper, so it may touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callBack.onRequestComplete(result);
					}
				});
			}
		}.start();
	}

	/** 同步POST，返回服务器返回的内容（UTF-8，原样） */
	private static String doPost(String url, String params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			// The connect and read timeouts are 5000 ms each; either timeout throws IOException
			// and yields "".
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes(StandardCharsets.UTF_8));
			out.close();
			// For an HTTP error status this throws IOException, so server errors also end as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			in.close();
			return new String(bos.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// The connection is released in finally, even when writing or reading throws.
			conn.disconnect();
		}
	}
}
