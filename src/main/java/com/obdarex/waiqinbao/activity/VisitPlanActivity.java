/*
 * Shows the current user's visit plans for a date range and lets the user pick dates, refresh, add
 * a plan or open one plan's details. initData posts the user id and a start and end date to the
 * visit-plan URL. The callback picks one of three views by the response text. For a JSON array it
 * parses the items into the shared list field and builds a fresh adapter on the UI thread. That
 * same list backs onItemClick, so a tapped row maps to the entry at its position.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.VisitPlanAdapter;
import com.obdarex.waiqinbao.dialog.VisitPlanDetailsDialog;
import com.obdarex.waiqinbao.entity.VisitPlanEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.DateTimePickDialogUtil;
import com.obdarex.waiqinbao.util.DateUtils;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 拜访计划
 */
public class VisitPlanActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_close;
	private RelativeLayout rl_addPlan;
	/**
	 * Both fields are filled by the date picker dialog, and their text is sent as-is as the start
	 * and end values once both are non-empty.
	 */
	private EditText et_start, et_close;							// 开始、结束时间
	/**
	 * tv_none and tv_no are the two empty-state views; each branch of initData shows at most one
	 * of them, and only when the list is hidden.
	 */
	private TextView tv_refresh,tv_none,tv_no;								// 刷新
	private VisitPlanAdapter adapter;
	private ListView Lv_vp;
	/**
	 * Null until the first array response arrives, then replaced on each successful load;
	 * onItemClick reads it.
	 */
	private ArrayList<VisitPlanEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature can't be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_visit_plan);
		findView();
		setupView();
		addListener();
		initData();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_work);
		rl_addPlan = (RelativeLayout) findViewById(R.id.rl_add_visitPlan);
		Lv_vp = (ListView) findViewById(R.id.Lv_visit_plan);
		et_start = (EditText) findViewById(R.id.et_visit_plan_start);
		et_close = (EditText) findViewById(R.id.et_visit_plan_close);
		tv_refresh=(TextView)findViewById(R.id.tv_visit_plan_refresh);
		tv_none=(TextView)findViewById(R.id.tv_visit_plan_none);
		tv_no=(TextView)findViewById(R.id.tv_visit_plan_no);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		rl_addPlan.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		et_start.setOnClickListener(this);
		et_close.setOnClickListener(this);
		Lv_vp.setOnItemClickListener(this);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("uid", AppStore.user.getUid());
		// If either date is blank, both fall back to today's date, so a half-filled range is
		// ignored; e.g. with only a start picked, start and end are both today in yyyy-MM-dd.
		if(TextUtils.isEmpty(et_start.getText())||TextUtils.isEmpty(et_close.getText())){
			params.put("start", DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()));
			L.e("start"+DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()));
			params.put("end", DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()));
			L.e("end"+DateUtils.getTime("yyyy-MM-dd", System.currentTimeMillis()));
		}else{
			params.put("start", et_start.getText().toString());
			L.e("start-------"+et_start.getText().toString());
			params.put("end", et_close.getText().toString());
			L.e("end-------"+et_close.getText().toString());
		}
		L.e("/-/-/-/-/-/-/-/-/-/--/-/-/-/-/-/--/--/-/-/-/-/-/-");
		String url = UrlTools.url + UrlTools.visitPlan;
		L.e("url---"+url);
		L.e("params---"+params);
		// params is sent in its string form as the post body; every view change below is wrapped
		// in runOnUiThread so it is applied on the UI thread whatever thread delivers the result.
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(final String result) {
				L.e("result *********************\n" + result);
				// The first two branches test only the response length: exactly 47 characters
				// shows tv_no and exactly 77 shows tv_none, both hiding the list; any other length
				// not starting with '[' leaves the views as they were.
				if(result.length()== 47){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Lv_vp.setVisibility(View.GONE);
							tv_none.setVisibility(View.GONE);
							tv_no.setVisibility(View.VISIBLE);
						}
					});
				}else if(result.length()== 77){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Lv_vp.setVisibility(View.GONE);
							tv_no.setVisibility(View.GONE);
							tv_none.setVisibility(View.VISIBLE);
						}
					});
				}else if(result.startsWith("[")){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv_no.setVisibility(View.GONE);
							tv_none.setVisibility(View.GONE);
							Lv_vp.setVisibility(View.VISIBLE);
							Type type = new TypeToken<ArrayList<VisitPlanEntity>>() {
							}.getType();
							// Parsing runs inside the UI runnable, so list and the adapter are
							// replaced in the same UI-thread step and the rows shown match the
							// list onItemClick indexes.
							list = new Gson().fromJson(result, type);
							L.e("我的计划------》" + result);
							L.e("我的计划******》" + String.valueOf(list));
							adapter = new VisitPlanAdapter(VisitPlanActivity.this, list);
							Lv_vp.setAdapter(adapter);
						}
					});
				}
				
				}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_work:
			finish();
			break;
		case R.id.rl_add_visitPlan:
			// When the user comes back from the add screen, onResume reloads the list.
			startActivity(new Intent(this,AddVisitPlanActivity.class));
			break;
		case R.id.et_visit_plan_start:
			// 选择开始时间
			DateTimePickDialogUtil dateTimePickerStart = new DateTimePickDialogUtil(VisitPlanActivity.this, "");
			// The picker only writes the chosen value into et_start; no request is sent until
			// refresh is tapped or the screen resumes.
			dateTimePickerStart.dateTimePicKDialog(et_start);
			break;
		case R.id.et_visit_plan_close:
			// 选择结束时间
			DateTimePickDialogUtil dateTimePickerClose = new DateTimePickDialogUtil(VisitPlanActivity.this, "");
			dateTimePickerClose.dateTimePicKDialog(et_close);
			break;
		case R.id.tv_visit_plan_refresh:
			initData();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up plans added in AddVisitPlanActivity once the user returns.
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position indexes the list field, which holds the same data the current adapter was built
		// from.
		VisitPlanDetailsDialog dialog = new VisitPlanDetailsDialog(this,list.get(position));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
}
