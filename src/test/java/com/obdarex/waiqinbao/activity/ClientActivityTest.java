package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.server.ServerTest;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 客户：分页列表（下拉刷新、加载更多）、客户详情、添加客户 */
public class ClientActivityTest extends ServerTest {

	/** 别人在后台添加的客户 */
	private void addClient(String name) {
		server.call("addClient", "uid=9&username=" + name + "&telephone=0571-1234&addr=杭州&htype=零售&grade=店长&remark=");
	}

	/** 工作标签的第 0 格：客户管理 */
	private ActivityController<ClientActivity> openClients() {
		ButtonFragment main = mainScreen(R.id.btn_fragment_work);
		((GridView) main.findViewById(R.id.gridView_work_fragment)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ClientActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ClientActivity.class, intent).setup();
	}

	/** 列表中客户的条数（去掉头部和底部） */
	private static int rows(ListView lv) {
		// Header and footer rows are not clients.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** 列表第 position 行（含头部）里 id 的文字 */
	private static String text(ListView lv, int position, int id) {
		// The position counts the header, so the first client is at 1.
		return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 滚到顶部，按下、下拉、松开 */
	private void pullDown(ListView lv) {
		// A pull only refreshes from the top, so scroll up first.
		while (lv.getFirstVisiblePosition() > 0) {
			lv.scrollListBy(-lv.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		// Press at y=10 and drag to y=600: a 590 px pull.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	/** 滚到底部停下 */
	private void scrollToEnd(AutoListView lv) {
		while (lv.getLastVisiblePosition() < lv.getCount() - 1) {
			lv.scrollListBy(lv.getHeight());
		}
		// Reports the scroll as stopped, so the list's end-of-list loading runs.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listPagesByFifteenRefreshesLoadsMoreAndOpensDetails() {
		signIn("13800000001", "123456", "张三");
		for (int i = 1; i <= 14; i++) {
			addClient("客户" + i);
		}
		ClientActivity clients = openClients().get();
		AutoListView lv = (AutoListView) clients.findViewById(R.id.activity_client_autoLv);
		// 14 clients, fewer than a page of 15.
		waitFor(() -> rows(lv) == 14);
		assertEquals("客户姓名：\t\t客户1", text(lv, 1, R.id.tv_client_name));
		assertEquals("联系方式：\t\t0571-1234", text(lv, 1, R.id.tv_client_phone));

		// 下拉刷新取回第一页，现在满 15 条
		addClient("客户15");
		pullDown(lv);
		waitFor(() -> rows(lv) == 15);

		// 满一页：滑到底加载第二页
		addClient("客户16");
		scrollToEnd(lv);
		waitFor(() -> rows(lv) == 16);
		// Position 16 = header + 15 from page one, so this is the one row from page two.
		assertEquals("客户姓名：\t\t客户16", text(lv, 16, R.id.tv_client_name));

		lv.performItemClick(null, 16, 0);
		ClientDetailsActivity details = started(clients, ClientDetailsActivity.class);
		waitFor(() -> text(details, R.id.tv_client_details_name).equals("客户名：\t\t客户16"));
		assertEquals("联系方式：\t\t0571-1234", text(details, R.id.tv_client_details_phone));
		assertEquals("客户地址：\t\t杭州", text(details, R.id.tv_client_details_addr));
		assertEquals("客户类型：\t\t零售", text(details, R.id.tv_client_details_type));
		assertEquals("客户等级：\t\t店长", text(details, R.id.tv_client_details_grade));
		assertEquals("备 注：\t\t", text(details, R.id.tv_client_details_remark));
	}

	@Test
	public void addClientTakesAddressOfLastFixAndShowsInList() {
		signIn("13800000002", "123456", "李四");
		addClient("老客户");
		// No location fix yet.
		AppStore.addr = null;
		ActivityController<ClientActivity> controller = openClients();
		ClientActivity clients = controller.get();
		AutoListView lv = (AutoListView) clients.findViewById(R.id.activity_client_autoLv);
		waitFor(() -> rows(lv) == 1);

		clients.findViewById(R.id.rl_add_client).performClick();
		ClientAddActivity add = started(clients, ClientAddActivity.class);
		EditText addr = (EditText) add.findViewById(R.id.et_addClient_addr);
		add.findViewById(R.id.iv_addClient_addr).performClick();
		assertEquals("先去签到才能获取位置哦", ShadowToast.getTextOfLatestToast());
		// The address field stays empty until a fix exists.
		assertEquals("", addr.getText().toString());

		// 签到界面定位过一次之后
		AppStore.addr = "浙江省杭州市西湖区文三路 90 号";
		AppStore.latitude = 30.28;
		AppStore.longitude = 120.13;
		add.findViewById(R.id.iv_addClient_addr).performClick();
		assertEquals("浙江省杭州市西湖区文三路 90 号", addr.getText().toString());

		((EditText) add.findViewById(R.id.et_addClient_name)).setText(" 王五 ");
		((EditText) add.findViewById(R.id.et_addClient_project)).setText("采购经理");
		((EditText) add.findViewById(R.id.et_addClient_phone)).setText("13912345678");
		((EditText) add.findViewById(R.id.et_addClient_type)).setText("批发");
		((EditText) add.findViewById(R.id.et_addClient_remark)).setText("周一来店");
		add.findViewById(R.id.bt_addClient).performClick();
		waitFor(add::isFinishing);
		// The toast text ends with a space.
		assertEquals("添加成功 ", ShadowToast.getTextOfLatestToast());

		// 回到客户列表，列表重新取数据
		controller.pause().stop().restart().resume();
		waitFor(() -> rows(lv) == 2);
		assertEquals("客户姓名：\t\t王五", text(lv, 2, R.id.tv_client_name));
		lv.performItemClick(null, 2, 0);
		ClientDetailsActivity details = started(clients, ClientDetailsActivity.class);
		waitFor(() -> text(details, R.id.tv_client_details_name).equals("客户名：\t\t王五"));
		assertEquals("联系方式：\t\t13912345678", text(details, R.id.tv_client_details_phone));
		assertEquals("客户地址：\t\t浙江省杭州市西湖区文三路 90 号", text(details, R.id.tv_client_details_addr));
		assertEquals("客户类型：\t\t批发", text(details, R.id.tv_client_details_type));
		assertEquals("客户等级：\t\t采购经理", text(details, R.id.tv_client_details_grade));
		assertEquals("备 注：\t\t周一来店", text(details, R.id.tv_client_details_remark));
		// The new client is the second one stored, so its id is 2.
		String stored = server.call("clientDetails", "id=2");
		// The uid, latitude and longitude are stored as strings, taken from AppStore.
		assertTrue(stored, stored.contains("\"uid\":\"" + AppStore.user.getUid() + "\"")
				&& stored.contains("\"lng\":\"120.13\"") && stored.contains("\"lat\":\"30.28\""));
	}

	@Test
	public void addClientWithServerDownSaysItFailed() {
		signIn("13800000003", "123456", "王五");
		ClientActivity clients = openClients().get();
		clients.findViewById(R.id.rl_add_client).performClick();
		ClientAddActivity add = started(clients, ClientAddActivity.class);
		// Stopped after the screens are open, so only the add request fails.
		server.stop();
		((EditText) add.findViewById(R.id.et_addClient_name)).setText("赵六");
		add.findViewById(R.id.bt_addClient).performClick();
		waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed add leaves the form open.
		assertFalse(add.isFinishing());
	}
}
