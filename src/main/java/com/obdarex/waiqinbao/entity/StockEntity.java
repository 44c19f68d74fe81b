package com.obdarex.waiqinbao.entity;

/**
 * 库存的条目
 */
public class StockEntity {
	/** 商品名 */
	private String goods;
	/** 存储仓库 */
	private String depot;
	/** 库存数量 */
	private String number;
	/** 商品大分类 */
	private String parent;
	/** 商品小分类 */
	private String calss;

	public String getGoods() {
		return goods;
	}

	public String getDepot() {
		return depot;
	}

	public String getNumber() {
		return number;
	}

	public String getParent() {
		return parent;
	}

	public String getCalss() {
		return calss;
	}
}
