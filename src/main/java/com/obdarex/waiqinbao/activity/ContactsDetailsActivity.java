/*
 * Shows one contact's details, read from a serialized ContactsEntity in the launching intent, and
 * lets the user close the screen or open a chat with that contact. onCreate inflates the layout,
 * then binds the views, registers this activity as the click listener for the close bar and the
 * chat label, and fills the text fields. Each step needs the one before, because the listeners and
 * text are set on the bound views. The chat target is the contact's phone number, which is passed
 * to TApplication.mIMKit to build the chatting intent.
 */
package com.obdarex.waiqinbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.TApplication;
import com.obdarex.waiqinbao.entity.ContactsEntity;
import com.obdarex.waiqinbao.util.L;
import com.obdarex.waiqinbao.util.T;

public class ContactsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_close;
    private TextView tv_name, tv_chat, tv_branch, tv_post, tv_phone, tv_mailbox, tv_experience;
    private ContactsEntity contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_details);
        // The caller must put the entity under the key "position"; setupView reads it without a
        // null check.
        contacts = (ContactsEntity) getIntent().getSerializableExtra("position");
        findView();
        addListener();
        setupView();
    }


    private void findView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_title_close_contacts_details);
        tv_chat = (TextView) findViewById(R.id.tv_contacts_chat);
        tv_name = (TextView) findViewById(R.id.tv_contacts_details_name);
        tv_branch = (TextView) findViewById(R.id.tv_branch_contacts_details);
        tv_post = (TextView) findViewById(R.id.tv_post_contacts_details);
        tv_phone = (TextView) findViewById(R.id.tv_phone_contacts_details);
        tv_mailbox = (TextView) findViewById(R.id.tv_mailbox_contacts_details);
        tv_experience = (TextView) findViewById(R.id.tv_experience_contacts_details);
    }

    private void addListener() {
        ll_close.setOnClickListener(this);
        tv_chat.setOnClickListener(this);
    }

    /**
     * Copies fields straight from the entity: the job goes to the post label and the postbox to
     * the mailbox label.
     */
    private void setupView() {
        tv_name.setText(contacts.getName());
        tv_branch.setText(contacts.getBranch());
        tv_post.setText(contacts.getJob());
        tv_phone.setText(contacts.getPhone());
        tv_mailbox.setText(contacts.getPostbox());
        tv_experience.setText(contacts.getExperience());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_close_contacts_details:
                finish();
                break;
            case R.id.tv_contacts_chat:
                T.showShort(this, "发起对话" + contacts.getPhone());
                // The phone number serves as the messaging account name for the chat.
                String username = contacts.getPhone();
                Intent i = TApplication.mIMKit.getChattingActivityIntent(username); // username为要发起聊天的对象账号
                startActivity(i);
                L.e("i--->" + i);
                break;
            default:

        }
    }
}
