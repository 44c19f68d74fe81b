package com.obdarex.waiqinbao.entity;

import java.util.ArrayList;

/**
 * 出入库记录的结果
 */
public class OutInDetailEntity {
	/** 出入库记录 */
	private ArrayList<OutInDetail> stock;

	public ArrayList<OutInDetail> getStock() {
		return stock;
	}
}
