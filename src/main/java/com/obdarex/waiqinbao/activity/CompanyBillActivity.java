/*
 * Lets the user type a company name and lists that company's bills from the server. Nothing loads
 * at start; pressing the button copies the text into company and calls initData, which posts it as
 * the "company" parameter. The response is parsed on the callback thread and a new
 * CompanyBillAdapter is set on the UI thread, replacing any earlier results.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.CompanyBillAdapter;
import com.obdarex.waiqinbao.entity.Bill;
import com.obdarex.waiqinbao.entity.CompanyBillEntity;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 单位账单选择界面
 */
public class CompanyBillActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_company;
    private Button bt_company;
    private LinearLayout ll_close;
    private ListView lv;
    private CompanyBillAdapter adapter;
    /**
     * Name from the last button press; initData reads it when building the request, so it must be
     * set before initData runs.
     */
    private String company;
    private ArrayList<Bill> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_bill);
        findView();
        setupView();
        addListener();
    }

    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_company_bill);
        lv = (ListView) findViewById(R.id.lv_company_bill);
        et_company = (EditText) findViewById(R.id.et_company_name);
        bt_company = (Button) findViewById(R.id.bt_company_name);
    }

    private void setupView() {

    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        // The edit text is registered as well, but onClick has no case for its id, so taps on it
        // reach only default.
        et_company.setOnClickListener(this);
        bt_company.setOnClickListener(this);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("company", company);
        String url = UrlTools.url + UrlTools.companyBill;
        HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                CompanyBillEntity comm = new Gson().fromJson(result, CompanyBillEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null parse result shows an empty list, so results from an earlier
                        // search are cleared rather than left on screen.
                        adapter = new CompanyBillAdapter(CompanyBillActivity.this, comm == null ? new ArrayList<Bill>() : comm.getStock());
                        lv.setAdapter(adapter);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_company_bill:
                finish();
                break;
            case R.id.bt_company_name:
                company = et_company.getText().toString();
                // Each press sends a new request with the text as typed at that moment.
                initData();
                break;
            default:
        }
    }
}
