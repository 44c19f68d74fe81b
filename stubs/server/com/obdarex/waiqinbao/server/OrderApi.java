package com.obdarex.waiqinbao.server;

/** 后台替身：订单、商品、库存、账单 */
public class OrderApi {

	private final StubServer server;

	public OrderApi(StubServer server) {
		this.server = server;
	}
}
