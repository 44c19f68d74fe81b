package com.obdarex.waiqinbao.state;

import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.entity.SubVisit;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局状态
 */
public class AppStore {
	/** 登录的用户 */
	public static MUser user;
	/** 注册、获取验证码的返回 */
	public static ResultEntity registered;
	/** 当前定位的地址 */
	public static String addr;
	/** 当前定位的纬度 */
	public static double latitude;
	/** 当前定位的经度 */
	public static double longitude;
	/** 添加拜访计划时选中的客户：position -> 客户 */
	public static Map<Integer, SubVisit> selectMap = new HashMap<Integer, SubVisit>();
	/** 临时拜访选中的客户：position -> 1选中/0未选中 */
	public static Map<Integer, Integer> selectsMap = new HashMap<Integer, Integer>();
	/** 添加拜访计划时是否全选 */
	public static boolean allSelect;
}
