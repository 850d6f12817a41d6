/*
 * A list entry for a sectioned adapter: either a header carrying title text, or a row wrapping one
 * game comment.
 */
package com.norbetro.print.bean.game;

import com.chad.library.adapter.base.entity.SectionEntity;

public class GameCommentItem extends SectionEntity<GameCommentResp.DataBean.DatasBean> {

    public GameCommentItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public GameCommentItem(GameCommentResp.DataBean.DatasBean datasBean) {
        super(datasBean);
    }
}
