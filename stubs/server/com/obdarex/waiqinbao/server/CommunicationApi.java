package com.obdarex.waiqinbao.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：日志、工作圈、通讯录、位置、公告、告警、群成员 */
public class CommunicationApi {

	private static final Type ROWS = new TypeToken<List<LinkedHashMap<String, String>>>() {
	}.getType();

	private final StubServer server;
	/** 工作日志，新的在前：uid, name, time, content */
	final List<Map<String, String>> logs = new ArrayList<>();
	/** 工作圈的图文，新的在前：id, uid, uname, branch, action, bewrite, print, date */
	final List<Map<String, String>> posts = new ArrayList<>();
	/** 工作圈的评论：cid（图文的 id）, uname, content */
	final List<Map<String, String>> comments = new ArrayList<>();
	/** 公告：title, content, time（来自 seed.json；测试可清空） */
	public final List<Map<String, String>> notices;
	/** 告警：title, content, time（来自 seed.json；测试可清空） */
	public final List<Map<String, String>> warnings;
	/** 聊天群的 id 与成员：uid, name, faces, branch, phone（来自 seed.json） */
	private final String tribeId;
	private final List<Map<String, String>> members;

	public CommunicationApi(StubServer server) {
		this.server = server;
		JsonObject seed = server.seed("communication");
		notices = StubServer.GSON.fromJson(seed.get("notices"), ROWS);
		warnings = StubServer.GSON.fromJson(seed.get("warnings"), ROWS);
		JsonObject tribe = seed.getAsJsonObject("tribe");
		tribeId = tribe.get("tribe_id").getAsString();
		members = StubServer.GSON.fromJson(tribe.get("members"), ROWS);
		server.on("Log", this::myLogs);
		server.on("addLog", this::addLog);
		server.on("allLog", p -> StubServer.GSON.toJson(StubServer.page(logs, p)));
		server.on("coterie", this::coterie);
		server.on("add_workingring", this::addWorkingRing);
		server.on("comments", this::comment);
		server.on("contacts", p -> StubServer.GSON.toJson(StubServer.page(contacts(), p)));
		server.on("friendPosition", this::friendPosition);
		server.on("getOpenimUser", p -> StubServer.GSON.toJson(tribeId.equals(p.get("tribe_id")) ? members : new ArrayList<>()));
		// 调用方以长度 47 判断没有数据；公告翻过最后一页时回 []
		server.on("notice", p -> notices.isEmpty() ? StubServer.NO_DATA : StubServer.GSON.toJson(StubServer.page(notices, p)));
		server.on("warning", p -> warnings.isEmpty() ? StubServer.NO_DATA : StubServer.GSON.toJson(warnings));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** 某人（id 即 uid）自己的日志 */
	private String myLogs(Map<String, String> p) {
		return StubServer.GSON.toJson(StubServer.where(logs, "uid", p.get("id")));
	}

	private String addLog(Map<String, String> p) {
		Map<String, String> user = server.account.user(p.get("uid"));
		if (user == null) {
			return StubServer.result("201", "用户不存在");
		}
		if (p.get("content") == null || p.get("content").isEmpty()) {
			return StubServer.result("202", "日志内容不能为空");
		}
		Map<String, String> log = new LinkedHashMap<>();
		log.put("uid", user.get("uid"));
		log.put("name", user.get("name"));
		log.put("time", now());
		log.put("content", p.get("content"));
		logs.add(0, log);
		return StubServer.ok();
	}

	/** 工作圈一页，每条图文带上它的评论 [{uname, content}] */
	private String coterie(Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> post : StubServer.page(posts, p)) {
			List<Map<String, String>> its = new ArrayList<>();
			for (Map<String, String> c : comments) {
				if (c.get("cid").equals(post.get("id"))) {
					Map<String, String> comment = new LinkedHashMap<>();
					comment.put("uname", c.get("uname"));
					comment.put("content", c.get("content"));
					its.add(comment);
				}
			}
			Map<String, Object> row = new LinkedHashMap<>(post);
			row.put("comments", its);
			list.add(row);
		}
		return StubServer.GSON.toJson(list);
	}

	/** 发表图文：wod 文字、pic 图片的 Base64（至少有一样），图片存下后以网址给出 */
	private String addWorkingRing(Map<String, String> p) {
		Map<String, String> user = server.account.user(p.get("uid"));
		if (user == null) {
			return StubServer.result("201", "用户不存在");
		}
		if (p.get("wod") == null && p.get("pic") == null) {
			return StubServer.result("202", "请输入内容");
		}
		Map<String, String> post = new LinkedHashMap<>();
		post.put("id", String.valueOf(posts.size() + 1));
		post.put("uid", user.get("uid"));
		post.put("uname", user.get("name"));
		post.put("branch", user.get("branch"));
		post.put("action", "图文");
		post.put("bewrite", p.get("wod") == null ? "" : p.get("wod"));
		post.put("print", p.get("pic") == null ? "" : server.saveImage(p.get("pic")));
		post.put("date", now());
		posts.add(0, post);
		return StubServer.ok();
	}

	/** 评论一条图文：cid 图文的 id，wod 评论内容 */
	private String comment(Map<String, String> p) {
		Map<String, String> user = server.account.user(p.get("uid"));
		if (user == null) {
			return StubServer.result("201", "用户不存在");
		}
		boolean found = false;
		for (Map<String, String> post : posts) {
			found |= post.get("id").equals(p.get("cid"));
		}
		if (!found) {
			return StubServer.result("203", "没有这条动态");
		}
		if (p.get("wod") == null || p.get("wod").isEmpty()) {
			return StubServer.result("202", "评论内容不能为空");
		}
		Map<String, String> c = new LinkedHashMap<>();
		c.put("cid", p.get("cid"));
		c.put("uname", user.get("name"));
		c.put("content", p.get("wod"));
		comments.add(c);
		return StubServer.ok();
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

	/** 同事（uid）最近一次上报的位置；没有时回长度 47 的“没有数据”，有时的应答总长于 47 */
	private String friendPosition(Map<String, String> p) {
		Map<String, String> position = server.approvals.positions.get(p.get("uid"));
		if (position == null) {
			return StubServer.NO_DATA;
		}
		Map<String, String> r = new LinkedHashMap<>();
		r.put("code", "200");
		r.put("msg", "成功");
		r.put("uid", p.get("uid"));
		r.putAll(position);
		return StubServer.GSON.toJson(r);
	}
}
