package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Before;
import org.junit.Test;

/** 公告与告警：有数据时列出，没有时显示“暂无” */
public class NoticeAndWarningTest extends ServerTest {

	private ButtonFragment main;

	@Before
	public void openCommunicationTab() {
		signIn("13900000001", "pass01", "张三");
		main = mainScreen(R.id.btn_fragment_communication);
	}

	private static String rowText(ListView lv, int position, int id) {
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private AfficheActivity notices() {
		main.findViewById(R.id.comm_rl_notice).performClick();
		return started(main, AfficheActivity.class);
	}

	private WarningActivity warnings() {
		main.findViewById(R.id.comm_rl_warn).performClick();
		return started(main, WarningActivity.class);
	}

	@Test
	public void seededNoticesAndWarningsAreListed() {
		AfficheActivity notices = notices();
		ListView autoLv = (ListView) notices.findViewById(R.id.autoLv_affiche);
		// Three notices plus two rows that are not data; the first notice sits at position 1.
		waitFor(() -> autoLv.getAdapter().getCount() == 3 + 2);
		assertEquals("五一放假通知", rowText(autoLv, 1, R.id.tv_affiche_title));
		assertEquals("5月1日至5月3日放假三天，5月4日正常上班。", rowText(autoLv, 1, R.id.tv_affiche_content));
		assertEquals("2016-04-25 09:00", rowText(autoLv, 1, R.id.tv_affiche_time));
		assertEquals(View.GONE, notices.findViewById(R.id.tv_affiche_no).getVisibility());
		// 翻过最后一页是 []，已显示的公告不会被“没有数据”盖住
		assertEquals("[]", server.call("notice", "pages=2&number=15"));
		// 公告都撤下后再加载下一页（应答是“没有数据”）：已显示的留着，加载结束
		server.communication.notices.clear();
		// With the notices removed, the next page answers with no data.
		notices.onLoad();
		// The no-data marker is shown inside the list. The list stays visible and keeps its five
		// rows.
		waitFor(() -> autoLv.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, autoLv.getVisibility());
		assertEquals(3 + 2, autoLv.getAdapter().getCount());

		WarningActivity warnings = warnings();
		ListView lv = (ListView) warnings.findViewById(R.id.Lv_warning);
		waitFor(() -> lv.getAdapter() != null);
		// The warning list has no extra rows, so the count equals the number of warnings and data
		// starts at 0.
		assertEquals(2, lv.getAdapter().getCount());
		// Warning rows reuse the notice title view id.
		assertEquals("可口可乐 330ml 库存不足", rowText(lv, 0, R.id.tv_affiche_title));
		assertEquals(View.GONE, warnings.findViewById(R.id.tv_warning_no).getVisibility());
	}

	@Test
	public void emptyNoticesAndWarningsShowTheNoneText() {
		// Cleared before opening, so the very first load comes back empty.
		server.communication.notices.clear();
		server.communication.warnings.clear();
		AfficheActivity notices = notices();
		waitFor(() -> notices.findViewById(R.id.tv_affiche_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, notices.findViewById(R.id.autoLv_affiche).getVisibility());

		WarningActivity warnings = warnings();
		waitFor(() -> warnings.findViewById(R.id.tv_warning_no).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, warnings.findViewById(R.id.Lv_warning).getVisibility());
		// The empty warning answer is exactly 47 characters. LinkmanActivityTest relies on a
		// position answer never having this length.
		assertEquals(47, server.call("warning", "uid=1").length());
	}

	@Test
	public void serverDownLeavesWarningsAsTheyWere() {
		server.stop();
		WarningActivity warnings = warnings();
		// Lets the failed request finish. Without an answer, the "none" text stays hidden.
		settle();
		assertEquals(View.GONE, warnings.findViewById(R.id.tv_warning_no).getVisibility());
	}
}
