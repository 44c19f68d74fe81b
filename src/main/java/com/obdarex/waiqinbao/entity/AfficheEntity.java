package com.obdarex.waiqinbao.entity;

/**
 * 公告（告警也用它）
 */
public class AfficheEntity {
	/** 标题 */
	private String title;
	/** 内容 */
	private String content;
	/** 时间 */
	private String time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
