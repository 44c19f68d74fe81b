package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.AllLogEntity;

import java.util.ArrayList;

/**
 * 所有工作日志的Adapter
 */
public class AllLogAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AllLogEntity> list;
	
	public AllLogAdapter(Context context, ArrayList<AllLogEntity> list) {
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
					R.layout.item_lv_all_log, null);
			vh.tv_nime = (TextView) convertView.findViewById(R.id.item_all_log_nime);
			vh.tv_time = (TextView) convertView.findViewById(R.id.item_all_log_time);
			vh.tv_content = (TextView) convertView.findViewById(R.id.item_all_log_content);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_nime.setText(list.get(position).getName());
		vh.tv_time.setText(list.get(position).getTime());
		vh.tv_content.setText(list.get(position).getContent());
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_nime,tv_time,tv_content;
	}
}
