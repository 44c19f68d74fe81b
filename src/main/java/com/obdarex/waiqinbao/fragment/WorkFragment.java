package com.obdarex.waiqinbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.activity.ClientActivity;
import com.obdarex.waiqinbao.activity.CustomerVisitActivity;
import com.obdarex.waiqinbao.activity.IssueApprovalActivity;
import com.obdarex.waiqinbao.activity.LinkmanActivity;
import com.obdarex.waiqinbao.activity.VisitPlanActivity;
import com.obdarex.waiqinbao.activity.WorkLogActivity;

/** 工作：客户拜访、拜访计划，以及客户、日志、审批、同事位置 **/
public class WorkFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final int[] ICONS = { R.drawable.work_customer_management, R.drawable.work_daily,
			R.drawable.work_attendance_management, R.drawable.work_basic };
	private static final String[] NAMES = { "客户管理", "工作日志", "审批", "同事位置" };
	private static final Class<?>[] TARGETS = { ClientActivity.class, WorkLogActivity.class,
			IssueApprovalActivity.class, LinkmanActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_work, container, false);
		view.findViewById(R.id.ll_customerVisit_work).setOnClickListener(this);
		view.findViewById(R.id.ll_visitPlan_work).setOnClickListener(this);
		GridView gridView = (GridView) view.findViewById(R.id.gridView_work_fragment);
		gridView.setAdapter(new SimpleAdapter(getActivity(), CommodityFragment.items(ICONS, NAMES), R.layout.item_fragment_gv_work,
				new String[] { "img", "name" }, new int[] { R.id.item_img_work, R.id.item_tv_work }));
		gridView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_customerVisit_work:
			startActivity(new Intent(getActivity(), CustomerVisitActivity.class));
			break;
		case R.id.ll_visitPlan_work:
			startActivity(new Intent(getActivity(), VisitPlanActivity.class));
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), TARGETS[position]));
	}
}
