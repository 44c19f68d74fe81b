package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.util.BitmapToBase64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** 个人资料：显示、修改姓名职位邮箱密码、更换头像 */
public class PersonageActivityTest extends ServerTest {

	private PersonageActivity personage;

	@Before
	public void openProfile() {
		signIn("13600000001", "secret1", "张三");
		// The profile screen opens from the personage row on the "more" tab.
		Activity main = mainScreen(R.id.btn_fragment_more);
		main.findViewById(R.id.rl_personage_more).performClick();
		personage = started(main, PersonageActivity.class);
	}

	private String text(int id) {
		return ((TextView) personage.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) personage.findViewById(id)).setText(text);
	}

	/**
	 * Logs in through the server directly to read what is stored. Code 200 means accepted and 201
	 * refused.
	 */
	private MUser login(String pass) {
		return new Gson().fromJson(server.call("login", "phone=13600000001&pass=" + pass), MUser.class);
	}

	@Test
	public void showsAndEditsProfile() {
		assertEquals("张三", text(R.id.tv_name_personage));
		assertEquals("13600000001", text(R.id.tv_phone_personage));

		// One button toggles between editing and saving; in edit mode it reads as save and the
		// edit fields appear.
		personage.findViewById(R.id.tv_alter_oneself_message).performClick();
		assertEquals("保存", text(R.id.tv_alter_oneself_message));
		assertEquals(View.VISIBLE, personage.findViewById(R.id.et_name_personage).getVisibility());
		type(R.id.et_name_personage, "张小三");
		type(R.id.et_post_personage, "经理");
		type(R.id.et_mailbox_personage, "zs@example.com");
		// The second click saves and leaves edit mode.
		personage.findViewById(R.id.tv_alter_oneself_message).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张小三", text(R.id.tv_name_personage));
		assertEquals("经理", text(R.id.tv_post_personage));
		assertEquals("zs@example.com", text(R.id.tv_mailbox_personage));
		// The password field was left untouched, so the old password must still work.
		MUser stored = login("secret1");
		assertEquals("张小三", stored.getName());
		assertEquals("经理", stored.getJob());
		assertEquals("zs@example.com", stored.getPostbox());

		// 密码栏改过才修改密码
		personage.findViewById(R.id.tv_alter_oneself_message).performClick();
		type(R.id.et_pass_personage, "secret2");
		personage.findViewById(R.id.tv_alter_oneself_message).performClick();
		// Saving is asynchronous, so the test waits until the new password is accepted.
		waitFor(() -> login("secret2").getCode().equals("200"));
		assertEquals("201", login("secret1").getCode());
	}

	@Test
	public void newAvatarIsShownAndServedAtFacesUrl() throws IOException {
		personage.findViewById(R.id.rl_head_personage).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_camero_rl_selectphoto).performClick();
		// Choosing a source closes the popup.
		assertFalse(popup.isShowing());

		IntentForResult pick = shadowOf(personage).getNextStartedActivityForResult();
		// Request code 1 is the gallery pick, and 3 below is the crop. The crop must receive the
		// picked URI.
		assertEquals(1, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(personage).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(personage).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		assertEquals(picked, crop.intent.getData());

		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The crop result carries the bitmap in the "data" extra.
		shadowOf(personage).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView head = (ImageView) personage.findViewById(R.id.iv_personage_head);
		// The very same bitmap instance must be shown, not a copy.
		assertSame(photo, ((BitmapDrawable) head.getDrawable()).getBitmap());
		waitFor(() -> "成功添加头像".equals(ShadowToast.getTextOfLatestToast()));

		String faces = login("secret1").getFaces();
		// The avatar URL points at the test server, so it can be fetched below.
		assertTrue(faces, faces.startsWith(server.url()));
		try (InputStream in = new URL(faces).openStream()) {
			// The served bytes equal the decoded Base64 the app uploaded.
			assertArrayEquals(Base64.decode(BitmapToBase64.bitmapToBase64(photo), Base64.DEFAULT), in.readAllBytes());
		}
	}
}
