/*
 * Declares the callbacks through which the consult-room presenter passes the unread count, an
 * article page and the room summary to its view.
 */
package com.android.eh_doctor.ui.main.consult;

import com.android.eh_doctor.bean.ArticleBean;
import com.android.eh_doctor.bean.ConsultRoomBean;
import com.android.library.View.BaseView;

public class ConsultContract {

    interface ConsultView extends BaseView {
        void showInquiryCount(long count);

        void showArticles(ArticleBean bean);

        void showConsultRoom(ConsultRoomBean bean, boolean refreshArticle);
    }
}
