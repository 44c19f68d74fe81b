package com.obdarex.waiqinbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.activity.BillActivity;
import com.obdarex.waiqinbao.activity.CommodityMessageActivity;
import com.obdarex.waiqinbao.activity.OrderActivity;
import com.obdarex.waiqinbao.activity.StockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 商品：订单、账单、商品信息、库存 **/
public class CommodityFragment extends Fragment implements AdapterView.OnItemClickListener {

	private static final int[] ICONS = { R.drawable.commodity_add, R.drawable.commodity_bill,
			R.drawable.commodity_message, R.drawable.commodity_stock };
	private static final String[] NAMES = { "订单", "账单", "商品信息", "库存" };
	private static final Class<?>[] TARGETS = { OrderActivity.class, BillActivity.class,
			CommodityMessageActivity.class, StockActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_commodity, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.gridView_commodity);
		gridView.setAdapter(new SimpleAdapter(getActivity(), items(ICONS, NAMES), R.layout.item_fragment_gv_commodity,
				new String[] { "img", "name" }, new int[] { R.id.item_img_commodity, R.id.item_tv_commodity }));
		gridView.setOnItemClickListener(this);
		return view;
	}

	/** 宫格的图标和名称 **/
	static ArrayList<Map<String, Object>> items(int[] icons, String[] names) {
		ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("img", icons[i]);
			item.put("name", names[i]);
			items.add(item);
		}
		return items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), TARGETS[position]));
	}
}
