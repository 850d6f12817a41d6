/*
 * Shows game comments grouped under section headers, each comment with its replies in a nested
 * list, a like toggle and a tap to reply. Header items go through convertHead and comment items
 * through convert. The comment payload in data.t is cast to GameCommentResp.DataBean.DatasBean to
 * reach the replies, ids and like fields. Taps on a comment and on any of its replies both reach
 * the one OnCommentClickedListener given to setListener, which must be set before any row is
 * tapped.
 */
package com.norbetro.print.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.game.GameCommentItem;
import com.norbetro.print.bean.game.GameCommentResp;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.utils.api.ApiGame;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class GameCommentAdapter extends BaseSectionQuickAdapter<GameCommentItem, BaseViewHolder> {
    private OnCommentClickedListener listener;

    public GameCommentAdapter() {
        super(R.layout.item_game_comment, R.layout.item_game_comment_group_header, new ArrayList<GameCommentItem>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final GameCommentItem data) {
        final SimpleDraweeView ivHead = (SimpleDraweeView) baseViewHolder.getView(R.id.iv_head);
        // The avatar URL is the server base URL followed by the user's image path.
        ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + data.t.getUserImg()));
        baseViewHolder.setText(R.id.tv_nick, data.t.getUserNick());
        baseViewHolder.setText(R.id.tv_time, TimeUtil.convertToTimeStr(data.t.getCreateTime()));
        baseViewHolder.setText(R.id.tv_comment_content, data.t.getComment());
        baseViewHolder.setText(R.id.tv_zan, String.valueOf(data.t.getZanNum()));
        // The like box shows the stored count and is checked when isZan is 1.
        baseViewHolder.setChecked(R.id.tv_zan, data.t.getIsZan() == 1);

        // The reply list is hidden when there are no replies; getReplyList must not return null.
        baseViewHolder.setVisible(R.id.rv_sub_comment_list, ((GameCommentResp.DataBean.DatasBean) data.t).getReplyList().size() > 0);
        // A new reply adapter is made on each bind and filled with this comment's replies.
        final GameSubCommentAdapter adapter = new GameSubCommentAdapter();
        final RecyclerView rvSubComment = baseViewHolder.getView(R.id.rv_sub_comment_list);
        rvSubComment.setAdapter(adapter);
        adapter.setNewData(((GameCommentResp.DataBean.DatasBean) data.t).getReplyList());
        // The data index: the adapter position also counts the list's header view.
        final int position = baseViewHolder.getAdapterPosition() - getHeaderLayoutCount();
        // Hides the divider on the first comment after a section header.
        if (position > 0 && getData().get(position - 1).isHeader) {
            baseViewHolder.setVisible(R.id.divider, false);
        } else {
            baseViewHolder.setVisible(R.id.divider, true);
        }

        baseViewHolder.getView(R.id.tv_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles itself before onClick runs, so isChecked is already the
                // new state. With text 5, a tap that checks the box gives 6 and one that unchecks
                // it gives 4. The count is read from the shown text, so that text must be a plain
                // integer, as bound above.
                CheckBox tvZan = baseViewHolder.getView(R.id.tv_zan);
                int zanCount = Integer.parseInt(tvZan.getText().toString());
                if (tvZan.isChecked()) {
                    zanCount++;
                    // Text and bean are both updated, so a later rebind of the row shows the new
                    // count and state.
                    tvZan.setText(String.valueOf(zanCount));
                    ((GameCommentResp.DataBean.DatasBean) data.t).setIsZan(1);
                    ((GameCommentResp.DataBean.DatasBean) data.t).setZanNum(zanCount);
                } else {
                    zanCount--;
                    tvZan.setText(String.valueOf(zanCount));
                    ((GameCommentResp.DataBean.DatasBean) data.t).setIsZan(0);
                    ((GameCommentResp.DataBean.DatasBean) data.t).setZanNum(zanCount);
                }
                // The same request goes out for both like and unlike, with the article id and
                // comment id. The view and bean are changed before any reply comes and stay as set
                // whatever the reply is.
                String url = ApiGame.zanComment(((GameCommentResp.DataBean.DatasBean) data.t).getArticleId(),
                        ((GameCommentResp.DataBean.DatasBean) data.t).getId());
                OkHttpUtils.get()
                        .url(url)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request shows the exception text in a toast.
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonResponse resp = new Gson().fromJson(response, CommonResponse.class);
                                if (resp != null && resp.isResult()) {
                                    // A toast shows the server message only when the result flag
                                    // is true.
                                    Toast.makeText(mContext, resp.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });

        // Reply taps are passed on unchanged to this adapter's listener, so the host handles both
        // levels in the same way.
        adapter.setListener(new GameSubCommentAdapter.OnSubCommentClickedListener() {
            @Override
            public void onSubCommentClicked(int articleId, int replyUserId, String replyUserName, int commentId) {
                listener.onCommentClicked(articleId, replyUserId, replyUserName, commentId);
            }
        });


        baseViewHolder.getView(R.id.tv_comment_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment text starts a reply to the comment's author, sending the
                // article id, the author's id and nick, and the comment id.
                listener.onCommentClicked(((GameCommentResp.DataBean.DatasBean) data.t).getArticleId(),
                        ((GameCommentResp.DataBean.DatasBean) data.t).getUserId(),
                        ((GameCommentResp.DataBean.DatasBean) data.t).getUserNick(),
                        ((GameCommentResp.DataBean.DatasBean) data.t).getId());
            }
        });


    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, GameCommentItem datasBean) {
        // A header item carries only the group name, in its header field.
        baseViewHolder.setText(R.id.tv_group_name, datasBean.header);
    }

    public void setListener(OnCommentClickedListener listener) {
        this.listener = listener;
    }


    public interface OnCommentClickedListener {
        void onCommentClicked(int articleId, int replyUserId, String replyUserName, int commentId);
    }
}
