package com.android.eh_doctor.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.ui.message.list.MessageListActivity;

public class MessageActivity extends BaseMvpActivity<MessagePresenter> implements MessageContract.MessageView {

    private LinearLayout notificationLayout;
    private TextView messageCountView;

    @Override
    public void initWindow() {
        presenter = new MessagePresenter(this);
    }

    @Override
    protected void initPresenter() {
        initBackButton();
        setTitle("消息");
        compat(findViewById(R.id.titleLayout));
    }

    @Override
    protected void initViews() {
        this.notificationLayout = (LinearLayout) findViewById(R.id.llyt_message_notification);
        this.messageCountView = (TextView) findViewById(R.id.tv_message_num);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        notificationLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llyt_message_notification) {
            startActivity(new Intent(context, MessageListActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadUnreadCount();
    }

    @Override
    public void showUnreadCount(long count) {
        if (count <= 0) {
            messageCountView.setVisibility(View.INVISIBLE);
        } else {
            messageCountView.setVisibility(View.VISIBLE);
            messageCountView.setText(String.valueOf(count));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }
}
