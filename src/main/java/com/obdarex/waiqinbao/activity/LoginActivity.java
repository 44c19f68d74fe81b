/*
 * Logs a user in with phone and password, and remembers the credentials when asked. initData fills
 * the form from SPUtils preferences, and the two checkboxes write their flags and the current
 * field values back. LoginMain checks the fields, posts them and stores the parsed MUser in the
 * shared AppStore.user, which other screens read the uid from. When the code is "200", it signs in
 * to the chat service and moves on. Leaving with back also calls TApplication's exit.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.MD5Utils;
import com.obdarex.waiqinbao.util.SPUtils;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class LoginActivity extends BaseActivity {
	// 用户名,密码
	private EditText login_username, login_userpwd;
	// 注册,登陆
	private Button login_btnregistered, login_btnlogin;
	/**
	 * cb_remember keeps the username and password. cb_self (automatic login) also turns
	 * remembering on.
	 */
	private CheckBox cb_remember, cb_self;
	/**
	 * Filled from the fields at each submit and read later by the asynchronous callbacks.
	 */
	private String user = "";
	private String pwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findView();
		initData();
		addListener();

	}

	private void addListener() {
		login_username.setOnClickListener(this);
		login_userpwd.setOnClickListener(this);
		login_btnregistered.setOnClickListener(this);
		login_btnlogin.setOnClickListener(this);

		// 记住密码
		cb_remember
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking only clears the flag; the stored PASSWORD and USERNAME stay
						// until something overwrites them.
						if (!isChecked) {// 取消记住密码
							SPUtils.put(LoginActivity.this,
									"REMEMBER_PASSWORDS", false);
						} else {
							// Checking saves whatever is typed at that moment, so an empty field
							// stores an empty string.
							SPUtils.put(LoginActivity.this,
									"REMEMBER_PASSWORDS", true);
							SPUtils.put(
									LoginActivity.this,
									"PASSWORD",
									login_userpwd.getText().toString() + "");
							SPUtils.put(
									LoginActivity.this,
									"USERNAME",
									login_username.getText().toString() + "");
						}

					}
				});
		cb_self.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (!isChecked) {
					SPUtils.put(LoginActivity.this,
							"AUTOMATIC_LANDING", false);

				} else {
					SPUtils.put(LoginActivity.this,
							"AUTOMATIC_LANDING", true);
					SPUtils.put(LoginActivity.this,
							"PASSWORD",
							login_userpwd.getText().toString() + "");
					SPUtils.put(
							LoginActivity.this,
							"USERNAME",
							login_username.getText().toString() + "");
					// Ticking auto login also ticks remember, which fires that listener and stores
					// REMEMBER_PASSWORDS true. Unticking auto login leaves remember as it is.
					cb_remember.setChecked(true);
				}

			}
		});

	}

	private void initData() {

		// 显示用户名密码
		if (SPUtils.contains(LoginActivity.this, "AUTOMATIC_LANDING")
				&& (Boolean) SPUtils.get(LoginActivity.this,
						"AUTOMATIC_LANDING", false)) {
			login_username.setText((String) SPUtils.get(LoginActivity.this,
					"USERNAME", ""));
			login_userpwd.setText((String) SPUtils.get(LoginActivity.this,
					"PASSWORD", ""));
			// onCreate calls initData before addListener, so these setChecked calls do not trigger
			// the listeners and do not rewrite preferences.
			cb_remember.setChecked(true);
			cb_self.setChecked(true);
		} else if (SPUtils.contains(LoginActivity.this,
				"REMEMBER_PASSWORDS")
				&& (Boolean) SPUtils.get(LoginActivity.this,
						"REMEMBER_PASSWORDS", false)) {
			login_username.setText((String) SPUtils.get(LoginActivity.this,
					"USERNAME", ""));
			login_userpwd.setText((String) SPUtils.get(LoginActivity.this,
					"PASSWORD", ""));
			cb_remember.setChecked(true);
		} else {
			// 本地没有保存过密码，自动取上一次的登录用户名
			if (SPUtils.contains(LoginActivity.this, "USERNAME"))
				login_username.setText((String) SPUtils.get(LoginActivity.this,
						"USERNAME", ""));
			cb_remember.setChecked(false);
		}
	}

	private void findView() {
		login_username = (EditText) findViewById(R.id.et_login_username);
		login_userpwd = (EditText) findViewById(R.id.et_login_password);

		login_btnregistered = (Button) findViewById(R.id.btn_login_register);
		login_btnlogin = (Button) findViewById(R.id.btn_login_submit);
		cb_remember = (CheckBox) findViewById(R.id.checkBox_remember_password);
		cb_self = (CheckBox) findViewById(R.id.checkBox_self_motion_login);

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login_register:
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			// Registration replaces this screen rather than stacking on top of it.
			this.finish();
			break;
		case R.id.btn_login_submit:
			LoginMain();
			break;

		default:
			break;
		}
	}

	private void LoginMain() {

		user = login_username.getText().toString();
		pwd = login_userpwd.getText().toString();
		// A blank or whitespace-only username is rejected before any password check.
		if (TextUtils.isEmpty(login_username.getText().toString().trim())) {
			Toast.makeText(LoginActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else if (user != "" && pwd != "" && pwd.length() <= 16
				&& pwd.length() >= 6) {

			// This branch is reached only with a password of 6 to 16 characters; a 5-character
			// password ends at the 密码格式不正确 toast. The username is saved here even if the server
			// later rejects it.
			SPUtils.put(LoginActivity.this, "USERNAME",
					login_username.getText().toString() + "");
			// 密码记住
			if (cb_remember.isChecked() || cb_self.isChecked()) {
				// The password is kept only when either box is ticked, which matches what initData
				// will restore.
				SPUtils.put(LoginActivity.this, "PASSWORD",
						login_userpwd.getText().toString() + "");
			}
			RequestParams params = new RequestParams();
			params.put("phone", user);
			params.put("pass", pwd);
			String url = UrlTools.url + UrlTools.login;
			L.e("登录接口的url和参数" + url);
			HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					// The parsed user is stored even on failure; only a non-null result with code
					// "200" counts as success.
					AppStore.user = new Gson().fromJson(result, MUser.class);
					L.e(AppStore.user + "");
					if (AppStore.user != null && AppStore.user.getCode().equals("200")) {
						// 成功
						// 获取YWIMKit对象，该对象与所有的聊天相关功能交互。
					     TApplication.mIMKit = YWAPI.getIMKitInstance(user, "YOUR_APP_KEY");

					    // The chat login uses the MD5 of the plain password, not the text sent to
					    // the login endpoint.
					    String mpwd=MD5Utils.stringToMD5(pwd);
					    YWLoginParam loginParam = YWLoginParam.createLoginParam(user, mpwd);
					    TApplication.mIMKit.getLoginService().login(loginParam, new IWxCallback() {
					    	@Override
					    	public void onSuccess(Object... arg0) {
					    		// Posted to the UI thread so the toast can be shown from the chat
					    		// callback.
					    		runOnUiThread(new Runnable() {
					    			@Override
					    			public void run() {
					    				Toast.makeText(LoginActivity.this, "登录聊天服务器成功！ ", Toast.LENGTH_SHORT).show();
					    			}
					    		});
					    	
					    	}
					    	
					    	@Override
					    	public void onProgress(int arg0) {
					    		
					    	}
					    	
					    	@Override
					    	public void onError(int arg0, final String message) {
					    		L.e(message);
					    		Toast.makeText(LoginActivity.this, "登录聊天服务器失败！ "+message, Toast.LENGTH_SHORT).show();						    		
					    	}
					    });	
						// The success toast and the navigation are posted to the main thread. They
						// start right after the chat login is requested, not after it succeeds.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								T.showShort(LoginActivity.this, "登录成功");
								// 跳转
								startActivity(new Intent(LoginActivity.this,
										ButtonFragment.class));
							}
						});

					} else {
						T.showShort(LoginActivity.this, "登陆失败，用户名或密码错误");
					}
				}

			});

		} else {// 有任一一项不符合便会给予提示
			Toast.makeText(LoginActivity.this, "密码格式不正确", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the default back handling finishes this screen, TApplication's exit is called as
		// well.
		TApplication.getInstance().exit();
	}
}
