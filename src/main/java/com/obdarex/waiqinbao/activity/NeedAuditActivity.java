/*
 * Lists the current user's items awaiting approval and opens AuditApplyActivity for a tapped one.
 * initData posts AppStore.user's uid, parses the reply into list and builds the adapter on the
 * main thread. The item listener then reads that same list. AppStore.user must be set before this
 * screen opens.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.NeedAuditAdapter;
import com.obdarex.waiqinbao.entity.NeedAuditEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 待审批
 */
public class NeedAuditActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private LinearLayout ll_close;
	private ListView lv_need;
	
	
	private NeedAuditAdapter adapter;
	private ArrayList<NeedAuditEntity> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_need_audit);
		findView();
		setupView();
		addListener();
		initData();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_need_audit);
		lv_need = (ListView) findViewById(R.id.lv_need_audit);
	}

	private void setupView() {
		
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		lv_need.setOnItemClickListener(this);
	}

	/**
	 * One request per onCreate, with no paging or refresh.
	 */
	private void initData() {
		RequestParams params=new RequestParams();
		params.put("uid", AppStore.user.getUid());
		String url=UrlTools.url+UrlTools.myAudit;
		HttpUtils.doPostAsyn(url, params+"", new HttpUtils.CallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onRequestComplete(String result) {
				Type type=new TypeToken<ArrayList<NeedAuditEntity>>(){}.getType();
				// Replies that are not arrays become an empty list instead of a parse error.
				list=(ArrayList<NeedAuditEntity>) new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// The adapter is set only after list is assigned. Rows, and so the clicks
						// that index list, exist only once data has arrived.
						adapter=new NeedAuditAdapter(NeedAuditActivity.this, list);
						lv_need.setAdapter(adapter);
					}
				});
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_need_audit:
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,AuditApplyActivity.class);
		// The whole entity goes into the intent under "position". putExtra accepts such an object
		// only if its type is Serializable or Parcelable. The plain ListView position is used
		// directly as the index.
		intent.putExtra("position", list.get(position));
		startActivity(intent);
	}

}
