/*
 * Shows a paged list of work log entries fetched from the server, fifteen per page. onCreate wires
 * up the views and requests page 1. The list's refresh and load-more callbacks call initData with
 * 1 or 0. The HTTP callback parses the JSON array and posts it, tagged with that code, to the
 * handler, which replaces or extends the shared list and then refreshes the adapter. The pageindex
 * field keeps the last requested page between calls.
 */
package com.obdarex.waiqinbao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.AllLogAdapter;
import com.obdarex.waiqinbao.entity.AllLogEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** 所有工作日志页面  **/
public class AllLodActivity extends BaseActivity implements View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener{
	private LinearLayout  ll_close;
	private AutoListView autoLv;
	private ArrayList<AllLogEntity> list;
	private AllLogAdapter adapter;
	/**
	 * -1 means no page has been requested yet, so the next initData call starts from page 1.
	 */
	private int  pageindex=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_lod);
		findView();
		setupView();
		addlistener();
		initData(1);
	}
	
	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_all_work_log);
		autoLv = (AutoListView) findViewById(R.id.autoLV_all_work_log);
	}

	private void setupView() {
		// 15 matches the "number" parameter that initData sends with each request.
		autoLv.setPageSize(15);
		list=new ArrayList<AllLogEntity>();
		// The adapter holds this same list instance, so the handler changes it in place instead of
		// assigning a new list.
		adapter=new AllLogAdapter(this, list);
		autoLv.setAdapter(adapter);
	}
	private void addlistener() {
		ll_close.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
	}
	@SuppressWarnings("serial")
	private void initData(final int what) {
		if(pageindex==-1||what==1){
			pageindex=1;
		}else{
			pageindex=pageindex+1;
		}
		
		RequestParams params=new RequestParams();
		params.put("pages", pageindex+"");
		params.put("number", "15");
		String url=UrlTools.url+UrlTools.allLog;
		
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			
			@Override
			public void onRequestComplete(String result) {
				Type type=new TypeToken<ArrayList<AllLogEntity>>(){}.getType();
				// A response that does not start with "[" (an error text or an empty body) is
				// parsed as an empty array, so the handler always receives a non-null list.
				ArrayList<AllLogEntity> list=new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
				Message msg = new Message();
				msg.what=what;
				msg.obj=list;
				// The list travels through the handler, so the list view and adapter are updated
				// in handleMessage rather than inside the HTTP callback.
				handler.sendMessage(msg);
			}

		});
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			L.e("TAG", "msg=" + ((ArrayList<AllLogEntity>) msg.obj).toString());
			switch (msg.what) {
			// Load more: the new rows are appended after the ones already shown.
			case 0:
				// 加载更多完毕
				autoLv.onLoadComplete();
				list.addAll(((ArrayList<AllLogEntity>) msg.obj));
				// The batch size, for example fewer than 15 on the last page, is reported to the
				// list view.
				autoLv.setResultSize(((ArrayList<AllLogEntity>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			// Refresh: the old rows are dropped before the first page is added.
			case 1:
				// 刷新完毕
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll(((ArrayList<AllLogEntity>) msg.obj));
				autoLv.setResultSize(((ArrayList<AllLogEntity>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			}
		}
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
			case R.id.ll_title_close_all_work_log://销毁
				finish();
				break;
			default:
				break;
		}
	}
}
