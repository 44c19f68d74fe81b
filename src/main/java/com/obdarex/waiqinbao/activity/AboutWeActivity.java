/*
 * Shows the About screen and routes four tappable views to one click handler. The handler closes
 * the screen, shows a placeholder toast for share, opens UserFeedbackActivity, or dials the
 * customer service number. onCreate must inflate the layout before findView looks up the views.
 * findView must run before addListener, or the setOnClickListener calls would hit null fields.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.util.T;

public class AboutWeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_share;
    private LinearLayout ll_close;
    /**
     * Holds the customer service number text, which is read only when the service row is tapped.
     */
    private TextView tv_about_we_customer_service_line;
    private RelativeLayout rl_about_we_feedback, rl_about_we_service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_we);
        findView();
        setupView();
        addListener();
    }
    private void findView() {
        ll_close = (LinearLayout) this.findViewById(R.id.ll_title_close_about_we);
        iv_share = (ImageView) this.findViewById(R.id.iv_title_about_we_share);
        rl_about_we_feedback = (RelativeLayout) this.findViewById(R.id.rl_about_we_feedback);
        rl_about_we_service = (RelativeLayout) this.findViewById(R.id.rl_about_we_service);
        tv_about_we_customer_service_line = (TextView) this.findViewById(R.id.tv_about_we_customer_service_line);

    }

    private void setupView() {

    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        rl_about_we_service.setOnClickListener(this);
        rl_about_we_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id not registered in addListener falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.ll_title_close_about_we:
                finish();
                break;

            case R.id.iv_title_about_we_share:
                // Share only shows a short toast and starts nothing.
                T.showShort(this, "敬请期待...");
                break;

            case R.id.rl_about_we_feedback:
                Intent intent1 = new Intent(this, UserFeedbackActivity.class);
                startActivity(intent1);
                break;

            // ACTION_CALL dials straight away using whatever text the TextView shows, so a label
            // reading 123 becomes tel:123; changing that text in the layout changes the number
            // dialed.
            case R.id.rl_about_we_service:
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + tv_about_we_customer_service_line.getText().toString()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
