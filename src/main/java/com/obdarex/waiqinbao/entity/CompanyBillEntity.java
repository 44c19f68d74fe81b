package com.obdarex.waiqinbao.entity;

import java.util.ArrayList;

/**
 * 某个公司的对账单的结果
 */
public class CompanyBillEntity {
	/** 对账单 */
	private ArrayList<Bill> stock;

	public ArrayList<Bill> getStock() {
		return stock;
	}
}
