package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 通讯录的联系人（id即该同事的uid）
 */
public class ContactsEntity implements Serializable {
	/** 联系人id，即该用户的uid */
	private String id;
	/** 姓名 */
	private String name;
	/** 部门 */
	private String branch;
	/** 职位 */
	private String job;
	/** 电话，也是聊天账号 */
	private String phone;
	/** 邮箱 */
	private String postbox;
	/** 工作经历 */
	private String experience;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getBranch() {
		return branch;
	}

	public String getJob() {
		return job;
	}

	public String getPhone() {
		return phone;
	}

	public String getPostbox() {
		return postbox;
	}

	public String getExperience() {
		return experience;
	}
}
