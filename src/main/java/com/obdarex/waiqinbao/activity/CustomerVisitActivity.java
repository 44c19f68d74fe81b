/*
 * Lists the current user's customer visits and sends each one to a visit screen according to its
 * state. initData posts the user's uid and, depending on the response, either shows the tv_no text
 * or parses a JSON array into list and shows it in the ListView. It runs from onCreate and again
 * from every onResume, so on first start two requests go out and returning from a visit screen
 * reloads the data. Rows whose state is "已拜访" open AlreadyVisitActivity, and every other row opens
 * StartVisitActivity; tv_cv opens TemporaryVisitActivity.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.CustomerVisitAdapter;
import com.obdarex.waiqinbao.entity.CustomerVisitEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CustomerVisitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private LinearLayout ll_close;
    private ListView Lv_cv;
    private CustomerVisitAdapter adapter;
    private TextView tv_cv, tv_no;
    private ArrayList<CustomerVisitEntity> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_visit);
        findView();
        setupView();
        addListener();
        initData();

    }

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_work);
        Lv_cv = (ListView) findViewById(R.id.Lv_customerVisit);
        tv_cv = (TextView) findViewById(R.id.tv_customerVisit);
        tv_no = (TextView) findViewById(R.id.tv_customerVisit_no);
    }

    private void setupView() {

    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        Lv_cv.setOnItemClickListener(this);
        tv_cv.setOnClickListener(this);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        // AppStore.user must be non-null here; its uid selects whose visits are fetched.
        params.put("uid", AppStore.user.getUid());

        String url = UrlTools.url + UrlTools.customerVisit;
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                L.e("TAG********", result);
                // 长度为47的响应表示没有拜访记录
                if (result.length() == 47)
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Swapping visibility hides the list and shows tv_no, so stale rows
                            // from an earlier load are not left visible.
                            tv_no.setVisibility(View.VISIBLE);
                            Lv_cv.setVisibility(View.GONE);
                        }
                    });

                } else if (result.startsWith("[")) {
                    Type type = new TypeToken<ArrayList<CustomerVisitEntity>>() {
                    }.getType();
                    // list is replaced here on the callback thread; onItemClick reads it later,
                    // and rows can only be clicked once the adapter below is set from it.
                    list = new Gson().fromJson(result, type);
                    L.e("TAG********", list.toString());

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both views are set explicitly so that data arriving after an earlier
                            // empty response brings the list back.
                            tv_no.setVisibility(View.GONE);
                            Lv_cv.setVisibility(View.VISIBLE);
                            adapter = new CustomerVisitAdapter(CustomerVisitActivity.this, list);
                            Lv_cv.setAdapter(adapter);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_work:
                finish();
                break;
            case R.id.tv_customerVisit:
                Intent intent = new Intent(CustomerVisitActivity.this, TemporaryVisitActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

        // The state is compared as an exact string, so any other value, including an unexpected
        // one, goes to StartVisitActivity.
        if (list.get(position).getState().equals("已拜访")) {
            Intent intent = new Intent(CustomerVisitActivity.this, AlreadyVisitActivity.class);
            intent.putExtra("position", list.get(position));
            startActivity(intent);
        } else {
            Intent intent = new Intent(CustomerVisitActivity.this, StartVisitActivity.class);
            intent.putExtra("position", list.get(position));
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here makes changes made on a visit screen appear when the user comes back to
        // this list.
        initData();
    }
}
