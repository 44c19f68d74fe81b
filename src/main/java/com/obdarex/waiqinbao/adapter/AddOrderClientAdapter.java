package com.obdarex.waiqinbao.adapter;

import android.content.Context;

import com.obdarex.waiqinbao.entity.ClientEntity;

import java.util.ArrayList;

/**
 * 下订单时选择客户的Adapter
 */
public class AddOrderClientAdapter extends CheckListAdapter<ClientEntity> {

	public AddOrderClientAdapter(Context context, ArrayList<ClientEntity> list) {
		super(context, list);
	}

	@Override
	protected String getName(ClientEntity item) {
		return item.getUsername();
	}
}
