package com.obdarex.waiqinbao.entity;

/**
 * 用户（登录返回的用户信息，也是群成员、去向列表的条目）
 */
public class MUser {
	/** 返回码，200为成功 */
	private String code;
	/** 用户id */
	private String uid;
	/** 姓名 */
	public String name;
	/** 头像url */
	private String faces;
	/** 部门 */
	private String branch;
	/** 职位 */
	private String job;
	/** 手机号 */
	private String phone;
	/** 邮箱 */
	private String postbox;
	/** 工作经历 */
	private String experience;

	public String getCode() {
		return code;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getFaces() {
		return faces;
	}

	public String getBranch() {
		return branch;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostbox() {
		return postbox;
	}

	public void setPostbox(String postbox) {
		this.postbox = postbox;
	}

	public String getExperience() {
		return experience;
	}
}
