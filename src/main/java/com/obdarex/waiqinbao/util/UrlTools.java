package com.obdarex.waiqinbao.util;

/**
 * 服务器地址与各接口名，调用处写 UrlTools.url + UrlTools.接口名
 */
public class UrlTools {
	/** 服务器地址（测试中会改成本机服务的地址） */
	public static String url = "http://localhost:8080/";

	public static String Log = "Log";
	public static String addClient = "addClient";
	public static String addLog = "addLog";
	public static String addOrder = "addOrder";
	public static String addVisitPlan = "addVisitPlan";
	public static String add_workingring = "add_workingring";
	public static String allBill = "allBill";
	public static String allCommodity = "allCommodity";
	public static String allLog = "allLog";
	public static String alter = "alter";
	public static String auditApply = "auditApply";
	public static String checkingInMessage = "checkingInMessage";
	public static String classify = "classify";
	public static String client = "client";
	public static String clientDetails = "clientDetails";
	public static String comments = "comments";
	public static String commodity = "commodity";
	public static String commodityDetails = "commodityDetails";
	public static String companyBill = "companyBill";
	public static String contacts = "contacts";
	public static String coterie = "coterie";
	public static String customerVisit = "customerVisit";
	public static String egress = "egress";
	public static String evection = "evection";
	public static String feedback = "feedback";
	public static String friendPosition = "friendPosition";
	public static String getOpenimUser = "getOpenimUser";
	public static String goDirection = "goDirection";
	public static String head = "head";
	public static String issueApproval = "issueApproval";
	public static String leave = "leave";
	public static String login = "login";
	public static String myAudit = "myAudit";
	public static String note = "note";
	public static String notice = "notice";
	public static String order = "order";
	public static String outIn = "outIn";
	public static String register = "register";
	public static String rests = "rests";
	public static String showInOut = "showInOut";
	public static String signIn = "signIn";
	public static String startVisit = "startVisit";
	public static String stock = "stock";
	public static String storage = "storage";
	public static String temporaryVisit = "temporaryVisit";
	public static String visitHarvest = "visitHarvest";
	public static String visitPlan = "visitPlan";
	public static String warning = "warning";
}
