/*
 * Shows the user's check-in records in a list that can be filtered to all, normal or abnormal, and
 * asks the server again each time a filter is picked. onCreate binds the views, attaches the
 * adapter to a list the activity keeps, registers the click handlers and makes the first request
 * with the all filter. initData posts the user id and the filter chosen by GETDATA. Its callback
 * hands either a failure message or the parsed records to handler, which either shows a text view
 * in place of the list or refills the list.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.CheckingRecordAdapter;
import com.obdarex.waiqinbao.entity.CheckingInMessageEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CheckingRecordActivity extends BaseActivity {
	 private LinearLayout ll_clise;
     private ListView lv_record;
     private TextView tv_normal,tv_abnormal,tv_all,tv_none;
     private ArrayList<CheckingInMessageEntity> list;
     private CheckingRecordAdapter adapter;
	 private static final int GETSUCESS=1;
     private static final int NONE=2;
     /**
      * Picks the server filter used in initData: 0 is all (the starting value), 1 is normal and 2
      * is abnormal. The three filter text views set it before each reload.
      */
     private int GETDATA=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checking_record);
		findView();
		initView();
		addListener();
		initData();
	}
	private void initView(){
		
        list=new ArrayList<CheckingInMessageEntity>();
		// The adapter keeps this same list instance, so later updates change the list's contents
		// instead of assigning a new list.
		adapter=new CheckingRecordAdapter(this, list);
		lv_record.setAdapter(adapter);
	}
	private void findView(){
		ll_clise=(LinearLayout) findViewById(R.id.ll_subscription_title_left);
		lv_record=(ListView) findViewById(R.id.lv_inOut_message);
		tv_all=(TextView) findViewById(R.id.tv_all);
		tv_normal=(TextView) findViewById(R.id.tv_normal);
		tv_abnormal=(TextView) findViewById(R.id.tv_abnormal);
		tv_none=(TextView) findViewById(R.id.tv_none_message);
	}
	private void addListener(){
		ll_clise.setOnClickListener(this);
		tv_abnormal.setOnClickListener(this);
		tv_all.setOnClickListener(this);
		tv_normal.setOnClickListener(this);
	}
	private void initData(){
		RequestParams params=new RequestParams();
		params.put("uid", AppStore.user.getUid());
		// Maps GETDATA to the div value. Any other value leaves div out of the request.
		switch (GETDATA) {
		case 0:
			params.put("div", "全部");
			break;
		case 1:
			params.put("div", "正常");
			break;
		case 2:
			params.put("div", "异常");
			break;
 
		}
		String url=UrlTools.url+UrlTools.checkingInMessage;
		L.e("url="+url);
		L.e("params="+params);
		HttpUtils.doPostAsyn(url, params+"", new HttpUtils.CallBack() {
			
			@Override
			public void onRequestComplete(String result) {
				// a response of this length is treated as a failure message
				if(result.length()==71){
					ResultEntity fail = new Gson().fromJson(result, ResultEntity.class);
					Message msg=new Message();
					msg.what=NONE;
					msg.obj=fail.getMsg();
					handler.sendMessage(msg);
				}else if(result.startsWith("[")){
				Type type=new TypeToken<ArrayList<CheckingInMessageEntity>>() {}.getType();
				List<CheckingInMessageEntity> datalist=new Gson().fromJson(result, type);
				Message msg=new Message();
				msg.what=GETSUCESS;
				msg.obj=datalist;
				handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * The handler is created on the activity's thread, so handleMessage updates the views there,
	 * whatever thread the HTTP callback ran on.
	 */
	private Handler handler=new Handler(){
		 
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NONE:
				
				lv_record.setVisibility(View.GONE);
				tv_none.setVisibility(View.VISIBLE);
				// msg.obj is the msg text from the failure reply, shown where the list would be.
				tv_none.setText((CharSequence) msg.obj);
			 
				break;

case GETSUCESS:
	
				lv_record.setVisibility(View.VISIBLE);
				tv_none.setVisibility(View.GONE);
				// Clearing and refilling the shared list, then notifying, lets the adapter see the
				// new records. An empty array gives an empty list that stays visible, not tv_none.
				list.clear();
				list.addAll((Collection<? extends CheckingInMessageEntity>) msg.obj);
				adapter.notifyDataSetChanged();
				
				break;
			}
		};
	};
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_subscription_title_left:
			finish();
			break;
		case R.id.tv_all:
			// Each filter tap stores its index and asks the server again. The list already shown
			// is never filtered locally.
			GETDATA=0;
			initData();
			break;
		case R.id.tv_normal:
			GETDATA=1;
			initData();
			break;
		case R.id.tv_abnormal:
			GETDATA=2;
			initData();
			break;

		default:
			break;
		}
	}
}
