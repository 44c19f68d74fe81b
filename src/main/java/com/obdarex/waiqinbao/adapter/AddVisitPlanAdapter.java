package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.entity.SubVisit;
import com.obdarex.waiqinbao.state.AppStore;

import java.util.ArrayList;

/**
 * 添加拜访计划时选择客户的Adapter，选中状态取自AppStore.selectMap（key为条目的position）
 */
public class AddVisitPlanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ClientEntity> list;

	public AddVisitPlanAdapter(Context context, ArrayList<ClientEntity> list) {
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
					R.layout.item_lv_add_visit_plan, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.lv_tv);
			vh.cb = (CheckBox) convertView.findViewById(R.id.lv_cb);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv_name.setText(list.get(position).getUsername());
		// 没有选中的条目在selectMap中没有记录
		SubVisit sv = AppStore.selectMap.get(position);
		vh.cb.setChecked(sv != null && sv.isSelected());

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		CheckBox cb;
	}
}
