/*
 * Shows each reply under a game comment as one line of the form "<replier>回复<replied-to>:<text>",
 * with both nicknames tinted blue. A tap on the line reports the reply's article, author, nickname
 * and comment id to a listener that the owner sets through setListener.
 */
package com.norbetro.print.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.game.GameCommentResp;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class GameSubCommentAdapter extends BaseQuickAdapter<GameCommentResp.DataBean.DatasBean.ReplyListBean, BaseViewHolder> {

    /**
     * Must be set before any reply is tapped, because the click handler calls it directly.
     */
    private OnSubCommentClickedListener listener;

    public void setListener(OnSubCommentClickedListener listener) {
        this.listener = listener;
    }

    public GameSubCommentAdapter() {
        super(R.layout.item_game_sub_comment, new ArrayList<GameCommentResp.DataBean.DatasBean.ReplyListBean>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GameCommentResp.DataBean.DatasBean.ReplyListBean replyListBean) {
        baseViewHolder.setText(R.id.tv_sub_comment, replyListBean.getComment());
        // For the replier "Ann", the target "Bo" and the text "hi", the line reads "Ann回复Bo:hi".
        String itemStr = replyListBean.getUserNick() + "回复" +
                replyListBean.getReplyUserNick() + ":" +
                replyListBean.getComment();
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.rgb(5, 124, 255));//需要设置的颜色
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(5, 124, 255));//需要设置的颜色

        SpannableString stringSpan = new SpannableString(itemStr);
        // The first span covers the replier nickname only: for "Ann" that is characters 0 to 3.
        stringSpan.setSpan(span1, 0, replyListBean.getUserNick().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The offset of 2 skips the two characters of "回复", so for "Ann" and "Bo" the second span
        // covers characters 5 to 7.
        stringSpan.setSpan(span2, replyListBean.getUserNick().length() + 2,
                replyListBean.getUserNick().length() + 2 + replyListBean.getReplyUserNick().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.tv_sub_comment, stringSpan);
        baseViewHolder.getView(R.id.tv_sub_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reply's own author and comment id are passed as the name and replyId.
                listener.onSubCommentClicked(replyListBean.getArticleId(), replyListBean.getUserId(),
                        replyListBean.getUserNick(), replyListBean.getCommentId());
            }
        });
    }

    public interface OnSubCommentClickedListener {
        void onSubCommentClicked(int articleId, int userId, String name, int replyId);
    }
}
