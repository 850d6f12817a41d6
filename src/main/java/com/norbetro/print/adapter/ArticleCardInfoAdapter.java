/*
 * Binds article cards into a list, showing the cover image, the author's avatar, title, body text
 * and author nickname. Both image paths are resolved against the server base URL. Data starts
 * empty and is supplied later through the base adapter.
 */
package com.norbetro.print.adapter;

import android.net.Uri;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.article.CardListResp;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class ArticleCardInfoAdapter extends BaseQuickAdapter<CardListResp.DataBean, BaseViewHolder> {

    public ArticleCardInfoAdapter() {
        super(R.layout.item_article_card_info, new ArrayList<CardListResp.DataBean>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CardListResp.DataBean dataBean) {
        SimpleDraweeView ivCover = baseViewHolder.getView(R.id.iv_cover);
        SimpleDraweeView ivHead = baseViewHolder.getView(R.id.iv_head);
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        TextView tvContent = baseViewHolder.getView(R.id.tv_content);
        TextView tvAuthorName = baseViewHolder.getView(R.id.tv_author_name);

        // The cover and avatar fields hold server-relative paths, so the base URL is prepended to
        // each. An empty path yields just the base URL.
        ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + dataBean.getImage()));
        ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + dataBean.getHeaderImg()));
        tvTitle.setText(dataBean.getTitle());
        tvContent.setText(dataBean.getContent());
        tvAuthorName.setText(dataBean.getUserNick());
    }
}
