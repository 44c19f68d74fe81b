/*
 * Shows StockEntity records as list view rows with goods name, depot, quantity and a category
 * path, each after a padded Chinese label. getView inflates item_lv_commodity_stock for new rows
 * and caches four text views in a ViewHolder tag for recycled ones. getCount returns 0 when the
 * list is null.
 */
package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.StockEntity;

import java.util.ArrayList;

/**
 * 库存的adapter
 */
public class StockAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StockEntity> list;
	
	public StockAdapter(Context context, ArrayList<StockEntity> list) {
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

	/**
	 * Every call rewrites all four fields, so recycled rows never show a previous item's stock.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_commodity_stock, null);
			vh.tv_nime = (TextView) convertView.findViewById(R.id.item_stock_nime);
			vh.tv_depot = (TextView) convertView.findViewById(R.id.item_stock_depot);
			vh.tv_number = (TextView) convertView.findViewById(R.id.item_stock_number);
			vh.tv_class = (TextView) convertView.findViewById(R.id.item_stock_class);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		vh.tv_nime.setText("商品名                "+list.get(position).getGoods());
		vh.tv_depot.setText("存储仓库                 "+list.get(position).getDepot());
		vh.tv_number.setText("库存数量                 "+list.get(position).getNumber());
		// Category text joins getParent and getCalss with "-->", e.g. parent "Food" and calss
		// "Snacks" display as "Food-->Snacks" after the label.
		vh.tv_class.setText("商品分类                 "+list.get(position).getParent() + "-->" + list.get(position).getCalss());
		
		
		return convertView;
	}

	
	class ViewHolder {
		TextView tv_nime,tv_depot,tv_number,tv_class;
	}
}
