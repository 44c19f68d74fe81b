package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ClientEntity;

import java.util.ArrayList;

/**
 * 客户列表的Adapter
 */
public class ClientAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ClientEntity> list;

	public ClientAdapter(Context context, ArrayList<ClientEntity> list) {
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
					R.layout.item_lv_client, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_client_name);
			vh.tv_phone = (TextView) convertView.findViewById(R.id.tv_client_phone);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_name.setText("客户姓名：\t\t" + list.get(position).getUsername());
		vh.tv_phone.setText("联系方式：\t\t" + list.get(position).getTelephone());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_phone;
	}
}
