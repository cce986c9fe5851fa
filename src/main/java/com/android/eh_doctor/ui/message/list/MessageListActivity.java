package com.android.eh_doctor.ui.message.list;

import android.content.Intent;
import android.view.View;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.bean.MessageClientSimple;
import com.android.eh_doctor.bean.MessageKey;
import com.android.eh_doctor.bean.MessageListBean;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.View.RecyclerView.BaseAdapter;
import com.android.library.View.RecyclerView.OnPullRefreshListener;
import com.android.library.View.RecyclerView.PagedListController;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageListActivity extends BaseMvpActivity<MessageListPresenter> implements MessageListContract.MessageListView, OnPullRefreshListener {

    private PagedListController listHelper;

    private PullRecyclerView recyclerView;

    private final BaseAdapter<MessageClientSimple> messageAdapter = new BaseAdapter<MessageClientSimple>(R.layout.listitem_message) {

        @Override
        public void bindItem(BaseViewHolder viewHolder, MessageClientSimple message) {
            MessageKey messageKey = message.getMessageKey();
            if (messageKey != null) {
                viewHolder.setText(R.id.tv_message_title, LoginNavigator.formatPatientInfo(messageKey.getPatientUserName(), messageKey.getSex(), messageKey.getAge()));
            } else {
                viewHolder.setText(R.id.tv_message_title, "");
            }
            viewHolder.setText(R.id.tv_message_time, message.getGmtCreate());
        }
    };


    @Override
    public void initWindow() {
        presenter = new MessageListPresenter(this);
    }

    @Override
    protected void initPresenter() {
        initBackButton();
        setTitle("消息");
        compat(findViewById(R.id.titleLayout));
    }

    @Override
    protected void initViews() {
        this.recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView_message);
        this.listHelper = new PagedListController(recyclerView, messageAdapter, this);
    }

    @Override
    protected void initListeners() {
        messageAdapter.setEmptyTip(getString(R.string.empty_error_tip), R.drawable.ic_empty_image, recyclerView.getRecyclerView());
    }

    @Override
    protected void initData() {
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageKey messageKey = messageAdapter.getItem(position).getMessageKey();
                if (messageKey == null) {
                    return;
                }
                startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("QUESTION_ID", messageKey.getQuestionId()));
            }
        });
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMessages(listHelper.getCurrentPage());
            }
        }, recyclerView.getRecyclerView());

        recyclerView.refresh();
    }

    @Override
    public void loadData(boolean isRefreshing) {
        presenter.loadMessages(listHelper.getCurrentPage());
    }

    @Override
    public void showMessages(MessageListBean data) {
        listHelper.onDataLoaded(data.getMessages(), data.getPaginator());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_list;
    }
}
