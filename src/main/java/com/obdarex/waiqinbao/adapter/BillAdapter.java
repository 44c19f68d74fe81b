package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.Bill;

import java.util.ArrayList;

/**
 * 全部对账单的Adapter
 */
public class BillAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Bill> list;

	public BillAdapter(Context context, ArrayList<Bill> list) {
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
					R.layout.item_lv_commodity_bill, null);
			vh.tv_company = (TextView) convertView.findViewById(R.id.item_bill_company);
			vh.tv_date = (TextView) convertView.findViewById(R.id.item_bill_date);
			vh.tv_receivables = (TextView) convertView.findViewById(R.id.item_bill_receivables);
			vh.tv_prepaid = (TextView) convertView.findViewById(R.id.item_bill_prepaid);
			vh.tv_balance = (TextView) convertView.findViewById(R.id.item_bill_balance);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_company.setText("公司名字                 " + list.get(position).getCompany());
		vh.tv_date.setText("账单时间                 " + list.get(position).getDate());
		vh.tv_receivables.setText("应收款项                 " + list.get(position).getReceivables());
		vh.tv_prepaid.setText("预付款                 " + list.get(position).getPrepaid());
		vh.tv_balance.setText("余额                 " + list.get(position).getBalance());

		return convertView;
	}

	class ViewHolder {
		TextView tv_company,tv_date,tv_receivables,tv_prepaid,tv_balance;
	}
}
