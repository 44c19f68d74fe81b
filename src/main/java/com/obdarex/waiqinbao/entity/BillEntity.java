package com.obdarex.waiqinbao.entity;

import java.util.ArrayList;

/**
 * 全部对账单的结果
 */
public class BillEntity {
	/** 对账单 */
	private ArrayList<Bill> stock;

	public ArrayList<Bill> getStock() {
		return stock;
	}
}
