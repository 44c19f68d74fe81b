/*
 * Shows a two-button exit confirmation: the negative button only closes the dialog, and the
 * positive button calls exit() on the TApplication singleton. Each constructor loads the layout
 * and wires the buttons immediately, so the dialog is ready before show() is called.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;

public class DropOutDialog extends Dialog {
	private Button btn_true;
	private Button btn_false;

	private FragmentActivity activity;
	public DropOutDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		// The cast throws ClassCastException unless the dialog is built with a FragmentActivity as
		// its context.
		this.activity = (FragmentActivity) context;
		// initView must run before initListener, because the listeners are attached to the buttons
		// that initView looks up.
		initView();
		initListener();
	}
	public DropOutDialog(Context context, int theme) {
		super(context, theme);
		this.activity = (FragmentActivity) context;
		initView();
		initListener();
	}
	public DropOutDialog(Context context) {
		super(context);
		this.activity = (FragmentActivity) context;
		initView();
		initListener();
	}
	
	private void initListener() {

		btn_false.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		btn_true.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TApplication.getInstance().exit();

			}
		});
	}


	private void initView() {
		// The content view is set in the constructor rather than in onCreate, so findViewById
		// below can already find both buttons.
		this.setContentView(R.layout.dialog_drop_out);
		
		btn_false = (Button) findViewById(R.id.btn_dialog_drop_out_false);
		btn_true = (Button) findViewById(R.id.btn_dialog_drop_out_true);

	}

}
