/*
 * Displays one article. initWindow reads the subjectId intent extra, initData asks
 * ArticleDetailPresenter to fetch it, and the presenter calls back showArticle with the result.
 * showArticle fills the author header (avatar, name, clinical title) and the article body (title,
 * formatted text and a vertical stack of square images). The author and subject parts are filled
 * independently, so either can be missing without affecting the other.
 */
package com.android.eh_doctor.ui.article;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.base.mvp.BaseMvpActivity;
import com.android.eh_doctor.bean.ArticleDetailBean;
import com.android.eh_doctor.bean.DoctorClientSimple;
import com.android.eh_doctor.bean.SubjectDetailClientSimple;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.tools.ImageLoader.picasso.PicassoImageLoader;
import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.Utils.ScreenUtils;
import com.android.library.tools.Utils.display.ColorUtils;

import java.util.Collections;

public class ArticleDetailActivity extends BaseMvpActivity<ArticleDetailPresenter> implements ArticleDetailContract.ArticleDetailView {

    private String subjectId;
    private SimpleImageView avatarView;
    private TextView nameView, levelView;
    private TextView titleView;
    private LinearLayout contentImageLayout;
    private TextView contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initWindow() {
        initBackButton();
        setTitle("文章详情");
        compat(findViewById(R.id.titleLayout));

        // Null when the extra is absent; it is passed on unchecked to the request.
        subjectId = getIntent().getStringExtra("subjectId");

    }

    @Override
    protected void initViews() {
        avatarView = (SimpleImageView) findViewById(R.id.iv_article_avatar);
        nameView = (TextView) findViewById(R.id.tv_article_name);
        levelView = (TextView) findViewById(R.id.tv_article_level);

        titleView = (TextView) findViewById(R.id.tv_article_title);
        contentImageLayout = (LinearLayout) findViewById(R.id.llyt_article_image);
        contentView = (TextView) findViewById(R.id.tv_article_content);
    }

    @Override
    protected void initData() {
        presenter.requestArticleDetail(subjectId);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initPresenter() {
        presenter = new ArticleDetailPresenter(this);
    }

    /**
     * Called by the presenter only with an ArticleDetailBean from a subject detail response; the
     * bean is dereferenced at once, so it must not be null.
     */
    @Override
    public void showArticle(ArticleDetailBean articleDetailBean) {
        DoctorClientSimple expertUser = articleDetailBean.getDoctorClientSimple();
        SubjectDetailClientSimple subject = articleDetailBean.getSubjectDetail();

        // Without a doctor, the avatar, name and level views keep whatever the layout gave them.
        // The avatar goes through PicassoImageLoader, resized to the dpToPx value of 33 on both
        // sides and drawn as a circle.
        if (expertUser != null) {
            ImageLoader.getInstance().load(expertUser.getUserLogoUrl())
                    .loader(new PicassoImageLoader())
                    .resize(ColorUtils.dpToPx(context, 33.0F), ColorUtils.dpToPx(context, 33.0F)).circle(true)
                    .into(avatarView);
            nameView.setText(expertUser.getName());
            levelView.setText(expertUser.getClinicalTitleName());
        }
        if (subject != null) {

            titleView.setText(subject.getTitle());
            contentView.setText(LoginNavigator.formatContent(subject.getContent()));
            // Clearing old children first keeps a repeated showArticle call from stacking a second
            // copy of the images, and makes the child count checked below start at zero.
            contentImageLayout.removeAllViews();
            // An article without images has no list at all.
            for (String item : subject.getImageLogoUrlList() != null ? subject.getImageLogoUrlList() : Collections.<String>emptyList()) {
                SimpleImageView imageView = new SimpleImageView(context);
                // Each image is a square as wide as the screen less twice the dpToPx value of 10;
                // e.g. a 1080 px screen where that value is 30 gives 1020 x 1020.
                int w = ScreenUtils.getScreenWidth(context) - ColorUtils.dpToPx(context, 10.0F) * 2;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
                // Only images after the first get a top gap of the dpToPx value of 5, so the stack
                // starts flush with the layout.
                if (contentImageLayout.getChildCount() != 0) {
                    params.setMargins(0, ColorUtils.dpToPx(context, 5.0F), 0, 0);
                }
                imageView.setLayoutParams(params);
                // A failed load shows ic_error_normal in that slot.
                ImageLoader.getInstance().load(item)
                        .error(R.drawable.ic_error_normal)
                        .into(imageView);
                contentImageLayout.addView(imageView);
            }
        }
    }
}
