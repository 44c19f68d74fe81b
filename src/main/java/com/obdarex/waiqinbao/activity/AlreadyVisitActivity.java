/*
 * Displays one customer visit record passed in by the calling screen, and closes when the title
 * bar's close area is tapped. onCreate must read the "position" extra before calling setupView,
 * because setupView reads that entity's fields directly to fill each text view.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.CustomerVisitEntity;

public class AlreadyVisitActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_close;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_type;
	private TextView tv_grade;
	private TextView tv_addr;
	private TextView tv_remark;
	private TextView tv_harvest;
	private CustomerVisitEntity vp_visit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_visit);
		// The caller must put a CustomerVisitEntity under the "position" key, because setupView
		// uses it without a null check.
		vp_visit = (CustomerVisitEntity) getIntent().getSerializableExtra("position");
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_already_visit);
		tv_name = (TextView) findViewById(R.id.tv_already_visit_name);//姓名
		tv_phone = (TextView) findViewById(R.id.tv_already_visit_phone);//电话
		tv_type = (TextView) findViewById(R.id.tv_already_visit_type);//类型
		tv_grade = (TextView) findViewById(R.id.tv_already_visit_grade);//等级
		tv_addr = (TextView) findViewById(R.id.tv_already_visit_addr);//地址
		tv_remark = (TextView) findViewById(R.id.tv_already_visit_remark);//备注
		tv_harvest = (TextView) findViewById(R.id.tv_visit_harvest);//收获
	}

	private void setupView() {
		// Each field gets a fixed Chinese label prefix, and the getter's value is joined to it by
		// string concatenation, so a null value shows as the text "null" after the label.
		tv_name.setText("客户："+vp_visit.getName());
		tv_phone.setText("电话："+vp_visit.getTelephone());
		tv_type.setText("类型："+vp_visit.getHtype());
		tv_grade.setText("等级："+vp_visit.getGrade());
		tv_addr.setText("地址："+vp_visit.getAddr());
		tv_remark.setText("备注："+vp_visit.getRemark());
		// The visit experience is shown as it is, without a label prefix.
		tv_harvest.setText(vp_visit.getExperience());
	}
	private void addListener() {
		ll_close.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title_close_already_visit:
				finish();
				break;
		}
	}
}
