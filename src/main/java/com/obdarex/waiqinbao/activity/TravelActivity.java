/*
 * Collects a business-trip request (place, start and end time, reason) and an approver, then posts
 * it to the server and shows a toast saying whether it succeeded. The two time fields are filled
 * in by DateTimePickDialogUtil, which writes into the EditTexts. The approver comes from
 * AddAuditorDialog, which is given the handler and sends back a ContactsEntity in a message with
 * what 0. The submit branch of onClick needs that contact, so submitting is refused until the
 * message has arrived. The server reply is parsed in the HTTP callback, and toasts are shown
 * through runOnUiThread.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.dialog.AddAuditorDialog;
import com.obdarex.waiqinbao.entity.ContactsEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.DateTimePickDialogUtil;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 我的出差
 */
public class TravelActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_audName;


    private LinearLayout ll_close, ll_auditor;//关闭按钮
    private TextView tv_submit;//提交按钮
    private EditText et_place, et_close, et_reason;//拜访地点,结束时间，事由
    private EditText et_start;//开始时间
    /**
     * Hold the trimmed field values of the last submit and are written only in the submit branch.
     */
    String place = "", start = "", close = "", reason = "";

    private RelativeLayout rl_start, rl_close;//开始时间日期按钮
    /**
     * Stays null until the approver dialog posts a selection to the handler.
     */
    private ContactsEntity contacts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_travel);
        findView();
        setupView();
        addListener();
    }

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_add_travel);
        tv_submit = (TextView) findViewById(R.id.tv_add_travel_submit);
        et_place = (EditText) findViewById(R.id.et_add_travel_place);
        et_start = (EditText) findViewById(R.id.et_add_travel_start_time);
        et_close = (EditText) findViewById(R.id.et_add_travel_close_time);
        et_reason = (EditText) findViewById(R.id.et_add_travel_reason);
        rl_start = (RelativeLayout) findViewById(R.id.rl_add_travel_start_time);
        rl_close = (RelativeLayout) findViewById(R.id.rl_add_travel_close_time);
        ll_auditor = (LinearLayout) findViewById(R.id.ll_add_travel_auditor);
        tv_audName = (TextView) findViewById(R.id.tv_add_travel_auditor2);
    }

    private void setupView() {


    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        rl_start.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        ll_auditor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_add_travel:
                finish();
                break;
            case R.id.tv_add_travel_submit:
                // Picking an approver is the only check before sending; empty place, time or
                // reason fields are sent as empty strings.
                if (contacts == null) {
                    T.showShort(TravelActivity.this, "请选择审核人");
                    break;
                }
                place = et_place.getText().toString().trim();//拜访地点
                start = et_start.getText().toString().trim();//开始时间
                close = et_close.getText().toString().trim();//结束时间
                reason = et_reason.getText().toString().trim();//事由
                //提交到服务器
                RequestParams params = new RequestParams();
                params.put("address", place);
                params.put("start_time", start);
                params.put("end_time", close);
                params.put("reasons", reason);
                params.put("figure", "0");
                params.put("approval_id", contacts.getId());
                // Needs AppStore.user to be set already, as it is read here without a null check.
                params.put("uid", AppStore.user.getUid());
                String url = UrlTools.url + UrlTools.evection;
                try {
                    // The parameters are sent as a string made from RequestParams, the same way as
                    // in the other screens.
                    HttpUtils.doPostAsyn(url, "" + params, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            L.e(result);
                            // Success needs both a non-null parsed ResultEntity and code "200"; an
                            // empty reply parses to null and leads to the failure toast.
                            ResultEntity add = new Gson().fromJson(result, ResultEntity.class);
                            if (add != null && add.getCode().equals("200")) {
                                // Toasts are shown through runOnUiThread because the callback is
                                // not assumed to run on the main thread. The screen stays open
                                // after a successful submit.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.showShort(TravelActivity.this, "提交成功");
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.showShort(TravelActivity.this, "提交失败");
                                    }
                                });

                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rl_add_travel_start_time:
                // The picker writes the chosen date and time into the given EditText, and the
                // submit branch reads them from there.
                DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(TravelActivity.this, "");
                dateTimePicker.dateTimePicKDialog(et_start);
                break;
            case R.id.rl_add_travel_close_time:
                DateTimePickDialogUtil dateTimePickerClose = new DateTimePickDialogUtil(TravelActivity.this, "");
                dateTimePickerClose.dateTimePicKDialog(et_close);
                break;
            case R.id.ll_add_travel_auditor:
                // The dialog receives this activity's handler so it can send the chosen contact
                // back as a message.
                AddAuditorDialog dialog = new AddAuditorDialog(TravelActivity.this, handler);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Each message with what 0 replaces the current approver and updates the shown
                    // name, so picking again replaces the earlier choice.
                    contacts = (ContactsEntity) msg.obj;
                    tv_audName.setText(contacts.getName());
                    break;
            }


        }
    };

}
