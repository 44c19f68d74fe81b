package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** 工作圈：图文动态与评论 */
public class WorkingActivityTest extends ServerTest {

	private WorkingActivity working;
	private ListView lv;
	/** 打开发表图文的 Intent（requestCode 1） */
	private Intent addRequest;

	/** 从沟通标签打开工作圈，等第一页到来 */
	private void openWorking() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_communication);
		main.findViewById(R.id.rl_working_communication).performClick();
		working = started(main, WorkingActivity.class);
		lv = (ListView) working.findViewById(R.id.activity_working_autoLv);
		// A new user's circle is empty, so the first page ends with the noData footer.
		waitFor(() -> footerShows(R.id.noData));
	}

	/** AutoListView 底部的某个状态（noData 没有数据 / loadFull 已加载全部）是否显示 */
	private boolean footerShows(int id) {
		// The footer is always the adapter's last row.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return footer.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 点相机图标，打开发表图文 */
	private AddWorkRingActivity openAdd() {
		working.findViewById(R.id.iv_camera_working).performClick();
		ShadowActivity.IntentForResult add = shadowOf(working).getNextStartedActivityForResult();
		assertEquals(1, add.requestCode);
		// Kept so that tests can hand a result for this request back to the circle screen.
		addRequest = add.intent;
		assertEquals(AddWorkRingActivity.class.getName(), addRequest.getComponent().getClassName());
		return Robolectric.buildActivity(AddWorkRingActivity.class, addRequest).setup().get();
	}

	/** 列表第 i 条动态（AutoListView 的第 0 行是头部） */
	private View row(int i) {
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void postWithPictureShowsAndTakesAComment() throws Exception {
		signIn("13900000001", "pass01", "张三");
		openWorking();
		assertEquals("张三", ((TextView) working.findViewById(R.id.iv_working_myname)).getText().toString());

		// 从相册选图，裁剪后显示，再写文字发表
		AddWorkRingActivity add = openAdd();
		add.findViewById(R.id.tv_activity_add_workring).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.view_camero_rl_selectphoto).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		// The gallery result has to arrive before the crop request is issued.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadowOf(add).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// A 150x150 red bitmap, returned in the "data" extra as the crop result.
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(add).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals(View.VISIBLE, add.findViewById(R.id.iv_activity_add_workring).getVisibility());
		((EditText) add.findViewById(R.id.et_activity_add_workring)).setText("今天拜访了华联超市");
		add.findViewById(R.id.btn_activity_add_workring_commit).performClick();
		// Commit finishes the screen at once while the upload goes on in the background. That is
		// why the server is polled below.
		assertTrue(add.isFinishing());

		// 后台存下后，回到工作圈刷新：文字和图片（后台给出的网址）都在
		waitFor(() -> !server.call("coterie", "pages=1&number=15").equals("[]"));
		// Even a cancelled result makes the circle reload its first page.
		shadowOf(working).receiveResult(addRequest, Activity.RESULT_CANCELED, null);
		waitFor(() -> footerShows(R.id.loadFull));
		// Header, one post, footer.
		assertEquals(3, lv.getAdapter().getCount());
		View post = row(0);
		assertEquals("今天拜访了华联超市", text(post, R.id.tv_text_context));
		// With no comments, the comment text stays hidden.
		assertEquals(View.GONE, post.findViewById(R.id.commentTv).getVisibility());
		ImageView picture = (ImageView) post.findViewById(R.id.iv_workring);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// Pulls the "print" field out of the server's JSON. With one post there is only one match.
		String print = server.call("coterie", "pages=1&number=15").replaceAll(".*\"print\":\"([^\"]*)\".*", "$1");
		assertTrue(print, print.startsWith(server.url()));
		// The picture URL must actually serve bytes, not just point at the server.
		try (InputStream in = new URL(print).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		waitFor(() -> picture.getDrawable() != null);

		// 评论这条图文，刷新后显示在它下面
		post.findViewById(R.id.btn_myComment_submit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.add_comments)).setText("好样的");
		dialog.findViewById(R.id.btn_positive).performClick();
		waitFor(() -> !dialog.isShowing());
		// Each comment is shown on its own line as "\nname:text".
		waitFor(() -> text(row(0), R.id.commentTv).equals("\n张三:好样的"));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.commentTv).getVisibility());
	}

	@Test
	public void emptyPostAndEmptyCommentAreStoppedAndTextOnlyPostHasNoPicture() {
		signIn("13900000001", "pass01", "张三");
		openWorking();
		AddWorkRingActivity add = openAdd();
		add.findViewById(R.id.btn_activity_add_workring_commit).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The server also rejects a post with no content.
		assertTrue(server.call("add_workingring", "uid=1").contains("\"202\""));

		((EditText) add.findViewById(R.id.et_activity_add_workring)).setText("只有文字");
		add.findViewById(R.id.btn_activity_add_workring_commit).performClick();
		waitFor(() -> !server.call("coterie", "pages=1&number=15").equals("[]"));
		shadowOf(working).receiveResult(addRequest, Activity.RESULT_CANCELED, null);
		waitFor(() -> footerShows(R.id.loadFull));
		// A text-only post hides the picture view.
		assertEquals(View.GONE, row(0).findViewById(R.id.iv_workring).getVisibility());

		row(0).findViewById(R.id.btn_myComment_submit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_positive).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// An empty comment keeps the dialog open for another try.
		assertTrue(dialog.isShowing());
		// 评论不存在的动态被拒
		assertTrue(server.call("comments", "uid=1&cid=99&wod=x").contains("\"203\""));
	}

	@Test
	public void serverDownEndsTheLoadingWithNoData() {
		signIn("13900000001", "pass01", "张三");
		server.stop();
		openWorking();
		// Only header and footer remain when the first page fails.
		assertEquals(2, lv.getAdapter().getCount());
	}
}
