/*
 * Binds OutInDetail records to list view rows, one row per stock movement showing date, seller,
 * buyer, outgoing quantity, remaining quantity and warehouse. getCount sizes the list, treating a
 * null list as empty, and getView fills each visible row. A new row inflates item_lv_out_in_detail
 * and stores its six text views in a ViewHolder tag. A recycled row reuses that tag, and both
 * kinds then get fresh text from the record at their position.
 */
package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.OutInDetail;
import com.obdarex.waiqinbao.util.L;

import java.util.ArrayList;

/**
 * 出入库详细的的Adapter
 */
public class OutInDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, not a copy; it is read directly by position on every getView call.
	 */
	private ArrayList<OutInDetail> list;
	
	public OutInDetailAdapter(Context context, ArrayList<OutInDetail> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null?0:list.size();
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
	 * Rows arrive either new (convertView null) or recycled; both paths end with a populated
	 * holder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		L.e("TAG", "2222222222222222222");
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_out_in_detail, null);
			vh.tv_date = (TextView) convertView.findViewById(R.id.item_outIn_date);
			vh.tv_vender = (TextView) convertView.findViewById(R.id.item_outIn_vender);
			vh.tv_buyers = (TextView) convertView.findViewById(R.id.item_outIn_buyers);
			vh.tv_warehouse = (TextView) convertView.findViewById(R.id.item_outIn_warehouse);
			vh.tv_stock = (TextView) convertView.findViewById(R.id.item_outIn_stock);
			vh.tv_depot = (TextView) convertView.findViewById(R.id.item_outIn_depot);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		// Every field is rewritten because recycled rows keep the text of whatever record they
		// showed before.
		vh.tv_date.setText("记账时间：                 " + list.get(position).getDate());
		vh.tv_vender.setText("卖 家：                 " + list.get(position).getVender());
		vh.tv_buyers.setText("买 家：                 " + list.get(position).getBuyers());
		// getWarehouse is shown under the outgoing-quantity label and getStock under the
		// remaining-quantity label.
		vh.tv_warehouse.setText("出库数量：                 " + list.get(position).getWarehouse());
		vh.tv_stock.setText("剩余数量：                 " + list.get(position).getStock());
		vh.tv_depot.setText("仓 库：                 " + list.get(position).getDepot());
		
		
		return convertView;
	}

	
	/**
	 * Caches the six text views so findViewById runs once per inflated row rather than on every
	 * scroll.
	 */
	class ViewHolder {
		TextView tv_date,tv_vender,tv_buyers,tv_warehouse,tv_stock,tv_depot;
	}
}
