/*
 * Binds article summaries to home-list rows showing a cover, a read count, a title and a "new"
 * marker. A row tap opens the article detail screen by id, then bumps the record's read count
 * locally and redraws that row so the new count appears without a reload.
 */
package com.norbetro.print.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.article.ArticleListResponse;
import com.norbetro.print.ui.article.ArticleDetailsActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class HomeArticleAdapter extends BaseQuickAdapter<ArticleListResponse.DataBean.DatasBean, BaseViewHolder> {

    private Context mContext;

    public HomeArticleAdapter(Context context) {
        super(R.layout.item_home_article_list, new ArrayList<ArticleListResponse.DataBean.DatasBean>());
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ArticleListResponse.DataBean.DatasBean datasBean) {

        SimpleDraweeView ivCover = holder.getView(R.id.img_cover);
        ivCover.setImageURI(Uri.parse(UrlsDotNet.SERVER_URL + datasBean.getCoverUrl()));

        // Counts above 10000 are shown in units of ten thousand with integer division: 25000
        // becomes "2W", 19999 becomes "1W", and 10000 itself stays "10000".
        if (datasBean.getReadTimes() > 10000) {
            holder.setText(R.id.tv_view_times, String.valueOf(datasBean.getReadTimes() / 10000) + "W");
        } else {
            holder.setText(R.id.tv_view_times, String.valueOf(datasBean.getReadTimes()));
        }

        holder.setText(R.id.tv_title, datasBean.getTitle());

        holder.getView(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ArticleDetailsActivity.class);
                intent.putExtra("article_id", datasBean.getId());
                mContext.startActivity(intent);
                // Only the local record changes; the row is redrawn at its current adapter
                // position so the next bind shows the new count.
                datasBean.setReadTimes(datasBean.getReadTimes() + 1);
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

        // The marker is hidden when isNew is false.
        holder.setVisible(R.id.iv_new, datasBean.isNew());
    }
}
