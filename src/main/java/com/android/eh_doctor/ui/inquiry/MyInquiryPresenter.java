/*
 * Requests one page of answer records and hands the parsed MyInquiryBean to the view.
 */
package com.android.eh_doctor.ui.inquiry;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.MyInquiryBean;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

public class MyInquiryPresenter extends BasePresenter<MyInquiryContract.MyInquiryView> {

    public MyInquiryPresenter(MyInquiryContract.MyInquiryView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object object) {
        switch ((ApiService) request.getService()) {
            case MY_ANSWER_QUERY:
                // Only MY_ANSWER_QUERY responses that parsed into a MyInquiryBean reach the view;
                // other responses, and null bodies, are ignored.
                if (object instanceof MyInquiryBean) {
                    MyInquiryBean data = (MyInquiryBean) object;
                    view.showInquiries(data);
                }
                break;
        }
    }

    public void requestMyInquiries(int page){
        RequestParams params = new RequestParams(ApiService.MY_ANSWER_QUERY, true);
        params.setResponseClass(MyInquiryBean.class);
        // The int page is widened to a long for the currentPage parameter, so any int value fits.
        params.putLong("currentPage", page);
        requestHelper.execute(params);
    }

}
