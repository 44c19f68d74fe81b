/*
 * Shows one customer visit passed in the launching intent, tracks the device position on an AMap
 * map, and lets the user start the visit, close it and submit a visit summary. The map calls
 * activate once its location layer is enabled, and that call requests network fixes. Each
 * successful fix updates latitude and longitude, which the start request sends. Server replies
 * come back through HttpUtils callbacks and are parsed with Gson into ResultEntity, and a code of
 * "200" counts as success. View changes after a reply go through the handler or runOnUiThread, and
 * the close and submit steps depend on the visible state the start step leaves behind.
 */
package com.obdarex.waiqinbao.activity;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.CustomerVisitEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

// 开始拜访页面
public class StartVisitActivity extends BaseActivity implements AMapLocationListener, LocationSource, View.OnClickListener {
    private LinearLayout ll_close, ll_button;
    private MapView mapView;
    private AMap aMap;

    private LocationManagerProxy mLocationManagerProxy;   // 定位管理

    private TextView tv_name, tv_phone, tv_in, tv_type, tv_addr, tv_remark, tv_grade, tv_submit;
    private EditText et_harvest;
    private Button bt_start, bt_close;

    /**
     * The launching intent must carry a CustomerVisitEntity under the "position" extra; initView
     * and every click case read it right away.
     */
    private CustomerVisitEntity vp_visit; // 从ListView接收的数据

    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes to the map only
     * while it is non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Last parsed server reply, written by both the start callback and the submit callback.
     */
    private ResultEntity sign;

    /**
     * Created lazily in activate, then torn down and nulled in deactivate so that a later activate
     * requests updates again.
     */
    private LocationManagerProxy mAMapLocationManager;

    private View view;//拜访按钮下的分割线，用于处理显示或隐藏。

    String content = "";

    /**
     * Both stay 0.0 until the first successful fix, so onClick treats 0,0 as not located yet.
     */
    public double latitude, longitude;//纬度,经度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_visit);
        // 接收ListView传过来的数据
        vp_visit = (CustomerVisitEntity) getIntent().getSerializableExtra("position");

        findView();
        initView();

        // The MapView must receive onCreate with the saved state before getMap is called and
        // before setupView configures the location layer.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        setupView();
        addListener();
        initLocation();
    }

    /**
     * Built as a field initializer while the activity is created, so it runs on the UI thread;
     * message 1 is sent after a successful start reply and message 2 when closing is allowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Gives the same visibility that initView applies to a visit already running on
                // entry, so both paths leave the screen identical.
                case 1:// 开始拜访
                    tv_in.setVisibility(View.VISIBLE);
                    bt_start.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    break;
                case 2:// 关闭拜访
                    // Reveals the summary input and its submit control and hides the button row.
                    tv_submit.setVisibility(View.VISIBLE);
                    et_harvest.setVisibility(View.VISIBLE);
                    ll_button.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_start_visit);

        mapView = (MapView) findViewById(R.id.gdMap_visit);
        tv_in = (TextView) findViewById(R.id.tv_in_visit);
        bt_start = (Button) findViewById(R.id.bt_start_visit);
        bt_close = (Button) findViewById(R.id.bt_close_visit);

        tv_name = (TextView) findViewById(R.id.tv_start_visit_name);
        tv_phone = (TextView) findViewById(R.id.tv_start_visit_phone);
        tv_type = (TextView) findViewById(R.id.tv_start_visit_type);
        tv_grade = (TextView) findViewById(R.id.tv_start_visit_grade);
        tv_addr = (TextView) findViewById(R.id.tv_start_visit_addr);
        tv_remark = (TextView) findViewById(R.id.tv_start_visit_remark);


        et_harvest = (EditText) findViewById(R.id.et_visit_harvest);
        tv_submit = (TextView) findViewById(R.id.tv_visit_harvest_submit);
        ll_button = (LinearLayout) findViewById(R.id.ll_visit_button);

        view = findViewById(R.id.view_button);

    }

    // 初始化界面上所显示的数据
    private void initView() {
        tv_name.setText("客户：" + vp_visit.getName());
        tv_phone.setText("电话：" + vp_visit.getTelephone());
        tv_type.setText("类型：" + vp_visit.getHtype());
        tv_grade.setText("等级：" + vp_visit.getGrade());
        tv_addr.setText("地址：" + vp_visit.getAddr());
        tv_remark.setText("备注：" + vp_visit.getRemark());

        // 当拜访状态为“正在拜访”，直接显示正在拜访文字，隐藏开始拜访按钮。
        if (vp_visit.getState().equals("正在拜访")) {
            tv_in.setVisibility(View.VISIBLE);
            bt_start.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    private void setupView() {
        // Registering this activity as the location source makes the map call activate when the
        // location layer is turned on two lines below, and deactivate when it stops.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(1);

    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        bt_start.setOnClickListener(this);
        bt_close.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    // 初始化定位，只采用网络定位
    private void initLocation() {
        // Keeps a manager with GPS turned off; onDestroy destroys it.
        mLocationManagerProxy = LocationManagerProxy.getInstance(this);
        mLocationManagerProxy.setGpsEnable(false);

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
        mLocationManagerProxy.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_start_visit:
                finish();
                break;

            // 开始拜访按钮                      uid、longitude、latitude、client
            case R.id.bt_start_visit:
                // The exact comparison with zero works because the fields start at 0.0 and are
                // written only from a fix; before any fix a tap only shows the toast, while after
                // a fix at 31.2, 121.5 the request is sent.
                if (latitude == 0 && longitude == 0) {
                    T.showShort(this, "正在定位，请稍后再试");
                    break;
                }
                RequestParams params = new RequestParams();
                // AppStore.user must be set before this screen opens; the coordinates and the
                // client id are sent as strings built by concatenation.
                params.put("uid", AppStore.user.getUid());
                params.put("lon", longitude + "");
                params.put("lat", latitude + "");
                params.put("client", vp_visit.getClient() + "");
                L.e("客户id=========>" + vp_visit.getClient());
                String url = UrlTools.url + UrlTools.startVisit;
                // params + "" sends the parameters in RequestParams.toString form as the request
                // body.
                HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        sign = new Gson().fromJson(result, ResultEntity.class);

                        // A reply that parses to null or carries any code other than "200" leaves
                        // the screen unchanged and shows no message.
                        if (sign != null && sign.getCode().equals("200")) {
                            // 使用Handler来更新UI
                            handler.sendEmptyMessage(1);
                        }

                    }
                });
                break;

            // 关闭拜访按钮
            case R.id.bt_close_visit:
                L.e("是否显示>>>>>>>>>>>>>>>>>" + tv_in.isShown());
                // 当拜访状态不为“正在拜访”，并且"正在拜访"TextView不可见时，提示“您还没有开始拜访哦！”
                if (vp_visit.getState().equals("正在拜访") || tv_in.isShown()) {
                    handler.sendEmptyMessage(2);
                } else {
                    T.showShort(this, "您还没有开始拜访哦！");
                }
                break;

            // 提交拜访心得
            case R.id.tv_visit_harvest_submit:
                // Trimming makes input of only spaces count as empty.
                content = et_harvest.getText().toString().trim();
                if (content.equals("")) {
                    T.showShort(this, "拜访心得不能为空哦！");
                } else {
                    // Reuses the params and url locals declared in the start case, because all
                    // cases of a Java switch share one scope.
                    params = new RequestParams();
                    params.put("experience", content);
                    params.put("client", vp_visit.getClient() + "");
                    L.e("客户id=========>" + vp_visit.getClient());
                    url = UrlTools.url + UrlTools.visitHarvest;
                    HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            sign = new Gson().fromJson(result, ResultEntity.class);

                            // Toasts and finish run on the UI thread; success closes the screen,
                            // and any other outcome keeps the typed text for another try.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (sign != null && sign.getCode().equals("200")) {
                                        T.showShort(StartVisitActivity.this, "提交成功！");
                                        finish();
                                    } else {
                                        T.showShort(StartVisitActivity.this, "提交失败！");
                                    }
                                }
                            });
                        }
                    });

                }
                break;
        }
    }

    /**
     * Platform location callbacks required through AMapLocationListener; this screen takes fixes
     * only from the AMapLocation overload below.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {

        // Fixes that arrive after deactivate, when mListener is null, are dropped and do not
        // update the stored coordinates.
        if (mListener != null && aLocation != null) {

            // An error code of 0 marks a usable fix.
            if (aLocation != null && aLocation.getAMapException().getErrorCode() == 0) {

                mListener.onLocationChanged(aLocation);// 显示系统小蓝点
                latitude = aLocation.getLatitude();
                longitude = aLocation.getLongitude();
                L.e("纬度" + latitude + "经度" + longitude);
            }

        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The null check stops repeated activate calls from requesting updates twice.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            // 参数依次为定位provider、时间间隔、距离间隔（米）、定位监听者
            mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10, this);
        }

    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops updates before destroying the manager, then nulls it so activate can start afresh.
        mListener = null;
        if (mAMapLocationManager != null) {

            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

}
