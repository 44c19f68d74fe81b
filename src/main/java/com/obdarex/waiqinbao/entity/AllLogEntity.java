package com.obdarex.waiqinbao.entity;

/**
 * 所有人的工作日志
 */
public class AllLogEntity {
	/** 写日志的人 */
	private String name;
	/** 时间 */
	private String time;
	/** 日志内容 */
	private String content;

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
