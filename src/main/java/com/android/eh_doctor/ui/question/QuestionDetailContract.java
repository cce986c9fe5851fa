package com.android.eh_doctor.ui.question;

import com.android.eh_doctor.bean.QuestionDetailBean;
import com.android.eh_doctor.bean.ReplyWrapper;
import com.android.library.View.BaseView;
import com.android.library.bean.PaginatorBean;

import java.util.List;

public class QuestionDetailContract {

    interface QuestionDetailView extends BaseView {

        void showDetail(QuestionDetailBean data);

        void addReply(ReplyWrapper data);

        void showReplies(List<ReplyWrapper> replyWrappers, PaginatorBean paginator);

        void onReplyCommitted();

    }
}
