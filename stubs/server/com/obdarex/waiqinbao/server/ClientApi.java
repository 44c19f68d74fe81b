package com.obdarex.waiqinbao.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：客户、拜访、拜访计划 */
public class ClientApi {

	private final StubServer server;
	/** 客户：id, uid, username, telephone, addr, htype, grade, remark, lng, lat */
	final List<Map<String, String>> clients = new ArrayList<>();

	public ClientApi(StubServer server) {
		this.server = server;
		server.on("client", p -> StubServer.GSON.toJson(StubServer.page(clients, p)));
		server.on("addClient", this::addClient);
	}

	/** id 对应的客户 */
	public Map<String, String> client(String id) {
		for (Map<String, String> c : clients) {
			if (c.get("id").equals(id)) {
				return c;
			}
		}
		return null;
	}

	private String addClient(Map<String, String> p) {
		Map<String, String> c = new LinkedHashMap<>();
		c.put("id", String.valueOf(clients.size() + 1));
		for (String key : new String[] { "uid", "username", "telephone", "addr", "htype", "grade", "remark", "lng",
				"lat" }) {
			c.put(key, p.get(key));
		}
		clients.add(c);
		return StubServer.ok();
	}
}
