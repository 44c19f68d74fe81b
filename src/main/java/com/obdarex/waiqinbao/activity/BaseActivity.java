/*
 * Common base for the app's screens: each subclass registers itself with the application instance
 * in onCreate and inherits an empty click handler that it can override.
 */
package com.obdarex.waiqinbao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obdarex.waiqinbao.TApplication;

/** 基础类 **/
public class BaseActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {

	}

}
