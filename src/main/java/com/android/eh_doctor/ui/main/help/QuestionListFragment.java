/*
 * Shows a paged list of patient questions; a type argument chooses its source, and tapping a row
 * opens QuestionDetailActivity. It fills the BaseListFragment hooks setupList, convert and
 * loadData. It sends requests through its own RequestHelper and passes each EveryBodyHelpBean to
 * pageController, which holds the paging state.
 */
package com.android.eh_doctor.ui.main.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.eh_doctor.R;
import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.bean.EveryBodyHelpBean;
import com.android.eh_doctor.bean.PatientQuestionClientSimple;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.View.RecyclerView.ListDivider;
import com.android.library.View.list.BaseListFragment;
import com.android.library.tools.http.RequestHelper;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.RequestCallback;
import com.android.library.tools.http.request.ApiRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuestionListFragment extends BaseListFragment<PatientQuestionClientSimple> implements RequestCallback {
    private RequestHelper requestHelper;
    private int type = 0;   //type  0:最新发布；1:未回复的

    /**
     * Instances must be made here, because setupList reads type from the arguments, and
     * getArguments() returns null for a fragment built with the plain constructor.
     */
    public static QuestionListFragment newInstance(int type) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupList() {
        type = getArguments().getInt("type");
        // The fragment is the callback, so responses arrive in onResponse.
        requestHelper = new RequestHelper(this);

        pullRecyclerView.addItemDecoration(new ListDivider(activity, R.drawable.divider_1));

        adapter.setEmptyTip(getString(R.string.empty_error_tip),
                R.drawable.ic_empty_image, pullRecyclerView.getRecyclerView());

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionListFragment.this.startActivity(new Intent(activity, QuestionDetailActivity.class)
                        .putExtra("QUESTION_ID", QuestionListFragment.this.adapter.getItem(position).getId()));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_everybody_help;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientQuestionClientSimple item) {
        // The row shows the formatted question text, the answer count with a fixed suffix, and the
        // view count after a tab.
        helper.setText(R.id.tv_help_title, LoginNavigator.formatQuestion(activity, item.getContent()));
        helper.setText(R.id.tv_help_reply_count, item.getAnswerCount() + "人已回答");
        helper.setText(R.id.tv_help_read_count, "阅读 \t" + item.getPageView());
    }

    @Override
    public void loadData(boolean refresh) {
        // Type 0 selects DOCTOR_UNANSWERED_QUESTION_QUERY and any other value selects
        // UNANSWERED_QUESTION_QUERY; newInstance(1), for example, requests
        // UNANSWERED_QUESTION_QUERY. The refresh flag is not read, and the page comes from
        // pageController.
        final ApiService api = type == 0 ?
                ApiService.DOCTOR_UNANSWERED_QUESTION_QUERY : ApiService.UNANSWERED_QUESTION_QUERY;

        RequestParams params = new RequestParams(api, true);
        params.setResponseClass(EveryBodyHelpBean.class);
        params.putLong("currentPage", pageController.getCurrentPage());

        requestHelper.execute(params);
    }

    @Override
    public void onResponse(ApiRequest request, Object obj) {
        // Objects of any other type are ignored; the question list and its paginator go to
        // pageController together.
        if (obj instanceof EveryBodyHelpBean) {
            EveryBodyHelpBean bean = (EveryBodyHelpBean) obj;
            pageController.onDataLoaded(bean.getQuestionList(), bean.getPaginator());
        }
    }

}
