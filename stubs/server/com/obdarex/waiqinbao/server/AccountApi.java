package com.obdarex.waiqinbao.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** 后台替身：账号、个人资料、反馈 */
public class AccountApi {

	private final StubServer server;
	/** 用户：uid, phone, pass, name, faces, branch, job, postbox, experience */
	final List<Map<String, String>> users = new ArrayList<>();
	/** 每个手机号最近一次的短信验证码 */
	final Map<String, String> codes = new HashMap<>();
	/** 用户反馈：uid, content, time */
	public final List<Map<String, String>> feedbacks = new ArrayList<>();
	private final Random random = new Random();

	public AccountApi(StubServer server) {
		this.server = server;
		server.on("note", this::note);
		server.on("register", this::register);
		server.on("login", this::login);
		server.on("head", this::head);
		server.on("alter", this::alter);
		server.on("feedback", this::feedback);
	}

	/** uid 对应的用户 */
	public Map<String, String> user(String uid) {
		for (Map<String, String> u : users) {
			if (u.get("uid").equals(uid)) {
				return u;
			}
		}
		return null;
	}

	/** 短信验证码：随机生成，按手机号保存，打印在控制台（代替短信网关） */
	private String note(Map<String, String> p) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(p.get("phone"), code);
		System.out.println("短信验证码 " + p.get("phone") + ": " + code);
		return StubServer.ok();
	}

	private String register(Map<String, String> p) {
		String phone = p.get("phone");
		if (p.get("code") == null || !p.get("code").equals(codes.get(phone))) {
			return StubServer.result("202", "验证码错误");
		}
		for (Map<String, String> u : users) {
			if (u.get("phone").equals(phone)) {
				return StubServer.result("203", "该手机号已注册");
			}
		}
		Map<String, String> u = new LinkedHashMap<>();
		u.put("uid", String.valueOf(users.size() + 1));
		u.put("phone", phone);
		u.put("pass", p.get("pass"));
		u.put("name", p.get("name"));
		for (String key : new String[] { "faces", "branch", "job", "postbox", "experience" }) {
			u.put(key, "");
		}
		users.add(u);
		codes.remove(phone);
		return StubServer.ok();
	}

	/** 成功时返回一个带 code 的用户资料对象（不含密码） */
	private String login(Map<String, String> p) {
		for (Map<String, String> u : users) {
			if (u.get("phone").equals(p.get("phone")) && u.get("pass").equals(p.get("pass"))) {
				Map<String, String> r = new LinkedHashMap<>(u);
				r.remove("pass");
				r.put("code", "200");
				r.put("msg", "登录成功");
				return StubServer.GSON.toJson(r);
			}
		}
		return StubServer.result("201", "用户名或密码错误");
	}

	/** 上传头像：id, audio（Base64 图片）；存下图片，用户的 faces 指向它 */
	private String head(Map<String, String> p) {
		user(p.get("id")).put("faces", server.saveImage(p.get("audio")));
		return StubServer.ok();
	}

	/** 修改资料：id, name, job, email（存为 postbox），pass 只在发来且非空时修改 */
	private String alter(Map<String, String> p) {
		Map<String, String> u = user(p.get("id"));
		u.put("name", p.get("name"));
		u.put("job", p.get("job"));
		u.put("postbox", p.get("email"));
		String pass = p.get("pass");
		if (pass != null && !pass.isEmpty()) {
			u.put("pass", pass);
		}
		return StubServer.ok();
	}

	/** 用户反馈：存下 uid、内容和时间 */
	private String feedback(Map<String, String> p) {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("uid", p.get("uid"));
		f.put("content", p.get("content"));
		f.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		feedbacks.add(f);
		return StubServer.ok();
	}
}
