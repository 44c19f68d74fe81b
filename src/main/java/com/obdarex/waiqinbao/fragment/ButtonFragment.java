package com.obdarex.waiqinbao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.dialog.DropOutDialog;

/** 主界面：底部五个按钮切换报表、商品、沟通、工作、更多 **/
public class ButtonFragment extends FragmentActivity implements View.OnClickListener {

	private Button[] buttons;
	/**
	 * Slot i belongs to buttons[i] and is added under the tag String.valueOf(i); the three must
	 * stay in step.
	 */
	private Fragment[] fragments = new Fragment[5];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_button);
		TApplication.getInstance().addActivity(this);
		findView();
		addListener();
		// 界面重建时（如旋转屏幕）各标签的页面已从保存的状态恢复：按标签找回，不再重复加入
		for (int i = 0; i < fragments.length; i++) {
			// This is null for a tab never opened, and onClick then creates and adds that tab.
			fragments[i] = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
		}
		// Every create starts on the report tab; after a recreation this shows tab 0 and hides the
		// restored others.
		onClick(buttons[0]);
	}

	private void findView() {
		// The order here is the slot order, so reordering buttons means moving the matching
		// fragments and tags too.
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

	/** 切到按下的标签：第一次打开时加入，之后只是显示；其它标签隐藏而不销毁（报表页在后台继续定位上报） */
	@Override
	public void onClick(View v) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setSelected(buttons[i] == v);
			if (buttons[i] == v && fragments[i] == null) {
				fragments[i] = newFragment(v.getId());
				// The tag is the slot index, so onCreate can find this page after a recreation.
				ft.add(R.id.fragment_container, fragments[i], String.valueOf(i));
			} else if (buttons[i] == v) {
				ft.show(fragments[i]);
			} else if (fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		// All show, hide and add steps go in one transaction, so only the chosen tab ends up
		// visible.
		ft.commit();
	}

	private Fragment newFragment(int buttonId) {
		switch (buttonId) {
		case R.id.btn_fragment_commodity:
			return new CommodityFragment();
		case R.id.btn_fragment_communication:
			return new CommunicationFragment();
		case R.id.btn_fragment_work:
			return new WorkFragment();
		case R.id.btn_fragment_more:
			return new MoreFragment();
		// The report button and any unknown id both land here.
		default:
			return new ReportFormsFragment();
		}
	}

	@Override
	public void onBackPressed() {
		// 退出确认
		new DropOutDialog(this).show();
	}
}
