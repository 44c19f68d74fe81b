package com.obdarex.waiqinbao.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身：外勤宝的 HTTP 后台（原服务无法获得）。
 * 在内存中保存 app 发来的一切，并按调用方解析的格式作答；app 从不创建的数据（商品、仓库、公告……）来自旁边的 seed.json。
 * 每个接口是 url 后面的一个路径名（UrlTools 的字段），请求体是 loopj RequestParams.toString() 的原样文本。
 * 单独启动：见 README。
 */
public class StubServer {

	/** 一个接口：参数 → 应答正文 */
	public interface Api {
		String answer(Map<String, String> p);
	}

	/** 调用方以长度 47 判断“没有数据” */
	public static final String NO_DATA = "{\"code\":\"201\",\"msg\":\"\\u6ca1\\u6709\\u6570\\u636e\"}";
	public static final Gson GSON = new Gson();

	private final Map<String, Api> apis = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private final JsonObject seed;
	private final HttpServer http;

	public final AccountApi account;
	public final ClientApi clients;
	public final OrderApi orders;
	public final ApprovalApi approvals;
	public final CommunicationApi communication;

	public StubServer(int port) throws IOException {
		seed = GSON.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"),
				StandardCharsets.UTF_8), JsonObject.class);
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::handle);
		account = new AccountApi(this);
		clients = new ClientApi(this);
		orders = new OrderApi(this);
		approvals = new ApprovalApi(this);
		communication = new CommunicationApi(this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("外勤宝后台替身已启动: " + server.url());
	}

	/** app 的 UrlTools.url 应指向的地址 */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	public void on(String name, Api api) {
		apis.put(name, api);
	}

	/** seed.json 中一个区域的数据 */
	public JsonObject seed(String area) {
		return seed.getAsJsonObject(area);
	}

	/** 调用接口：body 是 k=v&k2=v2，不做 URL 解码（Base64 图片保留其 +） */
	public synchronized String call(String name, String body) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		Api api = apis.get(name);
		return api == null ? "{\"code\":\"404\",\"msg\":\"no such call: " + name + "\"}" : api.answer(p);
	}

	/** 存下一张 Base64 图片，返回 app 能加载的地址 */
	public synchronized String saveImage(String base64) {
		String name = "img/" + (images.size() + 1) + ".jpg";
		images.put(name, Base64.getMimeDecoder().decode(base64));
		return url() + name;
	}

	/** key 等于 value 的记录 */
	public static List<Map<String, String>> where(List<Map<String, String>> rows, String key, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : rows) {
			if (r.get(key).equals(value)) {
				found.add(r);
			}
		}
		return found;
	}

	/** 按 pages（从 1 开始）和 number 取一页 */
	public static <T> List<T> page(List<T> list, Map<String, String> p) {
		int number = Integer.parseInt(p.get("number"));
		int from = Math.min((Integer.parseInt(p.get("pages")) - 1) * number, list.size());
		return list.subList(from, Math.min(from + number, list.size()));
	}

	public static String ok() {
		return result("200", "成功");
	}

	public static String result(String code, String msg) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("code", code);
		r.put("msg", msg);
		return GSON.toJson(r);
	}

	private void handle(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(1);
		byte[] out;
		synchronized (this) {
			out = images.get(name);
		}
		if (out == null) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			out = call(name, body).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else {
			ex.getResponseHeaders().set("Content-Type", "image/jpeg");
		}
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
