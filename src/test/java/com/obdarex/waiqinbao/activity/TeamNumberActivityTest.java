package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;

/** 全体成员：聊天群的成员 */
public class TeamNumberActivityTest extends ServerTest {

	/**
	 * A null convertView makes the adapter build a fresh row, so rows can be read whether or not
	 * they are laid out.
	 */
	private static String rowText(ListView lv, int i, int id) {
		View row = lv.getAdapter().getView(i, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void groupMembersAreListedWithTheirBranch() {
		signIn("13900000001", "pass01", "张三");
		ButtonFragment main = mainScreen(R.id.btn_fragment_communication);
		main.findViewById(R.id.comm_rl_all).performClick();
		TeamNumberActivity team = started(main, TeamNumberActivity.class);
		ListView lv = (ListView) team.findViewById(R.id.teamNumberLv);
		// The members arrive asynchronously. Rows 0 and 2 follow the order the server returns.
		waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("王经理", rowText(lv, 0, R.id.tv_name_contacts));
		assertEquals("销售部", rowText(lv, 0, R.id.tv_contacts_section));
		assertEquals("赵强", rowText(lv, 2, R.id.tv_name_contacts));
		assertEquals("市场部", rowText(lv, 2, R.id.tv_contacts_section));
		// 别的群没有成员
		assertEquals("[]", server.call("getOpenimUser", "uid=1&tribe_id=1900100000"));
	}
}
