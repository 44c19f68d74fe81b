/*
 * Lists the current user's work logs and links to screens for adding a log and viewing all logs.
 * initData posts the user id under the key id to the log URL. It parses the reply into
 * WorkLogEntity items and installs a new WorkLogAdapter on the UI thread. The request runs in
 * onCreate and again in onRestart, so returning from the add screen shows the new entry.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.WorkLogAdapter;
import com.obdarex.waiqinbao.entity.WorkLogEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 工作日志
 */
public class WorkLogActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_close;
	private ListView listView;
	private WorkLogAdapter adapter;
	private ArrayList<WorkLogEntity> list;
	private RelativeLayout rl_addLog;							//添加日志
	private TextView tv_allLog;							//查看所有日志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_log);
		findView();
		setupView();
		addListener();
		initData();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_work_log);
		listView = (ListView) findViewById(R.id.lv_work_log);
		rl_addLog = (RelativeLayout) findViewById(R.id.rl_add_work_log);
		tv_allLog = (TextView) findViewById(R.id.tv_all_work_log);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		rl_addLog.setOnClickListener(this);
		tv_allLog.setOnClickListener(this);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// The key here is id, while the other screens send the same value as uid.
		params.put("id", AppStore.user.getUid());
		String url = UrlTools.url + UrlTools.Log;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				Type type = new TypeToken<ArrayList<WorkLogEntity>>() {
				}.getType();
				// Any reply that doesn't start with '[' is parsed as "[]", so an error body yields
				// an empty list and the list view is simply emptied.
				list = new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter = new WorkLogAdapter(WorkLogActivity.this, list);
						listView.setAdapter(adapter);
					}
				});

			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_work_log:
			finish();
			break;
		// 添加工作日志
		case R.id.rl_add_work_log:
			// Both buttons open other screens; onRestart reloads the list when the user comes
			// back.
			startActivity(new Intent(this , WorkLogAddActivity.class));
			break;
		case R.id.tv_all_work_log:
			startActivity(new Intent(this , AllLodActivity.class));
			break;
		}

	}

	@Override
	protected void onRestart() {
		// onRestart isn't called on first launch, so this doesn't repeat the request made in
		// onCreate.
		super.onRestart();
		initData();
	}
}
