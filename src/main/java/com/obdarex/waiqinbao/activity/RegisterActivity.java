/*
 * Registration screen: collects nickname, phone, password and SMS code, asks the server to send a
 * code, and submits the registration. A single onClick serves both buttons; it re-reads every
 * field into the String fields on each click, so the code request always uses the phone number
 * currently typed. Both requests store their parsed reply in the shared AppStore.registered, and
 * the failure Toast reads its message from there. A successful registration opens LoginActivity
 * and finishes this screen.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.ClickSmsBtn;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.PhoneTools;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity{
	private EditText registered_phone;
	private EditText registered_pwd;
	private EditText registered_name;
	private EditText registered_verificationCode;
	private TextView tv_verificationCode;
	private Button registered_registered;
	/**
	 * Overwritten from the EditTexts at the start of every click.
	 */
	String phone = "";
	String pwd = "";
	String name = "";
	String verification = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findView();
		addListener();
	}

	/**
	 * 实例化控件
	 */
	public void findView() {
		registered_phone = (EditText) findViewById(R.id.et_register_username);
		registered_pwd = (EditText) findViewById(R.id.et_register_password);
		registered_name = (EditText) findViewById(R.id.et_register_nickName);
		registered_verificationCode = (EditText) findViewById(R.id.et_register_verificationCode);
		registered_registered = (Button) findViewById(R.id.btn_register_submit);
		tv_verificationCode = (TextView) findViewById(R.id.tv_register_verificationCode);
	}

	private void addListener() {
		// Passing this compiles only because BaseActivity makes this activity a
		// View.OnClickListener.
		registered_registered.setOnClickListener(this);
		tv_verificationCode.setOnClickListener(this);
	}

	/**
	 * 注册
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		phone = registered_phone.getText().toString().trim();
		pwd = registered_pwd.getText().toString().trim();
		name = registered_name.getText().toString().trim();
		verification = registered_verificationCode.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_register_submit:// 提交按钮
			// Checks run in order: nickname, phone, password and code must be non-empty, then the
			// phone format, then the password length. For example, a filled form with password
			// "abc12" (5 characters) reaches the final else and shows the 6–16 message.
			if (TextUtils.isEmpty(registered_name.getText())) {
				T.showShort(this, "昵称不能为空！");
			} else if (TextUtils.isEmpty(registered_phone.getText())) {
				T.showShort(this, "手机号不能为空！");
			} else if (TextUtils.isEmpty(registered_pwd.getText())) {
				T.showShort(this, "密码不能为空！");
			} else if (TextUtils.isEmpty(registered_verificationCode.getText())) {
				T.showShort(this, "请输入验证码！");
			}else if (!PhoneTools.isMobileNum(phone)) {
				Toast.makeText(RegisterActivity.this, "请正确填写11位手机号",
						Toast.LENGTH_SHORT).show();
			}else if (pwd.length() >= 6 && pwd.length() <= 16) {
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				params.put("pass", pwd);
				params.put("name", name);
				params.put("code", verification);

				String url = UrlTools.url + UrlTools.register;
				L.e("注册url*******\n" + url);
				try {
					HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							L.e("注册结果***************\n" + result);
							AppStore.registered = new Gson().fromJson(result,
									ResultEntity.class);
							// Success means code "200"; the entity is kept in AppStore.registered,
							// where the else branch reads its message.
							if (AppStore.registered != null && AppStore.registered.getCode().equals("200")) {
								RegisterActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(RegisterActivity.this,
												"注册成功 ", Toast.LENGTH_SHORT)
												.show();
									}
								});
								// Opens the login screen and closes this one, so Back does not
								// return to registration.
								startActivity(new Intent(RegisterActivity.this,
										LoginActivity.class));
								finish();
							} else {
								RegisterActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// A null parse, such as an empty body, shows a
										// network-failure text; otherwise the server's own msg is
										// shown.
										T.showShort(RegisterActivity.this, AppStore.registered == null ? "网络连接失败" : AppStore.registered.getMsg());
									}
								});

							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(RegisterActivity.this, "请填写6位-16位密码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_register_verificationCode://验证码按钮
			// The break leaves the switch at once, so an invalid phone sends no request and starts
			// no countdown.
			if (!PhoneTools.isMobileNum(phone)) {
				Toast.makeText(RegisterActivity.this, "请正确填写11位手机号",
						Toast.LENGTH_SHORT).show();
				break;
			}
			RequestParams params = new RequestParams();
			params.put("phone", phone);
			String url = UrlTools.url + UrlTools.note;
			L.e("url*******\n" + url);
			L.e("phone*******\n" + params);
			try {
				HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						L.e("注册结果***************\n" + result);
						AppStore.registered = new Gson().fromJson(result,
								ResultEntity.class);
						if (AppStore.registered != null && AppStore.registered.getCode().equals("200")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(RegisterActivity.this,
											"发送成功 ", Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							RegisterActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									T.showShort(RegisterActivity.this, AppStore.registered == null ? "网络连接失败" : AppStore.registered.getMsg());
								}
							});

						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Called right after the request is issued, without waiting for the server's reply.
			ClickSmsBtn.clickGetSms(this, tv_verificationCode);
			break;
		default:
			break;
		}
	}
}
