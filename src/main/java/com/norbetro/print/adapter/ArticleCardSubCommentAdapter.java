/*
 * Renders each reply of a comment card as one styled line and reports taps on it to a listener set
 * by the host. The line reads the nick, the word 回复, the replied-to nick, a colon and the content,
 * with only the first nick coloured. A tap sends the reply's ids and nick out through the
 * listener.
 */
package com.norbetro.print.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.article.CardCommentResp;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class ArticleCardSubCommentAdapter extends BaseQuickAdapter<CardCommentResp.DataBean.ReplycommentlistBean, BaseViewHolder> {
    private OnSubCommentClickedListener listener;

    public void setListener(OnSubCommentClickedListener listener) {
        this.listener = listener;
    }

    public ArticleCardSubCommentAdapter() {
        super(R.layout.item_article_card_sub_comment, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CardCommentResp.DataBean.ReplycommentlistBean replyListBean) {
        baseViewHolder.setText(R.id.tv_sub_comment, replyListBean.getContent());
        String itemStr = replyListBean.getUserNick() + "回复" + replyListBean.getReplyUserNick()+ ":" + replyListBean.getContent();
        ForegroundColorSpan userNameSpan = new ForegroundColorSpan(ColorUtil.YD_COLOR_BLUE);
        ForegroundColorSpan youtText = new ForegroundColorSpan(Color.rgb(5, 124, 255));
        SpannableString spannableString = new SpannableString(itemStr);
        // Colours only the first nick: for a nick of length 3 the span covers characters 0 to 2.
        // getUserNick must not be null here, since its length is read.
        spannableString.setSpan(userNameSpan, 0, replyListBean.getUserNick().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.tv_sub_comment, spannableString);
        baseViewHolder.getView(R.id.tv_sub_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is tapped. The ids map in order: the
                // reply's user id goes to replyUserId, its comment id to replyId, and its main
                // comment id to commentId.
                listener.onSubCommentClicked(replyListBean.getArticleId(), replyListBean.getUserId(), replyListBean.getCommentId(), replyListBean.getMainCommentId(), replyListBean.getUserNick());
            }
        });
    }

    public interface OnSubCommentClickedListener {
        void onSubCommentClicked(int articleId, int replyUserId, int replyId, int commentId, String nickName);
    }

}
