/*
 * Leave-request form: the user enters a title and reason, picks an approver, and submits. Picking
 * goes through AddAuditorDialog, which hands the chosen ContactsEntity back through the handler as
 * message what 0. That message sets contacts and shows the approver's name. Submit is refused
 * until contacts is set; it then posts the title, reason, progress "0", approver id and the
 * current user's id.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.dialog.AddAuditorDialog;
import com.obdarex.waiqinbao.entity.ContactsEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 请假
 */
public class RestsActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout ll_close;
	private TextView tv_submit;

	private EditText et_heading;
	private EditText et_reason;

	private LinearLayout ll_auditor;
	private TextView tv_audName;

	/**
	 * Stays null until the dialog delivers a choice; the submit branch checks this before building
	 * the request.
	 */
	private ContactsEntity contacts;

	String heading = "";
	String reason = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rests);
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_add_rests);
		tv_submit = (TextView) findViewById(R.id.tv_add_rests_submit);
		et_heading = (EditText) findViewById(R.id.et_add_rests_heading);
		et_reason = (EditText) findViewById(R.id.et_add_rests_reason);
		ll_auditor = (LinearLayout) findViewById(R.id.ll_add_rests_auditor);
		tv_audName = (TextView) findViewById(R.id.tv_add_rests_auditor2);
	}

	private void setupView() {
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		ll_auditor.setOnClickListener(this);
	}

	// 接收审核人选择对话框返回的联系人
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				contacts = (ContactsEntity) msg.obj;
				tv_audName.setText(contacts.getName());
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_add_rests:
			finish();
			break;
		case R.id.tv_add_rests_submit:// 提交
			if (contacts == null) {
				T.showShort(RestsActivity.this, "请选择审核人");
				break;
			}
			// Title and reason are sent trimmed but without further checks, so empty strings are
			// submitted as they are.
			heading = et_heading.getText().toString().trim();
			reason = et_reason.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.put("ttle", heading);// 标题
			params.put("reasons", reason);// 请假原因
			params.put("figure", "0");// 审核进度
			params.put("approval_id", contacts.getId());// 审核人id
			params.put("uid", AppStore.user.getUid());// 申请人id
			String url = UrlTools.url + UrlTools.rests;
			try {
				HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						L.e(result);
						ResultEntity resultEntity = new Gson().fromJson(result,
								ResultEntity.class);
						// Only code "200" shows success; a null parse or any other code shows the
						// failure Toast, and the form stays open either way.
						if (resultEntity != null && resultEntity.getCode().equals("200")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									T.showShort(RestsActivity.this, "提交成功");
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									T.showShort(RestsActivity.this, "提交失败");
								}
							});
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_add_rests_auditor:// 审核人
			// The handler is passed in so the dialog can return the selected contact to this
			// activity.
			AddAuditorDialog dialog = new AddAuditorDialog(RestsActivity.this,
					handler);
			// Requested before show(), because window features must be set before the dialog's
			// content is installed.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		}
	}
}
