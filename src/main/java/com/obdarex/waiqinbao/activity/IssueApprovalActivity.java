/*
 * Lists the approvals the current user has started and offers shortcuts to new requests. setupView
 * fills the title spinner with a placeholder and four request kinds, and choosing one opens the
 * matching form. initData posts the user's uid once and parses the reply into issueList, which
 * backs a new IssueApprovalAdapter set on the UI thread. Tapping a row opens
 * ApprovalDetailsActivity for that row, and the title link opens NeedAuditActivity.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.adapter.ApplyTypeAdapter;
import com.obdarex.waiqinbao.adapter.IssueApprovalAdapter;
import com.obdarex.waiqinbao.entity.ApplyTypeEntity;
import com.obdarex.waiqinbao.entity.IssueApprovalEntity;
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
 * 我发起的审批
 * 
 */
public class IssueApprovalActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout ll_close;
	private TextView tv_need;
	private ListView lv_issue;
	private Spinner sp;
	private IssueApprovalAdapter issueAdapter;
	/**
	 * Replaced as a whole by each reply. Row positions index straight into it, so it must match
	 * what the adapter shows.
	 */
	private ArrayList<IssueApprovalEntity> issueList;
	private ArrayList<ApplyTypeEntity> typeList;
	private ApplyTypeAdapter typeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approval);

		findView();

		setupView();

		addListener();
		
		initData();
	}
	
	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_approval);
		lv_issue = (ListView) findViewById(R.id.lv_approval);
		sp = (Spinner) findViewById(R.id.sp_title_approval_option);
		tv_need = (TextView) findViewById(R.id.tv_need_me_Audit);
	}

	private void setupView() {
		// 申请类型下拉选项
		typeList = new ArrayList<ApplyTypeEntity>();
		// Index 0 is a placeholder entry, and the selection listener's default branch does nothing
		// for it.
		typeList.add(new ApplyTypeEntity(R.drawable.working_camera, "请选择"));
		typeList.add(new ApplyTypeEntity(R.drawable.working_camera, "请假"));
		typeList.add(new ApplyTypeEntity(R.drawable.work_weigh_house, "外出"));
		typeList.add(new ApplyTypeEntity(R.drawable.work_summarize, "出差"));
		typeList.add(new ApplyTypeEntity(R.drawable.work_see_plan, "通用"));
		typeAdapter = new ApplyTypeAdapter(this, typeList);
		sp.setAdapter(typeAdapter);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_need.setOnClickListener(this);
		lv_issue.setOnItemClickListener(this);
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				// Positions follow the order of typeList: 1 opens LeaveActivity, 2 EgressActivity,
				// 3 TravelActivity and 4 RestsActivity.
				switch (position) {
				case 1:
					// 跳转到请假
					startActivity(new Intent(IssueApprovalActivity.this,
							LeaveActivity.class));
					break;
				case 2:
					// 跳转到外出
					startActivity(new Intent(IssueApprovalActivity.this,
							EgressActivity.class));
					break;
				case 3:
					startActivity(new Intent(IssueApprovalActivity.this,
							TravelActivity.class));
					break;
				case 4:
					startActivity(new Intent(IssueApprovalActivity.this,
							RestsActivity.class));
					break;
				default:
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_approval:
			finish();
			break;
		case R.id.tv_need_me_Audit:
			startActivity(new Intent(IssueApprovalActivity.this,
					NeedAuditActivity.class));
			break;
		default:
			break;
		}
	}

	private void initData() {
		// 用RequestParams封装请求参数
		RequestParams params = new RequestParams();
		// Reads AppStore.user directly, so a user must already be stored there before this screen
		// starts.
		params.put("uid", AppStore.user.getUid());
		// 准备请求地址
		String url = UrlTools.url + UrlTools.issueApproval;
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("TAG********", result);
				Type type = new TypeToken<ArrayList<IssueApprovalEntity>>() {
				}.getType();
				// Any reply not starting with "[" is replaced by "[]". For example, {"code":"500"}
				// becomes an empty list instead of a parse error for the array type.
				issueList = new Gson().fromJson(result.startsWith("[") ? result : "[]", type);
				L.e("TAG********", issueList.toString());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The adapter is built and set inside runOnUiThread, with a fresh adapter
						// for each reply.
						issueAdapter = new IssueApprovalAdapter(IssueApprovalActivity.this,issueList);
						lv_issue.setAdapter(issueAdapter);
					}
				});

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position,
			long arg3) {
		Intent intent = new Intent(this, ApprovalDetailsActivity.class);
		// The row's entity itself is stored under the key "position", not its index, so the
		// details screen receives that row's data.
		intent.putExtra("position", issueList.get(position));
		startActivity(intent);
	}
}
