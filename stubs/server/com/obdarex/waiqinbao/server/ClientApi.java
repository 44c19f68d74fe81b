package com.obdarex.waiqinbao.server;

/** 后台替身：客户、拜访、拜访计划 */
public class ClientApi {

	private final StubServer server;

	public ClientApi(StubServer server) {
		this.server = server;
	}
}
