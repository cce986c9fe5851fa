/*
 * Sends the consult-room and article queries and routes each response, by its ApiService value, to
 * the matching view callback. loadConsultRoom stores its refreshArticle flag as a string request
 * parameter and adds the unread-message count query as a child request. This lets onResponse
 * recover the flag and also receive the count. A response whose object is not the expected bean
 * type, or whose service has no case, is dropped.
 */
package com.android.eh_doctor.ui.main.consult;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.ArticleBean;
import com.android.eh_doctor.bean.ConsultRoomBean;
import com.android.eh_doctor.bean.UnReadMessageBean;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

import java.util.List;

public class ConsultRoomPresenter extends BasePresenter<ConsultContract.ConsultView> {

    public ConsultRoomPresenter(ConsultContract.ConsultView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object obj) {
        ApiService api = (ApiService) request.getService();
        switch (api) {
            case MY_CONSULATION_ROOM_QUERY:
                // The flag is read back from the request that produced this response. parseBoolean
                // returns false for null or any text other than "true", so only
                // loadConsultRoom(true) leads to an article reload.
                String refreshStr = request.getParams().get("refreshArticle");
                boolean refreshArticle = Boolean.parseBoolean(refreshStr);
                if (obj instanceof ConsultRoomBean) {
                    ConsultRoomBean bean = (ConsultRoomBean) obj;
                    view.showConsultRoom(bean, refreshArticle);
                }
                break;
            case MY_SUBJECT_QUERY:
                if (obj instanceof ArticleBean) {
                    ArticleBean bean = (ArticleBean) obj;
                    view.showArticles(bean);
                }
                break;
            case USER_UNREAD_MESSAGE_COUNT_QUERY:
                if (obj instanceof UnReadMessageBean) {
                    UnReadMessageBean bean = (UnReadMessageBean) obj;
                    view.showInquiryCount(bean.getCount());
                }
                break;
        }
    }

    /**
     * The page is sent as the currentPage parameter.
     */
    public void loadArticles(int currentPage) {
        RequestParams params = new RequestParams(ApiService.MY_SUBJECT_QUERY, true);
        params.setResponseClass(ArticleBean.class);

        params.putLong("currentPage", currentPage);
        requestHelper.execute(params);
    }

    public void loadConsultRoom(boolean refreshArticle) {
        RequestParams params = new RequestParams(ApiService.MY_CONSULATION_ROOM_QUERY, true);
        params.setResponseClass(ConsultRoomBean.class);
        params.putString("refreshArticle", String.valueOf(refreshArticle));
        // The listener appends the unread-count query to the request list the library supplies, so
        // it goes out with the room query; its result arrives as USER_UNREAD_MESSAGE_COUNT_QUERY.
        params.addCurrentListener(new ApiRequest.ChildrenListener() {
            @Override
            public void onChildrenReady(List<ApiRequest> childrenRequest) {
                RequestParams countParams = new RequestParams(ApiService.USER_UNREAD_MESSAGE_COUNT_QUERY, true);
                countParams.setResponseClass(UnReadMessageBean.class);
                childrenRequest.add(countParams);
            }
        });
        requestHelper.execute(params);
    }
}
