package com.obdarex.waiqinbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obdarex.waiqinbao.activity.GuideActivity;
import com.obdarex.waiqinbao.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 启动：首次经引导页进入登录，以后直接进入登录 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** 启动 MainActivity，等一秒，返回它打开的界面 */
	private Intent start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity opens its next screen after a delay; one second of idle time lets that run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.isFinishing());
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void firstRunGoesThroughGuideThenStraightToLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TApplication);
		// The application is TApplication, and anychat is already set before any screen starts.
		assertNotNull(TApplication.anychat);

		Intent guide = start();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// The guide's button leads to the login screen.
		guideActivity.findViewById(R.id.button_guide).performClick();
		Intent login = shadowOf(guideActivity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertNotNull(loginActivity.findViewById(R.id.btn_login_submit));

		// A second launch in the same test skips the guide, because the first-run state carries
		// over between launches.
		assertEquals(LoginActivity.class.getName(), start().getComponent().getClassName());
	}
}
