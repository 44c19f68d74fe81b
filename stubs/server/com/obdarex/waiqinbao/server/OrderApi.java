package com.obdarex.waiqinbao.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 后台替身：订单、商品、库存、账单 */
public class OrderApi {

	private final StubServer server;
	/** 订单：uid, customer_id, goods_id, number, price, gift_id, gift_No, delivery, logistics, style, remarks */
	final List<Map<String, String>> orders = new ArrayList<>();
	/** 商品分类（种子）：大类 id, name 及其小类 junior: [{id, name}] */
	private final JsonObject seed;
	/** 商品（种子）：id, class（所属小类）, name, print, identifier, unit, number, category, packaging, license, ingredien, introduction, stock */
	private final List<Map<String, String>> goods;
	/** 库存（种子）：goods, depot（仓库名）, number, parent, calss */
	private final List<Map<String, String>> stock;
	/** 出入库记录（种子）：goods_id, date, vender, buyers, warehouse, stock, depot */
	private final List<Map<String, String>> inOut;
	/** 账单（种子）：company, date, receivables, prepaid, balance */
	private final List<Map<String, String>> bills;

	public OrderApi(StubServer server) {
		this.server = server;
		seed = server.seed("orders");
		goods = rows("goods");
		stock = rows("stock");
		inOut = rows("inOut");
		bills = rows("bills");
		server.on("order", this::order);
		server.on("addOrder", this::addOrder);
		server.on("allCommodity", this::allCommodity);
		server.on("classify", this::classify);
		server.on("commodity", p -> stock(StubServer.page(StubServer.where(goods, "class", p.get("class")), p)));
		server.on("commodityDetails", p -> StubServer.GSON.toJson(StubServer.where(goods, "id", p.get("id")).get(0)));
		server.on("storage", p -> seed.get("storage").toString());
		server.on("stock", p -> StubServer.GSON.toJson(StubServer.page(
				p.containsKey("depot") ? StubServer.where(stock, "depot", p.get("depot")) : stock, p)));
		server.on("outIn", p -> stock(StubServer.page(StubServer.where(inOut, "goods_id", p.get("goods_id")), p)));
		server.on("allBill", p -> stock(StubServer.page(bills, p)));
		server.on("companyBill", this::companyBill);
	}

	private List<Map<String, String>> rows(String name) {
		return StubServer.GSON.fromJson(seed.get(name), new TypeToken<List<LinkedHashMap<String, String>>>() {
		}.getType());
	}

	/** 调用方解析的 {"stock":[...]} */
	private static String stock(List<Map<String, String>> list) {
		return StubServer.GSON.toJson(Collections.singletonMap("stock", list));
	}

	private String goodsName(String id) {
		return StubServer.where(goods, "id", id).get(0).get("name");
	}

	/** 下单：保存客户、商品、赠品的 id 和填写的内容 */
	private String addOrder(Map<String, String> p) {
		Map<String, String> o = new LinkedHashMap<>();
		for (String key : new String[] { "uid", "customer_id", "goods_id", "number", "price", "gift_id", "gift_No",
				"delivery", "logistics", "style", "remarks" }) {
			o.put(key, p.get(key));
		}
		orders.add(o);
		return StubServer.ok();
	}

	/** uid 下过的订单，客户、商品、赠品给出名称 */
	private String order(Map<String, String> p) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> o : StubServer.where(orders, "uid", p.get("uid"))) {
			Map<String, String> r = new LinkedHashMap<>();
			r.put("customer", server.clients.client(o.get("customer_id")).get("username"));
			r.put("goods", goodsName(o.get("goods_id")));
			r.put("number", o.get("number"));
			r.put("price", o.get("price"));
			r.put("gift", goodsName(o.get("gift_id")));
			for (String key : new String[] { "gift_No", "delivery", "logistics", "style", "remarks" }) {
				r.put(key, o.get(key));
			}
			list.add(r);
		}
		return StubServer.GSON.toJson(list);
	}

	/** 全部商品，分页；调用方以长度 47 判断没有数据 */
	private String allCommodity(Map<String, String> p) {
		List<Map<String, String>> page = StubServer.page(goods, p);
		return page.isEmpty() ? StubServer.NO_DATA : StubServer.GSON.toJson(page);
	}

	private String classify(Map<String, String> p) {
		JsonObject r = new JsonObject();
		r.addProperty("code", "200");
		r.add("stock", seed.get("classify"));
		return r.toString();
	}

	/** 单位名称中含所填文字的账单 */
	private String companyBill(Map<String, String> p) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> b : bills) {
			if (b.get("company").contains(p.get("company"))) {
				list.add(b);
			}
		}
		return stock(list);
	}
}
