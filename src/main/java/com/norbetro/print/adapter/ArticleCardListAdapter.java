/*
 * Binds a list of tip cards, each showing a cover, author avatar, title, short text and author
 * nickname. Every card's width is forced to a fraction of the screen width. Data starts empty and
 * is supplied later through the base adapter.
 */
package com.norbetro.print.adapter;

import android.net.Uri;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.article.CardListResp;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:小贴士列表适配器
 */

public class ArticleCardListAdapter extends BaseQuickAdapter<CardListResp.DataBean, BaseViewHolder> {

    public ArticleCardListAdapter() {
        super(R.layout.item_article_card_list, new ArrayList<CardListResp.DataBean>());
    }

    /**
     * Overrides the payload variant but delegates to the plain bind, which still runs convert.
     * Payloads are ignored, so partial updates rebind the whole card.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position);
        ViewGroup.LayoutParams layoutParams = holder.convertView.getLayoutParams();

        // The width is 76% of the screen, truncated to whole pixels. For example, 1080 × 0.76 =
        // 820.8 gives 820 px. It is reapplied on every bind because recycled views keep whatever
        // width they last had.
        layoutParams.width = (int)(ScreenUtils.getScreenWidth()*0.76);
        holder.convertView.setLayoutParams(layoutParams);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CardListResp.DataBean item) {
        SimpleDraweeView ivCover = baseViewHolder.getView(R.id.iv_cover);
        SimpleDraweeView ivHead = baseViewHolder.getView(R.id.iv_head);
        // Images are resolved against the server base URL, because the item fields hold relative
        // paths.
        ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET+item.getImage()));
        ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET+item.getHeaderImg()));

        baseViewHolder.setText(R.id.tv_title,item.getTitle());
        baseViewHolder.setText(R.id.tv_small_talk,item.getContent());
        baseViewHolder.setText(R.id.tv_author_name,item.getUserNick());
    }
}
