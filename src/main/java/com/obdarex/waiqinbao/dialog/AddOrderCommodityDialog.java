/*
 * Shows a paged, pull-to-refresh list of commodities in a dialog and hands the tapped commodity
 * back to the caller's Handler. initData posts a page request, and its callback parses the reply
 * into AllCommodity objects. It then passes them through the internal handler, tagged with the
 * same what code. That handler either replaces the list (-101, refresh) or appends to it (-102,
 * load more), while pageindex keeps the page position between calls. onCreate starts with a
 * refresh, so page 1 is requested as soon as the dialog is created.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.AddOrderCommodityAdapter;
import com.obdarex.waiqinbao.entity.AllCommodity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AddOrderCommodityDialog extends Dialog implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener,AdapterView.OnItemClickListener{

	private Context context;
	private AutoListView autoLv;
	private AddOrderCommodityAdapter adapter;
	private ArrayList<AllCommodity> list;
	/**
	 * -1 means no page has been requested yet; the first initData call always resets it to 1.
	 */
	private int pageindex = -1;
	private Handler aHandler;
	/**
	 * Chooses the what code of the message sent to aHandler on selection; with any other value a
	 * tap only updates the adapter and the dialog stays open.
	 */
	private int type;// 0: 选中后发送 what=1；1: 选中后发送 what=2

	public AddOrderCommodityDialog(Context context,Handler handler,int type) {
		super(context);
		this.context = context;
		this.aHandler = handler;
		this.type = type;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_order_commodity);
		//初始化视图引用
		findView();
		initView();
		setupView();
		addListener();
		initData(-101);
		
	}
	private void findView() {
		autoLv = (AutoListView) findViewById(R.id.dialig_add_order_commodity_autoLv);
		L.e("findView");
	}

	
	private void initView() {
		autoLv.setPageSize(10);
		list = new ArrayList<AllCommodity>();
		adapter = new AddOrderCommodityAdapter(context, list);
		autoLv.setAdapter(adapter);
		L.e("initView");
	}

	private void setupView() {
	}

	private void addListener() {
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		autoLv.setOnItemClickListener(this);
		L.e("addListener");
	}

	/**
	 * what is both the mode and the message code: -101 restarts at page 1, any other value asks
	 * for the next page. Example: -101 gives page 1, two later loads give pages 2 and 3, and a
	 * refresh goes back to page 1.
	 */
	private void initData(final int what) {
		L.e("initData1");

		if (pageindex == -1 || what == -101) {
			pageindex = 1;
		} else {
			pageindex++;
		}

		// 设置参数
		RequestParams params = new RequestParams();
		params.put("pages", pageindex + "");
		params.put("number", "10");
		String url = UrlTools.url + UrlTools.allCommodity;
		L.e("获取客户列表 url+参数\n" + url + params);

		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("结果长度" + result.length());
				// A reply that is not a JSON array is treated as an empty page, so the handler
				// still completes the refresh or load and reports a result size of 0.
				if (!result.startsWith("[")) {

					ArrayList<AllCommodity> list = new ArrayList<AllCommodity>();

					Message msg = new Message();
					msg.what = what;
					msg.obj = list;
					handler.sendMessage(msg);
				} else {
					L.e("结果" + result);
					Type type = new TypeToken<ArrayList<AllCommodity>>() {
					}.getType();
					
					Gson gson = new Gson();
					// 这里这个结果已经是正常的json数据了。
					ArrayList<AllCommodity> list = gson.fromJson(result, type);
					L.e("TAG",list.toString());
					Message msg = new Message();
					msg.what = what;
					msg.obj = list;
					handler.sendMessage(msg);

				}

			}
		});
	}
	
	/**
	 * Created without a Looper, so it runs on the looper of the thread that builds the dialog.
	 * List and adapter changes happen there, whatever thread the HTTP callback uses.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			L.e("TAG","msg="+((ArrayList<AllCommodity>)msg.obj).toString());
			switch (msg.what) {
			case -102:// 加载更多
				autoLv.onLoadComplete(); // 通知AutoListView完成加载
				list.addAll((ArrayList<AllCommodity>) msg.obj);
				// The page size is passed on so AutoListView can judge from it whether more pages
				// remain; the page size is set to 10 in initView, matching the number parameter.
				autoLv.setResultSize(((ArrayList<AllCommodity>) msg.obj).size());// 设置当前结果集合的条数
				adapter.notifyDataSetChanged(-1);
				break;
			case -101:// 刷新
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll((ArrayList<AllCommodity>) msg.obj);
				autoLv.setResultSize(((ArrayList<AllCommodity>) msg.obj).size());
				adapter.notifyDataSetChanged(-1);
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onLoad() {
		initData(-102);
	}

	@Override
	public void onRefresh() {
		initData(-101);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicked positions are one ahead of indexes into list, so they are shifted down by one
		// before list.get.
		int i = position -1;
		adapter.notifyDataSetChanged(i);
		Message msg = new Message();
		if (type == 0) {
			msg.what = 1;
			msg.obj = list.get(i);
			aHandler.sendMessage(msg);
			dismiss();
		} else if (type == 1) {
			msg.what = 2;
			msg.obj = list.get(i);
			aHandler.sendMessage(msg);
			dismiss();
		}
	}

}
