/*
 * Shows each story as a cover image in a SimpleDraweeView. The adapter starts with an empty list,
 * which must be filled through the base adapter before any rows appear.
 */
package com.norbetro.print.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.letter.StoryListResp;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class LetterStoryListAdapter extends BaseQuickAdapter<StoryListResp.DataBean, BaseViewHolder> {

    public LetterStoryListAdapter() {
        super(R.layout.item_letter_story_list, new ArrayList<StoryListResp.DataBean>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, StoryListResp.DataBean dataBean) {
        SimpleDraweeView sdvCover=(SimpleDraweeView) baseViewHolder.getView(R.id.iv_cover);
        // getCoverUrl is appended directly to ApiBase.SERVER_URL_DOT_NET, so it must be a path
        // relative to that base.
        sdvCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET+dataBean.getCoverUrl()));

    }
}
