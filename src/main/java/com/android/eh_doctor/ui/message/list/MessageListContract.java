package com.android.eh_doctor.ui.message.list;

import com.android.eh_doctor.bean.MessageListBean;
import com.android.library.View.BaseView;

public class MessageListContract {

    interface MessageListView extends BaseView {

        void showMessages(MessageListBean data);

    }
}
