/*
 * Collects a sales order from a form and posts it to the add-order endpoint. The client, commodity
 * and gift are chosen in dialogs that are handed the shared handler, which stores each chosen
 * entity by message code and shows its name. The delivery time comes from a date-time picker that
 * writes into et_date. On confirm, the three selections are required, the text fields are sent as
 * typed, and the server's code decides which toast appears.
 */
package com.obdarex.waiqinbao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.dialog.AddOrderClientDialog;
import com.obdarex.waiqinbao.dialog.AddOrderCommodityDialog;
import com.obdarex.waiqinbao.entity.AllCommodity;
import com.obdarex.waiqinbao.entity.ClientEntity;
import com.obdarex.waiqinbao.entity.ResultEntity;
import com.obdarex.waiqinbao.state.AppStore;
import com.obdarex.waiqinbao.util.DateTimePickDialogUtil;
import com.obdarex.waiqinbao.util.HttpUtils;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.UrlTools;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

/**
 * Serves as the single click listener for the close button, the confirm button and the four picker
 * icons, dispatching on view id.
 */
public class AddOrderActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_close;
	private TextView tv_confirm;
	
	/**
	 * These stay null until the handler receives the matching message, and confirm refuses to
	 * submit while any of them is null.
	 */
	private ClientEntity client; // 客户
	private AllCommodity commodity; // 商品
	private AllCommodity gift; // 赠品
	
	private ImageView iv_client, iv_commodity, iv_gift, iv_date;
	private EditText et_clientName, et_commodity, et_gift, et_date,
						et_commodityNumber, et_commodityPrice,
						et_giftNumber, et_delivery, et_type, et_remark;

    /**
     * Form values are copied here on each confirm that passes the selection check. They start
     * empty, and empty text fields are sent as empty strings.
     */
    String clientId = "";
    String commId = "";
    String commNumber = "";
    String commPrice = "";
    String giftId = "";
    String giftNumber = "";
    String date = "";
    String delivery = "";
    String type = "";
    String remarks = "";
    String uid = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_order);
		// findView must run before addListener, which dereferences the views it assigns.
		findView();
		setupView();
		addListener();
	}
	
	private void findView() {
		ll_close = (LinearLayout) this.findViewById(R.id.ll_title_close_add_order);
		tv_confirm = (TextView)this.findViewById(R.id.tv_add_order_confirm);
		iv_client = (ImageView)this.findViewById(R.id.iv_add_order_client_name);
		iv_commodity = (ImageView)this.findViewById(R.id.iv_add_order_commodity_name);
		iv_gift = (ImageView)this.findViewById(R.id.iv_add_order_gift_name);
		iv_date = (ImageView)this.findViewById(R.id.iv_add_order_give_time);
		et_clientName = (EditText)this.findViewById(R.id.et_add_order_client_name);
		et_commodity = (EditText)this.findViewById(R.id.et_add_order_commodity_name);
		et_gift = (EditText)this.findViewById(R.id.et_add_order_gift_name);
		et_date = (EditText)this.findViewById(R.id.et_add_order_give_time);
		et_commodityNumber = (EditText)this.findViewById(R.id.et_add_order_commodity_number);
		et_commodityPrice = (EditText)this.findViewById(R.id.et_add_order_commodity_price);
		et_giftNumber = (EditText)this.findViewById(R.id.et_add_order_gift_number);
		et_delivery = (EditText)this.findViewById(R.id.et_add_order_distribution);
		et_type = (EditText)this.findViewById(R.id.et_add_order_type);
		et_remark = (EditText)this.findViewById(R.id.et_add_order_remark);
	}

	private void setupView() {
		
	}

	private void addListener() {
		ll_close.setOnClickListener(this);
		iv_client.setOnClickListener(this);
		iv_commodity.setOnClickListener(this);
		iv_gift.setOnClickListener(this);
		iv_date.setOnClickListener(this);
		tv_confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_title_close_add_order:
			this.finish();
			
			break;
		case R.id.tv_add_order_confirm:
                // Only the three picker selections are checked. Quantity, price, date and the
                // other text fields may be empty and are still submitted.
                if (client == null || commodity == null || gift == null) {
                    Toast.makeText(AddOrderActivity.this, "请选择客户、商品和赠品", Toast.LENGTH_SHORT).show();
                    break;
                }
                clientId = client.getId();
                commId = commodity.getId();
                giftId = gift.getId();

                commNumber = et_commodityNumber.getText().toString().trim();
                commPrice = et_commodityPrice.getText().toString().trim();
                giftNumber = et_giftNumber.getText().toString().trim();
                date = et_date.getText().toString().trim();
                delivery = et_delivery.getText().toString().trim();
                type = et_type.getText().toString().trim();
                remarks = et_remark.getText().toString().trim();

			// The keys do not follow the field names: et_date feeds "delivery", et_delivery feeds
			// "logistics", and the gift quantity goes out as "gift_No".
			RequestParams params = new RequestParams();
			params.put("customer_id",   clientId);
			params.put("goods_id",      commId);
			params.put("number",        commNumber);
			params.put("price",         commPrice);
			params.put("gift_id",       giftId);
			params.put("gift_No",       giftNumber);
			params.put("delivery",      date);
			params.put("logistics",     delivery);
            params.put("style",         type);
			params.put("remarks",       remarks);
			// The uid comes from AppStore.user, which the login flow sets, so this screen expects
			// a user who is already logged in.
			params.put("uid",           AppStore.user.getUid());

            String url = UrlTools.url + UrlTools.addOrder;
            try {
                HttpUtils.doPostAsyn(url, params + "", new HttpUtils.CallBack() {
                    @Override
                    public void onRequestComplete(String result) {
                        L.e(result);
                        // Only the toast is posted to the UI thread, and a code of "200" means
                        // success. The activity stays open in both cases, so another order can be
                        // entered with the current selections.
                        final ResultEntity entity = new Gson().fromJson(result, ResultEntity.class);
                        AddOrderActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (entity != null && entity.getCode().equals("200")) {
                                    Toast.makeText(AddOrderActivity.this, "添加成功 ", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(AddOrderActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
			break;
				
	    case R.id.iv_add_order_client_name:
            AddOrderClientDialog clientDialog = new AddOrderClientDialog(AddOrderActivity.this, handler);
            clientDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            clientDialog.show();

			break;
	    case R.id.iv_add_order_commodity_name:
            // The last argument sets the dialog's mode, 0 here for the commodity and 1 below for
            // the gift. The choice comes back through handler.
            AddOrderCommodityDialog commodityDialog = new AddOrderCommodityDialog(AddOrderActivity.this, handler, 0);
            commodityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            commodityDialog.show();

			break;
	    case R.id.iv_add_order_gift_name:
            AddOrderCommodityDialog giftDialog = new AddOrderCommodityDialog(AddOrderActivity.this, handler, 1);
            giftDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            giftDialog.show();

			break;
			
		case R.id.iv_add_order_give_time:
			// 时间选择
			DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
					AddOrderActivity.this, "");
			// The picker writes its result into et_date, which confirm later reads and sends as
			// "delivery".
			dateTimePicker.dateTimePicKDialog(et_date);
			
			break;
		}
	}
	
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread and can
	 * set text directly. A what of 0 sets client, 1 sets commodity and 2 sets gift, each casting
	 * msg.obj to that type. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    client = (ClientEntity)msg.obj;
                    et_clientName.setText(client.getUsername());
                    break;
                case 1:
                    commodity = (AllCommodity)msg.obj;
                    et_commodity.setText(commodity.getName());
                    break;
                case 2:
                    gift = (AllCommodity)msg.obj;
                    et_gift.setText(gift.getName());
                    break;
            }
        }
    };
}
