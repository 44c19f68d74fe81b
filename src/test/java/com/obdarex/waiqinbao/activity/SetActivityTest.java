package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 设置：退出登录，回到登录界面 */
public class SetActivityTest extends ServerTest {

	@Test
	public void logoutLeavesImAndReturnsToLogin() {
		signIn("13400000001", "secret1", "张三");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_login_username)).setText("13400000001");
		((EditText) login.findViewById(R.id.et_login_password)).setText("secret1");
		login.findViewById(R.id.btn_login_submit).performClick();
		// Login answers asynchronously, so wait until it has started the next screen before
		// reading it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		ButtonFragment main = started(login, ButtonFragment.class);
		main.findViewById(R.id.btn_fragment_more).performClick();
		// Run the queued tab switch on the main looper first, or the entry on the More page is not
		// there yet.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_set_more).performClick();
		SetActivity set = started(main, SetActivity.class);

		set.findViewById(R.id.tv_set_exit).performClick();
		// 登录界面另起任务：返回键不会回到退出前的界面
		int flags = shadowOf(set).peekNextStartedActivity().getFlags();
		// Masked so that other flags on the intent do not fail the check. Both flags must be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		started(set, LoginActivity.class);
		// The toast appears only after the queued main-thread work runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("退出阿里百川服务器成功"));

		set.findViewById(R.id.ll_title_close_set).performClick();
		assertTrue(set.isFinishing());
	}
}
