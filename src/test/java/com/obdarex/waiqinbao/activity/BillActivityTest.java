package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.List;

/** 账单：全部账单分页，按单位查账单，出入库明细分页 */
public class BillActivityTest extends CommodityTabTest {

	private BillActivity bills;

	@Before
	public void openBills() {
		signIn("13800000001", "123456", "张三");
		ButtonFragment main = mainScreen(R.id.btn_fragment_commodity);
		bills = open(main, 1, BillActivity.class);
	}

	@Test
	public void billsLoadTheNextPageAtTheEnd() {
		AutoListView list = (AutoListView) bills.findViewById(R.id.autoLV_bill);
		// The first page holds 15 bills.
		waitFor(() -> rows(list) == 15);
		assertTrue(text(list, 0, R.id.item_bill_company).endsWith("华联超市"));
		assertTrue(text(list, 0, R.id.item_bill_balance).endsWith("1000"));
		// A full page shows the "more" footer.
		assertEquals(View.VISIBLE, list.findViewById(R.id.more).getVisibility());

		scrollToEnd(list);
		// 17 = 15 from page one + the last 2.
		waitFor(() -> rows(list) == 17);
		// 第二页是余下的两张账单，而不是第一页重来一遍
		assertEquals(17, new HashSet<String>(texts(list, R.id.item_bill_date)).size());
		assertTrue(text(list, 16, R.id.item_bill_date).endsWith("2016-03-21"));
		// A page shorter than 15 switches the footer to loadFull.
		assertEquals(View.VISIBLE, list.findViewById(R.id.loadFull).getVisibility());
	}

	@Test
	public void companyBillShowsTheBillsOfTheCompanyTyped() {
		bills.findViewById(R.id.rl_company_bill).performClick();
		CompanyBillActivity company = started(bills, CompanyBillActivity.class);
		ListView list = (ListView) company.findViewById(R.id.lv_company_bill);

		((EditText) company.findViewById(R.id.et_company_name)).setText("华联");
		company.findViewById(R.id.bt_company_name).performClick();
		waitFor(() -> list.getAdapter() != null);
		List<String> names = texts(list, R.id.item_company_bill_nime);
		assertEquals(5, names.size());
		for (String name : names) {
			assertTrue(name, name.endsWith("华联超市"));
		}
		assertTrue(text(list, 0, R.id.item_company_bill_receivables).endsWith("2000"));

		// 没有这个单位：空列表
		ListAdapter before = list.getAdapter();
		((EditText) company.findViewById(R.id.et_company_name)).setText("沃尔玛");
		company.findViewById(R.id.bt_company_name).performClick();
		// Waits until the second search's result has arrived.
		waitFor(() -> list.getAdapter() != before);
		assertEquals(0, list.getCount());
	}

	@Test
	public void outInDetailsLoadTheNextPageAtTheEnd() {
		bills.findViewById(R.id.tv_outIn_detail).performClick();
		OutInDetailActivity outIn = started(bills, OutInDetailActivity.class);
		AutoListView list = (AutoListView) outIn.findViewById(R.id.autoLV_outIn);
		waitFor(() -> rows(list) == 15);
		assertTrue(text(list, 0, R.id.item_outIn_buyers).endsWith("华联超市"));
		assertTrue(text(list, 0, R.id.item_outIn_stock).endsWith("390"));

		scrollToEnd(list);
		// 17 = 15 + 2, all with distinct dates.
		waitFor(() -> rows(list) == 17);
		List<String> dates = texts(list, R.id.item_outIn_date);
		assertEquals(17, new HashSet<String>(dates).size());
		// 只有这件商品（goods_id 1）的记录
		assertFalse(dates.toString().contains("10:00"));
		assertTrue(text(list, 16, R.id.item_outIn_stock).endsWith("118"));
	}
}
