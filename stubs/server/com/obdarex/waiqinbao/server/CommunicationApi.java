package com.obdarex.waiqinbao.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：日志、工作圈、通讯录、位置、公告、告警、群成员 */
public class CommunicationApi {

	private final StubServer server;

	public CommunicationApi(StubServer server) {
		this.server = server;
		server.on("contacts", p -> StubServer.GSON.toJson(StubServer.page(contacts(), p)));
	}

	/** 通讯录：公司的用户，id 即 uid */
	private List<Map<String, String>> contacts() {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> u : server.account.users) {
			Map<String, String> c = new LinkedHashMap<>(u);
			c.remove("pass");
			c.put("id", c.remove("uid"));
			list.add(c);
		}
		return list;
	}
}
