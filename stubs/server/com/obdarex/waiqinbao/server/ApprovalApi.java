package com.obdarex.waiqinbao.server;

/** 后台替身：申请、审批、签到签退 */
public class ApprovalApi {

	private final StubServer server;

	public ApprovalApi(StubServer server) {
		this.server = server;
	}
}
