/*
 * Binds a list of Bill records to list view rows, one row per bill showing company, bill date,
 * receivables, prepaid and balance, each after a Chinese label padded with spaces. The list view
 * sizes itself from getCount and calls getView for each visible row. getView inflates
 * item_lv_company_bill only when no recycled row is offered, caching the five text views in a
 * ViewHolder stored as the row's tag so reused rows skip the findViewById lookups.
 */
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
 * 公司对账单的Adapter
 */
public class CompanyBillAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference; a null list is treated as empty by getCount, so no rows are requested.
	 */
	private ArrayList<Bill> list;
	
	public CompanyBillAdapter(Context context, ArrayList<Bill> list) {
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
	 * A recycled convertView already carries its ViewHolder tag, so only new rows pay for
	 * inflation and lookups.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_company_bill, null);
			vh.tv_nime = (TextView) convertView.findViewById(R.id.item_company_bill_nime);
			vh.tv_time = (TextView) convertView.findViewById(R.id.item_company_bill_time);
			vh.tv_receivables = (TextView) convertView.findViewById(R.id.item_company_bill_receivables);
			vh.tv_balance = (TextView) convertView.findViewById(R.id.item_company_bill_balance);
			vh.tv_prepaid = (TextView) convertView.findViewById(R.id.item_company_bill_prepaid);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		
		// All five texts are re-set on every call because a recycled row still shows the previous
		// bill's values.
		vh.tv_nime.setText("公司名字                 "+list.get(position).getCompany());
		vh.tv_time.setText("账单时间                 "+list.get(position).getDate());
		vh.tv_receivables.setText("应收款项                 "+list.get(position).getReceivables());
		// Go by the label and getter, not the field name: tv_balance shows the prepaid amount and
		// tv_prepaid shows the balance.
		vh.tv_balance.setText("预付款                 "+list.get(position).getPrepaid());
		vh.tv_prepaid.setText("余额                 "+list.get(position).getBalance());
		
		
		return convertView;
	}

	
	class ViewHolder {
		TextView tv_nime,tv_time,tv_receivables,tv_balance,tv_prepaid;
	}
}
