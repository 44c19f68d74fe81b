package com.obdarex.waiqinbao.entity;

/**
 * 出入库记录
 */
public class OutInDetail {
	/** 记账时间 */
	private String date;
	/** 卖家 */
	private String vender;
	/** 买家 */
	private String buyers;
	/** 出库数量 */
	private String warehouse;
	/** 剩余数量 */
	private String stock;
	/** 仓库 */
	private String depot;

	public String getDate() {
		return date;
	}

	public String getVender() {
		return vender;
	}

	public String getBuyers() {
		return buyers;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public String getStock() {
		return stock;
	}

	public String getDepot() {
		return depot;
	}
}
