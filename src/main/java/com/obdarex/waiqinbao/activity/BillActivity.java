/*
 * Shows a paged list of bills, fifteen per page, with links to a company bill list and an in/out
 * detail screen. It follows the same refresh and load-more cycle as the work log list. initData
 * picks the page from pageindex, and the HTTP callback parses a BillEntity and posts its stock
 * list to the handler. The handler then replaces or appends rows in the list the adapter shares.
 */
package com.obdarex.waiqinbao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.BillAdapter;
import com.obdarex.waiqinbao.entity.Bill;
import com.obdarex.waiqinbao.entity.BillEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class BillActivity extends BaseActivity implements View.OnClickListener,AutoListView.OnLoadListener,AutoListView.OnRefreshListener{

	private LinearLayout ll_close;
	private RelativeLayout rl_company;
	private AutoListView autoLv;
	private BillAdapter adapter;
	private ArrayList<Bill> list;
	private TextView tv_outIn;
	/**
	 * -1 until the first request; it is reset to 1 on refresh and increased by one on each load
	 * more.
	 */
	private int  pageindex=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		findView();
		setupView();
		addListener();
		initData(1);
	}
	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_bill);
		rl_company = (RelativeLayout) findViewById(R.id.rl_company_bill);
		autoLv = (AutoListView) findViewById(R.id.autoLV_bill);
		tv_outIn = (TextView) findViewById(R.id.tv_outIn_detail);
	}
	private void setupView() {
		// 15 matches the "number" parameter sent in initData.
		autoLv.setPageSize(15);
		list=new ArrayList<Bill>();
		adapter=new BillAdapter(this, list);
		autoLv.setAdapter(adapter);
	}
	private void addListener() {
		ll_close.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		rl_company.setOnClickListener(this);
		tv_outIn.setOnClickListener(this);
	}
	/**
	 * what is 1 for refresh and 0 for load more, and it is passed back as msg.what. Example: after
	 * pages 1 and 2 have loaded, a refresh requests page 1 again and the next load requests page
	 * 2.
	 */
	private void initData(final int what) {
		if(pageindex==-1||what==1){
			pageindex=1;
		}else{
			pageindex=pageindex+1;
		}
		RequestParams params=new RequestParams();
		params.put("pages", pageindex+"");
		params.put("number", "15");
		String url=UrlTools.url+UrlTools.allBill;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				// Here the response is a JSON object that wraps the rows, unlike the bare array
				// the work log list expects.
				BillEntity comm = new Gson().fromJson(result, BillEntity.class);
				// Gson returns null for an empty body. That case becomes an empty list, so the
				// handler's cast and size call still get a list.
				ArrayList<Bill> list = comm == null ? new ArrayList<Bill>() : comm.getStock();
				L.e("TAG",list.toString());
				Message msg = new Message();
				msg.what=what;
				msg.obj=list;
				handler.sendMessage(msg);
			}
		});
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			L.e("TAG", "msg=" + ((ArrayList<Bill>) msg.obj).toString());
			switch (msg.what) {
			// Load more appends the batch, while case 1 clears the old rows first because it is a
			// refresh.
			case 0:
				// 加载更多完毕
				autoLv.onLoadComplete();
				list.addAll(((ArrayList<Bill>) msg.obj));
				// Reports this batch's row count to the list view.
				autoLv.setResultSize(((ArrayList<Bill>) msg.obj).size());
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// 刷新完毕
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll(((ArrayList<Bill>) msg.obj));
				autoLv.setResultSize(((ArrayList<Bill>) msg.obj).size());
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
			case R.id.ll_title_close_bill:
				finish();
				break;
			// Opens the company bill list on top of this screen, which stays on the back stack.
			case  R.id.rl_company_bill:
				Intent companyIntent = new Intent(this,CompanyBillActivity.class);
				startActivity(companyIntent);
				break;
			// Opens the in/out detail screen the same way.
			case  R.id.tv_outIn_detail:
				Intent detailIntent = new Intent(this,OutInDetailActivity.class);
				startActivity(detailIntent);
				break;
		}
	}
}
