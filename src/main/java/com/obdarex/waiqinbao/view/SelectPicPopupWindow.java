package com.obdarex.waiqinbao.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdarex.waiqinbao.R;

/**
 * 从底部弹出的选择框：拍照、从相册选择、取消。
 * 内部持有一个PopupWindow而不继承它：PopupWindow 还有 showAtLocation(IBinder, ...)，
 * 调用处传入的 findViewById(...) 是泛型方法，对继承来的两个重载会产生歧义而无法编译。
 */
public class SelectPicPopupWindow {
	private PopupWindow popupWindow;

	/**
	 * @param context
	 *            所在的Activity
	 * @param itemsOnClick
	 *            拍照（view_camero_rl_takephoto）和从相册选择（view_camero_rl_selectphoto）的点击
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// The null root means the size comes from the MATCH_PARENT × WRAP_CONTENT given to the
		// PopupWindow below.
		View menuView = LayoutInflater.from(context).inflate(R.layout.view_camero, null);
		menuView.findViewById(R.id.view_camero_rl_takephoto).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.view_camero_rl_selectphoto).setOnClickListener(itemsOnClick);
		// 取消
		menuView.findViewById(R.id.view_camero_ll_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancel only closes the window; the caller's listener is not told.
						dismiss();
					}
				});
		// 可获得焦点，点击外部消失
		popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The transparent background gives the window a background without changing the layout's
		// look; outside-touch dismissal needs one.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.AnimBottom);
	}

	/** 在parent所在的窗口中按gravity显示 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// parent only supplies the window; x and y are offsets from the gravity edge.
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
