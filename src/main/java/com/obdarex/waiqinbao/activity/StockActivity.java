/*
 * Lists stock items one page at a time, filtered by a warehouse chosen in a spinner. On create it
 * fills the spinner with a fixed "全部商品" entry, requests the real warehouses and loads the first
 * page for all goods. initData(what, depot) tracks the page number, posts the request and hands
 * the parsed list to the handler with what as the message code: 1 replaces the list, 0 appends a
 * page and 2 adds warehouses. Picking a warehouse, pulling to refresh and scrolling to load more
 * all go through initData with the current warehouse name.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.StockAdapter;
import com.obdarex.waiqinbao.adapter.StorageAdapter;
import com.obdarex.waiqinbao.entity.StockEntity;
import com.obdarex.waiqinbao.entity.StorageEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StockActivity extends BaseActivity implements
        View.OnClickListener, AutoListView.OnLoadListener, AutoListView.OnRefreshListener {
    private LinearLayout ll_close;
    private Spinner sp_spinner;

    private AutoListView autoLv;
    private StockAdapter adapter;
    private ArrayList<StockEntity> list;

    /**
     * -1 until the first request; initData sets it to 1 and then increments it for each load-more.
     */
    private int pageindex = -1;

    //仓库
    private ArrayList<StorageEntity> ag_list;
    private StorageAdapter ag_adapter;

    // 当前所选仓库
    private String sp_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);
        findView();
        setupView();
        addListener();
        initData();
        // ag_list.get(0) cannot fail here because initData() has just added the placeholder entry.
        initData(1, ag_list.get(0).getName());
    }

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_stock);
        autoLv = (AutoListView) findViewById(R.id.autoLV_commodity_stock);
        sp_spinner = (Spinner) findViewById(R.id.spinner_stock_storage);
    }

    private void setupView() {
        // Matches the number=15 sent with each page request.
        autoLv.setPageSize(15);
        list = new ArrayList<StockEntity>();
        adapter = new StockAdapter(this, list);
        autoLv.setAdapter(adapter);
    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        autoLv.setOnRefreshListener(this);
        autoLv.setOnLoadListener(this);
        sp_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // 每次选择获取下仓库名称
                sp_name = ag_list.get(position).getName();
                // Selecting a warehouse restarts at page 1 and replaces the rows.
                initData(1, sp_name);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            L.e("TAG", "msg=" + ((ArrayList<StockEntity>) msg.obj).toString());
            switch (msg.what) {
                // onload()
                case 0:
                    // Load-more: appends the page and passes its size to the list view.
                    autoLv.onLoadComplete();
                    list.addAll((ArrayList<StockEntity>) msg.obj);
                    autoLv.setResultSize(((ArrayList<StockEntity>) msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;
                // onRefresh()
                case 1:
                    // Refresh: clears the existing rows first so rows from another warehouse do
                    // not mix in.
                    autoLv.onRefreshComplete();
                    list.clear();
                    list.addAll((ArrayList<StockEntity>) msg.obj);
                    autoLv.setResultSize(((ArrayList<StockEntity>) msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;
                // 请求仓库
                case 2:
                    // Server warehouses are appended after the placeholder, so position 0 always
                    // remains 全部商品.
                    ag_list.addAll((ArrayList<StorageEntity>) msg.obj);
                    ag_adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    // 根据仓库名称请求数据
    private void initData(final int what, String depot) {
        // what 1 resets to page 1 and what 0 advances; for example, a refresh sends page 1 and the
        // two loads after it send pages 2 and 3.
        if (pageindex == -1 || (what == 1)) {
            pageindex = 1;
        } else {
            pageindex++;
        }

        RequestParams params_stock = new RequestParams();
        // The placeholder name means no warehouse filter, so the depot parameter is left out.
        if (!depot.equals("全部商品")) {
            params_stock.put("depot", depot);
        }
        params_stock.put("pages", pageindex + "");
        params_stock.put("number", "15");

        String url_stock = UrlTools.url + UrlTools.stock;
        HttpUtils.doPostAsyn(url_stock, params_stock + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                Type type = new TypeToken<ArrayList<StockEntity>>() {
                }.getType();
                // Any reply that does not start with [ is parsed as an empty list, so a failed
                // request shows an empty page.
                ArrayList<StockEntity> list = new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
                Message msg = new Message();
                msg.what = what;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        });
    }

    // 请求仓库
    private void initData() {
        // The placeholder with id -1 goes first so the spinner has an entry before the server
        // answers.
        ag_list = new ArrayList<StorageEntity>();
        StorageEntity storageEntity = new StorageEntity();
        storageEntity.setId("-1");
        storageEntity.setName("全部商品");
        ag_list.add(storageEntity);
        ag_adapter = new StorageAdapter(this, ag_list);
        sp_spinner.setAdapter(ag_adapter);

        String url_storage = UrlTools.url + UrlTools.storage;
        L.e(url_storage);
        HttpUtils.doPostAsyn(url_storage, "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                L.e(result);
                Type type = new TypeToken<ArrayList<StorageEntity>>() {
                }.getType();
                ArrayList<StorageEntity> list = new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
                L.e("TAG", list.toString());

                Message msg = new Message();
                msg.what = 2;
                msg.obj = list;
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onLoad() {
        initData(0, sp_name);
    }

    @Override
    public void onRefresh() {
        initData(1, sp_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_stock:
                finish();
                break;
        }
    }

}
