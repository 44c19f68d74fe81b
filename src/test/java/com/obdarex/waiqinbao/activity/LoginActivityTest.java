package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obdarex.waiqinbao.MainActivity;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** 登录：界面的检查、服务器拒绝错误密码、登录进主界面、记住密码和自动登录 */
public class LoginActivityTest extends ServerTest {

	/**
	 * Registering runs before each test, then the user and IM client are cleared. Each test
	 * therefore starts logged out, and the assertions see only what the login sets.
	 */
	@Before
	public void registerUser() {
		signIn("13900000001", "secret1", "张三");
		AppStore.user = null;
		TApplication.mIMKit = null;
	}

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private EditText field(LoginActivity login, int id) {
		return (EditText) login.findViewById(id);
	}

	private void logIn(LoginActivity login, String phone, String pass) {
		field(login, R.id.et_login_username).setText(phone);
		field(login, R.id.et_login_password).setText(pass);
		login.findViewById(R.id.btn_login_submit).performClick();
	}

	/** 等服务器应答，返回打开的界面 */
	private Intent next(android.app.Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	@Test
	public void logsInToServerAndImThenOpensMainScreen() {
		LoginActivity login = open();
		logIn(login, "13900000001", "secret1");
		// A successful login opens the ButtonFragment screen.
		assertEquals(ButtonFragment.class.getName(), next(login).getComponent().getClassName());
		assertEquals("张三", AppStore.user.getName());
		assertEquals("13900000001", AppStore.user.getPhone());
		assertNotNull(TApplication.mIMKit);
		// The IM login reports through the main looper, so it is idled before checking the toast.
		// The trailing space is part of the expected text.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowToast.showedToast("登录聊天服务器成功！ "));
	}

	@Test
	public void refusesBadInputWrongPasswordAndFailedAutomaticLogin() {
		LoginActivity login = open();
		// A username made only of spaces counts as empty.
		logIn(login, "  ", "secret1");
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		// 5 and then 17 characters: just outside the accepted length on each side.
		logIn(login, "13900000001", "12345");
		assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
		logIn(login, "13900000001", "12345678901234567");
		assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
		logIn(login, "13900000001", "wrong12");
		waitFor(() -> "登陆失败，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login opens nothing.
		assertNull(shadowOf(login).getNextStartedActivity());

		// 自动登录时保存的密码已不对：回到登录界面
		SPUtils.put(login, "ALREADYUSED", true);
		SPUtils.put(login, "AUTOMATIC_LANDING", true);
		SPUtils.put(login, "PASSWORD", "wrong12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advances the clock a second so the work MainActivity queues on the main looper runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
		// The automatic path shows its own failure text, worded differently from the login
		// screen's.
		assertEquals("登录失败,用户名或者密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void remembersPasswordAndLogsInAutomaticallyNextTime() {
		LoginActivity login = open();
		field(login, R.id.et_login_username).setText("13900000001");
		field(login, R.id.et_login_password).setText("secret1");
		((CheckBox) login.findViewById(R.id.checkBox_remember_password)).setChecked(true);
		login = open();
		assertEquals("secret1", field(login, R.id.et_login_password).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.checkBox_remember_password)).isChecked());
		// Automatic login stays off until its own box is checked.
		assertFalse(((CheckBox) login.findViewById(R.id.checkBox_self_motion_login)).isChecked());

		((CheckBox) login.findViewById(R.id.checkBox_self_motion_login)).setChecked(true);
		logIn(login, "13900000001", "secret1");
		next(login);
		login = open();
		assertEquals("13900000001", field(login, R.id.et_login_username).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.checkBox_self_motion_login)).isChecked());

		// Cleared so the check below proves automatic login fetched the user again.
		AppStore.user = null;
		// The automatic-login flag and password come from the checkbox and login above; only this
		// flag is set by hand.
		SPUtils.put(login, "ALREADYUSED", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ButtonFragment.class.getName(), next(main).getComponent().getClassName());
		// MainActivity closes itself after handing over to the main screen.
		assertTrue(main.isFinishing());
		assertEquals("张三", AppStore.user.getName());
	}

	@Test
	public void serverDownIsAnsweredAsAFailedLogin() {
		LoginActivity login = open();
		// With no server, the failure is reported like a wrong password, and no user is stored.
		server.stop();
		logIn(login, "13900000001", "secret1");
		waitFor(() -> "登陆失败，用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AppStore.user);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
