package com.obdarex.waiqinbao.entity;

/**
 * 添加拜访计划时选中的客户（客户id、是否选中）
 */
public class SubVisit {
	/** 客户id */
	private String id;
	/** 是否选中 */
	private boolean selected;

	public SubVisit(String id, boolean selected) {
		this.id = id;
		this.selected = selected;
	}

	public String getId() {
		return id;
	}

	public boolean isSelected() {
		return selected;
	}
}
