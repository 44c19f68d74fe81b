package com.obdarex.waiqinbao.server;

import java.util.HashMap;
import java.util.Map;

/** 后台替身：申请、审批、签到签退 */
public class ApprovalApi {

	private final StubServer server;
	/** 每个用户最近一次上报的位置：uid → {lat, lon}（signIn 每次定位都上报） */
	final Map<String, Map<String, String>> positions = new HashMap<>();

	public ApprovalApi(StubServer server) {
		this.server = server;
	}
}
