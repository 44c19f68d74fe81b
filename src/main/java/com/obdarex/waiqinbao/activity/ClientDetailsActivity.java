/*
 * Shows one client's details. The ClientEntity passed in the "position" extra supplies only the
 * id, which is posted to the server. The reply is parsed into details, and a message to handler
 * then fills the labelled text views on the activity's thread.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ClientDetailsEntity;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class ClientDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_close;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_addr;
	private TextView tv_type;
	private TextView tv_grade;
	private TextView tv_remark;

	private ClientEntity client;
	private ClientDetailsEntity details;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_details);
		// Must be read before initData runs, because initData needs its id.
		client = (ClientEntity) getIntent().getSerializableExtra("position");
		initView();
		setupView();
		addListener();
		initData();
	}

	private void initView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_client_details_close);
		tv_name = (TextView) findViewById(R.id.tv_client_details_name);
		tv_phone = (TextView) findViewById(R.id.tv_client_details_phone);
		tv_addr = (TextView) findViewById(R.id.tv_client_details_addr);
		tv_type = (TextView) findViewById(R.id.tv_client_details_type);
		tv_grade = (TextView) findViewById(R.id.tv_client_details_grade);
		tv_remark = (TextView) findViewById(R.id.tv_client_details_remark);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("id", client.getId() + "");// 客户id
		String url = UrlTools.url + UrlTools.clientDetails;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

			@Override
			public void onRequestComplete(String result) {
				// details is shared with handler. It is assigned before the message is sent, so
				// the handler reads the new value.
				details = new Gson().fromJson(result,
						ClientDetailsEntity.class);
				// A null parse result sends no message, and the text views keep their layout
				// defaults.
				if (details != null) handler.sendEmptyMessage(1);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Each line is a label, two tabs, then the field value. A null field shows as
				// "null" through string concatenation.
				tv_name.setText("客户名：\t\t" + details.getUsername());
				tv_phone.setText("联系方式：\t\t" + details.getTelephone());
				tv_addr.setText("客户地址：\t\t" + details.getAddr());
				tv_type.setText("客户类型：\t\t" + details.getHtype());
				tv_grade.setText("客户等级：\t\t" + details.getGrade());
				tv_remark.setText("备 注：\t\t" + details.getRemark());
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_client_details_close:
			finish();
			break;
		}
	}
}
