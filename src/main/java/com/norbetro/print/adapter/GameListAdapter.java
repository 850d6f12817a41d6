/*
 * Binds each game-article record to a list row and wires the row's taps. The row shows the
 * author's avatar and cover from the server base URL, the author name, a formatted creation time,
 * a shortened title and the share, comment and like counts. Tapping the row opens the detail
 * screen and tapping the comment count opens the comment screen, each carrying the whole record as
 * the "data" extra. Share and like taps also send a GET request with no callback. The like tap
 * writes the new count and state back into the record so a later rebind shows them.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.game.GameListResp;
import com.norbetro.print.ui.game.GameCommentActivity;
import com.norbetro.print.ui.game.GameDetailActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.utils.api.ApiGame;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class GameListAdapter extends BaseQuickAdapter<GameListResp.DataBean.DatasBean, BaseViewHolder> {

    /**
     * Used to start activities, to build the dialog and to wrap the share image, so it must be a
     * context that can host a dialog.
     */
    private Context mContext;

    public GameListAdapter(Context context) {
        super(R.layout.item_game_list, new ArrayList<GameListResp.DataBean.DatasBean>());
        this.mContext = context;
    }

    /**
     * Called once per visible row and again on each rebind, so every listener is set afresh and
     * captures the current row's record.
     */
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final GameListResp.DataBean.DatasBean datasBean) {

        SimpleDraweeView ivHead = baseViewHolder.getView(R.id.iv_head);
        SimpleDraweeView ivCover = baseViewHolder.getView(R.id.iv_cover);

        // The stored logo and cover values are paths; the server base URL is prefixed before
        // parsing.
        ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + datasBean.getUserLogo()));
        ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + datasBean.getTopImg()));

        baseViewHolder.setText(R.id.tv_name, datasBean.getUserName());
        // The creation time arrives as a string of epoch digits; a value that is not a number
        // makes parseLong throw and the bind fail.
        baseViewHolder.setText(R.id.tv_time, TimeUtil.convertToTimeStr(Long.parseLong(datasBean.getCreateTime())));
        String title = datasBean.getArticleTitle();
        // Titles over 20 characters keep their first 20 and gain "...": a 25-character title is
        // shown as 23 characters.
        if (title.length() > 20) {
            String newTitle = title.substring(0, 20) + "...";
            baseViewHolder.setText(R.id.tv_title, newTitle);
        } else {
            baseViewHolder.setText(R.id.tv_title, datasBean.getArticleTitle());
        }
        baseViewHolder.setText(R.id.tv_share, String.valueOf(datasBean.getShareNum()));
        baseViewHolder.setText(R.id.tv_comment, String.valueOf(datasBean.getCommentNum()));
        baseViewHolder.setText(R.id.tv_zan, String.valueOf(datasBean.getZanNum()));
        // The like view is checked only when the record's flag equals 1; any other value shows it
        // unchecked.
        baseViewHolder.setChecked(R.id.tv_zan, datasBean.getIsZan() == 1);

        baseViewHolder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GameDetailActivity.class);
                intent.putExtra("data", datasBean);
                mContext.startActivity(intent);
            }
        });

        baseViewHolder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        baseViewHolder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        baseViewHolder.getView(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The share image uses the encoded cover path on the UrlsDotNet base, unlike the
                // list cover above, which uses the raw path on the ApiBase base.
                new YDShareDialog(mContext)
                        .setTitle(datasBean.getArticleTitle())
                        .setContent(datasBean.getRemark())
                        .setShareUrl(ApiGame.gameShareUrl(datasBean.getId()))
                        .setImage(new UMImage(mContext, UrlsDotNet.SERVER_URL + UrlsDotNet.encodeUrl(datasBean.getTopImg())))
                        .show();

                // Counts the share as soon as the dialog opens, whether or not the user finishes
                // sharing; passing null means the response is not handled.
                String url = ApiGame.statisticShare(datasBean.getId());
                OkHttpUtils.get().url(url).build().execute(null);

            }
        });

        baseViewHolder.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GameCommentActivity.class);
                intent.putExtra("data", datasBean);
                mContext.startActivity(intent);
            }
        });

        baseViewHolder.getView(R.id.tv_zan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the click arrives the CheckBox has already toggled, so isChecked is the new
                // state. The count is read back from the label, so the label must always hold an
                // integer: "7" plus a check becomes "8". The row's bean keeps both, so a rebind
                // shows them too.
                CheckBox tvZan = baseViewHolder.getView(R.id.tv_zan);
                int zanNum = Integer.parseInt(tvZan.getText().toString());
                if (tvZan.isChecked()) {
                    zanNum += 1;
                    tvZan.setText(String.valueOf(zanNum));
                } else {
                    zanNum -= 1;
                    tvZan.setText(String.valueOf(zanNum));
                }
                datasBean.setZanNum(zanNum);
                datasBean.setIsZan(tvZan.isChecked() ? 1 : 0);

                // The same URL is requested for a like and an unlike, so the server decides the
                // direction; the local count has already changed before any reply.
                String url = ApiGame.zanGameArticle(datasBean.getId());
                OkHttpUtils.get().url(url).build().execute(null);

            }
        });
    }
}
