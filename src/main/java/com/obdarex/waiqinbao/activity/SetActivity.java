/*
 * Settings screen with a back button and a logout. Logout first leaves the room and logs out of
 * TApplication.anychat, then starts the IM account logout asynchronously. It then immediately
 * opens LoginActivity in a cleared task.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.util.T;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout ll_close;
	private TextView tv_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		findView();
		setupView();
		addListener();
	}

	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_set);
		tv_exit = (TextView) findViewById(R.id.tv_set_exit);
	}

	private void setupView() {
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_set:// 返回按钮
			finish();
			break;
		case R.id.tv_set_exit:// 退出
			// The two anychat calls run synchronously, before the IM logout is requested.
			TApplication.anychat.LeaveRoom(1);
			TApplication.anychat.Logout();
			// Its result is reported only by Toast; onProgress is ignored, and nothing waits for
			// the callback.
			TApplication.mIMKit.getAccount().logout(new IWxCallback() {

				@Override
				public void onSuccess(Object... arg0) {
					T.showShort(SetActivity.this, "退出阿里百川服务器成功");
				}

				@Override
				public void onProgress(int arg0) {
				}

				@Override
				public void onError(int arg0, String arg1) {
					T.showShort(SetActivity.this, "退出阿里百川服务器失败");
				}
			});
			// NEW_TASK together with CLEAR_TASK discards the existing back stack, so Back from the
			// login screen cannot return into the app. This runs without waiting for the IM
			// logout, so its Toast may appear later.
			startActivity(new Intent(SetActivity.this,LoginActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
			break;
		default:
			break;
		}
	}

}
