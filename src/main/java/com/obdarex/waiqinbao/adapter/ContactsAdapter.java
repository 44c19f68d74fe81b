package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ContactsEntity;

import java.util.ArrayList;

/**
 * 通讯录的Adapter
 */
public class ContactsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ContactsEntity> list;
	
	public ContactsAdapter(Context context, ArrayList<ContactsEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_contacts, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name_contacts);
			vh.tv_section = (TextView) convertView.findViewById(R.id.tv_contacts_section);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_name.setText(list.get(position).getName());
		vh.tv_section.setText(list.get(position).getBranch());
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_section;
	}
}
