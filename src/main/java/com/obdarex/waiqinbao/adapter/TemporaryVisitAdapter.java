/*
 * Lists clients by name and phone, and shows a per-row action panel only where the row's position
 * has a nonzero value in the shared AppStore.selectsMap. In that panel, one button posts the
 * current user's uid and the client's id to the temporary-visit endpoint. It parses the JSON reply
 * into a ResultEntity and, on the UI thread, opens CustomerVisitActivity when the code is "200".
 * The other button opens ClientDetailsActivity with the client as an extra. The context must be an
 * Activity, since it is cast for runOnUiThread and startActivity.
 */
package com.obdarex.waiqinbao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.activity.ClientDetailsActivity;
import com.obdarex.waiqinbao.activity.CustomerVisitActivity;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 临时拜访的客户的Adapter
 */
public class TemporaryVisitAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ClientEntity> list;
	/**
	 * Holds the latest parsed reply. It is written in the request callback, read in the UI
	 * runnable, and shared by every row of this adapter.
	 */
	private ResultEntity sign;
	
	public TemporaryVisitAdapter(Context context, ArrayList<ClientEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_client, null);

			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_client_name);
			vh.tv_temporary = (TextView) convertView.findViewById(R.id.tv_temporary_visit_start);
			vh.tv_details = (TextView) convertView.findViewById(R.id.tv_temporary_visit_details);
			vh.tv_phone = (TextView) convertView.findViewById(R.id.tv_client_phone);
			vh.rl = (RelativeLayout) convertView.findViewById(R.id.rl_temporary_visit);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.tv_name.setText("客户姓名：		" + list.get(position).getUsername());
		vh.tv_phone.setText("联系方式：		" + list.get(position).getTelephone());


		// An empty map, a missing key or a value of 0 hides the panel, and any other value shows
		// it. Each case sets visibility explicitly because rows are recycled.
		if (AppStore.selectsMap.size()!=0) {
			if (AppStore.selectsMap.get(position)==null) {
				vh.rl.setVisibility(View.GONE);
			} else {
				if(AppStore.selectsMap.get(position)==0){
					vh.rl.setVisibility(View.GONE);
				}else{
					vh.rl.setVisibility(View.VISIBLE);
					// Listeners are set again each time a visible row is bound, so they capture
					// that binding's position.
					vh.tv_temporary.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							RequestParams params = new RequestParams();
							params.put("uid", AppStore.user.getUid());
							params.put("client", list.get(position).getId()+"");
							L.e("用户id---"+AppStore.user.getUid());
							L.e("客户id---"+list.get(position));
							String url =UrlTools.url+UrlTools.temporaryVisit;
							// The params are sent in their string form. The result is handled
							// through runOnUiThread because toasts and activity launches must run
							// on the UI thread.
							HttpUtils.doPostAsyn(url,params+"",new HttpUtils.CallBack() {
								@Override
								public void onRequestComplete(String result) {
									L.e("*********"+result);
									Gson gson = new Gson();
									sign = gson.fromJson(result, ResultEntity.class);
									L.e("/////////"+sign);
									((Activity)context).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A null parse result or any code other than "200" is
											// reported as a failure.
											if (sign != null && sign.getCode().equals("200")) {
												T.showShort(context, "添加成功");
												Intent intent = new Intent(context,CustomerVisitActivity.class);
												((Activity)context).startActivity(intent);
											}else{
												T.showShort(context, "添加失败");
											}
										}
									});
								}
							});
						}
					});
					vh.tv_details.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, ClientDetailsActivity.class);
							// The whole client entity is passed under the key "position", so
							// ClientEntity must be Serializable or Parcelable for this putExtra
							// call to compile.
							intent.putExtra("position", list.get(position));
							((Activity)context).startActivity(intent);
						}
					});
				}
			}
		} else {
			vh.rl.setVisibility(View.GONE);
		}


		return convertView;
	}


	class ViewHolder {
		TextView tv_name,tv_details,tv_temporary,tv_phone;
		RelativeLayout rl;
	}
}
