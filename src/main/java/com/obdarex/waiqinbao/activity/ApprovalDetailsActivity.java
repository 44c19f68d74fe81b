/*
 * Shows the details of one approval request passed in through the intent. onCreate reads the
 * entity and queues message 1 on the handler. The handler then fills the five text views with
 * labelled fields. setupView is empty, so all display work happens in the handler.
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
import com.obdarex.waiqinbao.entity.IssueApprovalEntity;

//审批详情页面
public class ApprovalDetailsActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_close;
	private TextView tv_type;
	private TextView tv_start;
	private TextView tv_close;
	private TextView tv_cause;
	private TextView tv_state;
	private IssueApprovalEntity details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval_details);
		// The caller must supply an IssueApprovalEntity under the "position" key; the handler
		// reads it without a null check.
		details = (IssueApprovalEntity) getIntent().getSerializableExtra("position");
		// sendEmptyMessage only queues the message, so handleMessage runs after onCreate returns,
		// by which time initView has found the text views the handler writes to.
		handler.sendEmptyMessage(1);
		initView();
		setupView();
		addListener();
	}

	private void initView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_approval_details);
		tv_type = (TextView) findViewById(R.id.tv_approval_details_type);
		tv_start = (TextView) findViewById(R.id.tv_approval_details_start_time);
		tv_close = (TextView) findViewById(R.id.tv_approval_details_close_time);
		tv_cause = (TextView) findViewById(R.id.tv_approval_details_cause);
		tv_state = (TextView) findViewById(R.id.tv_approval_details_state);
	}

	private void setupView() {
		
	}
	private void addListener() {
		ll_close.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title_close_approval_details:
				finish();
				break;
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only message 1 is handled; each line is a label, two tabs, and then the entity's
			// field value.
			switch (msg.what) {
				case 1:
					tv_type.setText("申请类型：\t\t"+details.getType());
					tv_start.setText("开始时间：\t\t"+details.getStart_time());
					tv_close.setText("结束时间：\t\t"+details.getEnd_time());
					tv_cause.setText("申请原因：\t\t"+details.getReasons());
					tv_state.setText("申请状态：\t\t"+details.getEstate());
					break;
			}
		};
	};
}
