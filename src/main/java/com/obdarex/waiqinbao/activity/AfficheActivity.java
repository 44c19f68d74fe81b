/*
 * Shows a pull-to-refresh list of notices, fetched 15 per page from the notice endpoint. initData
 * posts the page request, and its callback parses the JSON array and passes it through handler.
 * The handler replaces the list on refresh (what 1) or appends to it on load-more (what 0). When a
 * refresh returns a body of exactly 47 characters, the list is hidden and the tv_no empty-state
 * text is shown instead. Tapping the close bar finishes the screen.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.AfficheAdapter;
import com.obdarex.waiqinbao.entity.AfficheEntity;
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
 * @ClassName: AfficheActivity
 * @Description: 公告界面
 */
public class AfficheActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private AutoListView autoLv;
	private AfficheAdapter adapter;
	/**
	 * -1 until the first fetch; initData sets it to 1 on that call and on every refresh.
	 */
	private int pageindex = -1;// 页数
	// 退出
	private LinearLayout ll_close;
	// 为空返回
	private TextView tv_no;
	private ArrayList<AfficheEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiche);

		findView();
		setupView();
		addListener();
		// The initial fetch runs as a refresh, so it starts at page 1 and can show the empty
		// state.
		initData(1);
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_affiche);
		autoLv = (AutoListView) findViewById(R.id.autoLv_affiche);
		tv_no = (TextView) findViewById(R.id.tv_affiche_no);
	}

	private void setupView() {
		autoLv.setPageSize(15);
		list = new ArrayList<>();
		adapter = new AfficheAdapter(this, list);
		autoLv.setAdapter(adapter);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		autoLv.setOnItemClickListener(this);
	}

	/**
	 * 获取数据
	 */
	private Handler handler = new Handler() {
		// msg.what is the mode from initData and msg.obj the parsed list; both modes also tell the
		// list view that its load or refresh has finished.
		public void handleMessage(Message msg) {
			L.e("TAG", "msg=" + ((ArrayList<AfficheEntity>) msg.obj).toString());
			switch (msg.what) {
			case 0:
				autoLv.onLoadComplete();
				list.addAll((ArrayList<AfficheEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<AfficheEntity>) msg.obj)
						.size());
				adapter.notifyDataSetChanged();
				break;
			// A refresh replaces the rows rather than appending, so rows from earlier pages are
			// dropped.
			case 1:
				autoLv.onRefreshComplete();
				list.clear();
				list.addAll((ArrayList<AfficheEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<AfficheEntity>) msg.obj)
						.size());
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 初始化数据
	 * 
	 * @param what
	 *            0：加载更多 1：刷新
	 */
	private void initData(final int what) {
		// Load-more moves on from the last page, while a refresh or the first call restarts at 1.
		// The first call gives 1, two loads give 3, and a refresh gives 1 again.
		if (pageindex != -1 && (what != 1)) {
			pageindex++;
		} else {
			pageindex = 1;
		}
		RequestParams params = new RequestParams();
		params.put("pages", pageindex + "");
		params.put("number", 15 + "");
		String url = UrlTools.url + (UrlTools.notice);
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("获取通讯录结果" + "**********************/n" + result);
				// Only a refresh can switch to the empty state; a load-more reply of the same
				// length is still parsed in the else branch.
				if (result.length() == 47 && what == 1) {
					// 隐藏listview 显示 没有数据提示
					AfficheActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// handler is not reached on this path, so the refresh indicator is
							// stopped here.
							autoLv.onRefreshComplete();
							tv_no.setVisibility(View.VISIBLE);
							autoLv.setVisibility(View.GONE);
						}
					});

				} else {
					// Any other reply shows the list again and hides the empty text, undoing an
					// earlier empty state.
					tv_no.setVisibility(View.GONE);
					autoLv.setVisibility(View.VISIBLE);
					Type type = new TypeToken<ArrayList<AfficheEntity>>() {
					}.getType();

					// A body that does not start with "[" becomes an empty list, so handler still
					// completes the pending load or refresh.
					ArrayList<AfficheEntity> list = (ArrayList<AfficheEntity>) new Gson()
							.fromJson(result.startsWith("[") ? result : "[]", type);
					L.e("TAG", list.toString());
					Message msg = new Message();
					msg.what = what;
					msg.obj = list;
					handler.sendMessage(msg);
				}
			}
		});
	}

	// 加载更多
	@Override
	public void onLoad() {
		initData(0);
	}

	// 刷新
	@Override
	public void onRefresh() {
		initData(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_affiche:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
