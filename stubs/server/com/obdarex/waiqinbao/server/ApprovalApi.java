package com.obdarex.waiqinbao.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：申请、审批、签到签退 */
public class ApprovalApi {

	/** 调用方以长度 71 判断“没有签到记录”，并显示其 msg（暂时没有签到记录） */
	private static final String NO_RECORD = "{\"code\":\"201\",\"msg\":\"\\u6682\\u65f6\\u6ca1\\u6709\\u7b7e\\u5230\\u8bb0\\u5f55\"}";

	private final StubServer server;
	/** 每个用户最近一次上报的位置：uid → {lat, lon}（signIn 每次定位都上报） */
	final Map<String, Map<String, String>> positions = new HashMap<>();
	/** 请假、外出、出差、通用申请同在一处，id 互不重复：id, uid, user, approval_id, type, title, start_time, end_time, address, reasons, figure, estate */
	final List<Map<String, String>> applications = new ArrayList<>();
	/** 签到、签退：uid, date, teim, distinction, position, state, print, image, lon, lat */
	final List<Map<String, String>> signs = new ArrayList<>();

	public ApprovalApi(StubServer server) {
		this.server = server;
		server.on("leave", p -> apply(p, "请假"));
		server.on("egress", p -> apply(p, "外出"));
		server.on("evection", p -> apply(p, "出差"));
		server.on("rests", p -> apply(p, "通用"));
		server.on("issueApproval", p -> StubServer.GSON.toJson(StubServer.where(applications, "uid", p.get("uid"))));
		server.on("myAudit", p -> StubServer.GSON.toJson(StubServer.where(applications, "approval_id", p.get("uid"))));
		server.on("auditApply", this::auditApply);
		server.on("goDirection", p -> StubServer.GSON.toJson(server.seed("approvals").get("directions")));
		server.on("signIn", this::signIn);
		server.on("showInOut", this::showInOut);
		server.on("checkingInMessage", this::checkingInMessage);
	}

	/** 存下一份申请，没有送来类型的用 type；通用申请的标题送来时叫 ttle */
	private String apply(Map<String, String> p, String type) {
		Map<String, String> a = new LinkedHashMap<>();
		a.put("id", String.valueOf(applications.size() + 1));
		a.put("uid", p.get("uid"));
		a.put("user", server.account.user(p.get("uid")).get("name"));
		a.put("approval_id", p.get("approval_id"));
		a.put("type", p.getOrDefault("type", type));
		a.put("title", p.getOrDefault("ttle", ""));
		for (String key : new String[] { "start_time", "end_time", "address", "reasons", "figure" }) {
			a.put(key, p.getOrDefault(key, ""));
		}
		a.put("estate", "待审批");
		applications.add(a);
		return StubServer.ok();
	}

	/** 审批：state（同意、拒绝）存为申请的 estate */
	private String auditApply(Map<String, String> p) {
		for (Map<String, String> a : applications) {
			if (a.get("id").equals(p.get("id"))) {
				a.put("estate", p.get("state"));
				return StubServer.ok();
			}
		}
		return StubServer.result("201", "没有该申请");
	}

	/** 没有 distinction 的是定位上报（201）；以“签退”结尾的是签退，否则是签到，每天各一次 */
	private String signIn(Map<String, String> p) {
		String uid = p.get("uid");
		Map<String, String> position = new LinkedHashMap<>();
		position.put("lat", p.get("lat"));
		position.put("lon", p.get("lon"));
		positions.put(uid, position);
		String distinction = p.get("distinction");
		if (distinction == null) {
			return StubServer.result("201", "定位成功");
		}
		List<Map<String, String>> today = today(uid);
		boolean out = distinction.endsWith("签退");
		if (today.size() != (out ? 1 : 0)) {
			return StubServer.result("202", out ? "今天没有签到或已经签退" : "今天已经签到");
		}
		Map<String, String> s = new LinkedHashMap<>();
		s.put("uid", uid);
		s.put("date", LocalDate.now().toString());
		s.put("teim", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		s.put("distinction", distinction);
		s.put("position", p.getOrDefault("position", ""));
		s.put("state", p.getOrDefault("state", ""));
		s.put("print", p.containsKey("pic") ? server.saveImage(p.get("pic")) : "");
		s.put("image", p.containsKey("pic2") ? server.saveImage(p.get("pic2")) : "");
		s.put("lon", p.get("lon"));
		s.put("lat", p.get("lat"));
		signs.add(s);
		return StubServer.ok();
	}

	/** 今天的签到（和签退），都没有时是长度 47 的“没有数据” */
	private String showInOut(Map<String, String> p) {
		List<Map<String, String>> today = today(p.get("uid"));
		return today.isEmpty() ? StubServer.NO_DATA : StubServer.GSON.toJson(today);
	}

	private List<Map<String, String>> today(String uid) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> s : signs) {
			if (s.get("uid").equals(uid) && s.get("date").equals(LocalDate.now().toString())) {
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * 考勤记录：按天分组，近的在前，每天 content 为签到（和签退）；div 为全部、正常（当天都正常）或异常（当天有异常）。
	 * 签到晚点、提前签退为异常。一天也没有时是长度 71 的 NO_RECORD
	 */
	private String checkingInMessage(Map<String, String> p) {
		Map<String, List<Map<String, String>>> days = new LinkedHashMap<>();
		for (int i = signs.size() - 1; i >= 0; i--) {
			Map<String, String> s = signs.get(i);
			if (s.get("uid").equals(p.get("uid"))) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("sign", s.get("distinction").endsWith("签退") ? "签退" : "签到");
				m.put("time", s.get("teim"));
				boolean normal = s.get("distinction").equals("签到成功") || s.get("distinction").equals("正常签退");
				m.put("division", normal ? "正常" : "异常");
				days.computeIfAbsent(s.get("date"), d -> new ArrayList<>()).add(0, m);
			}
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map.Entry<String, List<Map<String, String>>> day : days.entrySet()) {
			boolean abnormal = false;
			for (Map<String, String> m : day.getValue()) {
				abnormal |= m.get("division").equals("异常");
			}
			if (p.get("div").equals("全部") || p.get("div").equals(abnormal ? "异常" : "正常")) {
				Map<String, Object> d = new LinkedHashMap<>();
				d.put("date", day.getKey());
				d.put("content", day.getValue());
				list.add(d);
			}
		}
		return list.isEmpty() ? NO_RECORD : StubServer.GSON.toJson(list);
	}
}
