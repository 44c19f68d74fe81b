package com.obdarex.waiqinbao.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.obdarex.waiqinbao.entity.MUser;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.UrlTools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** 测试基类：进程内启动后台替身，app 指向它 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected StubServer server;

	@Before
	public void startServer() throws IOException {
		server = new StubServer(0);
		// Each test gets a new server, so the app URL is reset here before any screen is built.
		UrlTools.url = server.url();
		// AppStore is static. Without this, the user logged in by an earlier test would carry
		// over.
		AppStore.user = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 经短信验证码注册一个用户并登录，AppStore.user 即其资料 */
	protected MUser signIn(String phone, String pass, String name) {
		server.call("note", "phone=" + phone);
		// The code is taken from the server's record of codes it sent, so note must be called
		// first.
		server.call("register", "phone=" + phone + "&pass=" + pass + "&name=" + name + "&code="
				+ server.account.codes.get(phone));
		AppStore.user = new Gson().fromJson(server.call("login", "phone=" + phone + "&pass=" + pass), MUser.class);
		return AppStore.user;
	}

	/** 打开主界面（需先登录）并点下一个标签按钮，如 R.id.btn_fragment_work */
	protected ButtonFragment mainScreen(int tab) {
		ButtonFragment main = Robolectric.buildActivity(ButtonFragment.class).setup().get();
		main.findViewById(tab).performClick();
		// Runs the tab switch before the caller looks up views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** from 刚打开的界面：确认是 cls，并把它启动起来 */
	protected <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if a different screen was started.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 让主线程运行半秒，已发出的请求都回调完（后台停掉时请求立刻失败） */
	protected void settle() {
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** 让主线程运行，直到 done 成立：应答在主线程上交给回调 */
	protected void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			// Fails after 10 s instead of hanging when the condition never holds.
			assertTrue("等待超时", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives the server threads time to answer between main-looper
				// passes.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
