package com.obdarex.waiqinbao.entity;

import java.util.ArrayList;

/**
 * 某个小分类下的商品列表
 */
public class CommodityListEntity {
	/** 商品 */
	private ArrayList<Commodity> stock;

	public ArrayList<Commodity> getStock() {
		return stock;
	}
}
