package com.obdarex.waiqinbao.entity;

import java.util.ArrayList;

/**
 * 商品的大分类，含其下的小分类
 */
public class Classify {
	/** 大分类名 */
	private String name;
	/** 小分类 */
	private ArrayList<Junior> junior;

	public String getName() {
		return name;
	}

	public ArrayList<Junior> getJunior() {
		return junior;
	}
}
