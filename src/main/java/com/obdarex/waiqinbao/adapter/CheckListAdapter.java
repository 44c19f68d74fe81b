package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;

import java.util.ArrayList;

/**
 * 选择一行并打勾的Adapter（下订单时选客户、商品，选审核人）：每行一个名字和一个勾选框
 */
public abstract class CheckListAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> list;
	// 选中的条目，-1为没有选中
	private int selected = -1;

	public CheckListAdapter(Context context, ArrayList<T> list) {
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

		vh.tv_name.setText(getName(list.get(position)));
		vh.cb.setChecked(position == selected);

		return convertView;
	}

	/** 一行显示的名字 */
	protected abstract String getName(T item);

	class ViewHolder {
		TextView tv_name;
		CheckBox cb;
	}
}
