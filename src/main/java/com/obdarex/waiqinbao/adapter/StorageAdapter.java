package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.StorageEntity;

import java.util.ArrayList;

/**
 * 仓库下拉框的Adapter
 */
public class StorageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StorageEntity> list;

	public StorageAdapter(Context context, ArrayList<StorageEntity> list) {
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
					R.layout.item_lv_storage, null);
			vh.tv_nime = (TextView) convertView.findViewById(R.id.item_storage_nime);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_nime.setText(list.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView tv_nime;
	}
}
