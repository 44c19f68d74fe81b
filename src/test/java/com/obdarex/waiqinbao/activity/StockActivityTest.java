package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Test;

import java.util.Arrays;

/** 库存：按仓库分页列出，下拉框选仓库筛选，“全部商品”不筛选 */
public class StockActivityTest extends CommodityTabTest {

	@Test
	public void stockLoadsPageByPageAndFiltersByTheWarehousePicked() {
		signIn("13800000001", "123456", "张三");
		ButtonFragment main = mainScreen(R.id.btn_fragment_commodity);
		StockActivity stock = open(main, 3, StockActivity.class);
		Spinner spinner = (Spinner) stock.findViewById(R.id.spinner_stock_storage);
		AutoListView list = (AutoListView) stock.findViewById(R.id.autoLV_commodity_stock);
		// Four entries are 全部商品 plus three warehouses. 15 rows is one full first page.
		waitFor(() -> spinner.getCount() == 4 && rows(list) == 15);
		// 打开时第一页请求了两次（onCreate 和下拉框的首次选中）：让第二次也回来
		settle();
		assertEquals(Arrays.asList("全部商品", "一号仓库", "二号仓库", "三号仓库"), texts(spinner, R.id.item_storage_nime));
		assertTrue(text(list, 0, R.id.item_stock_nime).endsWith("可口可乐 330ml"));
		assertTrue(text(list, 0, R.id.item_stock_class).endsWith("饮料-->碳酸饮料"));
		assertEquals(View.VISIBLE, list.findViewById(R.id.more).getVisibility());

		// A full page leaves the footer's "more" showing, so scrolling to the end asks for page
		// two.
		scrollToEnd(list);
		// 21 rows means page two was added after the first page rather than replacing it.
		waitFor(() -> rows(list) == 21);
		assertTrue(text(list, 20, R.id.item_stock_depot).endsWith("三号仓库"));

		// 选三号仓库：只有它的库存
		spinner.setSelection(3, false);
		// Position 3 is 三号仓库 by the order asserted above. Only its two rows remain.
		waitFor(() -> rows(list) == 2);
		for (String depot : texts(list, R.id.item_stock_depot)) {
			assertTrue(depot, depot.endsWith("三号仓库"));
		}
		assertTrue(text(list, 1, R.id.item_stock_nime).endsWith("奥利奥夹心饼干 388g"));
		assertTrue(text(list, 1, R.id.item_stock_number).endsWith("45"));

		// 回到全部商品：不再筛选
		spinner.setSelection(0, false);
		waitFor(() -> rows(list) == 15);
	}

	@Test
	public void serverDownEndsTheLoadingWithNoStock() {
		signIn("13800000001", "123456", "张三");
		ButtonFragment main = mainScreen(R.id.btn_fragment_commodity);
		server.stop();
		StockActivity stock = open(main, 3, StockActivity.class);
		AutoListView list = (AutoListView) stock.findViewById(R.id.autoLV_commodity_stock);
		// With the server stopped, the footer must switch to noData instead of staying in the
		// loading state.
		waitFor(() -> list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
		settle();
		// Only 全部商品 remains when the warehouse list cannot load.
		assertEquals(1, ((Spinner) stock.findViewById(R.id.spinner_stock_storage)).getCount());
	}
}
