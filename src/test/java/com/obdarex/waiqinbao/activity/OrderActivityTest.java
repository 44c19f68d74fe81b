package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 订单：下单（选客户、商品、赠品、送货日期），订单列表显示名称，点开看明细 */
public class OrderActivityTest extends CommodityTabTest {

	private String uid;

	private void signInWithClient(String phone, String name, String client) {
		uid = signIn(phone, "123456", name).getUid();
		// The signed-in user needs at least one client for the order's client picker.
		server.call("addClient", "uid=" + uid + "&username=" + client + "&telephone=010-88886666");
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** 点 picker 打开选择框，等列表有 rows 条，点第 row 条 */
	private void pick(AddOrderActivity add, int picker, int listId, int rows, int row) {
		add.findViewById(picker).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		AutoListView list = (AutoListView) dialog.findViewById(listId);
		// A picker first loads at most 10 rows and loads the rest when scrolled to the end. For 13
		// rows: 10 first, then 13.
		waitFor(() -> rows(list) == Math.min(rows, 10));
		if (rows > 10) {
			scrollToEnd(list);
			waitFor(() -> rows(list) == rows);
		}
		// +1 skips the row before the data, as in the other lists.
		list.performItemClick(null, row + 1, 0);
		// Idled so the dialog's dismissal after the pick takes effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void placesAnOrderThatTheListShowsByNames() {
		signInWithClient("13800000001", "张三", "物美超市");
		// A second client; picking row 1 below selects this one.
		server.call("addClient", "uid=" + uid + "&username=华联超市&telephone=010-66668888");
		ButtonFragment main = mainScreen(R.id.btn_fragment_commodity);
		OrderActivity orders = open(main, 0, OrderActivity.class);
		orders.findViewById(R.id.tv_place_order).performClick();
		AddOrderActivity add = started(orders, AddOrderActivity.class);
		// Confirming before anything is picked is refused on the screen, without a request.
		add.findViewById(R.id.tv_add_order_confirm).performClick();
		assertEquals("请选择客户、商品和赠品", ShadowToast.getTextOfLatestToast());

		pick(add, R.id.iv_add_order_client_name, R.id.dialig_add_order_client_autoLv, 2, 1);
		pick(add, R.id.iv_add_order_commodity_name, R.id.dialig_add_order_commodity_autoLv, 13, 0);
		// 赠品在第二页
		pick(add, R.id.iv_add_order_gift_name, R.id.dialig_add_order_commodity_autoLv, 13, 10);
		assertEquals("华联超市", ((EditText) add.findViewById(R.id.et_add_order_client_name)).getText().toString());
		assertEquals("可口可乐 330ml", ((EditText) add.findViewById(R.id.et_add_order_commodity_name)).getText().toString());
		assertEquals("上好佳鲜虾片 40g", ((EditText) add.findViewById(R.id.et_add_order_gift_name)).getText().toString());

		add.findViewById(R.id.iv_add_order_give_time).performClick();
		// DatePicker months count from 0, so month 3 shows as 04 in the field.
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2016, 3, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2016-04-20", ((EditText) add.findViewById(R.id.et_add_order_give_time)).getText().toString());

		((EditText) add.findViewById(R.id.et_add_order_commodity_number)).setText("20");
		((EditText) add.findViewById(R.id.et_add_order_commodity_price)).setText("48.5");
		((EditText) add.findViewById(R.id.et_add_order_gift_number)).setText("2");
		((EditText) add.findViewById(R.id.et_add_order_distribution)).setText("李四");
		((EditText) add.findViewById(R.id.et_add_order_type)).setText("现货");
		((EditText) add.findViewById(R.id.et_add_order_remark)).setText("上午送达");
		add.findViewById(R.id.tv_add_order_confirm).performClick();
		// The trailing space is part of the success text.
		waitFor(() -> "添加成功 ".equals(ShadowToast.getTextOfLatestToast()));

		// 重新打开订单：客户、商品、赠品按所选的 id 显示名称
		orders = open(main, 0, OrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertEquals("客户名：华联超市\t\t商品名：可口可乐 330ml", text(list, 0, R.id.item_tv_order_name));
		assertEquals("送货时间：2016-04-20", text(list, 0, R.id.item_tv_order_time));
		assertEquals("现货", text(list, 0, R.id.item_tv_order_state));

		// A row opens a detail dialog, not a new screen.
		list.performItemClick(null, 0, 0);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("赠品：上好佳鲜虾片 40g", text(detail, R.id.tv_detail_gift_name));
		assertEquals("赠品数量 ：2", text(detail, R.id.tv_detail_gift_number));
		assertEquals("单价：48.5", text(detail, R.id.tv_detail_price));
		assertEquals("配送人：李四", text(detail, R.id.tv_detail_carry_name));
		assertEquals("备注：上午送达", text(detail, R.id.tv_detail_remark));
		// The acknowledge button closes the dialog.
		detail.findViewById(R.id.tv_detail_know).performClick();
		assertFalse(detail.isShowing());

		// 后台连不上：不说添加成功
		server.stop();
		// The add screen is still filled in, so the request passes the screen's check and reaches
		// the stopped server.
		add.findViewById(R.id.tv_add_order_confirm).performClick();
		waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listShowsOnlyTheSignedInUsersOrders() {
		signInWithClient("13800000001", "张三", "华联超市");
		// Orders are added directly for this user's uid.
		server.call("addOrder", "uid=" + uid + "&customer_id=1&goods_id=1&number=10&price=48&gift_id=2&gift_No=1"
				+ "&delivery=2016-04-01&logistics=李四&style=现货&remarks=无");
		// The later sign-in becomes the current user, so only its order may be listed.
		signInWithClient("13800000002", "王五", "永辉超市");
		server.call("addOrder", "uid=" + uid + "&customer_id=2&goods_id=6&number=30&price=28&gift_id=7&gift_No=3"
				+ "&delivery=2016-04-02&logistics=赵六&style=预订&remarks=无");

		OrderActivity orders = open(mainScreen(R.id.btn_fragment_commodity), 0, OrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_order);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertEquals("客户名：永辉超市\t\t商品名：农夫山泉 550ml", text(list, 0, R.id.item_tv_order_name));
	}
}
