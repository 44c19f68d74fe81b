package com.obdarex.waiqinbao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.dialog.DropOutDialog;

/** 主界面：底部五个按钮切换报表、商品、沟通、工作、更多 **/
public class ButtonFragment extends FragmentActivity implements View.OnClickListener {

	private Button[] buttons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_button);
		TApplication.getInstance().addActivity(this);
		findView();
		addListener();
		onClick(buttons[0]);
	}

	private void findView() {
		buttons = new Button[] { (Button) findViewById(R.id.btn_fragment_report_forms),
				(Button) findViewById(R.id.btn_fragment_commodity),
				(Button) findViewById(R.id.btn_fragment_communication),
				(Button) findViewById(R.id.btn_fragment_work),
				(Button) findViewById(R.id.btn_fragment_more) };
	}

	private void addListener() {
		for (Button button : buttons) {
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
		case R.id.btn_fragment_commodity:
			fragment = new CommodityFragment();
			break;
		case R.id.btn_fragment_communication:
			fragment = new CommunicationFragment();
			break;
		case R.id.btn_fragment_work:
			fragment = new WorkFragment();
			break;
		case R.id.btn_fragment_more:
			fragment = new MoreFragment();
			break;
		default:
			fragment = new ReportFormsFragment();
			break;
		}
		for (Button button : buttons) {
			button.setSelected(button == v);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	@Override
	public void onBackPressed() {
		// 退出确认
		new DropOutDialog(this).show();
	}
}
