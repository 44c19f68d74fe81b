package com.obdarex.waiqinbao.entity;

/**
 * 申请类型下拉选项（图标、名称）
 */
public class ApplyTypeEntity {
	/** 图标的资源id */
	private int drawable;
	/** 类型名称 */
	private String name;

	public ApplyTypeEntity(int drawable, String name) {
		this.drawable = drawable;
		this.name = name;
	}

	public int getDrawable() {
		return drawable;
	}

	public String getName() {
		return name;
	}
}
