package com.obdarex.waiqinbao.server;

/** 后台替身：日志、工作圈、通讯录、位置、公告、告警、群成员 */
public class CommunicationApi {

	private final StubServer server;

	public CommunicationApi(StubServer server) {
		this.server = server;
	}
}
