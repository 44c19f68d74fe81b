package com.obdarex.waiqinbao.entity;

/**
 * 日报周报月报
 */
public class ReportFormsEntity {
	/** 类型 */
	private String type;
	/** 日期 */
	private String data;
	/** 时间 */
	private String time;
	/** 正常或异常 */
	private String division;

	public String getType() {
		return type;
	}

	public String getData() {
		return data;
	}

	public String getTime() {
		return time;
	}

	public String getDivision() {
		return division;
	}
}
