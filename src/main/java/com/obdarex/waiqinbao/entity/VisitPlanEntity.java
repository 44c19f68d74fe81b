package com.obdarex.waiqinbao.entity;

/**
 * 拜访计划的条目
 */
public class VisitPlanEntity {
	/** 客户名 */
	private String name;
	/** 拜访日期 */
	private String date;
	/** 客户电话 */
	private String telephone;
	/** 客户地址 */
	private String addr;
	/** 客户类型 */
	private String htype;
	/** 客户等级 */
	private String grade;
	/** 备注 */
	private String remark;

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getAddr() {
		return addr;
	}

	public String getHtype() {
		return htype;
	}

	public String getGrade() {
		return grade;
	}

	public String getRemark() {
		return remark;
	}
}
