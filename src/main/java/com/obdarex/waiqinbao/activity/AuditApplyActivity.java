/*
 * Lets a reviewer approve or reject one pending request passed in through the intent. As on the
 * approval details screen, onCreate queues message 1 so the handler fills the labelled fields
 * after initView has found the views. The agree and refuse buttons each post the request id with a
 * state of "同意" or "拒绝" to the same audit URL. Each then shows a success or failure toast based on
 * the returned code.
 */
package com.obdarex.waiqinbao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.NeedAuditEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

//审核申请
public class AuditApplyActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_close;
	private TextView tv_name;
	private TextView tv_type;
	private TextView tv_start;
	private TextView tv_close;
	private TextView tv_cause;
	private TextView tv_state;
	private NeedAuditEntity need;
	private TextView tv_agree;
	private TextView tv_refuse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audit_apply);
		// The NeedAuditEntity from the "position" extra supplies both the displayed fields and the
		// id sent with either decision.
		need = (NeedAuditEntity) getIntent().getSerializableExtra("position");
		// The message is only queued, so the handler's setText calls run after initView has
		// assigned the text views.
		handler.sendEmptyMessage(1);
		initView();
		setupView();
		addListener();
	}

	private void initView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_audit_apply);
		tv_name = (TextView) findViewById(R.id.tv_audit_apply_name);
		tv_type = (TextView) findViewById(R.id.tv_audit_apply_type);
		tv_start = (TextView) findViewById(R.id.tv_audit_apply_start_time);
		tv_close = (TextView) findViewById(R.id.tv_audit_apply_close_time);
		tv_cause = (TextView) findViewById(R.id.tv_audit_apply_cause);
		tv_state = (TextView) findViewById(R.id.tv_audit_apply_state);
		tv_agree = (TextView) findViewById(R.id.tv_audit_apply_agree);//同意
		tv_refuse = (TextView) findViewById(R.id.tv_audit_apply_refuse);//拒绝
	}

	private void setupView() {
		
	}
	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_agree.setOnClickListener(this);
		tv_refuse.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
			case R.id.ll_title_close_audit_apply:
				finish();
				break;
			// Sends the request id with state "同意". The RequestParams are passed in their string
			// form, and the result is shown as a toast.
			case R.id.tv_audit_apply_agree://同意申请
				RequestParams params = new RequestParams();
				params.put("id", need.getId());
				params.put("state", "同意");
				url = UrlTools.url + UrlTools.auditApply;
				L.e("同意申请url+参数=\n"+url+params);
				try {
					HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(final String result) {
							L.e(result);
							Gson gson = new Gson();
							ResultEntity add = gson.fromJson(result,ResultEntity.class);
							// The request counts as a success only when the response parses to a
							// ResultEntity whose code is exactly the string "200". An empty
							// response makes Gson return null, which leads to the failure toast.
							if (add != null && add.getCode().equals("200")) {
								// Toasts are posted through runOnUiThread so that they are shown
								// on the main thread, whatever thread the callback runs on.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.showShort(AuditApplyActivity.this, "提交成功");
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.showShort(AuditApplyActivity.this, "提交失败");
									}
								});
							}
						}
					});
				} catch (Exception e) {
					// Exceptions thrown while the request is being issued are printed, and the
					// click otherwise has no effect.
					e.printStackTrace();
				}
				break;
			// Sends the same post as the agree branch but with state "拒绝"; the screen stays open
			// after either result.
			case R.id.tv_audit_apply_refuse://拒绝
				RequestParams params1 = new RequestParams();
				params1.put("id", need.getId());
				params1.put("state", "拒绝");
				url = UrlTools.url + UrlTools.auditApply;
				try {
					HttpUtils.doPostAsyn(url, params1 + "", new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(final String result) {
							L.e(result);
							Gson gson = new Gson();
							ResultEntity add = gson.fromJson(result,ResultEntity.class);
							if (add != null && add.getCode().equals("200")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.showShort(AuditApplyActivity.this, "提交成功");
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.showShort(AuditApplyActivity.this, "提交失败");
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
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// The same labelled layout as the approval details screen, with the applicant's
				// name added first.
				case 1:
					tv_name.setText("申请人：\t\t"+need.getUser());
					tv_type.setText("申请类型：\t\t"+need.getType());
					tv_start.setText("开始时间：\t\t"+need.getStart_time());
					tv_close.setText("结束时间：\t\t"+need.getEnd_time());
					tv_cause.setText("申请原因：\t\t"+need.getReasons());
					tv_state.setText("申请状态：\t\t"+need.getEstate());
					break;
			}
		};
	};
}
