package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 我发起的审批
 */
public class IssueApprovalEntity implements Serializable {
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
