package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.ContactsEntity;

import java.util.ArrayList;

/**
 * 选择审核人的Adapter，选中的一行打勾
 */
public class AddAuditorAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ContactsEntity> list;
	private int selected = -1;//选中的位置，-1为没有选中
	
	public AddAuditorAdapter(Context context, ArrayList<ContactsEntity> list) {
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
					R.layout.item_lv_add_order_client, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.item_lv_add_order_client_tv_name);
			vh.cb = (CheckBox) convertView.findViewById(R.id.item_lv_add_order_client_cb);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_name.setText(list.get(position).getName());
		vh.cb.setChecked(position == selected);
		
		return convertView;
	}

	/**
	 * 刷新并标记选中的一行
	 * 
	 * @param selected
	 *            选中的位置，-1为没有选中
	 */
	public void notifyDataSetChanged(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tv_name;
		CheckBox cb;
	}
}
