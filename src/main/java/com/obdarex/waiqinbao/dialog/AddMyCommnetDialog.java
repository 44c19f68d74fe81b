/*
 * Collects a comment from the user and posts it with the user id and the cid given by the caller.
 * Empty or whitespace-only text is rejected with a toast and nothing is sent. The dialog signals
 * the caller's handler with message 3 and closes only when the server's JSON reply parses with
 * code "200". Any other reply leaves the dialog open.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class AddMyCommnetDialog extends Dialog {

    private Context context;
    private Button btn_cancel, btn_positive;
    private EditText et_add_comment;
    private Handler handler;
    private String cid;
    public AddMyCommnetDialog(Context context,Handler handler,String cid) {
        super(context);
        this.context=context;
        this.handler=handler;
        this.cid=cid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_mycomments);
        initView();
        addListener();
    }

    private void addListener() {
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed before the check, so a comment of only spaces counts as empty.
                if (TextUtils.isEmpty(et_add_comment.getText().toString().trim())){
                    T.showShort(context, "评论内容不能为空");
                }else{
                    String url=UrlTools.url+UrlTools.comments;
                    RequestParams params=new RequestParams();
                    // AppStore.user must already be set, because its uid goes into every request.
                    params.add("uid", AppStore.user.getUid());
                    params.add("cid",cid);
                    params.add("wod",et_add_comment.getText().toString().trim());
                    L.e("url:"+url+"params:"+params);
                    HttpUtils.doPostAsyn(url,params+"",new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            L.e(result);
                            // Gson returns null for an empty body, which the null check below
                            // covers.
                            ResultEntity resultEntity= new Gson().fromJson(result, ResultEntity.class);
                            // The caller learns of success only through the empty message 3; a
                            // failure sends nothing.
                            if (resultEntity != null && resultEntity.code.equals("200")){
                                handler.sendEmptyMessage(3);
                                dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    private void initView() {
        et_add_comment= (EditText) findViewById(R.id.add_comments);
        btn_cancel= (Button) findViewById(R.id.btn_cancel);
        btn_positive= (Button) findViewById(R.id.btn_positive);
    }
}
