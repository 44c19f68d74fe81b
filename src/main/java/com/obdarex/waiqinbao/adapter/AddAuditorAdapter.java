package com.obdarex.waiqinbao.adapter;

import android.content.Context;

import com.obdarex.waiqinbao.entity.ContactsEntity;

import java.util.ArrayList;

/**
 * 选择审核人的Adapter，选中的一行打勾
 */
public class AddAuditorAdapter extends CheckListAdapter<ContactsEntity> {

	public AddAuditorAdapter(Context context, ArrayList<ContactsEntity> list) {
		super(context, list);
	}

	@Override
	protected String getName(ContactsEntity item) {
		return item.getName();
	}
}
