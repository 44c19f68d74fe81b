/*
 * Builds a work-ring post from text and an optional picture and uploads it. The picture comes from
 * the camera or the gallery, chosen in a popup, and then goes through a square crop. setPicToView
 * Base64-encodes the returned bitmap into picStr and shows it in iv_imag. The visibility of
 * iv_imag is the flag for whether a picture is attached. Submitting needs text or a picture, sends
 * the user id plus whichever parts are present, and closes the screen without waiting for the
 * response.
 */
package com.obdarex.waiqinbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.BitmapToBase64;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.obdarex.waiqinbao.view.SelectPicPopupWindow;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class AddWorkRingActivity extends Activity implements View.OnClickListener {
	/** 添加图片的控件 */
	private TextView tv_add_img;
	private Button btn_commit;
	private EditText et_text_context;
	/**
	 * Base64 text of the cropped picture, filled in setPicToView; it is sent only while iv_imag is
	 * visible.
	 */
	private String picStr = "";
	private SelectPicPopupWindow menuWindow;
	// 设置头像
	private ImageView iv_imag;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findView();
		initView();
		addlistener();

	}

	private void addlistener() {
		tv_add_img.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	private void initView() {
		// Hidden until a crop succeeds, which marks that no picture is attached yet.
		iv_imag.setVisibility(View.GONE);
	}

	private void findView() {
		setContentView(R.layout.activity_add_work_ring);
		et_text_context = (EditText) findViewById(R.id.et_activity_add_workring);
		tv_add_img = (TextView) findViewById(R.id.tv_activity_add_workring);
		btn_commit = (Button) findViewById(R.id.btn_activity_add_workring_commit);
		iv_imag = (ImageView) findViewById(R.id.iv_activity_add_workring);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_activity_add_workring:
			// 添加图片
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(
					findViewById(R.id.activity_add_work_ring), Gravity.BOTTOM
							| Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.btn_activity_add_workring_commit:
			// Rejects a post that has blank text and no picture; text alone or a picture alone is
			// enough.
			if (TextUtils
					.isEmpty(et_text_context.getText().toString().trim())
					&& iv_imag.getVisibility() == View.GONE) {
				T.showShort(getApplicationContext(), "请输入内容");
				return;
			}
			// 提交内容
			String url = UrlTools.url + UrlTools.add_workingring;
			RequestParams params = new RequestParams();
			// 添加参数
			params.put("uid", AppStore.user.getUid());
			// Trimmed text goes under "wod" only when it is non-empty, so a picture-only post
			// leaves the field out.
			if (!TextUtils.isEmpty(et_text_context.getText().toString()
					.trim()))
				params.put("wod", et_text_context.getText().toString()
						.trim());
			if (iv_imag.getVisibility() != View.GONE) {
				params.put("pic", picStr);
			}
			post(url, params);
			// Closes right after starting the request; post only logs the response, so the user
			// sees no success or failure message.
			finish();
			break;
		default:
			break;
		}
	}

	// 为Button添加监听器
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.view_camero_rl_takephoto:
				// 打开照相机
				Intent intentFromCapture = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);

				// The camera writes the full photo to workring.jpg on external storage, and the
				// request-2 result reads it back from that same path.
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri
						.fromFile(new File(Environment
								.getExternalStorageDirectory(), "workring.jpg")));

				startActivityForResult(intentFromCapture, 2); // 用户点击了从照相机获取

				break;
			case R.id.view_camero_rl_selectphoto:
				// 打开本地相册
				Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
				intentFromGallery.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
				startActivityForResult(intentFromGallery, 1);
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 is the gallery, 2 the camera, 3 the crop; both pick paths lead into
		// startPhotoZoom, which in turn returns as 3.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery returns the chosen image's Uri in the result Intent.
				startPhotoZoom(data.getData());
			}
			break;
		case 2:

			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/" + "workring" + ".jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			// The crop result is used whenever it carries an Intent; setPicToView then checks for
			// extras.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
	}

	public void startPhotoZoom(Uri uri) {

		// Uses the camera crop action with a 1:1 aspect and 150 by 150 output. return-data makes
		// the bitmap come back in the result extras under "data" instead of as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			picStr = BitmapToBase64.bitmapToBase64(photo);
			iv_imag.setImageBitmap(photo);
			iv_imag.setVisibility(View.VISIBLE);
		}
	}

	private void post(String url, RequestParams params) {
		L.e("url:" + url + "params" + params);
		HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
			@Override
			public void onRequestComplete(String result) {
				L.e("上传头像结果=" + result);
				// Gson's fromJson returns null for an empty body, hence the null check before
				// logging the code and message.
				ResultEntity mr = new Gson().fromJson(result,
						ResultEntity.class);
				if (mr != null) L.e("上传结果" + mr.getCode() + mr.getMsg());
			}
		});
	}

}
