package com.obdarex.waiqinbao.entity;

/**
 * 订单
 */
public class OrderEntity {
	/** 客户名 */
	private String customer;
	/** 商品名 */
	private String goods;
	/** 数量 */
	private String number;
	/** 单价 */
	private String price;
	/** 赠品 */
	private String gift;
	/** 赠品数量 */
	private String gift_No;
	/** 送货时间 */
	private String delivery;
	/** 配送人 */
	private String logistics;
	/** 订单类型 */
	private String style;
	/** 备注 */
	private String remarks;

	public String getCustomer() {
		return customer;
	}

	public String getGoods() {
		return goods;
	}

	public String getNumber() {
		return number;
	}

	public String getPrice() {
		return price;
	}

	public String getGift() {
		return gift;
	}

	public String getGift_No() {
		return gift_No;
	}

	public String getDelivery() {
		return delivery;
	}

	public String getLogistics() {
		return logistics;
	}

	public String getStyle() {
		return style;
	}

	public String getRemarks() {
		return remarks;
	}
}
