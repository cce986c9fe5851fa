/*
 * Declares the callback MyInquiryActivity implements to receive one page of inquiry data from its
 * presenter.
 */
package com.android.eh_doctor.ui.inquiry;

import com.android.eh_doctor.bean.MyInquiryBean;
import com.android.library.View.BaseView;

public class MyInquiryContract {
    interface MyInquiryView extends BaseView {
        void showInquiries(MyInquiryBean data);
    }

}
