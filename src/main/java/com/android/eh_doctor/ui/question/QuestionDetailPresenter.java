/*
 * Presenter that turns four server calls into view updates. Each load or submit method fills
 * RequestParams with an ApiService and a response class and passes them to requestHelper.
 * onResponse switches on the request's service, checks the data's type and calls the matching view
 * method. An answer list is flattened into one ReplyWrapper list in which each answer is followed
 * by its replies. A new answer only reports success, while a new reply is added to the view
 * directly.
 */
package com.android.eh_doctor.ui.question;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.AnswerClientSimple;
import com.android.eh_doctor.bean.AnswerListBean;
import com.android.eh_doctor.bean.AnswerReplyClientSimple;
import com.android.eh_doctor.bean.QuestionDetailBean;
import com.android.eh_doctor.bean.ReplyWrapper;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a question and its answers with their replies, and posts answers and replies.
 */
public class QuestionDetailPresenter extends BasePresenter<QuestionDetailContract.QuestionDetailView> {

    public QuestionDetailPresenter(QuestionDetailContract.QuestionDetailView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object data) {
        // Services not listed fall to default and are ignored. Data of an unexpected type also
        // never reaches the view.
        switch ((ApiService) request.getService()) {
            case QUESTION_DETAIL_QUERY:
                if (data instanceof QuestionDetailBean) {
                    view.showDetail((QuestionDetailBean) data);
                }
                break;
            case ANSWER_QUERY_BY_QUESTION_ID:
                if (data instanceof AnswerListBean) {
                    AnswerListBean bean = (AnswerListBean) data;
                    // Each answer is followed by its replies; a reply keeps its answer, which the
                    // list rows read.
                    List<ReplyWrapper> replyWrappers = new ArrayList<>();
                    // With a null answer list, showReplies still gets an empty list together with
                    // the paginator.
                    if (bean.getAnswerList() != null) {
                        for (AnswerClientSimple answer : bean.getAnswerList()) {
                            replyWrappers.add(new ReplyWrapper(answer));
                            if (answer.getAnswerReplyList() != null) {
                                for (AnswerReplyClientSimple reply : answer.getAnswerReplyList()) {
                                    reply.setAnswerClientSimple(answer);
                                    replyWrappers.add(new ReplyWrapper(reply));
                                }
                            }
                        }
                    }
                    // For answers A(2 replies) and B(0), the list is A, A.r1, A.r2, B: four rows.
                    view.showReplies(replyWrappers, bean.getPaginator());
                }
                break;
            case ANSWER_CREATE:
                if (data instanceof AnswerClientSimple) {
                    // The created answer is not passed on; the view is only told that the submit
                    // succeeded.
                    view.onReplyCommitted();
                }
                break;
            case ANSWER_REPLY_CREATE:
                if (data instanceof AnswerReplyClientSimple) {
                    // Unlike replies taken from an answer list, this reply gets no
                    // setAnswerClientSimple call here.
                    view.addReply(new ReplyWrapper((AnswerReplyClientSimple) data));
                }
                break;
            default:
        }
    }

    public void loadDetail(String questionId) {
        RequestParams requestParams = new RequestParams(ApiService.QUESTION_DETAIL_QUERY, true);
        requestParams.setResponseClass(QuestionDetailBean.class);
        requestParams.putString("questionId", questionId);
        requestHelper.execute(requestParams);
    }

    public void loadReplies(String questionId, int currentPage) {
        RequestParams requestParams = new RequestParams(ApiService.ANSWER_QUERY_BY_QUESTION_ID, true);
        requestParams.setResponseClass(AnswerListBean.class);
        requestParams.putString("questionId", questionId);
        // The int page number is sent as a long.
        requestParams.putLong("currentPage", currentPage);
        requestHelper.execute(requestParams);
    }

    /**
     * Answers the question.
     */
    public void submitComment(String questionId, String content) {
        RequestParams requestParams = new RequestParams(ApiService.ANSWER_CREATE, true);
        // Its response arrives in the ANSWER_CREATE branch of onResponse.
        requestParams.setResponseClass(AnswerClientSimple.class);
        requestParams.putString("questionId", questionId);
        requestParams.putString("content", content);
        requestHelper.execute(requestParams);
    }

    /**
     * Replies under an answer to the follow-up replyId.
     */
    public void submitReply(String content, String answerId, String replyId) {
        RequestParams requestParams = new RequestParams(ApiService.ANSWER_REPLY_CREATE, true);
        // Its response arrives in the ANSWER_REPLY_CREATE branch, which appends it through
        // view.addReply instead of reloading the list.
        requestParams.setResponseClass(AnswerReplyClientSimple.class);
        requestParams.putString("answerId", answerId);
        requestParams.putString("replyId", replyId);
        requestParams.putString("content", content);
        requestHelper.execute(requestParams);
    }
}
