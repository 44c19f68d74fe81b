package com.obdarex.waiqinbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.activity.AboutWeActivity;
import com.obdarex.waiqinbao.activity.PersonageActivity;
import com.obdarex.waiqinbao.activity.SetActivity;
import com.obdarex.waiqinbao.activity.SystemStateActivity;

/** 更多：个人资料、系统状态、关于我们、设置 **/
public class MoreFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, container, false);
		view.findViewById(R.id.rl_personage_more).setOnClickListener(this);
		view.findViewById(R.id.rl_system_more).setOnClickListener(this);
		view.findViewById(R.id.rl_about_more).setOnClickListener(this);
		view.findViewById(R.id.rl_set_more).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_personage_more:
			startActivity(new Intent(getActivity(), PersonageActivity.class));
			break;
		case R.id.rl_system_more:
			startActivity(new Intent(getActivity(), SystemStateActivity.class));
			break;
		case R.id.rl_about_more:
			startActivity(new Intent(getActivity(), AboutWeActivity.class));
			break;
		case R.id.rl_set_more:
			startActivity(new Intent(getActivity(), SetActivity.class));
			break;
		}
	}
}
