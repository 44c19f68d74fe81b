package com.obdarex.waiqinbao.entity;

/**
 * 今天的签到或签退
 */
public class SignInOutEntity {
	/** 签到/签退的状态 */
	private String distinction;
	/** 时间 */
	private String teim;
	/** 地点 */
	private String position;
	/** 去向 */
	private String state;
	/** 第一张照片的url */
	private String print;
	/** 第二张照片的url，没有时为空串 */
	private String image;

	public String getDistinction() {
		return distinction;
	}

	public String getTeim() {
		return teim;
	}

	public String getPosition() {
		return position;
	}

	public String getState() {
		return state;
	}

	public String getPrint() {
		return print;
	}

	public String getImage() {
		return image;
	}
}
