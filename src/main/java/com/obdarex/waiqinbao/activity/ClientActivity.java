/*
 * Lists clients in pages of 15 with pull-to-refresh and load-more on an AutoListView, and opens
 * the details screen or the add form. initData works out the page number, posts it with the page
 * size, and parses the reply into a list. That list is sent to handler with the same what code
 * initData was called with. handler then appends the rows for a load (0) or replaces them for a
 * refresh (1), and tells autoLv how many rows came back. A refresh runs on create and again each
 * time the activity restarts.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.ClientAdapter;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ClientActivity extends BaseActivity implements View.OnClickListener,
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener,AdapterView.OnItemClickListener {
	private AutoListView autoLv;
	private ArrayList<ClientEntity> list;
	private ClientAdapter adapter;
	/**
	 * Holds -1 until the first request, and after that the last page requested, counting from 1.
	 */
	private int pageindex = -1;
	private LinearLayout ll_close;
	private RelativeLayout rl_add;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client);
		findView();
		setupView();
		addListener();
		initData(1);
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_client);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add_client);
		autoLv = (AutoListView) findViewById(R.id.activity_client_autoLv);
	}

	private void setupView() {
		autoLv.setPageSize(15);
		list = new ArrayList<ClientEntity>();
		adapter = new ClientAdapter(this, list);
		autoLv.setAdapter(adapter);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		autoLv.setOnItemClickListener(this);
	}

	// what: 0 loads the next page, 1 refreshes from the first page
	private void initData(final int what) {
		// Example: create calls with 1, so page 1 is fetched. Two loads then ask for pages 2 and
		// 3, and a refresh goes back to 1. A load made before any request also starts at page 1.
		if(pageindex!=-1&& what!=1){
			pageindex++;	
		}else{
			pageindex=1;
		}
		RequestParams params = new RequestParams();
		params.put("pages", pageindex+"");
		// Must match setPageSize(15) above.
		params.put("number", 15 + "");
		String url = UrlTools.url + UrlTools.client;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

			@Override
			public void onRequestComplete(String result) {
				Type types = new TypeToken<ArrayList<ClientEntity>>() {
				}.getType();
				// A reply that is not a JSON array is parsed as "[]". The handler still gets an
				// empty list and finishes the load or refresh.
				ArrayList<ClientEntity> list = new Gson().fromJson(result.startsWith("[") ? result : "[]",
						types);
				L.e("TAG", list.toString());
				Message msg = new Message();
				// what carries the request kind through to the handler's switch.
				msg.what = what;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			L.e("TAG", "msg=" + ((ArrayList<ClientEntity>)msg.obj).toString());
			switch (msg.what) {
			case 0:
				autoLv.onLoadComplete();
				list.addAll((ArrayList<ClientEntity>) msg.obj);
				// Passes the size of this page only, not the total held in list.
				autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			case 1:
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll((ArrayList<ClientEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj).size());
				adapter.notifyDataSetChanged();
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
		case R.id.ll_title_close_client:
			finish();
			break;
		case R.id.rl_add_client:
			startActivity(new Intent(this, ClientAddActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this, ClientDetailsActivity.class);
		// Row positions are taken to be one ahead of list indices. The entity goes under the
		// "position" extra, which ClientDetailsActivity reads back as a Serializable.
		intent.putExtra("position",list.get(position-1));
		startActivity(intent);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads from page 1 whenever the activity comes back to the front, for example after
		// adding a client.
		initData(1);
	}
}
