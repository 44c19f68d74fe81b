/*
 * Shows a paged list of stock in/out records with pull-to-refresh and load-more. initData keeps
 * the page counter and posts it with a goods_id of "1" and 15 rows per page. It takes the stock
 * list out of the OutInDetailEntity reply and sends it to the handler with a code. The handler
 * runs on the main thread and replaces (1) or appends to (0) the list the adapter shares.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.OutInDetailAdapter;
import com.obdarex.waiqinbao.entity.OutInDetail;
import com.obdarex.waiqinbao.entity.OutInDetailEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class OutInDetailActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener{
	private LinearLayout ll_close;
	private AutoListView autoLv;

	private OutInDetailAdapter adapter;
	private ArrayList<OutInDetail> list;
	/**
	 * Stays -1 until the first request. Any refresh, or the first request, sets it to 1.
	 */
	private int pageindex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_out_in_detail);
		findView();
		setupView();
		addListener();
		initData(1);
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_bill);
		autoLv = (AutoListView) findViewById(R.id.autoLV_outIn);

	}

	private void setupView() {
		autoLv.setPageSize(15);
		list = new ArrayList<OutInDetail>();
		adapter = new OutInDetailAdapter(this, list);
		autoLv.setAdapter(adapter);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
	}

	private void initData(final int what) {
		// For example, onCreate asks for page 1, two load-mores ask for 2 and 3, and a refresh
		// goes back to 1.
		if (pageindex != -1 && what != 1) {
			pageindex++;
		} else {
			pageindex = 1;
		}

		RequestParams params = new RequestParams();
		// Every request sends goods_id "1".
		params.put("goods_id", "1");
		params.put("pages", pageindex + "");
		params.put("number", "15");
		String url = UrlTools.url + UrlTools.outIn;
		HttpUtils.doPostAsyn(url, params+"", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				// 解析数据
				OutInDetailEntity outin = new Gson().fromJson(result, OutInDetailEntity.class);
				// The reply is an object, not an array. A null parse, such as from an empty body,
				// becomes an empty list so the handler still ends the load or refresh state.
				ArrayList<OutInDetail> list =  outin == null ? new ArrayList<OutInDetail>() : outin.getStock();				
				L.e("TAG", list.toString());
				Message msg = new Message();
				// what tells the handler whether to append or replace.
				msg.what = what;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		});
	}

	// 更新UI
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so list and adapter change
		// there.
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			L.e("TAG", "msg="
					+ ((ArrayList<OutInDetail>) msg.obj).toString());
			switch (msg.what) {
			// 加载数据
			case 0:
				// Load more appends the page and passes on the count just received.
				autoLv.onLoadComplete();
				list.addAll((ArrayList<OutInDetail>) msg.obj);
				autoLv.setResultSize(((ArrayList<OutInDetail>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			// 刷新数据
			case 1:
				// Refresh clears the list before adding, so page 1 replaces the rows instead of
				// adding to them.
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll((ArrayList<OutInDetail>) msg.obj);
				autoLv.setResultSize(((ArrayList<OutInDetail>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onLoad() {
		initData(0);
	}

	@Override
	public void onRefresh() {
		initData(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_bill:
			finish();
			break;
		default:
			break;
		}
	}

}
