package com.obdarex.waiqinbao.entity;

/**
 * 我的工作日志
 */
public class WorkLogEntity {
	/** 时间 */
	private String time;
	/** 日志内容 */
	private String content;

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
