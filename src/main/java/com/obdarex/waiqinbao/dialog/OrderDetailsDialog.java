/*
 * Displays one order's fields as labelled read-only text lines and closes when the acknowledge
 * view is tapped. The caller supplies both the layout resource and the OrderEntity through the
 * three-argument constructor. onCreate inflates that layout, initView looks up the text views by
 * id, and setupView fills them from the order. The layout passed in must contain every tv_detail_*
 * id used here, or findViewById returns null and setupView fails.
 */
package com.obdarex.waiqinbao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.entity.OrderEntity;

/**
 * 订单明细的Dialog
 */
public class OrderDetailsDialog extends Dialog implements android.view.View.OnClickListener{
	Context context;
	int layoutRes;
	private TextView tv_client;
	private TextView tv_commodity;
	private TextView tv_number;
	private TextView tv_price;
	private TextView tv_give;
	private TextView tv_gnumber;
	private TextView tv_time;
	private TextView tv_carry;
	private TextView tv_type;
	private TextView tv_remark;
	private TextView tv_know;
	private OrderEntity order;

	/**
	 * Sets neither layoutRes nor order, and onCreate and setupView both read them.
	 */
	public OrderDetailsDialog(Context context) {
		super(context);
		this.context = context;
	}

	public OrderDetailsDialog(Context context, int resLayout,OrderEntity order) {
		super(context);
		this.context = context;
		layoutRes = resLayout;
		this.order = order;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs when the dialog is first shown, so the views exist only from here on.
		// initView must come before setupView, because setupView writes to the views that initView
		// finds.
		setContentView(layoutRes);

		initView();
		setupView();
	}

	private void initView() {
		
		tv_client = (TextView) findViewById(R.id.tv_detail_client_name);
		tv_commodity = (TextView) findViewById(R.id.tv_detail_commodity_name);
		tv_number = (TextView) findViewById(R.id.tv_detail_number);
		tv_price = (TextView) findViewById(R.id.tv_detail_price);
		tv_give = (TextView) findViewById(R.id.tv_detail_gift_name);
		tv_gnumber = (TextView) findViewById(R.id.tv_detail_gift_number);
		tv_time = (TextView) findViewById(R.id.tv_detail_time);
		tv_carry = (TextView) findViewById(R.id.tv_detail_carry_name);
		tv_type = (TextView) findViewById(R.id.tv_detail_order_type);
		tv_remark = (TextView) findViewById(R.id.tv_detail_remark);
		tv_know = (TextView) findViewById(R.id.tv_detail_know);
		
	}
	
	private void setupView() {
		// Each value is joined to its label by string concatenation. A null field therefore
		// appears as the text null instead of throwing.
		tv_client.setText("客户名："+order.getCustomer());
		tv_commodity.setText("商品名："+order.getGoods());
		tv_number.setText("数量："+order.getNumber());
		tv_price.setText("单价："+order.getPrice());
		tv_give.setText("赠品："+order.getGift());
		tv_gnumber.setText("赠品数量 ："+order.getGift_No());
		tv_time.setText("送货时间："+order.getDelivery());
		tv_carry.setText("配送人："+order.getLogistics());
		tv_type.setText("订单类型："+order.getStyle());
		tv_remark.setText("备注："+order.getRemarks());
		tv_know.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only the acknowledge view is registered with this listener, so any other id falls
		// through to default and does nothing.
		switch (v.getId()) {
		case R.id.tv_detail_know:
			dismiss();
			break;

		default:
			break;
		}
		
	}

}
