/*
 * Lets the user fill in an outing request and submit it to the server. onCreate finds the views
 * and sends every click to onClick. The time rows open a date-time picker that writes into their
 * EditText. The auditor row opens AddAuditorDialog, which sends the chosen contact back through
 * handler into contacts. Submit is refused until contacts is set; it then reads the text fields
 * and posts them asynchronously, showing a success or failure toast on the UI thread.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.dialog.AddAuditorDialog;
import com.obdarex.waiqinbao.entity.ContactsEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.DateTimePickDialogUtil;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * 新添加界面
 * 
 */
public class EgressActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_close;
	private TextView tv_submit;
	private EditText et_type,et_start,et_close,et_reason;
	private RelativeLayout rl_start,rl_close;
	private LinearLayout ll_auditor;
	private TextView tv_audName;
	/**
	 * Auditor chosen in the dialog. It stays null until the handler receives one, and a new choice
	 * replaces the old one.
	 */
	private ContactsEntity contacts;
	String start = "";
	String close = "";
	String reason = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去除标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_egress);

		findView();

		setupView();

		addListener();
	}
	//找出控件id
	private void findView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_add_egress);
		tv_submit = (TextView) findViewById(R.id.tv_add_egress_submit);
		et_start = (EditText) findViewById(R.id.et_add_egress_start_time);
		et_close = (EditText) findViewById(R.id.et_add_egress_close_time);
		et_reason = (EditText) findViewById(R.id.et_add_egress_reason);
		rl_start = (RelativeLayout) findViewById(R.id.rl_add_egress_start_time);
		rl_close = (RelativeLayout) findViewById(R.id.rl_add_egress_close_time);
		ll_auditor = (LinearLayout) findViewById(R.id.ll_add_egress_auditor);
		tv_audName = (TextView) findViewById(R.id.tv_add_egress_auditor2);
	}

	private void setupView() {

	}
	//控件监听事件
	private void addListener() {
		ll_close.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		rl_start.setOnClickListener(this);
		rl_close.setOnClickListener(this);
		ll_auditor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_add_egress://关闭按钮
			finish();
			break;
		case R.id.tv_add_egress_submit:
			// With no auditor, contacts.getId() below would have nothing to read, so the tap ends
			// with a prompt and sends no request.
			if (contacts == null) {
				T.showShort(EgressActivity.this, "请选择审核人");
				break;
			}
			start = et_start.getText().toString().trim();
			close = et_close.getText().toString().trim();
			reason = et_reason.getText().toString().trim();
			//用RequestParams封装请求参数
			RequestParams params = new RequestParams();
			params.put("start_time", start);
			params.put("end_time", close);
			params.put("reasons", reason);
			// figure is always sent as the fixed string "0".
			params.put("figure", "0");
			params.put("approval_id", contacts.getId());
			params.put("uid",AppStore.user.getUid());
			//准备请求地址
			String url = UrlTools.url + UrlTools.egress;
			try {
				// The params object is passed in its string form. The call returns at once and the
				// callback runs later, so the toasts go through runOnUiThread.
				HttpUtils.doPostAsyn(url, params + "",
						new HttpUtils.CallBack() {
					@Override
					public void onRequestComplete(String result) {
						L.e(result);
						ResultEntity re = new Gson().fromJson(result,ResultEntity.class);
						// Success needs a parsed reply whose code is the string "200". A null
						// entity from Gson, for example from an empty reply, falls into the
						// failure toast.
						if (re != null && re.getCode().equals("200")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									T.showShort(EgressActivity.this, "提交成功");
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									T.showShort(EgressActivity.this, "提交失败");
								}
							});
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		break;
		case R.id.rl_add_egress_start_time://开始时间的弹出框
			// Each tap builds a new picker bound to et_start, so the chosen time ends up in that
			// field.
			DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(this, "");
			dateTimePicker.dateTimePicKDialog(et_start);
			break;
		case R.id.rl_add_egress_close_time://结束时间的弹出框
			DateTimePickDialogUtil dateTimePicker2 = new DateTimePickDialogUtil(this, "");
			dateTimePicker2.dateTimePicKDialog(et_close);
			break;
		case R.id.ll_add_egress_auditor:
			//选择审核人的窗体
			AddAuditorDialog dialog = new AddAuditorDialog(EgressActivity.this,handler);
			//去除标题栏
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			break;
		default:
			break;
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage can set
	 * tv_audName directly. Other what values are ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			switch (msg.what){
				case 0:
					//接收到新的审核人信息
					contacts =(ContactsEntity) msg.obj;
					//显示到界面中
					tv_audName.setText(contacts.getName());
					break;

			}
		};
	};
}
