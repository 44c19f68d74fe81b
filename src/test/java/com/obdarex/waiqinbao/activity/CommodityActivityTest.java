package com.obdarex.waiqinbao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.fragment.ButtonFragment;
import com.obdarex.waiqinbao.view.AutoListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** 商品信息：分类 → 小类的商品 → 商品详情 */
public class CommodityActivityTest extends CommodityTabTest {

	/**
	 * Opened fresh for each test from the commodity grid, after signing in.
	 */
	private CommodityMessageActivity classify;
	private ExpandableListView groups;

	@Before
	public void openClassify() {
		signIn("13800000001", "123456", "张三");
		ButtonFragment main = mainScreen(R.id.btn_fragment_commodity);
		classify = open(main, 2, CommodityMessageActivity.class);
		groups = (ExpandableListView) classify.findViewById(R.id.lv_commodity_message);
		waitFor(() -> groups.getExpandableListAdapter() != null);
	}

	/** 点开第 group 个分类（都收起时），再点其下第 child 个小类，进入商品列表 */
	private CommodityListActivity junior(int group, int child, String name) {
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		groups.performItemClick(null, group, 0);
		// Built from the adapter with no recycled view, so the name check does not depend on what
		// is laid out.
		View view = adapter.getChildView(group, child, false, null, groups);
		assertEquals(name, ((TextView) view.findViewById(R.id.tv_commodity_classify_son)).getText().toString());
		// With every group collapsed, the opened group sits at flat position group and its
		// children follow it. So group 0 child 0 is position 1, and group 2 child 1 is position 4.
		groups.performItemClick(null, group + 1 + child, 0);
		return started(classify, CommodityListActivity.class);
	}

	@Test
	public void browsesFromACategoryToACommodityAndItsDetails() {
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		View group = adapter.getGroupView(1, false, null, groups);
		assertEquals("零食", ((TextView) group.findViewById(R.id.tv_commodity_classify)).getText().toString());

		CommodityListActivity commodities = junior(0, 0, "碳酸饮料");
		AutoListView list = (AutoListView) commodities.findViewById(R.id.autoLV_commodity_list);
		waitFor(() -> rows(list) == 3);
		assertEquals(Arrays.asList("可口可乐 330ml", "百事可乐 330ml", "雪碧 500ml"),
				texts(list, R.id.item_name_commodity_list));
		assertEquals("数量：24", text(list, 0, R.id.item_number_commodity_list));
		// All three fit in one page, so the footer shows loadFull rather than more.
		assertEquals(View.VISIBLE, list.findViewById(R.id.loadFull).getVisibility());

		// Position 0 is the pull-to-refresh header, so position 3 is the third commodity, 雪碧
		// 500ml.
		list.performItemClick(null, 3, 0);
		CommodityDetailsActivity details = started(commodities, CommodityDetailsActivity.class);
		TextView name = (TextView) details.findViewById(R.id.tv_commodity_details_name);
		// Details arrive asynchronously; an empty name means they have not loaded yet.
		waitFor(() -> name.getText().length() > 0);
		assertEquals("商品名：\t\t雪碧 500ml", name.getText().toString());
		assertEquals("分类：\t\t碳酸饮料", ((TextView) details.findViewById(R.id.tv_commodity_details_category))
				.getText().toString());
		assertEquals("库存：\t\t210", ((TextView) details.findViewById(R.id.tv_commodity_details_stock))
				.getText().toString());
		assertTrue(((TextView) details.findViewById(R.id.tv_commodity_details_ingredien)).getText().toString()
				.contains("柠檬酸"));
	}

	@Test
	public void aJuniorWithoutCommoditiesShowsNoData() {
		AutoListView list = (AutoListView) junior(2, 1, "食醋").findViewById(R.id.autoLV_commodity_list);
		View noData = list.findViewById(R.id.noData);
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
	}

	@Test
	public void serverDownShowsNoCategories() {
		server.stop();
		CommodityMessageActivity again = Robolectric.buildActivity(CommodityMessageActivity.class).setup().get();
		ExpandableListView lv = (ExpandableListView) again.findViewById(R.id.lv_commodity_message);
		waitFor(() -> lv.getExpandableListAdapter() != null);
		// With the server down the adapter is still set, only with no groups, so the wait above
		// ends.
		assertEquals(0, lv.getExpandableListAdapter().getGroupCount());
	}
}
