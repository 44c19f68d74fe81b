package com.obdarex.waiqinbao.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具
 */
public class T {

	/**
	 * Call from a thread with a Looper, such as the main thread or a HttpUtils callback.
	 */
	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
