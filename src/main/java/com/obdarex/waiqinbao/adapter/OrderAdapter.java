package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.OrderEntity;

import java.util.ArrayList;

/**
 * 订单列表的Adapter
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<OrderEntity> list;

	public OrderAdapter(Context context, ArrayList<OrderEntity> list) {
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
					R.layout.item_lv_order, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.item_tv_order_name);
			vh.tv_time = (TextView) convertView.findViewById(R.id.item_tv_order_time);
			vh.tv_state = (TextView) convertView.findViewById(R.id.item_tv_order_state);
			vh.tv_number = (TextView) convertView.findViewById(R.id.item_tv_order_number);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_name.setText("客户名：" + list.get(position).getCustomer() + "\t\t商品名：" + list.get(position).getGoods());
		vh.tv_time.setText("送货时间：" + list.get(position).getDelivery());
		vh.tv_state.setText(list.get(position).getStyle());
		vh.tv_number.setText("数量：" + list.get(position).getNumber());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_time,tv_state,tv_number;
	}
}
