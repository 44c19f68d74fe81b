package com.obdarex.waiqinbao.entity;

/**
 * 某天的一条签到或签退记录
 */
public class CheckingInMessage {
	/** 签到或签退 */
	private String sign;
	/** 时间 */
	private String time;
	/** 正常或异常 */
	private String division;

	public String getSign() {
		return sign;
	}

	public String getTime() {
		return time;
	}

	public String getDivision() {
		return division;
	}
}
