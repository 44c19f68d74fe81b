package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 需要我审批的申请
 */
public class NeedAuditEntity implements Serializable {
	/** 申请id */
	private String id;
	/** 申请人 */
	private String user;
	/** 标题 */
	private String title;
	/** 申请类型 */
	private String type;
	/** 开始时间 */
	private String start_time;
	/** 结束时间 */
	private String end_time;
	/** 申请原因 */
	private String reasons;
	/** 申请状态 */
	private String estate;

	public String getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getReasons() {
		return reasons;
	}

	public String getEstate() {
		return estate;
	}
}
