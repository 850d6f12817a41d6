/*
 * Binds article comments. Each row shows the author, time and text, plus a nested list of replies
 * driven by its own sub-comment adapter. The reply button, report button and taps on replies all
 * report through one OnCommentClickedListener. setListener must be called before any of these
 * clicks, because every handler calls the listener without a null check.
 */
package com.norbetro.print.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.article.CardCommentResp;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

/**
 * Desc:卡片评论适配器
 */

public class ArticleCardCommentAdapter extends BaseQuickAdapter<CardCommentResp.DataBean, BaseViewHolder> {

    /**
     * Shared by all rows and by every nested reply adapter created in convert. Replacing it
     * affects all rows at once.
     */
    private OnCommentClickedListener listener;

    public ArticleCardCommentAdapter() {
        super(R.layout.item_article_card_comment_list, new ArrayList<CardCommentResp.DataBean>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final CardCommentResp.DataBean item) {
        SimpleDraweeView ivHead = baseViewHolder.getView(R.id.iv_head);
        // Image paths from the server are relative, so each is prefixed with the server base URL
        // before parsing.
        ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET+item.getHeaderImg()));
        baseViewHolder.setText(R.id.tv_nick,item.getUserNick());
        baseViewHolder.setText(R.id.tv_time,TimeUtil.convertDateToTimeStr(item.getCreateTime()));
        baseViewHolder.setText(R.id.tv_comment,item.getContent());

        RecyclerView rvComment = baseViewHolder.getView(R.id.rv_sub_comment);
        // A fresh reply adapter is built on every bind. Reply clicks are forwarded to this
        // adapter's listener unchanged, so the caller handles main comments and replies through
        // one method.
        ArticleCardSubCommentAdapter adapter = new ArticleCardSubCommentAdapter();
        adapter.setListener(new ArticleCardSubCommentAdapter.OnSubCommentClickedListener() {
            @Override
            public void onSubCommentClicked(int articleId, int replyUserId, int commentId, int mainCommentId,String userNick) {
                listener.onCommentClicked(articleId,replyUserId,commentId,mainCommentId,userNick);
            }
        });
        rvComment.setAdapter(adapter);
        adapter.setNewData(item.getReplycommentlist());

        EditText etComment = baseViewHolder.getView(R.id.et_comment);
        baseViewHolder.getView(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a main comment, commentId and mainCommentId are both its own id. The reply
                // target is the comment's author, matching the argument order of onCommentClicked.
                listener.onCommentClicked(item.getArticleId(),item.getUserId(),item.getId(),item.getId(),item.getUserNick());
            }
        });

        baseViewHolder.getView(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report reports the article id and passes the constant 1 as the second
                // argument, not the comment author's id.
                listener.onReportClicked(item.getArticleId(),1);
            }
        });
    }

    public void setListener(OnCommentClickedListener listener) {
        this.listener = listener;
    }

    public interface OnCommentClickedListener {
        /**
         * 评论按钮点击事件
         * @param articleId 文章id
         * @param outUserId 评论对象的用户id
         * @param commentId 评论id
         * @param mainCommentId 主评论id
         * @param userNick 评论对象昵称
         */
        void onCommentClicked(int articleId,int outUserId,int commentId,int mainCommentId,String userNick);

        void onReportClicked(int articleId,int outUserId);
    }
}
