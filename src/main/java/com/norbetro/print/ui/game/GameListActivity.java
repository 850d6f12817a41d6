/*
 * Loads game articles page by page into GameListAdapter. Page 1 is requested on create and
 * replaces the list; each load-more asks for mPageIndex + 1 and appends. mPageIndex moves forward
 * only after a page arrives, and a page shorter than 20 tells the adapter there is no more.
 */
package com.norbetro.print.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norbetro.print.adapter.GameListAdapter;
import com.norbetro.print.bean.game.GameListResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiGame;
import com.norbetro.print.yinduoduo.R;

/**
 * 游戏文章列表: 每页20条 (页码从1起), 滑到底部加载下一页; 行的点击、点赞、分享、评论都由 GameListAdapter 处理.
 */
public class GameListActivity extends BaseActivity {

    private GameListAdapter mAdapter;
    /**
     * The last page loaded successfully, starting at 1.
     */
    private int mPageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        ((TextView) findViewById(R.id.tv_title)).setText("游戏");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_game_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GameListAdapter(this);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a failed load mPageIndex has not moved, so the next load-more asks for the
                // same page again.
                loadPage(mPageIndex + 1);
            }
        });
        list.setAdapter(mAdapter);
        loadPage(1);
    }

    /**
     * This screen uses no extras.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }

    private void loadPage(final int pageIndex) {
        getRequest(ApiGame.getGameList(pageIndex), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                GameListResp resp = parseJson(response, GameListResp.class);
                // Any failure, including on page 1, is reported as a failed load-more and leaves
                // the list and mPageIndex as they were.
                if (resp == null || !resp.isResult() || resp.getData() == null) {
                    mAdapter.loadMoreFail();
                    return;
                }
                // Kept in the callback so the index only counts pages actually received.
                mPageIndex = pageIndex;
                if (pageIndex == 1) {
                    mAdapter.setNewData(resp.getData().getDatas());
                } else {
                    mAdapter.addData(resp.getData().getDatas());
                }
                // E.g. 20 rows keeps loading enabled, 7 rows ends it; a last page of exactly 20
                // costs one more request, which then returns fewer.
                if (resp.getData().getDatas().size() < 20) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
    }
}
