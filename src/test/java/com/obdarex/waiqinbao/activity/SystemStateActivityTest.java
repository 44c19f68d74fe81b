package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;

/** 系统状态：从“更多”打开，返回关闭 */
public class SystemStateActivityTest extends ServerTest {

	@Test
	public void opensFromMoreAndCloses() {
		signIn("13300000001", "secret1", "张三");
		Activity main = mainScreen(R.id.btn_fragment_more);
		main.findViewById(R.id.rl_system_more).performClick();
		SystemStateActivity state = started(main, SystemStateActivity.class);
		// The screen is closed through the title bar's close area rather than the back key.
		state.findViewById(R.id.ll_title_close_system_state).performClick();
		assertTrue(state.isFinishing());
	}
}
