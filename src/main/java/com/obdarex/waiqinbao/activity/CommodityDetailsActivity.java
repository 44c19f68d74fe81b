/*
 * Shows one commodity's details, in the same way as the client details screen. The Commodity in
 * the "position" extra is used only for its id. The server's reply is parsed into a second
 * Commodity, details, and handler writes its eleven fields into the text views, each after a
 * label.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.Commodity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class CommodityDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_close;
	private TextView tv_name;
	private TextView tv_print;
	private TextView tv_identifier;
	private TextView tv_unit;
	private TextView tv_number;
	private TextView tv_category;
	private TextView tv_packaging;
	private TextView tv_license;
	private TextView tv_ingredien;
	private TextView tv_introduction;
	private TextView tv_stock;
	/**
	 * Passed in by the caller, and only its getId is used.
	 */
	private Commodity commodity;
	/**
	 * Filled from the server reply and read by the handler.
	 */
	private Commodity details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodity_details);
		commodity = (Commodity) getIntent().getSerializableExtra("position");
		initView();
		setupView();
		addListener();
		initData();
	}

	private void initView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_details);
		tv_name = (TextView) findViewById(R.id.tv_commodity_details_name);
		tv_print = (TextView) findViewById(R.id.tv_commodity_details_print);
		tv_identifier = (TextView) findViewById(R.id.tv_commodity_details_identifier);
		tv_unit = (TextView) findViewById(R.id.tv_commodity_details_unit);
		tv_number = (TextView) findViewById(R.id.tv_commodity_details_number);
		tv_category = (TextView) findViewById(R.id.tv_commodity_details_category);
		tv_packaging = (TextView) findViewById(R.id.tv_commodity_details_packaging);
		tv_license = (TextView) findViewById(R.id.tv_commodity_details_license);
		tv_ingredien = (TextView) findViewById(R.id.tv_commodity_details_ingredien);
		tv_introduction = (TextView) findViewById(R.id.tv_commodity_details_introduction);
		tv_stock = (TextView) findViewById(R.id.tv_commodity_details_stock);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		// The id is sent as text.
		params.put("id", commodity.getId() + "");
		String url = UrlTools.url + UrlTools.commodityDetails;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

			@Override
			public void onRequestComplete(String result) {
				details = new Gson().fromJson(result, Commodity.class);
				// Message 1 is sent only when Gson produced an object. A null result leaves the
				// screen unfilled.
				if (details != null) handler.sendEmptyMessage(1);
			}
		});
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Runs on the activity's thread, because handler was created there. Null fields
				// show as "null".
				tv_name.setText("商品名：\t\t" + details.getName());
				tv_print.setText("印章：\t\t" + details.getPrint());
				tv_identifier.setText("标识符：\t\t" + details.getIdentifier());
				tv_unit.setText("单位：\t\t" + details.getUnit());
				tv_number.setText("数量：\t\t" + details.getNumber());
				tv_category.setText("分类：\t\t" + details.getCategory());
				tv_packaging.setText("包装：\t\t" + details.getPackaging());
				tv_license.setText("许可证：\t\t" + details.getLicense());
				tv_ingredien.setText("配料：\t\t" + details.getIngredien());
				tv_introduction.setText("产品介绍：\t\t" + details.getIntroduction());
				tv_stock.setText("库存：\t\t" + details.getStock());
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_details:
			finish();
			break;
		}
	}
}
