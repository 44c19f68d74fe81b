package com.obdarex.waiqinbao.entity;

/**
 * 同事最后的位置
 */
public class FriendPositionEntity {
	/** 纬度 */
	private String lat;
	/** 经度 */
	private String lon;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
