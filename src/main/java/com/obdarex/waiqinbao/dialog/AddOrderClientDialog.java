/*
 * Lets the user pick a client from a server-backed, paged list that supports pull-to-refresh and
 * load-more. The dialog registers itself on the AutoListView for refresh, load and item clicks,
 * then requests page 1. Every request sends the page number and a size of 10, and the HTTP
 * callback passes the parsed ClientEntity array to the inner handler. The handler clears or
 * extends the shared list and refreshes the adapter. Tapping a row sends that ClientEntity to the
 * caller's handler as what 0 and dismisses the dialog.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.AddOrderClientAdapter;
import com.obdarex.waiqinbao.entity.ClientEntity;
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
 * 类用途：    选择客户
 */
public class AddOrderClientDialog extends Dialog  implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener ,AdapterView.OnItemClickListener {
    private Context context;
    private Handler aHandler;
    private ArrayList<ClientEntity> list;
    private AddOrderClientAdapter adapter;
    private AutoListView autoLv;
    /**
     * -1 marks that nothing has been fetched yet; requested pages start at 1.
     */
    private int pageindex = -1;
    public AddOrderClientDialog(Context context,Handler aHandler) {
        super(context);
        this.context=context;
        this.aHandler=aHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_order_client);
        findView();
        initView();
        setupView();
        addListener();
        // Started as a refresh (-101), so the first page is 1 and the empty list is filled by
        // replacement.
        initData(-101);
    }

    private void findView() {
        autoLv = (AutoListView) findViewById(R.id.dialig_add_order_client_autoLv);
        L.e("findView");
    }

    private void initView() {
        autoLv.setPageSize(10);
        list = new ArrayList<ClientEntity>();
        adapter = new AddOrderClientAdapter(context, list);
        autoLv.setAdapter(adapter);
        L.e("initView");
    }

    private void setupView() {
    }
    private void addListener() {
        autoLv.setOnRefreshListener(this);
        autoLv.setOnLoadListener(this);
        autoLv.setOnItemClickListener(this);
        L.e("addListener");
    }

    // what: -101 refresh, -102 load more
    private void initData(final int what) {
        L.e("initData1");
        // Refresh or first call sets page 1; load-more afterwards increments, e.g. 1, then 2, then
        // 3, and a later refresh returns to 1. The increment happens before the request completes.
        if (pageindex != -1 && what != -101) {
            pageindex++;
        } else {
            pageindex = 1;
        }
        RequestParams params = new RequestParams();
        params.put("pages", String.valueOf(pageindex));
        params.put("number", "10");
        String url = UrlTools.url + UrlTools.client;
        L.e("获取客户列表 url+参数\n" + url + params);
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {

            @Override
            public void onRequestComplete(String result) {
                L.e("结果长度" + result.length());
                // A reply that does not start with "[" becomes an empty list, still sent through
                // the handler so the pending refresh or load finishes on the list view.
                if (!result.startsWith("[")) {
                    ArrayList<ClientEntity> list = new ArrayList<ClientEntity>();
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } else {
                    L.e("结果" + result);
                    Type type = new TypeToken<ArrayList<ClientEntity>>() {
                    }.getType();
                    ArrayList<ClientEntity> list = new Gson().fromJson(
                            result, type);
                    L.e("TAG", list.toString());
                    Message msg = new Message();
                    msg.what = what;
                    msg.obj = list;
                    handler.sendMessage(msg);
                }
            }
        });

    }

    @Override
    public void onLoad() {
        initData(-102);
    }

    @Override
    public void onRefresh() {
        initData(-101);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 holds no client, so tapping position 5 returns list element 4.
        int pos=position-1;
        adapter.notifyDataSetChanged(pos);
        Message msg = new Message();
        msg.what = 0;
        // The selected ClientEntity goes to the caller's handler as msg.what 0, and the dialog
        // then closes.
        msg.obj = list.get(pos);
        aHandler.sendMessage(msg);
        dismiss();
    }


    /**
     * Built during construction, so it runs on the Looper of the constructing thread; the list and
     * adapter are changed only here, keyed on msg.what.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            L.e("TAG", "msg=" + ((ArrayList<ClientEntity>) msg.obj).toString());
            switch (msg.what) {
                case -101:
                    autoLv.onRefreshComplete();
                    // Refresh drops the old rows and shows only the new first page.
                    list.clear();
                    list.addAll((ArrayList<ClientEntity>) msg.obj);
                    autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj)
                            .size());
                    adapter.notifyDataSetChanged(-1);
                    break;

                case -102:
                    autoLv.onLoadComplete();
                    // Load-more keeps the rows already shown and appends the new page after them.
                    list.addAll((ArrayList<ClientEntity>) msg.obj);
                    autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj)
                            .size());
                    adapter.notifyDataSetChanged(-1);
                    break;
            }
        }
    };
}
