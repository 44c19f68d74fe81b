package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ApplyTypeEntity;

import java.util.ArrayList;

/**
 * 申请类型下拉框的Adapter
 */
public class ApplyTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ApplyTypeEntity> list;
	
	public ApplyTypeAdapter(Context context, ArrayList<ApplyTypeEntity> list) {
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
					R.layout.item_lv_apply_type, null);
			vh.iv_type = (ImageView) convertView.findViewById(R.id.item_iv_apply_type);
			vh.tv_type = (TextView) convertView.findViewById(R.id.item_tv_apply_type);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.iv_type.setImageResource(list.get(position).getDrawable());
		vh.tv_type.setText(list.get(position).getName());
		
		return convertView;
	}

	class ViewHolder {
		ImageView iv_type;
		TextView tv_type;
	}
}
