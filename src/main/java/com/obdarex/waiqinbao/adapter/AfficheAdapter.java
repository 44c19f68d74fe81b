package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.AfficheEntity;

import java.util.ArrayList;

/**
 * 公告（和告警）的Adapter
 */
public class AfficheAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<AfficheEntity> list;
	
	public AfficheAdapter(Context context, ArrayList<AfficheEntity> list) {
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
					R.layout.item_lv_affiche, null);
			vh.tv_title = (TextView) convertView.findViewById(R.id.tv_affiche_title);
			vh.tv_content = (TextView) convertView.findViewById(R.id.tv_affiche_content);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_affiche_time);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_title.setText(list.get(position).getTitle());
		vh.tv_content.setText(list.get(position).getContent());
		vh.tv_time.setText(list.get(position).getTime());
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_title,tv_content,tv_time;
	}
}
