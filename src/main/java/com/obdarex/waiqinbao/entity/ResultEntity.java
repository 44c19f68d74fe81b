package com.obdarex.waiqinbao.entity;

/**
 * 服务器的通用返回（返回码、提示信息）
 */
public class ResultEntity {
	/** 返回码，200为成功 */
	public String code;
	/** 提示信息 */
	private String msg;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
