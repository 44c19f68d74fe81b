package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 通讯录：公司的同事、同事的资料、与同事聊天 */
public class ContactsActivityTest extends ServerTest {

	private ContactsActivity contacts;
	private ListView lv;

	/** 从沟通标签打开通讯录，等第一页到来 */
	private void openContacts() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_communication);
		main.findViewById(R.id.rl_contacts_communication).performClick();
		contacts = started(main, ContactsActivity.class);
		lv = (ListView) contacts.findViewById(R.id.activity_contacts_autoLv_contacts);
		// A count above header plus footer means at least one colleague has arrived.
		waitFor(() -> lv.getAdapter().getCount() > 2);
	}

	/** AutoListView 底部的某个状态（loadFull 已加载全部 / more 加载更多）是否显示 */
	private boolean footerShows(int id) {
		// The footer is the last adapter position.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		return footer.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 第 i 个联系人那一行里 id 的文字（第 0 行是头部） */
	private String rowText(int i, int id) {
		return ((TextView) lv.getAdapter().getView(i + 1, null, lv).findViewById(id)).getText().toString();
	}

	private static String text(ContactsDetailsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void colleagueDetailsOpenAChatWithHisPhone() {
		signIn("13900000002", "pass02", "李四");
		// 李四 signed in first and is read back by uid "1". The fields added here are expected in
		// his row and in his details.
		Map<String, String> lisi = server.account.user("1");
		lisi.put("branch", "销售部");
		lisi.put("job", "销售代表");
		lisi.put("postbox", "lisi@waiqinbao.cn");
		lisi.put("experience", "三年快消品销售");
		signIn("13900000001", "pass01", "张三");
		// The chat button works through TApplication.mIMKit, which is set here for the signed-in
		// phone.
		TApplication.mIMKit = YWAPI.getIMKitInstance("13900000001", "YOUR_APP_KEY");
		openContacts();
		// Two colleagues plus header and footer.
		assertEquals(2 + 2, lv.getAdapter().getCount());
		assertEquals("李四", rowText(0, R.id.tv_name_contacts));
		assertEquals("销售部", rowText(0, R.id.tv_contacts_section));
		assertEquals("张三", rowText(1, R.id.tv_name_contacts));

		// Position 1 is the first colleague after the header, 李四.
		lv.performItemClick(null, 1, 0);
		ContactsDetailsActivity details = started(contacts, ContactsDetailsActivity.class);
		assertEquals("李四", text(details, R.id.tv_contacts_details_name));
		assertEquals("销售部", text(details, R.id.tv_branch_contacts_details));
		assertEquals("销售代表", text(details, R.id.tv_post_contacts_details));
		assertEquals("13900000002", text(details, R.id.tv_phone_contacts_details));
		assertEquals("lisi@waiqinbao.cn", text(details, R.id.tv_mailbox_contacts_details));
		assertEquals("三年快消品销售", text(details, R.id.tv_experience_contacts_details));

		details.findViewById(R.id.tv_contacts_chat).performClick();
		assertEquals("发起对话13900000002", ShadowToast.getTextOfLatestToast());
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals("com.alibaba.mobileim.action.CHATTING", chat.getAction());
		assertEquals("13900000002", chat.getStringExtra("chatUserId"));
	}

	@Test
	public void sixteenColleaguesComeInTwoPages() {
		for (int i = 16; i >= 1; i--) {
			// Numbers below 10 get a leading zero, so every phone has 11 digits, 13900000001 to
			// 13900000016. 同事1 is created last.
			signIn("139000000" + (i < 10 ? "0" + i : i), "pass", "同事" + i);
		}
		openContacts();
		// A page holds 15 colleagues (number=15); with header and footer that makes 17.
		assertEquals(15 + 2, lv.getAdapter().getCount());
		assertTrue(footerShows(R.id.more));

		// 滑到底部加载下一页：只剩一个，已加载全部；再往后一页是 []
		contacts.onLoad();
		waitFor(() -> lv.getAdapter().getCount() == 16 + 2);
		// The 16th row is 同事1, the colleague created last.
		assertEquals("同事1", rowText(15, R.id.tv_name_contacts));
		assertTrue(footerShows(R.id.loadFull));
		assertEquals("[]", server.call("contacts", "pages=3&number=15"));
	}
}
