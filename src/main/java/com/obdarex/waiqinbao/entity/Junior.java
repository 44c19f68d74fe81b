package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 商品的小分类
 */
public class Junior implements Serializable {
	/** 小分类id */
	private String id;
	/** 小分类名 */
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
