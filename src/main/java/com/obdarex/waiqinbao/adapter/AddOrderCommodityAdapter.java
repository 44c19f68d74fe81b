package com.obdarex.waiqinbao.adapter;

import android.content.Context;

import com.obdarex.waiqinbao.entity.AllCommodity;

import java.util.ArrayList;

/**
 * 下订单时选择商品（或赠品）的Adapter
 */
public class AddOrderCommodityAdapter extends CheckListAdapter<AllCommodity> {

	public AddOrderCommodityAdapter(Context context, ArrayList<AllCommodity> list) {
		super(context, list);
	}

	@Override
	protected String getName(AllCommodity item) {
		return item.getName();
	}
}
