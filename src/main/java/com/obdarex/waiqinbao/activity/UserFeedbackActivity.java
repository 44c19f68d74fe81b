/*
 * Lets the user type feedback and posts it, together with their uid, to the feedback endpoint. The
 * screen closes when the post succeeds. The submit click rejects blank text and sends the request
 * asynchronously. The callback parses a ResultEntity and switches to the UI thread to show a
 * toast, and on code "200" it also finishes the activity.
 */
package com.obdarex.waiqinbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends Activity implements View.OnClickListener {
    private LinearLayout ll_title_close_about_we;
    private TextView activity_userFeedback_tv_submit;
    private EditText activity_userFeedback_et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        findView();
        addListener();
    }

    private void addListener() {
        ll_title_close_about_we.setOnClickListener(this);
        activity_userFeedback_tv_submit.setOnClickListener(this);
    }

    private void findView() {
        ll_title_close_about_we = (LinearLayout) findViewById(R.id.ll_title_close_about_we);
        activity_userFeedback_tv_submit = (TextView) findViewById(R.id.activity_userFeedback_tv_submit);
        activity_userFeedback_et_content = (EditText) findViewById(R.id.activity_userFeedback_et_content);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_title_close_about_we:
                finish();
                break;
            case R.id.activity_userFeedback_tv_submit://提交按钮
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and nothing is sent.
                if (TextUtils.isEmpty(activity_userFeedback_et_content.getText().toString().trim())) {
                    T.showShort(UserFeedbackActivity.this, "内容不能为空");
                    break;
                }

                String url = UrlTools.url + UrlTools.feedback;
                RequestParams params = new RequestParams();
                // Reads the uid from AppStore.user without a null check, so a user must already be
                // stored.
                params.add("uid", AppStore.user.getUid());//用户唯一标示
                // Reads and trims the text again, giving the same value that passed the empty
                // check.
                params.add("content", activity_userFeedback_et_content.getText().toString().trim());//问题内容
                L.e("url:" + url + "  params:" + params);

                HttpUtils.doPostAsyn(url, params.toString(), new HttpUtils.CallBack() {

                    @Override
                    public void onRequestComplete(String result) {
                        // A null parse or any code other than "200" leads to the failure toast,
                        // and the screen stays open with the text still in place so the user can
                        // retry.
                        ResultEntity entity = new Gson().fromJson(result, ResultEntity.class);
                        L.e("返回的内容：" + result);

                        if (entity != null && entity.getCode().equals("200")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(getApplicationContext(), "反馈信息提交成功");
                                    // Finishes only after the success toast is queued, which
                                    // returns to the previous screen.
                                    UserFeedbackActivity.this.finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.showShort(getApplicationContext(), "反馈信息提交失败请再次尝试");
                                }
                            });

                        }


                    }
                });

                break;
        }
    }

}
