package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 客户拜访的条目
 */
public class CustomerVisitEntity implements Serializable {
	/** 客户id */
	private String client;
	/** 客户名 */
	private String name;
	/** 拜访日期 */
	private String date;
	/** 拜访状态：未拜访、正在拜访、已拜访 */
	private String state;
	/** 联系方式 */
	private String telephone;
	/** 客户类型 */
	private String htype;
	/** 客户等级 */
	private String grade;
	/** 客户地址 */
	private String addr;
	/** 备注 */
	private String remark;
	/** 拜访心得 */
	private String experience;

	public String getClient() {
		return client;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getState() {
		return state;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getHtype() {
		return htype;
	}

	public String getGrade() {
		return grade;
	}

	public String getAddr() {
		return addr;
	}

	public String getRemark() {
		return remark;
	}

	public String getExperience() {
		return experience;
	}
}
