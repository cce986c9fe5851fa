/*
 * Shows the doctor's consult room. A header holds the user's profile, counts, income and recent
 * questions, and sits above a paged list of the user's articles; an unread badge appears in the
 * title area. The presenter is created in initViews, views are found in initListeners, the header
 * is filled from UserSession in initData, and click and load-more handlers are set in loadData.
 * Each onResume asks the presenter for room data, which returns through showConsultRoom. When
 * asked, showConsultRoom resets the article list and requests a page, which arrives in
 * showArticles.
 */
package com.android.eh_doctor.ui.main.consult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.base.mvp.BaseMvpFragment;
import com.android.eh_doctor.bean.ArticleBean;
import com.android.eh_doctor.bean.ConsultRoomBean;
import com.android.eh_doctor.bean.QuestionClientSimple;
import com.android.eh_doctor.bean.SubjectClientSimple;
import com.android.eh_doctor.ui.article.ArticleDetailActivity;
import com.android.eh_doctor.ui.inquiry.MyInquiryActivity;
import com.android.eh_doctor.ui.message.MessageActivity;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.View.RecyclerView.BaseAdapter;
import com.android.library.View.RecyclerView.OnPullRefreshListener;
import com.android.library.View.RecyclerView.PagedListController;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.ImageLoader.picasso.PicassoImageLoader;
import com.android.library.tools.Utils.display.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的诊室
 */

public class ConsultRoomFragment extends BaseMvpFragment<ConsultRoomPresenter>
        implements ConsultContract.ConsultView, OnPullRefreshListener {
    private TextView unreadCountView, nameView, levelView, departmentView, authenticateView;
    private TextView incomeView, inquiryCountView, patientCountView, moreView;
    private SimpleImageView avatarView;
    /**
     * inquiryContainer is the whole questions section and is hidden when there are no questions;
     * inquiryListContainer holds only the rows built in showConsultRoom.
     */
    private LinearLayout inquiryContainer, inquiryListContainer;
    private PullRecyclerView recyclerView;
    /**
     * Owns the article paging state: reset() before a fresh load, getCurrentPage() for the page to
     * request, and onDataLoaded() for each result.
     */
    private PagedListController listHelper;
    /**
     * Lets onResume tell the first call from later ones.
     */
    private boolean firstLoad = true;        //是否第一次加载

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_room;
    }

    @Override
    public void initViews() {
        // presenter must exist before onResume, the refresh callback or the load-more handler call
        // into it.
        presenter = new ConsultRoomPresenter(this);
    }

    @Override
    protected void initListeners() {
        activity.compat(rootView.findViewById(R.id.titleLayout));
        // Passing this sends the mail icon's clicks to onClick, where extraRightIv opens
        // MessageActivity.
        setExtraRightIcon(R.drawable.ic_mail, this);
        setTitleText("我的诊室");
        unreadCountView = (TextView) rootView.findViewById(R.id.tv_num);
        recyclerView = (PullRecyclerView) rootView.findViewById(R.id.recyclerView_consult_room);
        // articleAdapter is a field initialized when the fragment is constructed, so it already
        // exists here even though it is declared further down.
        listHelper = new PagedListController<>(recyclerView, articleAdapter, this);

        // Inflated with the RecyclerView as parent but not attached, so it gets list layout
        // params; the adapter then shows it above the articles.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.view_consult_room_header, recyclerView, false);
        articleAdapter.addHeaderView(headerView);
        articleAdapter.setEmptyTip(getString(R.string.empty_error_tip),
                R.drawable.ic_empty_image,
                recyclerView.getRecyclerView());

        avatarView = (SimpleImageView) headerView.findViewById(R.id.iv_consult_avatar);
        nameView = (TextView) headerView.findViewById(R.id.tv_consult_name);
        levelView = (TextView) headerView.findViewById(R.id.tv_consult_level);
        departmentView = (TextView) headerView.findViewById(R.id.tv_consult_department);
        authenticateView = (TextView) headerView.findViewById(R.id.tv_consult_authenticate);
        inquiryCountView = (TextView) headerView.findViewById(R.id.tv_consult_inquiry_num);
        patientCountView = (TextView) headerView.findViewById(R.id.tv_consult_patient_num);
        incomeView = (TextView) headerView.findViewById(R.id.tv_consult_income);
        moreView = (TextView) headerView.findViewById(R.id.tv_consult_more);
        inquiryListContainer = (LinearLayout) headerView.findViewById(R.id.llyt_consult_inquiry_list);
        inquiryContainer = (LinearLayout) headerView.findViewById(R.id.llyt_consult_inquiry);
    }

    @Override
    protected void initData() {
        // Needs avatarView from initListeners; the avatar is requested as a 50dp square, drawn as
        // a circle, and falls back to ic_error_protrait on failure.
        ImageLoader.getInstance().load(UserSession.getInstance().getAvatarUrl())
                .loader(new PicassoImageLoader())
                .resize(ColorUtils.dpToPx(activity, 50), ColorUtils.dpToPx(activity, 50))
                .circle(true)
                .stroke(0xfff0f0f0, 2)
                .error(R.drawable.ic_error_protrait)
                .into(avatarView);
        nameView.setText(UserSession.getInstance().getName());
        levelView.setText(UserSession.getInstance().getLevel());
        // Hospital and department share one line, separated by a tab.
        departmentView.setText(UserSession.getInstance().getHospital() + "\t" + UserSession.getInstance().getDepartment());
    }

    @Override
    protected void loadData() {
        // The fragment itself handles the "more" click, and onClick opens MyInquiryActivity for
        // it.
        moreView.setOnClickListener(this);
        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The article's id goes to ArticleDetailActivity under the extra key subjectId.
                ConsultRoomFragment.this.startActivity(new Intent(activity, ArticleDetailActivity.class)
                        .putExtra("subjectId", ConsultRoomFragment.this.articleAdapter.getItem(position).getId()));
            }
        });
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the controller's current page; the result comes back through
                // showArticles, which hands it to listHelper.
                presenter.loadArticles(listHelper.getCurrentPage());
            }
        }, recyclerView.getRecyclerView());
    }

    @Override
    public void loadData(boolean refresh) {
        // The refresh flag is not read: pull-to-refresh always reloads the room with articles, so
        // the list restarts from the page reset() leaves.
        presenter.loadConsultRoom(true);
    }

    // only the first call also reloads the article list
    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume passes true, so the article list is reset and loaded. A later
        // resume, such as after returning from ArticleDetailActivity, passes false and refreshes
        // only the header figures, questions and unread count.
        if (firstLoad) {
            firstLoad = false;
            presenter.loadConsultRoom(true);
        } else {
            presenter.loadConsultRoom(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.extraRightIv:
                startActivity(new Intent(activity, MessageActivity.class));
                break;
            case R.id.tv_consult_more:
                startActivity(new Intent(activity, MyInquiryActivity.class));
                break;
        }
    }

    private final BaseAdapter<SubjectClientSimple> articleAdapter = new BaseAdapter<SubjectClientSimple>(R.layout.listitem_my_article) {

        // Binds one article row: cover image with ic_error_article on failure, title, and view
        // count as text.
        @Override
        public void bindItem(BaseViewHolder holder, SubjectClientSimple item) {
            SimpleImageView simpleImageView = holder.getView(R.id.iv_article);
            ImageLoader.getInstance().load(item.getImageUrl())
                    .error(R.drawable.ic_error_article)
                    .into(simpleImageView);

            holder.setText(R.id.tv_article_title, item.getTitle());
            holder.setText(R.id.tv_article_read_num, String.valueOf(item.getPageView()));
        }
    };

    @Override
    public void showArticles(ArticleBean bean) {
        // Both the subject list and its paginator go to listHelper, which keeps the paging state.
        listHelper.onDataLoaded(bean.getSubjectList(), bean.getPaginator());
    }

    /**
     * Runs after every room response, including every resume. The question rows are cleared before
     * this point and rebuilt, so repeated calls do not stack duplicate rows.
     */
    @Override
    public void showConsultRoom(ConsultRoomBean bean, boolean refreshArticle) {
        inquiryCountView.setText(String.valueOf(bean.getConsultCount()));
        patientCountView.setText(String.valueOf(bean.getServicePatientsCount()));
        incomeView.setText(bean.getIncome().toString());

        //填充问题列表
        inquiryListContainer.removeAllViews();
        List<QuestionClientSimple> questionList = bean.getQuestionContentList();
        // A null or empty list hides the whole questions section rather than leaving an empty
        // block in the header.
        if (questionList != null && questionList.size() > 0) {
            inquiryContainer.setVisibility(View.VISIBLE);
            for (QuestionClientSimple itemBean : questionList) {
                TextView questionContentView = new TextView(activity);
                // Each row is built in code: full width, 20dp tall, a single line cut with an
                // ellipsis at the end, and 12sp text.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ColorUtils.dpToPx(activity, 20));
                questionContentView.setLayoutParams(params);
                questionContentView.setSingleLine(true);
                questionContentView.setEllipsize(TextUtils.TruncateAt.END);
                questionContentView.setGravity(Gravity.CENTER_VERTICAL);
                questionContentView.setText(LoginNavigator.formatContent(itemBean.getContent()));
                questionContentView.setTextColor(ContextCompat.getColor(activity, R.color.colorTextG3));
                questionContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                Drawable drawable= ContextCompat.getDrawable(activity,R.drawable.shape_dot_gray);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first; with the default empty bounds the dot would not be
                // drawn.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                questionContentView.setCompoundDrawables(drawable, null, null, null);
                questionContentView.setCompoundDrawablePadding(ColorUtils.dpToPx(activity,7));
                // Each row gets its own listener holding that question's id, so a tap opens the
                // detail screen for that question.
                questionContentView.setOnClickListener(new QuestionClickListener(itemBean.getId()));
                inquiryListContainer.addView(questionContentView);
            }
        }else {
            inquiryContainer.setVisibility(View.GONE);
        }

        // reset() must come before getCurrentPage() so the request asks for the starting page, not
        // the page that earlier scrolling reached.
        if (refreshArticle) {
            listHelper.reset();
            presenter.loadArticles(listHelper.getCurrentPage());
        }
    }

    @Override
    public void showInquiryCount(long count) {
        // Zero or negative counts hide the badge; INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (count <= 0) {
            unreadCountView.setVisibility(View.INVISIBLE);
        } else {
            unreadCountView.setVisibility(View.VISIBLE);
            unreadCountView.setText(String.valueOf(count));
        }
    }

    /**
     * Non-static so it can use the fragment's activity and startActivity; the id is sent under the
     * extra key QUESTION_ID.
     */
    class QuestionClickListener implements View.OnClickListener {
        String questionId;

        public QuestionClickListener(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onClick(View v) {
            ConsultRoomFragment.this.startActivity(new Intent(activity, QuestionDetailActivity.class).putExtra("QUESTION_ID", questionId));
        }
    }
}
