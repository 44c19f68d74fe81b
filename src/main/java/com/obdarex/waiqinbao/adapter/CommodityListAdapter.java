package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.Commodity;

import java.util.ArrayList;

/**
 * 某个小分类下的商品列表的Adapter
 */
public class CommodityListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Commodity> list;

	public CommodityListAdapter(Context context, ArrayList<Commodity> list) {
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
					R.layout.item_lv_commodity_list, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.item_name_commodity_list);
			vh.tv_taste = (TextView) convertView.findViewById(R.id.item_taste_commodity_list);
			vh.tv_number = (TextView) convertView.findViewById(R.id.item_number_commodity_list);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_name.setText(list.get(position).getName());
		vh.tv_taste.setText("配料：" + list.get(position).getIngredien());
		vh.tv_number.setText("数量：" + list.get(position).getNumber());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name,tv_taste,tv_number;
	}
}
