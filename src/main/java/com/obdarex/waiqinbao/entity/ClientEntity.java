package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 客户列表的条目（客户id、客户名、联系方式）
 */
public class ClientEntity implements Serializable {
	/** 客户id */
	private String id;
	/** 客户名 */
	private String username;
	/** 联系方式 */
	private String telephone;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getTelephone() {
		return telephone;
	}
}
