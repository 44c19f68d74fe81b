/*
 * A form for adding a client. The user fills in name, position, phone, address, type and remark,
 * and can copy the last stored address from AppStore before submitting. Submitting reads and trims
 * every field, posts them with the stored longitude, latitude and user id, and parses the reply as
 * a ResultEntity. The result is handled on the UI thread: code "200" shows a success toast and
 * closes the screen, and anything else shows a failure toast.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class ClientAddActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_close;
	private EditText et_name;// 客户姓名
	private EditText et_project;// 客户职务
	private EditText et_phone;// 客户电话
	private EditText et_addr;// 客户地址
	private EditText et_type;// 客户类型
	private EditText et_remark;// 备注
	private Button bt_submit;// 提交
	private ImageView iv_addr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_add);
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_add_client);
		et_name = (EditText) findViewById(R.id.et_addClient_name);
		et_project = (EditText) findViewById(R.id.et_addClient_project);
		et_phone = (EditText) findViewById(R.id.et_addClient_phone);
		et_addr = (EditText) findViewById(R.id.et_addClient_addr);
		et_type = (EditText) findViewById(R.id.et_addClient_type);
		et_remark = (EditText) findViewById(R.id.et_addClient_remark);
		bt_submit = (Button) findViewById(R.id.bt_addClient);
		iv_addr = (ImageView) findViewById(R.id.iv_addClient_addr);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
		iv_addr.setOnClickListener(this);
	}

	/**
	 * These hold the trimmed form values from the last submit tap. Empty fields are sent as empty
	 * strings.
	 */
	String name = "";// 客户姓名
	String project = "";// 客户职务
	String phone = "";// 客户电话
	String addr = "";// 客户地址
	String type = "";// 客户类型
	String remark = "";// 备注

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_add_client:
			finish();
			break;
		case R.id.iv_addClient_addr:
			// AppStore.addr stays null until a location has been stored, so the user is told to
			// check in first. Otherwise the address field is filled in and can still be edited.
			if (AppStore.addr == null) {
				T.showShort(this, "先去签到才能获取位置哦");
			} else {
				et_addr.setText(AppStore.addr);
			}
			L.e("AppStore--->" + AppStore.addr);
			break;
		case R.id.bt_addClient:
			name = et_name.getText().toString().trim();
			project = et_project.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			addr = et_addr.getText().toString().trim();
			type = et_type.getText().toString().trim();
			remark = et_remark.getText().toString().trim();
			RequestParams params = new RequestParams();
			// The coordinates come from AppStore, not from the typed address, and are sent as text
			// through string concatenation.
			params.put("lng", AppStore.longitude + "");// 经度
			params.put("lat", AppStore.latitude + "");// 纬度
			params.put("username", name);// 用户名
			params.put("telephone", phone);// 电话
			params.put("addr", addr);// 地址
			params.put("htype", type);// 客户类型
			// The value typed into et_project is sent as the grade parameter.
			params.put("grade", project);// 客户等级
			params.put("remark", remark);// 备注
			params.put("uid", AppStore.user.getUid());// 用户id
			String url = UrlTools.url + UrlTools.addClient;
			try {

				HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

					@Override
					public void onRequestComplete(String result) {
						L.e(result);
						ResultEntity entity = new Gson().fromJson(result,
								ResultEntity.class);
						// The callback switches to the UI thread before it shows a toast or calls
						// finish.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A null entity, which Gson returns for an empty reply, counts as
								// a failure.
								if (entity != null && entity.getCode().equals("200")) {
									Toast.makeText(ClientAddActivity.this, "添加成功 ",
											Toast.LENGTH_SHORT).show();
									finish();
								} else {
									T.showShort(ClientAddActivity.this, "添加失败");
								}
							}
						});

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
