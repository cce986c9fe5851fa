package com.android.eh_doctor.ui.message.list;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.MessageClientSimple;
import com.android.eh_doctor.bean.MessageKey;
import com.android.eh_doctor.bean.MessageListBean;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

import java.util.List;
import java.util.Map;

public class MessageListPresenter extends BasePresenter<MessageListContract.MessageListView> {

    public MessageListPresenter(MessageListContract.MessageListView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object data) {
        switch ((ApiService) request.getService()) {
            case USER_MESSAGE_DETAIL_QUERY:
                if (data instanceof MessageListBean) {
                    MessageListBean bean = (MessageListBean) data;
                    Map<String, MessageKey> messageParameterMap = bean.getMessageParameterMap();
                    List<MessageClientSimple> messages = bean.getMessages();
                    for (MessageClientSimple message : messages) {
                        message.setMessageKey(messageParameterMap.get(message.getId()));
                    }
                    view.showMessages(bean);
                }
                break;
            default:
        }
    }

    public void loadMessages(int currentPage) {
        RequestParams requestParams = new RequestParams(ApiService.USER_MESSAGE_DETAIL_QUERY, true);
        requestParams.setResponseClass(MessageListBean.class);
        requestParams.putLong("currentPage", currentPage);
        requestHelper.execute(requestParams);
    }
}
