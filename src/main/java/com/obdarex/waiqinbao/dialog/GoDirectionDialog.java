/*
 * Fetches a list of users and shows their names in a dialog list; tapping a name sends it to the
 * caller's Handler as a message with what 6 and closes the dialog. The request is sent in onCreate
 * with no parameters. Names are copied into an array inside the callback, and the adapter is built
 * on the UI thread.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GoDirectionDialog extends Dialog implements AdapterView.OnItemClickListener{

	/**
	 * Must be an Activity, because the callback casts it to post the adapter update with
	 * runOnUiThread.
	 */
	private Context context;
	private Handler handler;
	private ListView lv_go;
	/**
	 * Null until the response arrives; rows only appear once it is set, so onItemClick can index
	 * it safely.
	 */
	ArrayList<MUser> list;

	public GoDirectionDialog(Context context,Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_go_direction);
		findView();
		addListener();
		initData();
	}

	private void findView() {
		lv_go = (ListView)findViewById(R.id.lv_go_direction);
		
	}
	private void addListener() {
		lv_go.setOnItemClickListener(this);
		
	}
	private void initData() {

		RequestParams params = new RequestParams();
		String url = UrlTools.url+UrlTools.goDirection;
		HttpUtils.doPostAsyn(url, params + "",new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				Type type = new TypeToken<ArrayList<MUser>>(){}.getType();
				
				Gson gson = new Gson();
				// A reply that is not a JSON array becomes an empty list, which leaves the
				// ListView with no rows.
				list = gson.fromJson(result.startsWith("[") ? result : "[]", type);
				final String[] item = new String[list.size()];
				for (int i = 0; i < list.size(); i++) {
					item[i] = list.get(i).name;
					L.e("item============"+item[i]);
				}
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.item_lv_go_direction);
				adapter.addAll(item);
				lv_go.setAdapter(adapter);
					}
				});
			}
		});
	
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Message msg = new Message();
		// Row positions match list indexes one to one, because the adapter holds exactly the names
		// in list order.
		msg.obj = list.get(position).name;
		msg.what = 6;
		handler.sendMessage(msg);
		dismiss();
	}
	

}
