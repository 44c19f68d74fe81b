package com.obdarex.waiqinbao.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.obdarex.waiqinbao.R;

import java.util.Locale;

/**
 * 日期选择对话框，选定后把 yyyy-MM-dd 写入输入框
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	/** 初始日期 yyyy-MM-dd，为空时用今天 */
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 弹出日期选择框
	 * 
	 * @param inputDate
	 *            选定后写入日期的输入框
	 */
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(
				R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		if (initDateTime.length() > 0) {
			String[] ymd = initDateTime.split("-");
			datePicker.updateDate(Integer.parseInt(ymd[0]),
					Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
		}

		return new AlertDialog.Builder(activity).setTitle("选择日期")
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						inputDate.setText(String.format(Locale.CHINA,
								"%04d-%02d-%02d", datePicker.getYear(),
								datePicker.getMonth() + 1,
								datePicker.getDayOfMonth()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
