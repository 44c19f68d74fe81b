/*
 * Loads the current user's warnings by posting the user id to the warning URL and shows them in a
 * list, or a "none" text instead. The callback parses a JSON array into AfficheEntity items and
 * hands them to a new AfficheAdapter on the UI thread. The close button finishes the screen. The
 * request runs once, from onCreate.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.AfficheAdapter;
import com.obdarex.waiqinbao.entity.AfficheEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 告警
 */
public class WarningActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_close;
	private TextView tv_no;
	private ListView Lv_cv;
	private ArrayList<AfficheEntity> list;
	private AfficheAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warning);
		findView();
		addListener();
		initData();
	}
	private void findView(){
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_warning);
		tv_no=(TextView)findViewById(R.id.tv_warning_no);
		Lv_cv=(ListView)findViewById(R.id.Lv_warning);
	}
	private void addListener(){
		ll_close .setOnClickListener(this);
	}
	private void initData(){
		RequestParams params = new RequestParams();
		params.put("uid", AppStore.user.getUid());
		String url = UrlTools.url + UrlTools.warning;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("TAG********",result);
				// A response of exactly 47 characters hides the list and shows tv_no; any other
				// response that doesn't start with '[' changes nothing.
				if(result.length()==47){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_no.setVisibility(View.VISIBLE);
							Lv_cv.setVisibility(View.GONE);
						}
					});
				}else if(result.startsWith("[")){
					// Parsing runs on the callback's thread and only the view changes are posted
					// to the UI thread; list is assigned before the runnable that reads it is
					// posted.
					Type type = new TypeToken<ArrayList<AfficheEntity>>() {
					}.getType();
					list = new Gson().fromJson(result, type);
					L.e("TAG********",list.toString());
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							tv_no.setVisibility(View.GONE);
							Lv_cv.setVisibility(View.VISIBLE);
							adapter = new AfficheAdapter(WarningActivity.this, list);
							Lv_cv.setAdapter(adapter);
						}
					});
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
	    switch (v.getId()){
	    // Only the close view is registered with this listener, so finishing is the sole action.
	    case R.id.ll_title_close_warning: finish(); break;
	    
	    default: break;
	    }
	}
}
