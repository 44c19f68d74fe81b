/*
 * Shows the details of one planned customer visit in a fixed layout and closes when the
 * acknowledge view is tapped. The VisitPlanEntity is kept from the constructor. onCreate then
 * inflates dialog_visit_plan_detail, initView finds the text views, and setupView writes the
 * labelled values and registers this class as the click listener.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.VisitPlanEntity;

public class VisitPlanDetailsDialog extends Dialog implements android.view.View.OnClickListener{
	private Context context;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_phone;
	private TextView tv_addr;
	private TextView tv_type;
	private TextView tv_grade;
	private TextView tv_remark;
	private TextView tv_know;
	private VisitPlanEntity visitPlan;
	
	public VisitPlanDetailsDialog(Context context,VisitPlanEntity visit) {
		super(context);
		this.context = context;
		// The entity is read only later, in setupView, so a null entity fails when the dialog is
		// first shown, not here.
		visitPlan = visit;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_visit_plan_detail);
		//获取视图引用
		initView();
		//调整布局
		setupView();
	}
	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_visit_plan_detail_name);
		tv_time = (TextView) findViewById(R.id.tv_visit_plan_detail_time);
		tv_phone = (TextView) findViewById(R.id.tv_visit_plan_detail_phone);
		tv_addr = (TextView) findViewById(R.id.tv_visit_plan_detail_addr);
		tv_type = (TextView) findViewById(R.id.tv_visit_plan_detail_type);
		tv_grade = (TextView) findViewById(R.id.tv_visit_plan_detail_grade);
		tv_remark = (TextView) findViewById(R.id.tv_visit_plan_detail_remark);
		tv_know = (TextView) findViewById(R.id.tv_visit_plan_detail_know);
	}
	private void setupView() {
		//初始化数据
		tv_name.setText("客户名称："+visitPlan.getName());
		tv_time.setText("拜访时间："+visitPlan.getDate());
		tv_phone.setText("客户电话："+visitPlan.getTelephone());
		tv_addr.setText("客户地址："+visitPlan.getAddr());
		tv_type.setText("客户类型："+visitPlan.getHtype());
		tv_grade.setText("客户等级 ："+visitPlan.getGrade());
		tv_remark.setText("备注："+visitPlan.getRemark());
		tv_know.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Matches the acknowledge view's id. dismiss hides the dialog, and a later show() reuses
		// the already created views, because Dialog calls onCreate only once per instance.
		switch (v.getId()) {
		case R.id.tv_visit_plan_detail_know:
			dismiss();
			break;
			
		default:
			break;
		}
		
	}

}
