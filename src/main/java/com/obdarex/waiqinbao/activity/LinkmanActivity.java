/*
 * Shows a paged contacts list in an AutoListView and opens a contact's position screen when a row
 * is tapped. onRefresh and onLoad both go through initData, which picks the page number, posts the
 * request and passes the parsed page to the handler with a code: 1 for refresh, 0 for load more.
 * The handler runs on the main thread and either replaces or appends to the list that the adapter
 * shares, then reports how many rows arrived. setupView has to run before initData, because the
 * handler writes into list and adapter.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.ContactsAdapter;
import com.obdarex.waiqinbao.entity.ContactsEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 联系人界面
 */
public class LinkmanActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener,AutoListView.OnRefreshListener, AutoListView.OnLoadListener	{
	private LinearLayout ll_close;
	private AutoListView autoLv;
	
	
	private ContactsAdapter adapter;
	private ArrayList<ContactsEntity> list;
	/**
	 * Page last requested. The value -1 means nothing has been requested yet, so even a first
	 * load-more starts at page 1.
	 */
	private int pageindex = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linkman);
		findView();
		setupView();
		addListener();
		initData(1);
		
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_linkman);
		autoLv = (AutoListView) findViewById(R.id.activity_autoLv_linkman);
	}

	private void setupView() {
		autoLv.setPageSize(15);
		list=new ArrayList<ContactsEntity>();
		adapter = new ContactsAdapter(this, list);
		autoLv.setAdapter(adapter);
		
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		autoLv.setOnItemClickListener(this);
	}

	private void initData(final int what) {
		// A refresh (what 1) or a first request resets to page 1, and each later load-more moves
		// one page on. For example, onCreate asks for page 1, two loads ask for 2 and 3, and a
		// refresh goes back to 1.
		if (pageindex != -1 && what!=1 ) {
			pageindex++;
		}else {
			pageindex=1;
		}
		RequestParams params = new RequestParams();
		params.put("pages", pageindex+"");
		params.put("number","15");
		String url=UrlTools.url+UrlTools.contacts;
		HttpUtils.doPostAsyn(url, params+"", new HttpUtils.CallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestComplete(String result) {
				// Any reply that does not start with "[" is parsed as "[]", so an error body gives
				// an empty page instead of a parse failure.
				Type type = new TypeToken<ArrayList<ContactsEntity>>() {
				}.getType();
				 //用户信息
				ArrayList<ContactsEntity> list = (ArrayList<ContactsEntity>) new Gson().fromJson(result.startsWith("[") ? result : "[]",type);
				L.e("TAG", list.toString());
				Message msg = new Message();
				// The what code travels with the page so the handler knows whether to append or
				// replace.
				msg.what = what;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		});
	}

	// 更新UI
	private Handler handler = new Handler() {
		// The handler is created with the activity on the main thread, so results sent from the
		// request callback change the list and adapter there.
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			L.e("TAG", "msg=" + ((ArrayList<ContactsEntity>) msg.obj).toString());
			switch (msg.what) {
			// 加载数据
			case 0:
				// Load more ends the footer state, appends the page and passes on the count just
				// received.
				autoLv.onLoadComplete();
				list.addAll((ArrayList<ContactsEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<ContactsEntity>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			// 刷新数据
			case 1:
				// Refresh clears the list first, so the new page 1 replaces the rows instead of
				// doubling them.
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll((ArrayList<ContactsEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<ContactsEntity>) msg.obj).size());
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
		
		case R.id.ll_title_close_linkman:
			finish();
			break;

		default:
			break;
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(LinkmanActivity.this,FriendPositionActivity.class);
		// Positions here are one ahead of list indexes, so position 1 reads list.get(0). The
		// contact's id goes to FriendPositionActivity under "id".
		intent.putExtra("id", list.get(position-1).getId());
		
		startActivity(intent);
		
		
	}

}
