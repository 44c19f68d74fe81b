/*
 * Shows a paged list of clients fetched by HTTP POST: pull-to-refresh reloads page 1, reaching the
 * end loads the next page, and tapping a row marks it through the shared AppStore.selectsMap.
 * initData sends the request, and its callback parses the JSON and posts a Message whose what
 * value (1 refresh, 0 load more) tells the handler whether to replace or append to the list behind
 * the adapter. onCreate calls findView, setupView and addListener before initData(1), because the
 * handler uses the list, adapter and AutoListView when the reply arrives.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.TemporaryVisitAdapter;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 临时拜访
 */
public class TemporaryVisitActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private AutoListView autoLv;
    private TemporaryVisitAdapter adapter;
    private ArrayList<ClientEntity> list;
    /**
     * Page number of the most recent request; -1 means no page has been requested yet, so the
     * first call always starts at 1.
     */
    private int pageindex = -1;
    private LinearLayout ll_close;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_visit);
        findView();
        setupView();
        addListener();
        initData(1);
    }

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_temporary_visit);
        autoLv = (AutoListView) findViewById(R.id.autoLv_temporary_visit);
    }

    private void setupView() {
        // Kept equal to the "number" value sent in initData, so the list's page size and the
        // server's page length agree.
        autoLv.setPageSize(15);
        // The handler changes this list in place (clear/addAll) and then notifies the adapter,
        // instead of building a new list.
        list = new ArrayList<ClientEntity>();
        adapter = new TemporaryVisitAdapter(TemporaryVisitActivity.this, list);
        autoLv.setAdapter(adapter);

    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        autoLv.setOnItemClickListener(this);
        autoLv.setOnRefreshListener(this);
        autoLv.setOnLoadListener(this);

    }

    /**
     * what == 1 restarts at page 1 and any other value moves one page on, e.g. the initial load
     * sets 1, two onLoad calls give 2 then 3, and onRefresh goes back to 1. The same value travels
     * in the Message so the handler knows whether to replace or append.
     */
    private void initData(final int what) {
        if (pageindex != -1 && what != 1) {
            pageindex++;
        } else {
            pageindex = 1;
        }
        RequestParams params = new RequestParams();
        params.put("pages", pageindex + "");
        params.put("number", "15");

        String url = UrlTools.url + UrlTools.client;
        // RequestParams is sent in its string form, built by concatenation.
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                Type type = new TypeToken<ArrayList<ClientEntity>>() {
                }.getType();
                // A reply that does not start with '[' is parsed as an empty array, so the handler
                // gets an empty list and setResultSize receives 0.
                ArrayList<ClientEntity> list = new Gson().fromJson(result.startsWith("[") ? result : "[]",
                        type);
                L.e("TAG", list.toString());
                // The result goes through the handler so that the list and view are changed on the
                // handler's thread.
                Message msg = new Message();
                msg.what = what;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        });


    }

    @Override
    public void onLoad() {
        initData(0);
    }

    @Override
    public void onRefresh() {
        initData(1);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_temporary_visit://关闭返回
                finish();
                break;
        }
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so it handles
     * messages on the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            L.e("TAG", "msg=" + ((ArrayList<ClientEntity>) msg.obj).toString());
            switch (msg.what) {
                case 0:
                    autoLv.onLoadComplete();
                    // Load-more: the new page is appended after the rows already shown.
                    list.addAll((ArrayList<ClientEntity>) msg.obj);
                    autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    autoLv.onRefreshComplete();
                    // Refresh: old rows are dropped so page 1 replaces them.
                    list.clear();
                    list.addAll((ArrayList<ClientEntity>) msg.obj);
                    autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The clicked position is one higher than the key stored in selectsMap, e.g. clicking
        // position 3 stores key 2.
        position = position - 1;
        // Keeps at most one key in the map. A first click or a click on a new row clears the map
        // and stores 1 for that row. Clicking the same row again flips its value between 1 and 0,
        // e.g. clicking row 2 three times gives 1, 0, 1.
        if (AppStore.selectsMap.size() == 0) {
            AppStore.selectsMap.put(position, 1);
        } else if (AppStore.selectsMap.get(position) == null) {
            AppStore.selectsMap.clear();
            AppStore.selectsMap.put(position, 1);
        } else {
            if (AppStore.selectsMap.get(position) == 0) {
                AppStore.selectsMap.put(position, 1);
            } else {
                AppStore.selectsMap.put(position, 0);
            }
        }
        Log.e("tag", "点击item是map里的数据条数=" + AppStore.selectsMap.size());
        // Redraws the rows so the adapter can show the new selection state.
        adapter.notifyDataSetChanged();
    }

}
