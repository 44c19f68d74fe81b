package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.AllCommodity;

import java.util.ArrayList;

/**
 * 下订单时选择商品（或赠品）的Adapter
 */
public class AddOrderCommodityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AllCommodity> list;
	// 选中的条目，-1为没有选中
	private int selected = -1;

	public AddOrderCommodityAdapter(Context context, ArrayList<AllCommodity> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 刷新并标记选中的条目
	 * 
	 * @param selected
	 *            选中条目的position，-1为没有选中
	 */
	public void notifyDataSetChanged(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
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
					R.layout.item_lv_add_order_client, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.item_lv_add_order_client_tv_name);
			vh.cb = (CheckBox) convertView.findViewById(R.id.item_lv_add_order_client_cb);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_name.setText(list.get(position).getName());
		vh.cb.setChecked(position == selected);

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		CheckBox cb;
	}
}
