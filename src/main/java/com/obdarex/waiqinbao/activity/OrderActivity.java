/*
 * Shows the orders the current user has placed, lets the user start a new order, and shows a
 * tapped order's details in a dialog. initData sends AppStore.user's uid, parses the array reply
 * into list and attaches a new OrderAdapter on the main thread. onItemClick then reads that list
 * by position. The list loads only in onCreate, so it does not reload on returning from
 * AddOrderActivity.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.OrderAdapter;
import com.obdarex.waiqinbao.dialog.OrderDetailsDialog;
import com.obdarex.waiqinbao.entity.OrderEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OrderActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout ll_close;
	private ListView Lv_order;
	private TextView tv_place;
	
	private OrderAdapter adapter;
	private ArrayList<OrderEntity> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		findView();
		setupView();
		addListener();
		initData();
	}
	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_order);
		Lv_order = (ListView) findViewById(R.id.lv_order);
		tv_place = (TextView) findViewById(R.id.tv_place_order);
	}
	private void setupView() {
		
	}
	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_place.setOnClickListener(this);
		Lv_order.setOnItemClickListener(this);
	}
	private void initData() {
		RequestParams params=new RequestParams();
		params.put("uid", AppStore.user.getUid());//个人已经发布过的订单
		String url=UrlTools.url+UrlTools.order;
		HttpUtils.doPostAsyn(url, params+"", new HttpUtils.CallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestComplete(String result) {
				L.e("TAG********", result);
				Type type= new TypeToken<ArrayList<OrderEntity>>(){}.getType();
				// Replies that do not begin with "[" parse as "[]", giving an empty screen rather
				// than an exception.
				list=(ArrayList<OrderEntity>) new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
				L.e("TAG********", list.toString());
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Each response builds a new adapter that replaces any earlier one. It
						// runs through runOnUiThread so the ListView is touched on the main
						// thread.
						adapter=new OrderAdapter(OrderActivity.this, list);
						Lv_order.setAdapter(adapter);
						
					}
				});
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_order:
			finish();
			break;
		case R.id.tv_place_order:
			// Opens the order form on top, and this screen stays in the back stack.
			startActivity(new Intent(OrderActivity.this, AddOrderActivity.class));
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog gets the detail layout and the tapped OrderEntity. The position maps straight
		// to a list index because a plain ListView is used.
		OrderDetailsDialog dialog=new OrderDetailsDialog(this, R.layout.dialog_order_detail, list.get(position));
		// Requests no title bar before show().
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

}
