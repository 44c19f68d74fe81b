package com.obdarex.waiqinbao.entity;

import java.util.List;

/**
 * 一天的签到记录
 */
public class CheckingInMessageEntity {
	/** 日期 */
	private String date;
	/** 当天的签到、签退 */
	private List<CheckingInMessage> content;

	public String getDate() {
		return date;
	}

	public List<CheckingInMessage> getContent() {
		return content;
	}
}
