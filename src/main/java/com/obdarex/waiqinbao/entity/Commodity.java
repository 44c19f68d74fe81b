package com.obdarex.waiqinbao.entity;

import java.io.Serializable;

/**
 * 商品
 */
public class Commodity implements Serializable {
	/** 商品id */
	private String id;
	/** 商品名 */
	private String name;
	/** 印章 */
	private String print;
	/** 标识符 */
	private String identifier;
	/** 单位 */
	private String unit;
	/** 数量 */
	private String number;
	/** 分类 */
	private String category;
	/** 包装 */
	private String packaging;
	/** 许可证 */
	private String license;
	/** 配料 */
	private String ingredien;
	/** 产品介绍 */
	private String introduction;
	/** 库存 */
	private String stock;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrint() {
		return print;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getUnit() {
		return unit;
	}

	public String getNumber() {
		return number;
	}

	public String getCategory() {
		return category;
	}

	public String getPackaging() {
		return packaging;
	}

	public String getLicense() {
		return license;
	}

	public String getIngredien() {
		return ingredien;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getStock() {
		return stock;
	}
}
