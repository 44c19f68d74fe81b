/*
 * Shows the work-circle feed in a paged list with pull-to-refresh and load-more, plus the current
 * user's avatar and name. initData(int) picks a page number, posts it with a page size of 15 and
 * sends the parsed items to the handler. The message code is the same what value: 1 replaces the
 * list, 0 appends to it. The list field is the adapter's backing list, so the handler edits it in
 * place and then notifies the adapter. Returning from the camera screen reloads page 1.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.WorkingAdapter;
import com.obdarex.waiqinbao.entity.WorkingEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.ImageLoaderUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.obdarex.waiqinbao.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 工作圈
 */
public class WorkingActivity extends BaseActivity implements 
								View.OnClickListener, AutoListView.OnRefreshListener, AutoListView.OnLoadListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_close;
	private ImageView iv_camera,iv_head;
	private TextView tv_name;
	/**
	 * -1 means no page has been requested yet; the first call resets it to 1.
	 */
	private int pageindex = -1;
	/**
	 * Created once in setupView and never replaced; the adapter holds this same instance, so
	 * changes go through clear and addAll.
	 */
	private ArrayList<WorkingEntity> list;
	private WorkingAdapter adapter;
	private AutoListView autoLv;

	/**
	 * List and adapter changes happen here, on the thread that created the handler, because the
	 * network callback only posts a Message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//LoadListView添加数据并刷新，随后同时刷新头像和名字
			case 0:
	            // case 0 has no break, so after appending a page it falls into case 2 and also
	            // redraws the avatar and name.
	            autoLv.onLoadComplete();
				list.addAll((ArrayList<WorkingEntity>) msg.obj);
	            // The size of the page just received is passed to the list view, which was given
	            // 15 as its page size in setupView.
	            autoLv.setResultSize(((ArrayList<WorkingEntity>) msg.obj).size());
	            adapter.notifyDataSetChanged();
			case 2:		
				L.e("头像url=\n"+AppStore.user.getFaces());
				ImageLoader.getInstance().displayImage(AppStore.user.getFaces(), iv_head, ImageLoaderUtils.getSimpleOptions());
				tv_name.setText(AppStore.user.getName());
				break;
            //LoadListView下拉刷新数据
			case 1:
	            autoLv.onRefreshComplete();
				list.clear();
				list.addAll((ArrayList<WorkingEntity>) msg.obj);
				L.e("工作圈返回的内容"+String.valueOf(list));
	            autoLv.setResultSize(((ArrayList<WorkingEntity>) msg.obj).size());
	            adapter.notifyDataSetChanged();
				break;
			// Code 3 is never sent by initData, which only passes 0 or 1; it reloads page 1, and
			// this handler is also handed to WorkingAdapter.
			case 3:	
				initData(1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_working);
		findView();
		setupView();
		addListener();
		initData(1);
		// initData() with no argument only fills the header from AppStore.user and sends no
		// request.
		initData();
	}
	private void initData(){
		L.e("头像url=\n"+AppStore.user.getFaces());
		ImageLoader.getInstance().displayImage(AppStore.user.getFaces(), iv_head, ImageLoaderUtils.getSimpleOptions());
		tv_name.setText(AppStore.user.getName());
	}
	private void initData(final int what) {
		// A first call or what 1 starts at page 1; otherwise the page advances before the request,
		// e.g. after pages 1 and 2 a load-more asks for page 3.
		if (pageindex == -1 || what == 1) {
			pageindex = 1;
		} else {
			pageindex++;
		}
		RequestParams params = new RequestParams();
		params.put("pages", pageindex+"");
		// Matches autoLv.setPageSize(15) in setupView.
		params.put("number", "15");
		String url = UrlTools.url + UrlTools.coterie;
		L.e("获取工作圈Url**********************/n"+url);
		L.e("获取工作圈参数**********************/n"+params);
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("获取工作圈结果**********************/n"+result);
				Type type = new TypeToken<ArrayList<WorkingEntity>>() {
				}.getType();
				// Any reply not starting with '[' becomes an empty page, so a refresh that gets an
				// error reply empties the list.
				ArrayList<WorkingEntity> list = new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
				L.e("TAG", list.toString());
				Message msg = new Message();
				// Passing what through tells the handler whether to replace (1) or append (0).
				msg.what = what;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		});
	}

	// 刷新
	public void onRefresh() {
		initData(1);
	}

	// 加载
	public void onLoad() {
		initData(0);
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_working);
		iv_camera = (ImageView) findViewById(R.id.iv_camera_working);
		autoLv = (AutoListView) findViewById(R.id.activity_working_autoLv);
		iv_head=(ImageView) findViewById(R.id.iv_working_myhead);
		tv_name=(TextView)findViewById(R.id.iv_working_myname);
	}

	private void setupView() {
		autoLv.setPageSize(15);
		list = new ArrayList<WorkingEntity>();
		adapter = new WorkingAdapter(this, list, handler);
		autoLv.setAdapter(adapter);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		iv_camera.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		autoLv.setOnItemClickListener(this);
	}
	private void setPicToView(Intent picdata) {
		 Bundle extras = picdata.getExtras();
		 if (extras != null) {
		 Bitmap photo = extras.getParcelable("data");
		 ImageView iv = (CircleImageView)findViewById(R.id.iv_working_myhead);
		 iv.setImageBitmap(photo);
		 } 
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_working:
			finish();
			break;
		case R.id.iv_camera_working:
			// Request code 1 is sent, but onActivityResult reloads page 1 for any result.
			startActivityForResult(new Intent(this, AddWorkRingActivity.class), 1);
			break;
		}
	}

	// items点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads regardless of requestCode or resultCode, so backing out of the camera screen
		// also refreshes the feed.
		initData(1);
	}
}
