/*
 * Shows a paged commodity list for the Junior passed in the "junior" extra, 15 items per page,
 * with pull-to-refresh and load-more. onCreate wires the views and asks for page 1. Refresh calls
 * initData with what 1 and load-more calls it with what 0; initData works out the page number and
 * posts the request. The HTTP callback parses the JSON and forwards the items through handler as a
 * Message, so the shared list and adapter are changed only inside handleMessage. Tapping a row
 * opens CommodityDetailsActivity with that Commodity.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.CommodityListAdapter;
import com.obdarex.waiqinbao.entity.Commodity;
import com.obdarex.waiqinbao.entity.CommodityListEntity;
import com.obdarex.waiqinbao.entity.Junior;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 商品列表界面
 */
public class CommodityListActivity extends BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private AutoListView autoLv;
    private CommodityListAdapter adapter;
    private Junior junior;
    private ArrayList<Commodity> list;
    private LinearLayout ll_close;
    /**
     * -1 means no page has been requested yet, and initData then treats any call as a first-page
     * request.
     */
    private int pageindex=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_list);
        junior = (Junior) getIntent().getSerializableExtra("junior");
        findView();
        setupView();
        addListener();
        // what 1 marks a fresh first-page load, which handleMessage treats like a refresh.
        initData(1);
    }


    private void findView() {
        autoLv = (AutoListView) findViewById(R.id.autoLV_commodity_list);
        ll_close = (LinearLayout) findViewById(R.id.ll_close_commidity_list);
    }

    private void setupView() {
        // Kept equal to the "number" parameter sent in initData, so the page size autoLv knows
        // matches what the server is asked for.
        autoLv.setPageSize(15);
        list=new ArrayList<Commodity>();
        adapter=new CommodityListAdapter(this,list);
        autoLv.setAdapter(adapter);
    }

    private void addListener() {
        autoLv.setOnRefreshListener(this);
        autoLv.setOnLoadListener(this);
        ll_close.setOnClickListener(this);
        autoLv.setOnItemClickListener(this);
    }
    private void initData(final int what){
        // A refresh (what 1), or any call before the first request, resets to page 1; a load-more
        // increments instead, e.g. after pages 1 and 2 a load sends pages=3.
        if(pageindex!=-1&&what!=1)
            ++pageindex;
        else
            pageindex=1;


        RequestParams params=new RequestParams();
        params.put("class",junior.getId());
        params.put("pages",""+pageindex);
        params.put("number","15");
        String url= UrlTools.url + UrlTools.commodity;
        HttpUtils.doPostAsyn(url,params+"",new HttpUtils.CallBack(){
            @Override
            public void onRequestComplete(String result) {
                // A null parse result, as Gson gives for an empty body, becomes an empty list, so
                // the handler still ends the load or refresh state.
                CommodityListEntity comm=new Gson().fromJson(result,CommodityListEntity.class);
                ArrayList<Commodity> list=comm == null ? new ArrayList<Commodity>() : comm.getStock();
                L.e("TAG",list.toString());
                Message msg=new Message();
                msg.what=what;
                msg.obj=list;
                handler.sendMessage(msg);
            }
        });

    }
    /**
     * Created while the activity is built, so it runs on the main thread; what 0 appends a page
     * and what 1 replaces the whole list.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            L.e("TAG","msg="+((ArrayList<Commodity>)msg.obj).toString());
            switch (msg.what) {
                case 0:
                    autoLv.onLoadComplete();
                    list.addAll((ArrayList<Commodity>)msg.obj);
                    // Passes this page's item count to autoLv alongside the page size set in
                    // setupView.
                    autoLv.setResultSize(((ArrayList<Commodity>)msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    autoLv.onRefreshComplete();
                    // Clearing first makes a refresh show only the newly fetched first page
                    // instead of adding it to old rows.
                    list.clear();;
                    list.addAll((ArrayList<Commodity>)msg.obj);
                    autoLv.setResultSize(((ArrayList<Commodity>)msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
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
            case  R.id.ll_close_commidity_list:
                finish();
            break;
            default:
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(CommodityListActivity.this,CommodityDetailsActivity.class);
        // Subtracts one because the positions autoLv reports run one ahead of the indexes in list.
        intent.putExtra("position",list.get(position-1));
        startActivity(intent);
    }
}
