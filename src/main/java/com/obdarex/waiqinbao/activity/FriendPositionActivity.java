/*
 * Shows a colleague's last reported position on an AMap map. onCreate posts the id from the intent
 * to the position endpoint, and the callback parses the reply into fpe. Unless the raw reply is
 * exactly 47 characters long, the callback signals handler, which calls initLocation on the main
 * thread to add a marker at fpe's coordinates. The MapView follows the activity because resume,
 * pause and destroy are forwarded to it.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.FriendPositionEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 定位
 * 
 */
public class FriendPositionActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_close;// 关闭按钮
	private MapView mapView;
	private String id;// 传递过来的Id
	private AMap aMap;
	/**
	 * Written by the network callback before the handler message is sent, and read afterwards by
	 * initLocation.
	 */
	private FriendPositionEntity fpe;
	public static String latitude;
	public static String longitude;

	/**
	 * Bound to the main thread because it is created with the activity. Any message, whatever its
	 * what value, triggers initLocation.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initLocation();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_position);
		// 获取id
		id = getIntent().getStringExtra("id");
		findView();
		mapView.onCreate(savedInstanceState); // 此方法必须调用
		// aMap is taken only after mapView.onCreate and is used later by initLocation to place the
		// marker.
		aMap = mapView.getMap();
		addListener();
		initData();
	}

	// 找到控件id
	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_friend_position);
		mapView = (MapView) findViewById(R.id.gdMap_friend_position);
	}

	// 监听事件
	private void addListener() {
		ll_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_friend_position:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	// 初始化数据
	private void initData() {
		// 封装请求参数
		RequestParams params = new RequestParams();
		params.put("uid", id);
		// 准备请求路径
		String url = UrlTools.url + UrlTools.friendPosition;
		L.e("url" + url + params);
		// 开始网络请求
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("result" + result);
				fpe = new Gson().fromJson(result, FriendPositionEntity.class);
				// A null result from Gson, such as for an empty reply, stops here, so neither the
				// toast nor the marker step runs.
				if (fpe == null) return;
				L.e("经度=" + fpe.getLon());
				L.e("纬度=" + fpe.getLat());
				// A raw reply of exactly 47 characters gets the "no recent check-in" toast instead
				// of a marker.
				if (result.length() == 47) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							T.showShort(FriendPositionActivity.this, "好友很久没有签到定位了！");
						}
					});
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * 初始化显示指定地址marker
	 */
	private void initLocation() {
		MarkerOptions markerOption = new MarkerOptions();
		L.e("经度111=" + Double.parseDouble(fpe.getLat()));
		L.e("纬度111=" + Double.parseDouble(fpe.getLon()));
		// LatLng takes latitude first, so getLat fills the first argument and getLon the second.
		try {
			markerOption.position(new LatLng(Double.parseDouble(fpe.getLat()),
					Double.parseDouble(fpe.getLon())));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		markerOption.visible(true);
		markerOption.perspective(true);
		aMap.addMarker(markerOption);
	}
}
