package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.CustomerVisitEntity;

import java.util.ArrayList;

/**
 * 客户拜访的Adapter
 */
public class CustomerVisitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CustomerVisitEntity> list;

	public CustomerVisitAdapter(Context context, ArrayList<CustomerVisitEntity> list) {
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
					R.layout.item_lv_costomer_visit, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_visit_name);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_visit_date);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_visit_state);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_name.setText(list.get(position).getName());
		vh.tv_date.setText(list.get(position).getDate());
		vh.tv_state.setText(list.get(position).getState());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_date,tv_state;
	}
}
