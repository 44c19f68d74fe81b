package com.obdarex.waiqinbao.entity;

/**
 * 仓库
 */
public class StorageEntity {
	/** 仓库id */
	private String id;
	/** 仓库名 */
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
