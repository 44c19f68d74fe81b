package com.obdarex.waiqinbao.entity;

/**
 * 对账单
 */
public class Bill {
	/** 公司名字 */
	private String company;
	/** 账单时间 */
	private String date;
	/** 应收款项 */
	private String receivables;
	/** 预付款 */
	private String prepaid;
	/** 余额 */
	private String balance;

	public String getCompany() {
		return company;
	}

	public String getDate() {
		return date;
	}

	public String getReceivables() {
		return receivables;
	}

	public String getPrepaid() {
		return prepaid;
	}

	public String getBalance() {
		return balance;
	}
}
