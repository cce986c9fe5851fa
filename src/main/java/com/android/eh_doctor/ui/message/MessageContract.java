package com.android.eh_doctor.ui.message;

import com.android.library.View.BaseView;

public class MessageContract {

    interface MessageView extends BaseView {

        void showUnreadCount(long count);

    }
}
