/*
 * Loads the commodity classification tree from the server once in onCreate and shows it in an
 * expandable list, where each group is a Classify and each child one of its Junior entries. The
 * request callback replaces list only when the response carries code "200", then builds a new
 * ClassifyAdapter on the UI thread. Tapping a child opens CommodityListActivity with the chosen
 * Junior, which that screen sends as its "class" parameter.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.ClassifyAdapter;
import com.obdarex.waiqinbao.entity.Classify;
import com.obdarex.waiqinbao.entity.ClassifyEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 商品信息界面
 */
public class CommodityMessageActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView lv_classify;
    private LinearLayout ll_close;
    /**
     * Starts empty, so a failed or non-200 response still gives the adapter a non-null list.
     */
    private ArrayList<Classify> list = new ArrayList<Classify>();
    private ClassifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_message);
        findView();
        setupView();
        addListener();
        initData();
    }

    private void findView() {
        lv_classify = (ExpandableListView) findViewById(R.id.lv_commodity_message);
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_message);
    }

    private void setupView() {

    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        // Registered before any data arrives; onChildClick reads list at click time, so it indexes
        // whatever list the last response installed.
        lv_classify.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                L.e("点击了第" + groupPosition + "个父item下面的第" + childPosition + "个子item");
                Intent intent = new Intent(CommodityMessageActivity.this, CommodityListActivity.class);//跳转到商品列表界面
                intent.putExtra("junior", list.get(groupPosition).getJunior().get(childPosition));
                startActivity(intent);
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }


    private void initData() {
        RequestParams params = new RequestParams();
        String url = UrlTools.url + UrlTools.classify ;
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                ClassifyEntity cf = new Gson().fromJson(result, ClassifyEntity.class);
                // Only a parsed response with code "200" replaces list; otherwise the previous,
                // initially empty, list is shown.
                if (cf != null && cf.getCode().equals("200"))
                    list = cf.getStock();
                L.e("TAG", list.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("TAG", "111111111111111111");
                        // A new adapter is built for each response because list may now be a
                        // different object from the one any earlier adapter holds.
                        adapter = new ClassifyAdapter(CommodityMessageActivity.this, list);
                        lv_classify.setAdapter(adapter);
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_message:
                finish();
                break;
            default:

        }
    }
}
