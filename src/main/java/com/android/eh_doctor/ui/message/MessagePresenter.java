package com.android.eh_doctor.ui.message;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.UnReadMessageBean;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

public class MessagePresenter extends BasePresenter<MessageContract.MessageView> {

    public MessagePresenter(MessageContract.MessageView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object data) {
        switch ((ApiService) request.getService()) {
            case USER_UNREAD_MESSAGE_COUNT_QUERY:
                if (data instanceof UnReadMessageBean) {
                    UnReadMessageBean bean = (UnReadMessageBean) data;
                    view.showUnreadCount(bean.getCount());
                }
                break;
            default:
        }
    }

    public void loadUnreadCount() {
        RequestParams requestParams = new RequestParams(ApiService.USER_UNREAD_MESSAGE_COUNT_QUERY, true);
        requestParams.setResponseClass(UnReadMessageBean.class);
        requestHelper.execute(requestParams);
    }
}
