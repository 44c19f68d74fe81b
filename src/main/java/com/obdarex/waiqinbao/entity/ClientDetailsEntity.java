package com.obdarex.waiqinbao.entity;

/**
 * 客户详情
 */
public class ClientDetailsEntity {
	/** 客户名 */
	private String username;
	/** 联系方式 */
	private String telephone;
	/** 客户地址 */
	private String addr;
	/** 客户类型 */
	private String htype;
	/** 客户等级 */
	private String grade;
	/** 备注 */
	private String remark;

	public String getUsername() {
		return username;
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
