package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 注册：短信验证码、注册，界面的检查和服务器的拒绝 */
public class RegisterActivityTest extends ServerTest {

	private PrintStream out;
	/** 服务器的控制台（代替短信网关） */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private RegisterActivity register;

	@Before
	public void openRegister() {
		// The original console is kept so @After can restore it. Otherwise later tests would print
		// into this buffer.
		out = System.out;
		// Autoflush and UTF-8 keep every printed line readable by the pattern below.
		System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_login_register).performClick();
		// The login screen closes when it opens registration.
		assertTrue(login.isFinishing());
		register = started(login, RegisterActivity.class);
	}

	@After
	public void restoreConsole() {
		System.setOut(out);
	}

	/** 控制台上 phone 最近一次的验证码 */
	private String smsCode(String phone) {
		// Takes the last six-digit code printed for the phone, so a re-requested code wins.
		// Returns null if none was printed.
		Matcher m = Pattern.compile("短信验证码 " + phone + ": (\\d{6})")
				.matcher(console.toString(StandardCharsets.UTF_8));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private void type(int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	/** 填好各项并点注册 */
	private void submit(String name, String phone, String pass, String code) {
		type(R.id.et_register_nickName, name);
		type(R.id.et_register_username, phone);
		type(R.id.et_register_password, pass);
		type(R.id.et_register_verificationCode, code);
		register.findViewById(R.id.btn_register_submit).performClick();
	}

	/** 先取验证码，等服务器应答 */
	private String askCode(String phone) {
		type(R.id.et_register_username, phone);
		register.findViewById(R.id.tv_register_verificationCode).performClick();
		// The trailing space is part of the sent text.
		waitFor(() -> "发送成功 ".equals(ShadowToast.getTextOfLatestToast()));
		return smsCode(phone);
	}

	private void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registersWithSmsCodeThenLogsIn() {
		String code = askCode("13800000001");
		TextView button = (TextView) register.findViewById(R.id.tv_register_verificationCode);
		// After sending, the button shows a countdown and is disabled.
		assertEquals("60秒后重发", button.getText().toString());
		assertFalse(button.isEnabled());

		submit("张三", "13800000001", "secret1", code);
		// Registration closes its screen, then the login screen is opened.
		waitFor(register::isFinishing);
		assertEquals("注册成功 ", ShadowToast.getTextOfLatestToast());
		started(register, LoginActivity.class);
		assertTrue(server.call("login", "phone=13800000001&pass=secret1").contains("\"name\":\"张三\""));
	}

	@Test
	public void screenChecksAndServerRefusals() {
		// Each row holds name, phone, password, code and the expected toast. Each row fails one
		// screen check: a missing field, a 10-digit phone or a 5-character password.
		String[][] cases = { { "", "13800000002", "secret2", "123456", "昵称不能为空！" },
				{ "李四", "", "secret2", "123456", "手机号不能为空！" },
				{ "李四", "13800000002", "", "123456", "密码不能为空！" },
				{ "李四", "13800000002", "secret2", "", "请输入验证码！" },
				{ "李四", "1380000000", "secret2", "123456", "请正确填写11位手机号" },
				{ "李四", "13800000002", "12345", "123456", "请填写6位-16位密码" } };
		for (String[] c : cases) {
			submit(c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// No screen check let a request through or opened anything.
		assertNull(shadowOf(register).getNextStartedActivity());

		String code = askCode("13800000002");
		// Chooses a code sure to differ from the real one.
		submit("李四", "13800000002", "secret2", code.equals("000000") ? "111111" : "000000");
		waitForToast("验证码错误");

		// The phone is already registered, so even a valid code is refused.
		signIn("13800000003", "secret3", "王五");
		submit("李四", "13800000003", "secret2", askCode("13800000003"));
		waitForToast("该手机号已注册");
		assertFalse(register.isFinishing());
	}

	@Test
	public void serverDownIsReported() {
		server.stop();
		// With no server, a network failure is reported and the screen stays open.
		submit("李四", "13800000004", "secret4", "123456");
		waitForToast("网络连接失败");
		assertFalse(register.isFinishing());
	}
}
