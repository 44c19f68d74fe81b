package com.obdarex.waiqinbao.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：客户、拜访、拜访计划 */
public class ClientApi {

	/** 拜访计划查询时开始日期晚于结束日期：调用方以长度 77 判断 */
	static final String BAD_RANGE = "{\"code\":\"202\",\"msg\":\"\\u5f00\\u59cb\\u65e5\\u671f\\u5728\\u7ed3\\u675f\\u4e4b\\u540e\"}";
	/** 拜访的客户字段，取自客户：拜访里的键 → 客户里的键 */
	private static final String[][] CLIENT_FIELDS = { { "name", "username" }, { "telephone", "telephone" },
			{ "addr", "addr" }, { "htype", "htype" }, { "grade", "grade" }, { "remark", "remark" } };
	/** 客户拜访列表的条目（CustomerVisitEntity） */
	private static final String[] VISIT_KEYS = { "client", "name", "date", "state", "telephone", "htype", "grade",
			"addr", "remark", "experience" };
	/** 拜访计划的条目（VisitPlanEntity） */
	private static final String[] PLAN_KEYS = { "name", "date", "telephone", "addr", "htype", "grade", "remark" };

	private final StubServer server;
	/** 客户：id, uid, username, telephone, addr, htype, grade, remark, lng, lat */
	final List<Map<String, String>> clients = new ArrayList<>();
	/**
	 * 拜访：uid, client, date, plan（"1" 为拜访计划，"0" 为临时拜访）, state（未拜访、正在拜访、已拜访），
	 * 客户的 name, telephone, addr, htype, grade, remark；开始拜访后有 lon, lat, start，提交心得后有 experience
	 */
	final List<Map<String, String>> visits = new ArrayList<>();

	public ClientApi(StubServer server) {
		this.server = server;
		server.on("client", p -> StubServer.GSON.toJson(StubServer.page(clients, p)));
		server.on("addClient", this::addClient);
		server.on("clientDetails", p -> StubServer.GSON.toJson(client(p.get("id"))));
		server.on("customerVisit", this::customerVisit);
		server.on("startVisit", this::startVisit);
		server.on("visitHarvest", this::visitHarvest);
		server.on("temporaryVisit", this::temporaryVisit);
		server.on("visitPlan", this::visitPlan);
		server.on("addVisitPlan", this::addVisitPlan);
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

	/** uid 今天对 client 还没有完成的拜访（未拜访或正在拜访），没有则为 null */
	public Map<String, String> visit(String uid, String client) {
		String today = LocalDate.now().toString();
		for (Map<String, String> v : visits) {
			if (v.get("uid").equals(uid) && v.get("client").equals(client) && v.get("date").equals(today)
					&& !v.get("state").equals("已拜访")) {
				return v;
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

	/** 记下 uid 在 date 对 client 的一次拜访 */
	private void addVisit(String uid, String client, String date, String plan) {
		Map<String, String> v = new LinkedHashMap<>();
		v.put("uid", uid);
		v.put("client", client);
		v.put("date", date);
		v.put("plan", plan);
		v.put("state", "未拜访");
		Map<String, String> c = client(client);
		for (String[] field : CLIENT_FIELDS) {
			v.put(field[0], c.get(field[1]));
		}
		visits.add(v);
	}

	/** 只含 keys 的条目 */
	private static Map<String, String> row(Map<String, String> v, String[] keys) {
		Map<String, String> r = new LinkedHashMap<>();
		for (String key : keys) {
			r.put(key, v.get(key));
		}
		return r;
	}

	/** 今天的拜访（当天的计划和临时拜访），没有则是 47 个字符的“没有数据” */
	private String customerVisit(Map<String, String> p) {
		String today = LocalDate.now().toString();
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> v : visits) {
			if (v.get("uid").equals(p.get("uid")) && v.get("date").equals(today)) {
				list.add(row(v, VISIT_KEYS));
			}
		}
		return list.isEmpty() ? StubServer.NO_DATA : StubServer.GSON.toJson(list);
	}

	private String startVisit(Map<String, String> p) {
		Map<String, String> v = visit(p.get("uid"), p.get("client"));
		if (v == null) {
			return StubServer.result("201", "今天没有这个客户的拜访");
		}
		v.put("state", "正在拜访");
		v.put("lon", p.get("lon"));
		v.put("lat", p.get("lat"));
		v.put("start", String.valueOf(System.currentTimeMillis()));
		return StubServer.ok();
	}

	/** 拜访心得：请求里没有 uid，交给这个客户最近开始的那次正在进行的拜访 */
	private String visitHarvest(Map<String, String> p) {
		for (int i = visits.size() - 1; i >= 0; i--) {
			Map<String, String> v = visits.get(i);
			if (v.get("client").equals(p.get("client")) && v.get("state").equals("正在拜访")) {
				v.put("state", "已拜访");
				v.put("experience", p.get("experience"));
				return StubServer.ok();
			}
		}
		return StubServer.result("201", "这个客户没有正在进行的拜访");
	}

	/** 临时拜访：今天对这个客户还有没完成的拜访时不再添加 */
	private String temporaryVisit(Map<String, String> p) {
		if (visit(p.get("uid"), p.get("client")) != null) {
			return StubServer.result("201", "今天已有这个客户的拜访");
		}
		addVisit(p.get("uid"), p.get("client"), LocalDate.now().toString(), "0");
		return StubServer.ok();
	}

	/** start..end（yyyy-MM-dd）之间的拜访计划，按日期排；没有是 47 个字符，开始晚于结束是 77 个字符 */
	private String visitPlan(Map<String, String> p) {
		String start = p.get("start");
		String end = p.get("end");
		if (start.compareTo(end) > 0) {
			return BAD_RANGE;
		}
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> v : visits) {
			if (v.get("uid").equals(p.get("uid")) && v.get("plan").equals("1") && v.get("date").compareTo(start) >= 0
					&& v.get("date").compareTo(end) <= 0) {
				list.add(row(v, PLAN_KEYS));
			}
		}
		list.sort(Comparator.comparing(r -> r.get("date")));
		return list.isEmpty() ? StubServer.NO_DATA : StubServer.GSON.toJson(list);
	}

	/** client 是逗号分隔的客户 id，每个客户一条计划 */
	private String addVisitPlan(Map<String, String> p) {
		for (String client : p.get("client").split(",")) {
			addVisit(p.get("uid"), client, p.get("date"), "1");
		}
		return StubServer.ok();
	}
}
