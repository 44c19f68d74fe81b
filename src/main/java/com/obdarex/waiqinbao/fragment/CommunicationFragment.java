package com.obdarex.waiqinbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.activity.AfficheActivity;
import com.obdarex.waiqinbao.activity.ContactsActivity;
import com.obdarex.waiqinbao.activity.TeamNumberActivity;
import com.obdarex.waiqinbao.activity.WarningActivity;
import com.obdarex.waiqinbao.activity.WorkingActivity;

/** 沟通：通讯录、工作圈、公告、告警、全体成员 **/
public class CommunicationFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_communication, container, false);
		view.findViewById(R.id.rl_contacts_communication).setOnClickListener(this);
		view.findViewById(R.id.rl_working_communication).setOnClickListener(this);
		view.findViewById(R.id.comm_rl_notice).setOnClickListener(this);
		view.findViewById(R.id.comm_rl_warn).setOnClickListener(this);
		view.findViewById(R.id.comm_rl_all).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_contacts_communication:
			startActivity(new Intent(getActivity(), ContactsActivity.class));
			break;
		case R.id.rl_working_communication:
			startActivity(new Intent(getActivity(), WorkingActivity.class));
			break;
		case R.id.comm_rl_notice:
			startActivity(new Intent(getActivity(), AfficheActivity.class));
			break;
		case R.id.comm_rl_warn:
			startActivity(new Intent(getActivity(), WarningActivity.class));
			break;
		case R.id.comm_rl_all:
			startActivity(new Intent(getActivity(), TeamNumberActivity.class));
			break;
		}
	}
}
