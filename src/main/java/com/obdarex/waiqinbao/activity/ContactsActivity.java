/*
 * Shows the address book as a paged list with pull-to-refresh and load-more, 15 entries per page.
 * initData works out the page number from what (1 for refresh, 0 for load-more), posts the request
 * and hands the parsed list to handler. The handler appends to or replaces the shared list on the
 * main thread and tells the adapter. Tapping a row opens ContactsDetailsActivity with that entry.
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
import com.obdarex.waiqinbao.adapter.ContactsAdapter;
import com.obdarex.waiqinbao.entity.ContactsEntity;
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
 * 通讯录界面
 */
public class ContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    private AutoListView autoLv;
    private LinearLayout ll_close;
    private ContactsAdapter adapter;
    private ArrayList<ContactsEntity> list;
    /**
     * -1 until the first request; initData then sends page 1 whatever what is.
     */
    private int pageindex=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        findView();
        setupView();
        addListener();
        initData(1);
    }

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_contacts);
        autoLv = (AutoListView) findViewById(R.id.activity_contacts_autoLv_contacts);
    }

    private void setupView() {
        autoLv.setPageSize(15);
        list=new ArrayList<ContactsEntity>();
        adapter=new ContactsAdapter(this,list);
        autoLv.setAdapter(adapter);
    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        autoLv.setOnRefreshListener(this);
        autoLv.setOnLoadListener(this);
        autoLv.setOnItemClickListener(this);
    }

    private void initData(final int what){
        // Refresh or first call resets to page 1, while load-more increments, e.g. pages 1 then 2
        // means the next load sends pages=3.
        if(pageindex!=-1&&what!=1)
            ++pageindex;
        else
            pageindex=1;
        RequestParams params=new RequestParams();
        params.put("pages",""+pageindex);
        params.put("number","15");
        String url= UrlTools.url + UrlTools.contacts;
        HttpUtils.doPostAsyn(url,params+"",new HttpUtils.CallBack(){
            @Override
            public void onRequestComplete(String result) {
                L.e("获取通讯录结果**********************/n"+result);
                Type type=new TypeToken<ArrayList<ContactsEntity>>(){}.getType();
                // Only a body starting with "[" is parsed as a JSON array; anything else is
                // replaced by "[]", so the handler always receives a list, possibly empty.
                ArrayList<ContactsEntity> list=new Gson().fromJson(result.startsWith("[") ? result : "[]",type);
                L.e("TAG",list.toString());
                Message msg=new Message();
                msg.what=what;
                msg.obj=list;
                handler.sendMessage(msg);
            }
        });
    }
    /**
     * Created while the activity is built, so it runs on the main thread and is the only place
     * list and adapter are changed after setup.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            L.e("TAG","msg="+((ArrayList<ContactsEntity>)msg.obj).toString());
            switch (msg.what) {
                case 0:
                    autoLv.onLoadComplete();
                    list.addAll((ArrayList<ContactsEntity>)msg.obj);
                    // Passes the fetched count to autoLv, next to the page size of 15 set in
                    // setupView.
                    autoLv.setResultSize(((ArrayList<ContactsEntity>)msg.obj).size());
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    autoLv.onRefreshComplete();
                    // Clearing before adding makes a refresh show only the new first page.
                    list.clear();;
                    list.addAll((ArrayList<ContactsEntity>)msg.obj);
                    autoLv.setResultSize(((ArrayList<ContactsEntity>)msg.obj).size());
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
        switch (v.getId())
        {
            case R.id.ll_title_close_contacts:
                finish();
                break;
            default:
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(ContactsActivity.this,ContactsDetailsActivity.class);
        // Subtracts one because the positions autoLv reports run one ahead of the indexes in list.
        intent.putExtra("position",list.get(position-1));
        startActivity(intent);
    }
}
