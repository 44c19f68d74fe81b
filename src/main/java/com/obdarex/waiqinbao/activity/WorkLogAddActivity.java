/*
 * Lets the user write a work log and submit it. On submit, the trimmed text and the user id are
 * posted to the add-log URL and the reply is parsed as a ResultEntity. A code of "200" shows a
 * success toast and closes the screen. Any other reply shows a failure toast and keeps the typed
 * text on screen for another try.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 添加工作日志
 */
public class WorkLogAddActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_close;
	private Button bt_submit;					// 提交
	private EditText et_content;					// 内容
	/**
	 * Holds the last submitted text and is overwritten on each submit tap.
	 */
	String content="";										//接收内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_log_add);
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_add_log);
		bt_submit=(Button)findViewById(R.id.bt_addLog);
		et_content=(EditText)findViewById(R.id.et_addLog_content);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_add_log:
			finish();
			break;
		// 添加提交按钮
		case R.id.bt_addLog:
			// The trimmed text is sent even when empty; no length check runs before the request.
			content=et_content.getText().toString().trim();
			RequestParams params=new RequestParams();
			params.put("uid", AppStore.user.getUid());
			params.put("content", content);
			String url = UrlTools.url + UrlTools.addLog;
			// Anything thrown while starting the request is printed and the tap otherwise has no
			// effect.
			try {
				HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						L.e(result);
						Gson gson = new Gson();
						ResultEntity addLog = gson.fromJson(result, ResultEntity.class);
						// addLog is null-checked before its code is read, and the code is compared
						// as the string "200"; both branches use runOnUiThread because toasts and
						// finish belong on the UI thread.
						if (addLog != null && addLog.getCode().equals("200")) {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									T.showShort(WorkLogAddActivity.this, "添加成功");
									finish();
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									T.showShort(WorkLogAddActivity.this, "添加失败");
								}
							});
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
		    }
			break;
		}
	}
}
