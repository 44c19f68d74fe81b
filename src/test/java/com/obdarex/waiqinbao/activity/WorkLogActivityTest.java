package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 工作日志：我的日志、写日志、所有人的日志 */
public class WorkLogActivityTest extends ServerTest {

	/** 列表第 position 行（含头部）里 id 的文字 */
	private static String rowText(ListView lv, int position, int id) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 从工作标签的第 1 格打开工作日志，等它的列表到来 */
	private ActivityController<WorkLogActivity> openWorkLog() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		((GridView) main.findViewById(R.id.gridView_work_fragment)).performItemClick(null, 1, 0);
		// Grid position 1 is the work log entry.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WorkLogActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<WorkLogActivity> logs = Robolectric.buildActivity(WorkLogActivity.class, intent).setup();
		ListView lv = (ListView) logs.get().findViewById(R.id.lv_work_log);
		// The adapter is only set once the first answer arrives.
		waitFor(() -> lv.getAdapter() != null);
		return logs;
	}

	@Test
	public void writtenLogShowsInMyLogsAndInEveryonesLogs() {
		signIn("13900000002", "pass02", "李四");
		server.call("addLog", "uid=1&content=整理了客户资料");
		signIn("13900000001", "pass01", "张三");
		ActivityController<WorkLogActivity> screen = openWorkLog();
		WorkLogActivity logs = screen.get();
		ListView lv = (ListView) logs.findViewById(R.id.lv_work_log);
		// The other user's log does not count here. This list holds only the signed-in user's
		// logs.
		assertEquals(0, lv.getAdapter().getCount());

		logs.findViewById(R.id.rl_add_work_log).performClick();
		WorkLogAddActivity add = started(logs, WorkLogAddActivity.class);
		((EditText) add.findViewById(R.id.et_addLog_content)).setText("  拜访华联超市，补货 20 箱  ");
		add.findViewById(R.id.bt_addLog).performClick();
		// The add screen finishes only after a successful save.
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// 回到我的日志：重新加载，只有我的一条
		screen.pause().stop().restart().start().resume();
		// Restarting makes the screen reload. The content comes back with its surrounding spaces
		// trimmed.
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("拜访华联超市，补货 20 箱", rowText(lv, 0, R.id.item_work_log_content));
		assertFalse(rowText(lv, 0, R.id.item_work_log_time).isEmpty());

		// 所有人的日志：新的在前，带写日志的人
		logs.findViewById(R.id.tv_all_work_log).performClick();
		AllLodActivity all = started(logs, AllLodActivity.class);
		ListView allLv = (ListView) all.findViewById(R.id.autoLV_all_work_log);
		// Two logs plus header and footer. The logs sit at positions 1 and 2, newest first.
		waitFor(() -> allLv.getAdapter().getCount() == 2 + 2);
		assertEquals("张三", rowText(allLv, 1, R.id.item_all_log_nime));
		assertEquals("拜访华联超市，补货 20 箱", rowText(allLv, 1, R.id.item_all_log_content));
		assertEquals("李四", rowText(allLv, 2, R.id.item_all_log_nime));
		assertEquals("整理了客户资料", rowText(allLv, 2, R.id.item_all_log_content));
	}

	@Test
	public void emptyLogIsRefusedAndTheScreenStays() {
		signIn("13900000001", "pass01", "张三");
		WorkLogActivity logs = openWorkLog().get();
		logs.findViewById(R.id.rl_add_work_log).performClick();
		WorkLogAddActivity add = started(logs, WorkLogAddActivity.class);
		add.findViewById(R.id.bt_addLog).performClick();
		// Wait for any toast, since the refusal can arrive asynchronously.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The refused attempt stored nothing.
		assertEquals("[]", server.call("allLog", "pages=1&number=15"));
		// 不认识的用户也写不了
		assertTrue(server.call("addLog", "uid=9&content=x").contains("\"201\""));
	}
}
