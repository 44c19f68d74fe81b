/*
 * Lets the user pick clients from a paged list and submit them as a visit plan for a chosen date.
 * initData asks the client endpoint for a page of 15. Its callback parses the reply and passes it
 * to handler, which appends the rows (what 0) or replaces the list (what 1). Selections live in
 * the shared AppStore.selectMap, keyed by list position, and AppStore.allSelect records whether
 * every loaded row is chosen. Item clicks, the select-all toggle and page loads all keep these two
 * values in step. Submitting checks the date and the selection, then posts the user id, the date
 * and the joined client ids.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.AddVisitPlanAdapter;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.entity.SubVisit;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.DateTimePickDialogUtil;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.AutoListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * @ClassName: AddVisitPlanActivity
 * @Description: 添加拜访 计划界面
 */
public class AddVisitPlanActivity extends BaseActivity implements
		View.OnClickListener, AutoListView.OnLoadListener,
		AutoListView.OnRefreshListener, AdapterView.OnItemClickListener {

	private TextView tv_allSelect, tv_sub;
	private AutoListView autoLv;
	private AddVisitPlanAdapter adapter;
	/**
	 * -1 means no page has been fetched yet; initData turns it into 1 on that first call, whatever
	 * the mode.
	 */
	private int pageindex = -1;// 页数
	private LinearLayout ll_close;
	private ArrayList<ClientEntity> list;
	// 修改日期
	private EditText et_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_visit_plan);

		findView();
		setupView();
		addListener();
		// The first fetch runs as a refresh, so it starts at page 1 and clears any saved
		// selection.
		initData(1);
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_addVisitPlan);
		tv_allSelect = (TextView) findViewById(R.id.activity_lautoolistview_tv_allselect);
		tv_sub = (TextView) findViewById(R.id.activity_lautoolistview_tv_sub);
		autoLv = (AutoListView) findViewById(R.id.activity_autolistview_addVisitPlan);
		et_time = (EditText) findViewById(R.id.et_addVisitPlan_time);

	}

	private void setupView() {
		// Same page size of 15 as the number parameter sent by initData.
		autoLv.setPageSize(15);
		list = new ArrayList<>();
		adapter = new AddVisitPlanAdapter(this, list);
		autoLv.setAdapter(adapter);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_allSelect.setOnClickListener(this);
		tv_sub.setOnClickListener(this);
		autoLv.setOnRefreshListener(this);
		autoLv.setOnLoadListener(this);
		autoLv.setOnItemClickListener(this);
		et_time.setOnClickListener(this);
	}

	/**
	 * 获取数据
	 */
	private Handler handler = new Handler() {
		// msg.what carries the mode passed to initData and msg.obj the parsed client list; list
		// and adapter changes for both modes happen only here.
		public void handleMessage(Message msg) {
			L.e("TAG", "msg=" + ((ArrayList<ClientEntity>) msg.obj).toString());
			switch (msg.what) {
			case 0:
				// Size before appending, so the positions of the new rows start at this index.
				int oldSize = list.size();
				autoLv.onLoadComplete();
				list.addAll((ArrayList<ClientEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj).size());
				// 如果是全选状态
				if (AppStore.allSelect) {
					// While select-all is on, newly loaded rows are selected too. With 15 rows
					// shown and 15 arriving, keys 15 to 29 are added, and the map size still
					// equals the list size.
					for (int i = 0; i < ((ArrayList<ClientEntity>) msg.obj)
							.size(); i++) {
						int position = oldSize + i;// 当前的position
						SubVisit sv = new SubVisit(list.get(position).getId(),
								true);
						AppStore.selectMap.put(position, sv);
					}
				}
				adapter.notifyDataSetChanged();
				break;

			case 1:
				autoLv.onRefreshComplete();
				// A refresh replaces the list, so saved positions no longer match any rows; the
				// map and the select-all flag are cleared together.
				list.clear();
				list.addAll((ArrayList<ClientEntity>) msg.obj);
				autoLv.setResultSize(((ArrayList<ClientEntity>) msg.obj).size());
				// 清空保存的选中状态
				AppStore.selectMap.clear();
				AppStore.allSelect = false;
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
		// Load-more after at least one fetch moves to the next page, while a refresh or the very
		// first call restarts at 1. For example, the first call gives page 1, two loads give 3,
		// and a pull to refresh gives 1 again.
		if (pageindex != -1 && (what != 1)) {
			pageindex++;
		} else {
			pageindex = 1;
		}
		RequestParams params = new RequestParams();
		params.put("pages", pageindex + "");
		params.put("number", 15 + "");
		String url = UrlTools.url + (UrlTools.client);
		// The reply goes to handler as a Message instead of changing the list inside this
		// callback.
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				Type type = new TypeToken<ArrayList<ClientEntity>>() {
				}.getType();

				// A reply that does not start with "[" is parsed as an empty array, so it becomes
				// an empty page and still completes the pending load or refresh.
				ArrayList<ClientEntity> list = (ArrayList<ClientEntity>) new Gson()
						.fromJson(result.startsWith("[") ? result : "[]", type);
				L.e("TAG", list.toString());
				Message msg = new Message();
				msg.what = what;
				msg.obj = list;
				handler.sendMessage(msg);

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
		case R.id.ll_title_close_addVisitPlan:
			finish();
			break;
		case R.id.activity_lautoolistview_tv_sub:
			// Date parse errors land in the catch below, which only prints a stack trace and shows
			// no message.
			try {
				// 提交
				if (TextUtils.isEmpty(et_time.getText())) {
					T.showShort(AddVisitPlanActivity.this, "请添加拜访计划日期...");
					return;
				}
				// 判断所选拜访日期
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// The parsed date is midnight at its start in the device time zone, so today or
				// any earlier date is before now and rejected. Picking today at 10:00 fails;
				// tomorrow passes.
				Date date = sdf.parse(et_time.getText().toString());
				long time = date.getTime();
				if (time < System.currentTimeMillis()) {// 今天刚好是想要计划的日期
					T.showShort(AddVisitPlanActivity.this, "只能计划今天以后的拜访哦！");
					return;
				}
				if (AppStore.selectMap.isEmpty()) {
					T.showShort(AddVisitPlanActivity.this, "请选择要拜访的客户");
					return;
				}
				// 拼接选中的Id
				String str = "";
				// Joins the id of every selected entry with a trailing comma each, which is cut
				// below: ids 5 and 9 give "5,9," and then "5,9".
				Iterator<Integer> iterator = AppStore.selectMap.keySet()
						.iterator();
				while (iterator.hasNext()) {
					str += AppStore.selectMap.get(iterator.next()).getId()
							+ ",";
				}
				// The empty-map check above guarantees at least one comma, so lastIndexOf does not
				// return -1 here.
				str = str.substring(0, str.lastIndexOf(","));
				L.e("传递的多个下标的str" + str);
				RequestParams params = new RequestParams();

				params.put("uid", AppStore.user.getUid());
				params.put("date", et_time.getText().toString());
				params.put("client", str);

				String url = UrlTools.url + (UrlTools.addVisitPlan);
				HttpUtils.doPostAsyn(url, params + "",
						new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								L.e(result);
								final ResultEntity entity = new Gson().fromJson(
										result, ResultEntity.class);
								// The outcome is shown through runOnUiThread. A null parse result
								// or any code other than "200" counts as failure.
								AddVisitPlanActivity.this
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (entity != null && entity.getCode().equals("200")) {
													Toast.makeText(
															AddVisitPlanActivity.this,
															"添加成功 ", Toast.LENGTH_SHORT)
															.show();
												} else {
													T.showShort(AddVisitPlanActivity.this, "添加失败");
												}
											}
										});
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.activity_lautoolistview_tv_allselect:
			// Toggling off clears every selection. Toggling on rebuilds the map from scratch, so
			// each loaded row is selected exactly once under its own position.
			if (AppStore.allSelect) {// 全部选中后，点此恢复不选中的状态
				AppStore.allSelect = false;
				AppStore.selectMap.clear();
				adapter.notifyDataSetChanged();// 刷新
			} else {// 未全部选中，点此全部选中
				AppStore.allSelect = true;
				AppStore.selectMap.clear();// 清空以往的缓存
				for (int i = 0; i < list.size(); i++) {
					SubVisit sv = new SubVisit(list.get(i).getId(), true);
					AppStore.selectMap.put(i, sv);
				}
				adapter.notifyDataSetChanged();// 刷新
			}
			break;
		case R.id.et_addVisitPlan_time:

			DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
					AddVisitPlanActivity.this, "");
			dateTimePicker.dateTimePicKDialog(et_time);

			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header row puts list view positions one ahead of list indices: the first client
		// arrives as 1 and maps to index 0.
		position -= 1;// 由于第一个是Header条目，所以position-1
		// A click toggles the row: an absent key is added as selected, a present one is removed.
		if (AppStore.selectMap.get(position) == null) {
			SubVisit sv = new SubVisit(list.get(position).getId(), true);
			AppStore.selectMap.put(position, sv);
		} else {
			AppStore.selectMap.remove(position);
		}
		// Select-all follows the count. Selecting the last unselected row turns it on, and
		// deselecting any row turns it off.
		if (AppStore.selectMap.size() == list.size()) {
			AppStore.allSelect = true;
		} else {
			AppStore.allSelect = false;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Selections sit in the shared AppStore, so they are cleared here so they do not carry
		// over into the next opening of this screen.
		AppStore.selectMap.clear();
	}
}
