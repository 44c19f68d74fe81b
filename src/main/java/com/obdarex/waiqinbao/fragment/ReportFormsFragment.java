package com.obdarex.waiqinbao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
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
import com.obdarex.waiqinbao.activity.CheckingRecordActivity;
import com.obdarex.waiqinbao.dialog.GoDirectionDialog;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.entity.SignInOutEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.BitmapToBase64;
import com.obdarex.waiqinbao.util.DateUtils;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.ImageLoaderUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.SelectPicPopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class ReportFormsFragment extends Fragment implements View.OnClickListener, AMapLocationListener, LocationSource {
    View view;
    private TextView tv_record;
    private MapView mapView;
    private AMap aMap;
    private TextView tv_date;
    private TextView tv_in_state;
    private TextView tv_out_state;
    private TextView tv_inTime;
    private TextView tv_outTime;
    private TextView tv_in_site;
    private TextView tv_out_site;
    private LinearLayout ll_in;
    private LinearLayout ll_out;
    private TextView tv_add_picture;
    TextView tv_select;
    private TextView tv_inOut;
    private int touch = 0;
    private OnLocationChangedListener mListener;
    private LocationManagerProxy mLocationManagerProxy;
    private LocationManagerProxy mAMapLocationManager;
    private TextView tv_in_direction;
    private ResultEntity sign;
    String in;
    String out;
    private int image = 0;
    private Boolean judge = true;
    private ImageView iv_picture1;
    private ImageView iv_picture2;
    private SelectPicPopupWindow menuWindow;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = View.inflate(getActivity(), R.layout.fragment_report_forms, null);
            findView();
            mapView.onCreate(savedInstanceState);
            aMap = mapView.getMap();
            initView();

            addListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    TextView tv_direction;

    private void findView() {
        tv_select = (TextView) view.findViewById(R.id.tv_select);
        tv_direction = (TextView) view.findViewById(R.id.tv_direction);
        mapView = (MapView) view.findViewById(R.id.gdMap);
        tv_record = (TextView) view.findViewById(R.id.tv_attendance_record);
        tv_date = (TextView) view.findViewById(R.id.tv_system_time);
        tv_inOut = (TextView) view.findViewById(R.id.sign_in_and_out);
        tv_in_state = (TextView) view.findViewById(R.id.tv_sign_in_state);
        tv_out_state = (TextView) view.findViewById(R.id.tv_sign_out_state);
        tv_inTime = (TextView) view.findViewById(R.id.tv_sign_in_time);
        tv_outTime = (TextView) view.findViewById(R.id.tv_sign_out_time);
        tv_in_site = (TextView) view.findViewById(R.id.tv_sign_in_site);
        tv_out_site = (TextView) view.findViewById(R.id.tv_sign_out_site);
        tv_in_direction = (TextView) view.findViewById(R.id.tv_sign_in_direction);
        ll_in = (LinearLayout) view.findViewById(R.id.ll_sign_in);
        ll_out = (LinearLayout) view.findViewById(R.id.ll_sign_out);
        tv_add_picture = (TextView) view.findViewById(R.id.tv_add_picture);
        iv_picture1 = (ImageView) view.findViewById(R.id.iv_picture1);
        iv_picture2 = (ImageView) view.findViewById(R.id.iv_picture2);
    }

    private void initView() {
        tv_date.setText(DateUtils.getTime("yyyy年MM月dd日  HH:mm:ss", System.currentTimeMillis()));
    }

    private void setupView() {
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // 仅定位模式
        aMap.setMyLocationType(1);
    }

    private void addListener() {

        tv_record.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        tv_inOut.setOnClickListener(this);
        tv_add_picture.setOnClickListener(this);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("uid", AppStore.user.getUid());
        String url = UrlTools.url + UrlTools.showInOut;
        L.e("url" + url);
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                L.e("获取签到，签退结果=\n" + result);
                if (getActivity() == null) return;
                if (result.length() == 47) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ll_in.setVisibility(View.GONE);
                            ll_out.setVisibility(View.GONE);
                            tv_in_site.setText("您今天还没有签到哦！！！");
                            tv_out_site.setText("您今天还没有签退哦！！！");
                            L.e("没有获取到数据");
                        }
                    });
                } else if (result.startsWith("[")) {
                    Type type = new TypeToken<ArrayList<SignInOutEntity>>() {
                    }.getType();
                    final java.util.List<SignInOutEntity> datalist = new Gson().fromJson(result, type);
                    if (datalist.size() == 1) {
                        L.e("获取到一条数据");
                        touch = 1;
                        judge = false;
                        image = 3;
                        setupView();
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = datalist;
                        handler.sendMessage(msg);

                    } else {
                        L.e("获取到2条数据");
                        touch = 2;
                        image = 3;
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = datalist;
                        handler.sendMessage(msg);
                    }
                }

            }
        });

    }

    private void initLocation() {

        mLocationManagerProxy = LocationManagerProxy.getInstance(getActivity());
        //此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用removeUpdates()方法来取消定位请求
        mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork, -1, 1, this);
        //禁止GPS定位
        mLocationManagerProxy.setGpsEnable(false);
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    setupView();
                    break;
                case 2:
                    out();
                    break;
                case 3:
                    ll_out.setVisibility(View.GONE);
                    tv_out_site.setText("您今天还没有签退哦！！！");
                    ll_in.setVisibility(View.VISIBLE);
                    tv_in_state.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getDistinction());
                    tv_inTime.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getTeim());
                    tv_in_site.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getPosition());
                    tv_in_direction.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getState());
                    ImageLoader.getInstance().displayImage(((java.util.List<SignInOutEntity>) msg.obj).get(0).getPrint(), iv_picture1, ImageLoaderUtils.getSimpleOptions());
                    if (!"".equals(((java.util.List<SignInOutEntity>) msg.obj).get(0).getImage())) {
                        ImageLoader.getInstance().displayImage(((java.util.List<SignInOutEntity>) msg.obj).get(0).getImage(), iv_picture2, ImageLoaderUtils.getSimpleOptions());
                    }
                    break;
                case 4:
                    ll_in.setVisibility(View.VISIBLE);
                    ll_out.setVisibility(View.VISIBLE);
                    tv_in_state.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getDistinction());
                    tv_inTime.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getTeim());
                    tv_in_site.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getPosition());
                    tv_in_direction.setText(((java.util.List<SignInOutEntity>) msg.obj).get(0).getState());
                    tv_out_state.setText(((java.util.List<SignInOutEntity>) msg.obj).get(1).getDistinction());
                    tv_outTime.setText(((java.util.List<SignInOutEntity>) msg.obj).get(1).getTeim());
                    tv_out_site.setText(((java.util.List<SignInOutEntity>) msg.obj).get(1).getPosition());
                    ImageLoader.getInstance().displayImage(((java.util.List<SignInOutEntity>) msg.obj).get(0).getPrint(), iv_picture1, ImageLoaderUtils.getSimpleOptions());
                    if (!"".equals(((java.util.List<SignInOutEntity>) msg.obj).get(0).getImage())) {
                        ImageLoader.getInstance().displayImage(((java.util.List<SignInOutEntity>) msg.obj).get(0).getImage(), iv_picture2, ImageLoaderUtils.getSimpleOptions());
                    }
                    break;
                case 6:
                    tv_direction.setText((String) msg.obj);
                    break;

            }
        }
    };

    @Override
    public void onClick(View v) {
        GoDirectionDialog dialog;
        switch (v.getId()) {
            case R.id.tv_attendance_record:
                startActivity(new Intent(getActivity(), CheckingRecordActivity.class));
                break;
            case R.id.tv_select:
                dialog = new GoDirectionDialog(getActivity(), handler);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();

                break;
            case R.id.tv_add_picture:
                if (image == 3) {
                    T.showShort(getActivity(), "亲！已经签过到了，不用上传图片了！");
                } else {
                    menuWindow = new SelectPicPopupWindow(getActivity(), itemsOnClick);
                    menuWindow.showAtLocation(view.findViewById(R.id.report_forms_fragment), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.sign_in_and_out:
                if (touch == 0) {
                    if (tv_direction.getText().toString().trim().equals("选择去向")) {
                        T.showShort(getActivity(), "您还没有选择去向哦！");
                    } else {
                        if (tv_direction.getText().toString().trim().equals("公司办公")) {
                            judgeSignIn();
                            handler.sendEmptyMessage(1);
                        } else {
                            if (image == 0) {
                                T.showShort(getActivity(), "您的去向需要拍照取证！");
                            } else {
                                judgeSignIn();
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                } else if (touch == 1) {
                    judgeSignOut();
                    handler.sendEmptyMessage(2);

                } else {
                    T.showShort(getActivity(), "您今天已经完成了签到签退！");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == getActivity().RESULT_OK) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 2:
                if (resultCode == getActivity().RESULT_OK) {
                    final File temp = new File(Environment.getExternalStorageDirectory()
                            + "/touxiang_user.jpg");
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case 3:
                if (data != null) {
                    if (image == 0) {
                        image = 1;
                        picdata1 = data;
                        iv_picture1.setImageBitmap(picdata1.getExtras().getParcelable("data"));
                    } else if (image == 1) {
                        image = 2;
                        picdata2 = data;
                        iv_picture2.setImageBitmap(picdata2.getExtras().getParcelable("data"));
                    } else {
                        T.showShort(getActivity(), "亲！添加两张图片就够了！");
                    }
                }
                break;
            default:
                break;
        }
    }

    Intent picdata1;
    Intent picdata2;

    /**
     * 图片切割
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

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
    public void onLocationChanged(AMapLocation amapLocation) {
        L.e("*******************************************");
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                AppStore.latitude = amapLocation.getLatitude();
                AppStore.longitude = amapLocation.getLongitude();
                AppStore.addr = amapLocation.getAddress();
                final String url = UrlTools.url + UrlTools.signIn;
                final RequestParams params = new RequestParams();
                params.put("uid", AppStore.user.getUid());
                params.put("lon", AppStore.longitude + "");
                params.put("lat", AppStore.latitude + "");
                if (judge) {
                    judge = false;

                    params.put("distinction", in);
                    params.put("position", AppStore.addr);
                    params.put("state", tv_direction.getText().toString().trim());
                    if (image == 2) {
                        Bitmap photo = picdata2.getExtras().getParcelable("data");
                        String picStr = BitmapToBase64.bitmapToBase64(photo);
                        params.put("pic2", picStr);
                    }
                    if (image != 0) {
                        Bitmap photo = picdata1.getExtras().getParcelable("data");
                        String picStr = BitmapToBase64.bitmapToBase64(photo);
                        params.put("pic", picStr);
                    }
                }

                L.e("params=" + params);
                HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

                    @Override
                    public void onRequestComplete(String result) {
                        if (getActivity() == null) return;
                        sign = new Gson().fromJson(result, ResultEntity.class);

                        L.e("sign=" + sign);
                        if (sign != null && sign.getCode().equals("200")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(getActivity(), "签到成功！");
                                    initData();
                                }
                            });

                        } else if (sign != null && sign.getCode().equals("201")) {
                            L.e("定位成功");
                        } else {
                            // 签到没有成功：下次定位时再带上签到的内容
                            if (params.has("distinction")) judge = true;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(getActivity(), "签到失败！");
                                }
                            });

                        }
                    }
                });
            }
        }

    }


    private void out() {
        deactivate();
        RequestParams params = new RequestParams();
        params.put("uid", AppStore.user.getUid());
        params.put("lon", AppStore.longitude + "");
        params.put("lat", AppStore.latitude + "");
        params.put("distinction", out);
        params.put("position", AppStore.addr);
        final String url = UrlTools.url + UrlTools.signIn;
        L.e("out" + out);
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

            @Override
            public void onRequestComplete(String result) {
                if (getActivity() == null) return;
                sign = new Gson().fromJson(result, ResultEntity.class);
                if (sign != null && sign.getCode().equals("200")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(getActivity(), "签退成功！");
                            initData();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            T.showShort(getActivity(), "签退失败！");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
            // 网络定位，每20分钟定位一次
            mAMapLocationManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, 60 * 20 * 1000, 1, this);
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    private void judgeSignIn() {
        String t1 = DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis());
        final String t2 = t1 + " 9:00";
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(t2);
            long time = date.getTime();
            long currentTime = System.currentTimeMillis();
            if (currentTime > time) {
                in = "签到晚点";
            } else {
                in = "签到成功";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    private void judgeSignOut() {
        String t1 = DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis());
        final String t2 = t1 + " 18:00";
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date;
        try {
            date = sdf.parse(t2);
            long time = date.getTime();
            long currentTime = System.currentTimeMillis();
            if (currentTime < time) {
                out = "提前签退";
            } else {
                out = "正常签退";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.view_camero_rl_selectphoto:// 选择相册
                    Intent i = new Intent(Intent.ACTION_PICK, null);
                    i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(i, 1);
                    break;
                case R.id.view_camero_rl_takephoto:// 照相
                    Intent i1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i1.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "touxiang_user.jpg")));
                    startActivityForResult(i1, 2);
                    break;
                default:
                    break;
            }

        }

    };
}
