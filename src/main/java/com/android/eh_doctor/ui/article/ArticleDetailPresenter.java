/*
 * Fetches one article's details and forwards the parsed result to the view's showArticle.
 */
package com.android.eh_doctor.ui.article;

import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.base.mvp.BasePresenter;
import com.android.eh_doctor.bean.ArticleDetailBean;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.request.ApiRequest;

public class ArticleDetailPresenter extends BasePresenter<ArticleDetailContract.ArticleDetailView> {


    public ArticleDetailPresenter(ArticleDetailContract.ArticleDetailView view) {
        super(view);
    }

    @Override
    public void onResponse(ApiRequest request, Object object) {
        switch ((ApiService) request.getService()) {
            case SUBJECT_DEATAIL_QUERY:
                // Responses for any other service, or a body that is not an ArticleDetailBean
                // (including null), are dropped without telling the view.
                if (object instanceof ArticleDetailBean) {
                    ArticleDetailBean articleDetailBean = (ArticleDetailBean) object;
                    view.showArticle(articleDetailBean);
                }
                break;
        }
    }

    public void requestArticleDetail(String subjectId) {
        // Builds a SUBJECT_DEATAIL_QUERY request carrying the subjectId; the response class set
        // here is the type onResponse checks for before passing it on.
        RequestParams params = new RequestParams(ApiService.SUBJECT_DEATAIL_QUERY, true);
        params.setResponseClass(ArticleDetailBean.class);
        params.putString("subjectId", subjectId);
        requestHelper.execute(params);
    }
}
