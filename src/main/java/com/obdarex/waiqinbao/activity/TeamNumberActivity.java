/*
 * Shows the list of members the server returns for the current user and a fixed tribe id. onCreate
 * wires an empty list to the adapter, and then initData posts the request. The callback parses the
 * reply into MUser objects and passes them to the handler, which replaces the list contents and
 * refreshes the ListView. A reply that is not a JSON array yields an empty list.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.TeamNumberAdapter;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TeamNumberActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_close;
    private ListView lv;
    /**
     * Shared with the adapter; the handler changes this same instance, so it must not be
     * reassigned after initView.
     */
    private ArrayList<MUser> list;
    private TeamNumberAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_number);

        findview();
        initView();
        addlistener();
        initData();
    }


    private void findview() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_flock_member_close);
        lv = (ListView) findViewById(R.id.teamNumberLv);
    }

    private void initView() {
        list = new ArrayList<MUser>();
        adapter = new TeamNumberAdapter(list, this);
        lv.setAdapter(adapter);
    }


    private void addlistener() {
        ll_close.setOnClickListener(this);
    }

    private void initData() {
        String url = UrlTools.url + UrlTools.getOpenimUser;
        RequestParams params = new RequestParams();
        // AppStore.user must be set before this screen opens.
        params.add("uid", AppStore.user.getUid()+"");
        params.add("tribe_id", "1900101157");

        L.e("url:"+url+"params:"+params);

        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                L.e(result);
                Type type = new TypeToken<ArrayList<MUser>>() {
                }.getType();
                // This local list shadows the field; only the handler copies it into the field.
                ArrayList<MUser> list = new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
                Message mes = new Message();
                mes.what = 1;
                mes.obj = list;
                handler.sendMessage(mes);
            }
        });

    }


    /**
     * Bound to the UI thread through creation with the activity, so the adapter is updated here
     * and not in the network callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://刷新列表
                    list.clear();
                    list.addAll((ArrayList<MUser>) msg.obj);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_flock_member_close:
                finish();
                break;
        }

    }
}
