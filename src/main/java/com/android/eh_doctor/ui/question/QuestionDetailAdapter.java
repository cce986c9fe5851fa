package com.android.eh_doctor.ui.question;

import android.text.TextUtils;

import com.android.eh_doctor.R;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.bean.AnswerClientSimple;
import com.android.eh_doctor.bean.AnswerReplyClientSimple;
import com.android.eh_doctor.bean.ReplyWrapper;
import com.android.eh_doctor.util.LoginNavigator;
import com.android.library.tools.ImageLoader.picasso.PicassoImageLoader;
import com.android.library.tools.ImageLoader.base.ImageLoader;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.android.library.tools.Utils.display.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class QuestionDetailAdapter extends BaseQuickAdapter {

    private String adoptedAnswerId;

    public QuestionDetailAdapter(List data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate() {

            @Override
            protected int getItemType(Object entity) {
                return resolveType((ReplyWrapper) entity);
            }

            protected int resolveType(ReplyWrapper answerWrapper) {
                return answerWrapper.getType();
            }

        });
        getMultiTypeDelegate().registerItemType(ReplyWrapper.PARENT, R.layout.listitem_question_detail_reply_parent).registerItemType(ReplyWrapper.CHILD, R.layout.listitem_question_detail_reply_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertReply(helper, (ReplyWrapper) item);
    }

    protected void convertReply(BaseViewHolder holder, final ReplyWrapper replyWrapper) {
        // 去掉头部视图的位置偏移
        int position = holder.getLayoutPosition() - 1;
        switch (holder.getItemViewType()) {
            case ReplyWrapper.PARENT:
                // 回答
                AnswerClientSimple answer = replyWrapper.answerClientSimple;
                SimpleImageView imageView = holder.getView(R.id.iv_reply_avatar);

                ImageLoader.getInstance().load(answer.getUserLogoUrl())
                        .loader(new PicassoImageLoader())
                        .resize(ColorUtils.dpToPx(mContext, 33.0f), ColorUtils.dpToPx(mContext, 33.0f))
                        .placeholder(R.drawable.ic_error_protrait)
                        .circle(true)
                        .into(imageView);

                holder.setText(R.id.tv_reply_name, answer.getDoctorName());
                holder.setText(R.id.tv_reply_level, answer.getClinicalTitleName());
                holder.setText(R.id.tv_reply_time, LoginNavigator.formatTime(answer.getGmtCreate()));
                holder.setVisible(R.id.iv_reply_adoption, TextUtils.equals(adoptedAnswerId, answer.getId()));
                holder.setText(R.id.tv_reply_content, LoginNavigator.formatContent(answer.getContent()));
                break;
            case ReplyWrapper.CHILD:
                // 回答下的回复
                AnswerReplyClientSimple child = replyWrapper.answerReplyClientSimple;
                boolean hasParentAfter = position < mData.size() - 1 && ((ReplyWrapper) mData.get(position + 1)).getType() == ReplyWrapper.PARENT;
                boolean isLast = position == mData.size() - 1 && ((ReplyWrapper) mData.get(position)).getType() == ReplyWrapper.CHILD;
                boolean isDoctorAnswer = TextUtils.equals(child.getUserId(), child.getAnswerClientSimple().getUserId());
                boolean isLoginUserAnswer = TextUtils.equals(UserSession.getInstance().getUserId(), child.getAnswerClientSimple().getUserId());
                if (!hasParentAfter && !isLast) {
                    holder.setGone(R.id.view_reply_padding, false);
                    holder.setGone(R.id.btn_reply, false);
                } else {
                    holder.setGone(R.id.view_reply_padding, true);
                    holder.setGone(R.id.btn_reply, !isDoctorAnswer && isLoginUserAnswer && adoptedAnswerId == null);
                }
                if (isDoctorAnswer) {
                    holder.setText(R.id.tv_reply_content, LoginNavigator.formatLabeled("回复： ", child.getContent()));
                } else {
                    holder.setText(R.id.tv_reply_content, LoginNavigator.formatLabeled("追问： ", child.getContent()));
                }
                holder.addOnClickListener(R.id.btn_reply);
                break;
            default:
        }
    }

    public void setAdoptedAnswerId(String adoptedAnswerId) {
        this.adoptedAnswerId = adoptedAnswerId;
    }

}
