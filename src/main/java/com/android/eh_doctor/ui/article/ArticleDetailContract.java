/*
 * Declares the callback ArticleDetailActivity implements so ArticleDetailPresenter can hand it the
 * loaded article.
 */
package com.android.eh_doctor.ui.article;

import com.android.eh_doctor.bean.ArticleDetailBean;
import com.android.library.View.BaseView;

public class ArticleDetailContract {

    interface ArticleDetailView extends BaseView {

        void showArticle(ArticleDetailBean articleDetailBean);

    }

}
