/*
 * Binds each check-in record to a list row that shows its date, its first content entry as the
 * sign-in (label, time and status) and, if there is a second entry, that entry as the sign-out.
 * Rows with only one entry hide the sign-out views and show a placeholder view instead. Each row's
 * child views are looked up once, kept in a ViewHolder stored as the row's tag, and reused when
 * the row is recycled.
 */
package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.CheckingInMessageEntity;

import java.util.ArrayList;

/**
 * 签到记录的Adapter
 */
public class CheckingRecordAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<CheckingInMessageEntity> list;//签到记录的实体类集合
	
	
	public CheckingRecordAdapter(Context context,
			ArrayList<CheckingInMessageEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row's place in the list, not anything taken from the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// convertView is null when there is no recycled row to reuse; only then is the layout
		// inflated and its views cached.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_checking_record, null);

			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_year_month_day);
			vh.tv_signIn = (TextView) convertView.findViewById(R.id.tv_sign_in);
			vh.tv_signIn_time = (TextView) convertView.findViewById(R.id.tv_sign_in_time);
			vh.tv_signIn_normal = (TextView) convertView.findViewById(R.id.tv_sign_in_yes_no);
			vh.tv_signOut = (TextView) convertView.findViewById(R.id.tv_sign_out);
			vh.tv_signOut_time = (TextView) convertView.findViewById(R.id.tv_sign_out_time);
			vh.tv_signOut_normal = (TextView) convertView.findViewById(R.id.tv_sign_out_yes_no);
			vh.tv_no = (TextView) convertView.findViewById(R.id.tv_no_sign_out);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		//设置日期
		vh.tv_date.setText(list.get(position).getDate());
		//设置签到（默认是签到）
		vh.tv_signIn.setText(list.get(position).getContent().get(0).getSign());
		//设置签到时间
		vh.tv_signIn_time.setText(list.get(position).getContent().get(0).getTime());
		//设置是否签到
		vh.tv_signIn_normal.setText(list.get(position).getContent().get(0).getDivision());
		
		// Every record needs at least one content entry, because index 0 is read above. Exactly
		// one entry means there is no sign-out; with two or more, entry 1 is shown and any further
		// entries are ignored. Both branches set visibility explicitly because a recycled row may
		// still carry the other branch's state.
		if (list.get(position).getContent().size() == 1) {
			
			vh.tv_signOut.setVisibility(View.GONE);
			vh.tv_signOut_time.setVisibility(View.GONE);
			vh.tv_signOut_normal.setVisibility(View.GONE);
			vh.tv_no.setVisibility(View.VISIBLE);
			
		} else {
			
			vh.tv_no.setVisibility(View.GONE);
			vh.tv_signOut.setVisibility(View.VISIBLE);
			vh.tv_signOut_time.setVisibility(View.VISIBLE);
			vh.tv_signOut_normal.setVisibility(View.VISIBLE);
			
			vh.tv_signOut.setText(list.get(position).getContent().get(1).getSign());
			vh.tv_signOut_time.setText(list.get(position).getContent().get(1).getTime());
			vh.tv_signOut_normal.setText(list.get(position).getContent().get(1).getDivision());
		}
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views so that each inflated row pays for findViewById only once.
	 */
	class ViewHolder {
		TextView tv_date;
		TextView tv_signIn,tv_signOut;
		TextView tv_signIn_time,tv_signOut_time;
		TextView tv_signIn_normal,tv_signOut_normal;
		TextView tv_no;
	}
}
