package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.IssueApprovalEntity;

import java.util.ArrayList;

/**
 * 我发起的审批的Adapter
 */
public class IssueApprovalAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IssueApprovalEntity> list;
	
	public IssueApprovalAdapter(Context context, ArrayList<IssueApprovalEntity> list) {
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
					R.layout.item_lv_issue_approval, null);
			vh.iv_picture = (ImageView) convertView.findViewById(R.id.iv_issue_approval);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_issue_approval_type);
			vh.tv_state = (TextView) convertView.findViewById(R.id.tv_issue_approval_state);
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_issue_approval_time);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.iv_picture.setImageResource(R.drawable.work_daily);
		vh.tv_type.setText("我的" + list.get(position).getType() + "申请");
		vh.tv_state.setText(list.get(position).getEstate());
		vh.tv_date.setText(list.get(position).getStart_time());
		
		return convertView;
	}

	class ViewHolder {
		ImageView iv_picture;
		TextView tv_type,tv_state,tv_date;
	}
}
