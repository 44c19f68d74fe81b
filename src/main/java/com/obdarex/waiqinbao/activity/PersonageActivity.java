/*
 * Shows the signed-in user's profile from AppStore.user, lets the user edit name, job, email and
 * password, and replaces the avatar. The tv_alter label doubles as the mode flag: "修改" means the
 * read-only TextViews are shown, and "保存" means the EditTexts are shown and the next click posts
 * the changes. An avatar change runs through request codes: rl_head opens SelectPicPopupWindow,
 * itemsOnClick starts the camera (2) or the gallery (1), and onActivityResult sends either image
 * to startPhotoZoom (3). The cropped bitmap then goes to setPicToView, which shows it and uploads
 * it as Base64. Successful edits are written back into the shared AppStore.user and redrawn
 * through initData.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.BitmapToBase64;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.ImageLoaderUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.SelectPicPopupWindow;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PersonageActivity extends BaseActivity implements android.view.View.OnClickListener {

	private LinearLayout ll_close;// 导航返回
	private TextView tv_branch;// 部门
	private TextView tv_phone;// 手机号
	private TextView tv_experience;// 入职时间
	/**
	 * Its text is the only record of edit mode, so onClick reads it to decide between entering
	 * edit mode and saving.
	 */
	private TextView tv_alter;// 交换修改和保存
	private TextView tv_name;// 姓名
	private TextView tv_post;// 职位
	private TextView tv_mailbox;// 邮箱
	private TextView tv_pass;// 密码

	private ImageView iv_head; // 头像
	private RelativeLayout rl_head; // 更换头像

	private EditText et_name;
	private EditText et_post;
	private EditText et_mailbox;
	private EditText et_pass;

	/**
	 * Built fresh on every avatar click; itemsOnClick dismisses it before acting on the chosen
	 * item.
	 */
	private SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personage);
		initView();
		addListener();
		initData();
	}

	private void initView() {
		ll_close = (LinearLayout) findViewById(R.id.ll_title_close_personage);
		tv_branch = (TextView) findViewById(R.id.et_branch_personage);
		tv_phone = (TextView) findViewById(R.id.tv_phone_personage);
		tv_experience = (TextView) findViewById(R.id.tv_experience_personage);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head_personage);
		iv_head = (ImageView) findViewById(R.id.iv_personage_head);
		tv_alter = (TextView) findViewById(R.id.tv_alter_oneself_message);
		et_name = (EditText) findViewById(R.id.et_name_personage);
		et_post = (EditText) findViewById(R.id.et_post_personage);
		et_mailbox = (EditText) findViewById(R.id.et_mailbox_personage);
		et_pass = (EditText) findViewById(R.id.et_pass_personage);
		tv_name = (TextView) findViewById(R.id.tv_name_personage);
		tv_post = (TextView) findViewById(R.id.tv_post_personage);
		tv_mailbox = (TextView) findViewById(R.id.tv_mailbox_personage);
		tv_pass = (TextView) findViewById(R.id.tv_pass_personage);
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		rl_head.setOnClickListener(this);
		tv_alter.setOnClickListener(this);
	}

	/**
	 * Fills both each label and its matching EditText, so edit mode opens with the current values;
	 * it is called again after a successful save to redraw from the updated AppStore.user.
	 */
	private void initData() {
		ImageLoader.getInstance().displayImage(AppStore.user.getFaces(),
				iv_head, ImageLoaderUtils.getSimpleOptions());
		tv_name.setText(AppStore.user.name);
		et_name.setText(AppStore.user.name);
		tv_branch.setText(AppStore.user.getBranch());
		tv_post.setText(AppStore.user.getJob());
		et_post.setText(AppStore.user.getJob());
		tv_phone.setText(AppStore.user.getPhone());
		tv_mailbox.setText(AppStore.user.getPostbox());
		et_mailbox.setText(AppStore.user.getPostbox());
		tv_experience.setText(AppStore.user.getExperience());

	}

	/**
	 * Handles the two popup items; each starts an activity whose request code is routed later in
	 * onActivityResult.
	 */
	private android.view.View.OnClickListener itemsOnClick = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.view_camero_rl_takephoto:
				// The camera writes the full photo to touxiang_user.jpg on external storage;
				// onActivityResult case 2 rebuilds this same path, so the two names must stay
				// identical.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(),
						"touxiang_user.jpg")));
				startActivityForResult(intent, 2);
				break;

			case R.id.view_camero_rl_selectphoto:
				// Gallery pick with request code 1; the chosen image's Uri comes back in
				// data.getData().
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, 1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks the crop activity for a 1:1 square scaled to 150x150 with return-data true, so the
	 * bitmap comes back in the result extras under "data", where setPicToView reads it.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Shows the cropped bitmap at once, then uploads it; if the extras are null, nothing is shown
	 * or sent.
	 */
	private void setPicToView(Intent picdata) {
		L.e("上传头像");
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			final Bitmap photo = extras.getParcelable("data");
			String url = UrlTools.url + UrlTools.head;
			// 将bitmap转换为Base64字符串后上传
			String picStr = BitmapToBase64.bitmapToBase64(photo);
			// 将裁剪的图片显示到界面上
			iv_head.setImageBitmap(photo);
			L.e("picStr=\n" + picStr);
			// The avatar's Base64 text travels under the key "audio", next to the user id.
			RequestParams params = new RequestParams();
			params.put("id", AppStore.user.getUid());
			params.put("audio", picStr);
			// params + "" passes the RequestParams' string form as the POST body.
			HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
				@Override
				public void onRequestComplete(String result) {
					L.e("上传头像结果=" + result);
					final ResultEntity resultEntity = new Gson().fromJson(
							result, ResultEntity.class);
					// runOnUiThread makes the Toast run on the UI thread, whichever thread
					// delivers the callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							int i = 0;
							i++;
							// Only a parsed result with code "200" counts as success; Gson returns
							// null for an empty body, which falls to the failure Toast.
							if (resultEntity != null && resultEntity.getCode().equals("200")) {
								Toast.makeText(PersonageActivity.this, "成功添加头像",
										Toast.LENGTH_SHORT).show();
								L.e("***************" + i);
							} else {
								Toast.makeText(PersonageActivity.this, "添加头像失败",
										Toast.LENGTH_SHORT).show();
								L.e("***************" + i);
							}
						}
					});
				}
			});

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/touxiang_user.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_close_personage:// 返回按钮
			finish();
			break;
		case R.id.tv_alter_oneself_message:// 修改/保存个人信息
			// Matches the label text, so changing the "修改"/"保存" strings here or in the layout
			// changes the mode logic.
			if (tv_alter.getText().equals("修改")) {
				tv_alter.setText("保存");
				et_name.setVisibility(View.VISIBLE);
				et_post.setVisibility(View.VISIBLE);
				et_mailbox.setVisibility(View.VISIBLE);
				et_pass.setVisibility(View.VISIBLE);

				tv_name.setVisibility(View.GONE);
				tv_post.setVisibility(View.GONE);
				tv_mailbox.setVisibility(View.GONE);
				tv_pass.setVisibility(View.GONE);
			} else {
				tv_alter.setText("修改");
				String name = et_name.getText().toString().trim();
				String pass = et_pass.getText().toString().trim();
				String post = et_post.getText().toString().trim();
				String mailbox = et_mailbox.getText().toString().trim();
				RequestParams params = new RequestParams();
				params.put("id", AppStore.user.getUid());
				params.put("job", post);
				params.put("email", mailbox);
				// The password is sent only when the raw, untrimmed field differs from "******"; a
				// field left at "******" omits the "pass" key entirely.
				if (!(et_pass.getText().toString().equals("******"))) {
					params.put("pass", pass);
				}
				params.put("name", name);
				String url = UrlTools.url + UrlTools.alter;
				try {
					HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
						@Override
						public void onRequestComplete(String result) {
							L.e(result);
							ResultEntity resultEntity = new Gson().fromJson(
									result, ResultEntity.class);
							// On success the local user record is updated for name, job and email
							// (the password is not kept) and initData refreshes the labels.
							if (resultEntity != null && resultEntity.getCode().equals("200")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.showShort(PersonageActivity.this, "修改成功");
										AppStore.user.name = name;
										AppStore.user.setJob(post);
										AppStore.user.setPostbox(mailbox);
										initData();
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										T.showShort(PersonageActivity.this, "修改失败");
									}
								});
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// View mode is restored right away, before the response arrives, so the labels
				// show the old values until the success callback runs initData.
				tv_name.setVisibility(View.VISIBLE);
				tv_post.setVisibility(View.VISIBLE);
				tv_mailbox.setVisibility(View.VISIBLE);
				tv_pass.setVisibility(View.VISIBLE);

				et_mailbox.setVisibility(View.GONE);
				et_post.setVisibility(View.GONE);
				et_name.setVisibility(View.GONE);
				et_pass.setVisibility(View.GONE);

			}
			break;
		case R.id.rl_head_personage:// 更换头像
			// The popup is anchored at the bottom centre of the root view activity_personage.
			menuWindow = new SelectPicPopupWindow(PersonageActivity.this,
					itemsOnClick);
			menuWindow.showAtLocation(
					PersonageActivity.this.findViewById(R.id.activity_personage),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

}
