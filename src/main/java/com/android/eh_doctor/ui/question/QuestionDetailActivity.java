package com.android.eh_doctor.ui.question;

import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.bean.AnswerReplyClientSimple;
import com.android.eh_doctor.bean.PatientQuestionClientSimple;
import com.android.eh_doctor.bean.QuestionDetailBean;
import com.android.eh_doctor.bean.ReplyWrapper;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.View.RecyclerView.OnPullRefreshListener;
import com.android.library.View.RecyclerView.PagedListController;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.android.library.View.dialog.BaseBottomDialog;
import com.android.library.View.dialog.BottomDialog;
import com.android.library.View.dialog.ViewConvertListener;
import com.android.library.View.dialog.ViewHolder;
import com.android.library.bean.PaginatorBean;
import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.Utils.ClickUtils;
import com.android.library.tools.Utils.KeyboardUtils;
import com.android.library.tools.Utils.ScreenUtils;
import com.android.library.tools.Utils.display.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class QuestionDetailActivity extends BaseMvpActivity<QuestionDetailPresenter> implements QuestionDetailContract.QuestionDetailView, OnPullRefreshListener {

    private String questionId;

    private PagedListController listHelper;

    private PullRecyclerView recyclerView;

    private QuestionDetailAdapter adapter;

    private View headerView;

    private View footerView;

    private Button commitButton;

    private TextView infoView, descView, tvTime, replyNumView;

    private LinearLayout imageContainer;

    private EditText replyEditText;

    private int replyPosition;

    private int currentPage = 1;

    @Override
    public void initWindow() {
        presenter = new QuestionDetailPresenter(this);
    }

    @Override
    protected void initViews() {
        this.recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView_question_detail);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        headerView = LayoutInflater.from(context).inflate(R.layout.view_question_detail_header, recyclerView, false);
        footerView = LayoutInflater.from(context).inflate(R.layout.view_question_detail_footer, recyclerView, false);

        infoView = (TextView) headerView.findViewById(R.id.tv_question_detail_info);
        descView = (TextView) headerView.findViewById(R.id.tv_question_detail_desc);
        imageContainer = (LinearLayout) headerView.findViewById(R.id.llyt_question_detail_img);
        tvTime = (TextView) headerView.findViewById(R.id.tv_question_detail_time);
        replyNumView = (TextView) headerView.findViewById(R.id.tv_question_detail_reply_num);
        replyEditText = (EditText) footerView.findViewById(R.id.edt_reply);
        commitButton = (Button) footerView.findViewById(R.id.btn_commit);

    }

    @Override
    protected void initListeners() {
        adapter = new QuestionDetailAdapter(null);
        listHelper = new PagedListController(recyclerView, adapter, this);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        initBackButton();
        setTitle("问题详情");
        compat(findViewById(R.id.titleLayout));
        questionId = getIntent().getStringExtra("QUESTION_ID");
    }

    @Override
    protected void initData() {
        commitButton.setOnClickListener(this);
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                adjustScrollForKeyboard();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, final View view, final int position) {
                final AnswerReplyClientSimple reply = ((ReplyWrapper) adapter.getItem(position)).answerReplyClientSimple;
                switch (view.getId()) {
                    case R.id.btn_reply:
                        replyPosition = position;
                        BottomDialog.create(context)
                                .setLayoutId(R.layout.dialog_reply)
                                .setConvertListener(new ViewConvertListener() {
                                    @Override
                                    public void convert(ViewHolder holder, final BaseBottomDialog baseBottomDialog) {
                                        final EditText text = (EditText) holder.findView(R.id.edt_reply);
                                        text.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ScreenUtils.showSoftInput(context, text);
                                            }
                                        }, 500);
                                        holder.setOnClickListener(R.id.btn_reply, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (ClickUtils.isFastClick()) {
                                                    return;
                                                }
                                                String content = text.getText().toString().trim();
                                                if (TextUtils.isEmpty(content)) {
                                                    showToast("请输入内容");
                                                    return;
                                                }
                                                presenter.submitReply(LoginNavigator.formatReply(content), reply.getAnswerId(), reply.getId());
                                                baseBottomDialog.dismiss();
                                            }
                                        });
                                    }
                                })
                                .setDimAmount(0.3f)
                                .setWidth(ColorUtils.pxToDp(context, ScreenUtils.getScreenWidth(context) * 0.915f))
                                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                                .show();
                        break;
                }
            }
        });
        presenter.loadDetail(questionId);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_commit:
                String content = replyEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                presenter.submitComment(questionId, content);
                break;
            default:
        }
    }

    @Override
    public void loadData(boolean isRefreshing) {
        if (isRefreshing) {
            presenter.loadDetail(questionId);
        } else {
            presenter.loadReplies(questionId, listHelper.getCurrentPage());
        }
    }

    @Override
    public void showDetail(QuestionDetailBean data) {
        PatientQuestionClientSimple patientQuestion = data.getPatientQuestion();

        String patientInfo = LoginNavigator.formatPatientInfo(patientQuestion.getUserName(), patientQuestion.getSex().getMessage(), patientQuestion.getAgeValue() + patientQuestion.getAgeType().getMessage());
        infoView.setText(patientInfo);

        descView.setText(LoginNavigator.formatContent(patientQuestion.getContent()));
        tvTime.setText(patientQuestion.getGmtCreate());
        SpannableString spannableString = new SpannableString(patientQuestion.getAnswerCount() + "人已回答");
        spannableString.setSpan(new ForegroundColorSpan(0xff0080cb), 0, spannableString.length() - 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        replyNumView.setText(spannableString);

        imageContainer.removeAllViews();
        if (patientQuestion.getImageUrlList() != null && patientQuestion.getImageUrlList().size() > 0) {
            for (String imageUrl : patientQuestion.getImageUrlList()) {
                SimpleImageView imageView = new SimpleImageView(context);
                int screenWidth = ScreenUtils.getScreenWidth(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9 * 0.59 / 0.79));
                params.setMargins(0, ColorUtils.dpToPx(context, 10.0f), 0, 0);
                imageView.setLayoutParams(params);
                ImageLoader.getInstance().load(imageUrl).placeholder(R.drawable.ic_error_normal).into(imageView);
                imageContainer.addView(imageView);
            }
        }

        String answerId = patientQuestion.getAdoptAnswerId();
        adapter.setAdoptedAnswerId(answerId);
        boolean isNotAdoptAnswer = answerId == null && !patientQuestion.getStatus().getName().equals("FINISH");
        if (isNotAdoptAnswer) {
            if(data.isAnswered()) {
                // 已经回复
                adapter.removeFooterView(footerView);
                presenter.loadReplies(questionId, currentPage);
            } else {
                // 未回复
                if(adapter.getFooterLayoutCount() == 0) {
                    adapter.addFooterView(footerView);
                }
                adapter.loadMoreEnd(true);
                recyclerView.setRefreshing(false);
            }
        } else {
            // 已采纳答案或问题已结束
            adapter.removeFooterView(footerView);
            presenter.loadReplies(questionId, currentPage);
        }
    }

    @Override
    public void showReplies(List<ReplyWrapper> replyWrappers, PaginatorBean paginator) {
        listHelper.onDataLoaded(replyWrappers, paginator);
    }

    @Override
    public void onReplyCommitted() {
        KeyboardUtils.hideSoftInput(context, replyEditText);
        recyclerView.refresh();
    }

    @Override
    public void addReply(ReplyWrapper data) {
        data.answerReplyClientSimple.setAnswerClientSimple(((ReplyWrapper) adapter.getItem(replyPosition)).answerReplyClientSimple.getAnswerClientSimple());
        adapter.addData(replyPosition + 1, data);
        adapter.refreshNotifyItemChanged(replyPosition);
    }

    boolean isScrolled;

    private int getNavigationBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    private void adjustScrollForKeyboard() {
        int contentHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (contentHeight - getNavigationBarHeight() > rect.bottom) {
            if (!isScrolled && commitButton != null) {
                int[] buttonPosition = new int[2];
                commitButton.getLocationOnScreen(buttonPosition);
                int scrollY = buttonPosition[1] + commitButton.getHeight() + ColorUtils.dpToPx(context, 24.0f);
                if (scrollY > rect.bottom) {
                    getWindow().getDecorView().scrollBy(0, scrollY - rect.bottom);
                    isScrolled = true;
                }
            }
        } else {
            getWindow().getDecorView().scrollTo(0, 0);
            isScrolled = false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

}
