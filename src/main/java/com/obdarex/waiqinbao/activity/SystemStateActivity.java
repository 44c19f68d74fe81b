/*
 * Shows the system state screen from its layout and closes it when the close area in its title bar
 * is tapped.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obdarex.waiqinbao.R;

// 系统状态
public class SystemStateActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_state);
		// This lookup must run before addListener, which registers on ll_close and would fail
		// while the field is still null.
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_system_state);
	}

	private void setupView() {

	}

	private void addListener() {
		ll_close.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_system_state:
			// Ends this activity.
			finish();
			break;
		}
	}
}
