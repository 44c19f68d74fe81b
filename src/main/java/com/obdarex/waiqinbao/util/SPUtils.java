package com.obdarex.waiqinbao.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具：保存登录设置（记住密码、自动登录、用户名、密码、是否用过）
 */
public class SPUtils {
	/** 保存在手机里面的文件名 */
	private static final String FILE_NAME = "share_data";

	/** 保存数据，value 为 Boolean 或 String */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	/** 读取数据，类型与默认值相同（Boolean 或 String） */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = getSp(context);
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getString(key, (String) defaultValue);
	}

	/** 是否已保存某个key */
	public static boolean contains(Context context, String key) {
		return getSp(context).contains(key);
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}
}
