package com.obdarex.waiqinbao.entity;

import java.util.ArrayList;

/**
 * 商品分类的结果
 */
public class ClassifyEntity {
	/** 结果码，200为成功 */
	private String code;
	/** 大分类 */
	private ArrayList<Classify> stock;

	public String getCode() {
		return code;
	}

	public ArrayList<Classify> getStock() {
		return stock;
	}
}
