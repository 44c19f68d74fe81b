/*
 * Lists daily, weekly and monthly report entries, writing each entry's type, data, time and
 * division into a row of item_fragment_lv_report. The row at position 0 shows one layout block and
 * hides the other, while every later row does the reverse. Views are recycled through a ViewHolder
 * kept in the row tag, so getView sets every text and both visibilities on each call. getCount
 * returns 0 for a null list.
 */
package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ReportFormsEntity;

import java.util.ArrayList;

/**
 * 日报周报月报的适配器
 */
public class ReportFormsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ReportFormsEntity> list;
	
	
	
	public ReportFormsAdapter(Context context,
			ArrayList<ReportFormsEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	 * Text values come straight from the entity getters with no label prefix, unlike the other
	 * adapters.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_lv_report, null);
			vh.tv_tepy = (TextView) convertView.findViewById(R.id.item_fragment_tv_type);
			vh.tv_data = (TextView) convertView.findViewById(R.id.item_fragment_tv_data);
			vh.tv_time = (TextView) convertView.findViewById(R.id.item_fragment_tv_time);
			vh.tv_division = (TextView) convertView.findViewById(R.id.item_fragment_tv_division);
			vh.ll_First = (LinearLayout) convertView.findViewById(R.id.item_fragment_ll_fist);
			vh.rl_UnFirst = (RelativeLayout) convertView.findViewById(R.id.item_fragment_rl_unfist);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_tepy.setText(list.get(position).getType());
		vh.tv_data.setText(list.get(position).getData());
		vh.tv_time.setText(list.get(position).getTime());
		vh.tv_division.setText(list.get(position).getDivision());
		// Both branches set both blocks because rows are recycled: a view first shown at position
		// 0 and later reused for position 3 would otherwise keep ll_First visible.
		if (position == 0) {
			vh.ll_First.setVisibility(View.VISIBLE);
			vh.rl_UnFirst.setVisibility(View.GONE);
		} else {
			vh.ll_First.setVisibility(View.GONE);
			vh.rl_UnFirst.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the four text views plus the two alternating layout blocks toggled by position.
	 */
	class ViewHolder {
		TextView tv_tepy,tv_data,tv_time,tv_division;
		LinearLayout ll_First;
		RelativeLayout rl_UnFirst;
	}

}
