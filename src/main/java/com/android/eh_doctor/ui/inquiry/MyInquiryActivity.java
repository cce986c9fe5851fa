/*
 * Lists answer records, each with its question text, times and read count, page by page.
 * Pull-to-refresh and paging go through PagedListController, which calls back loadData. loadData
 * asks MyInquiryPresenter for the controller's current page, and the presenter's showInquiries
 * callback hands the answer list and paginator back to the controller. Tapping a row opens
 * QuestionDetailActivity for that row's question.
 */
package com.android.eh_doctor.ui.inquiry;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.android.eh_doctor.R;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.bean.AnswerDetailClientSimple;
import com.android.eh_doctor.bean.MyInquiryBean;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.View.RecyclerView.BaseAdapter;
import com.android.library.View.RecyclerView.OnPullRefreshListener;
import com.android.library.View.RecyclerView.PagedListController;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Description: 我的问诊
 */
public class MyInquiryActivity extends BaseMvpActivity<MyInquiryPresenter> implements MyInquiryContract.MyInquiryView, OnPullRefreshListener {
    private PullRecyclerView recyclerView;
    private PagedListController listHelper;
    /**
     * Each row shows the question text, ask and answer times and read count, plus a status label
     * decided below.
     */
    private final BaseAdapter<AnswerDetailClientSimple> adapter = new BaseAdapter<AnswerDetailClientSimple>(R.layout.listitem_my_inquiry) {
        @Override
        public void bindItem(BaseViewHolder helper, AnswerDetailClientSimple item) {
            helper.setText(R.id.tv_inquiry_title, LoginNavigator.formatQuestion(mContext, item.getQuestionContent()));
            helper.setText(R.id.tv_inquiry_ask_time, "提问 " + LoginNavigator.formatTime(item.getQuestionGmtCreate()));
            helper.setText(R.id.tv_inquiry_read_num, item.getPageView() + "阅读");
            helper.setText(R.id.tv_inquiry_answer_time, "回答 " + LoginNavigator.formatTime(item.getGmtCreate()));
            // An adopted answer shows 已采纳 in orange. Otherwise, if someone other than the
            // logged-in user replied last, the label prompts 患者追问 去解答 in blue. In every other case
            // the text is blanked so a reused row keeps no earlier text. E.g. adoptAnswerId null,
            // lastReplyUserId u2 and session user u1 give the blue prompt.
            if (item.getAdoptAnswerId() != null) {
                helper.setText(R.id.tv_inquiry_answer, "已采纳");
                helper.setTextColor(R.id.tv_inquiry_answer, ContextCompat.getColor(mContext, R.color.orange));
            } else if (item.getLastReplyUserId() != null && !TextUtils.equals(item.getLastReplyUserId(), UserSession.getInstance().getUserId())) {
                helper.setText(R.id.tv_inquiry_answer, "患者追问 去解答");
                helper.setTextColor(R.id.tv_inquiry_answer, ContextCompat.getColor(mContext, R.color.blue_primary));
            } else {
                helper.setText(R.id.tv_inquiry_answer, "");
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_inquiry;
    }

    @Override
    protected void initWindow() {
        initBackButton();
        setTitle("我的问诊");
        compat(findViewById(R.id.titleLayout));
    }

    @Override
    protected void initViews() {
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView_inquiry);
    }

    @Override
    protected void initListeners() {
        // The controller must exist before refresh, because loadData reads its page.
        listHelper = new PagedListController<>(recyclerView, adapter, this);
        // The adapter is attached to the list after the controller is built from it, and an
        // empty-list tip with the error string and image is registered on the inner RecyclerView.
        recyclerView.setAdapter(adapter);
        adapter.setEmptyTip(getString(R.string.empty_error_tip), R.drawable.ic_empty_image, recyclerView.getRecyclerView());
    }

    @Override
    protected void initData() {
        // Reads the item from the outer adapter field, not the callback argument; its question id
        // goes out under the QUESTION_ID extra key.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(context, QuestionDetailActivity.class)
                        .putExtra("QUESTION_ID", MyInquiryActivity.this.adapter.getItem(position).getQuestionId()));
            }
        });
        // Refresh is started after the listeners are set, which triggers the first loadData.
        recyclerView.refresh();
    }

    @Override
    public void loadData(boolean refresh) {
        // The refresh flag is ignored: the page to fetch is taken from the controller's current
        // page alone.
        presenter.requestMyInquiries(listHelper.getCurrentPage());
    }

    @Override
    public void initPresenter() {
        presenter = new MyInquiryPresenter(this);
    }

    @Override
    public void showInquiries(MyInquiryBean data) {
        // Passes the page's answer list and paginator to the controller; the activity does not
        // touch the adapter itself.
        listHelper.onDataLoaded(data.getAnswerDetailList(),data.getPaginator());
    }
}
