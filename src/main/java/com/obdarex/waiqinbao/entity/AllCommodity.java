package com.obdarex.waiqinbao.entity;

/**
 * 下订单时可选的商品（商品id、商品名）
 */
public class AllCommodity {
	/** 商品id */
	private String id;
	/** 商品名 */
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
