package com.obdarex.waiqinbao.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/** 按 pattern 格式化毫秒时间 */
	public static String getTime(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
