package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.state.AppStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 关于我们：分享、客服电话、意见反馈 */
public class AboutWeActivityTest extends ServerTest {

	private AboutWeActivity about;

	@Before
	public void openAbout() {
		// Each test starts signed in and opens About from the More tab.
		signIn("13500000001", "secret1", "张三");
		Activity main = mainScreen(R.id.btn_fragment_more);
		main.findViewById(R.id.rl_about_more).performClick();
		about = started(main, AboutWeActivity.class);
	}

	@Test
	public void sharesAndCallsServiceLine() {
		about.findViewById(R.id.iv_title_about_we_share).performClick();
		// Sharing only shows this toast.
		assertEquals("敬请期待...", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.rl_about_we_service).performClick();
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The service line is dialled directly with ACTION_CALL, not shown in a dialer.
		assertEquals("tel:4000000000", call.getDataString());
		about.findViewById(R.id.ll_title_close_about_we).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackRefusesEmptyTextAndStoresSentText() {
		about.findViewById(R.id.rl_about_we_feedback).performClick();
		UserFeedbackActivity feedback = started(about, UserFeedbackActivity.class);
		EditText content = (EditText) feedback.findViewById(R.id.activity_userFeedback_et_content);
		// Empty and whitespace-only text are both refused, with the same toast.
		for (String empty : new String[] { "", "   " }) {
			content.setText(empty);
			feedback.findViewById(R.id.activity_userFeedback_tv_submit).performClick();
			assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		}
		// A refused submit leaves the screen open.
		assertFalse(feedback.isFinishing());

		content.setText("签到页希望显示本周记录");
		feedback.findViewById(R.id.activity_userFeedback_tv_submit).performClick();
		// The submit is asynchronous; the screen closes only after the server accepts it.
		waitFor(feedback::isFinishing);
		assertEquals("反馈信息提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.account.feedbacks.size());
		Map<String, String> stored = server.account.feedbacks.get(0);
		assertEquals(AppStore.user.getUid(), stored.get("uid"));
		assertEquals("签到页希望显示本周记录", stored.get("content"));
		// The time is stored as yyyy-MM-dd HH:mm:ss.
		assertTrue(stored.get("time"), stored.get("time").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
