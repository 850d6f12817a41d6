/*
 * Shows a horizontally scrolling, snapping strip of article cards loaded from the network, and
 * opens a detail screen for the card the user taps. onCreate wires the adapter, a
 * ScrollCenterLayoutManager and a LinearSnapHelper, then requests the first load. A scroll
 * listener requests again when scrolling stops on the last position after a rightward move, and
 * each good response is appended to the adapter. A tap sends the whole adapter list and the tapped
 * index to ArticleCardInfoActivity under request code 1001. When that screen returns RESULT_OK,
 * its list replaces the adapter data and the strip jumps to the returned index.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.adapter.ArticleCardListAdapter;
import com.norbetro.print.bean.article.CardListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.view.base.YDHorizontalRecycleView;
import com.norbetro.print.view.manager.ScrollCenterLayoutManager;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleCardListActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.rv_card_list)
    YDHorizontalRecycleView rvCardList;

    /**
     * Holds every card shown; loadCardList appends to its data and onActivityResult replaces it
     * outright.
     */
    private ArticleCardListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_card_list);
        ButterKnife.bind(this);


        mAdapter = new ArticleCardListAdapter();
        rvCardList.setAdapter(mAdapter);

        // The second argument is the screen width divided by 14.475, truncated to int; for
        // example, a 1080 px wide screen gives 74.
        ScrollCenterLayoutManager manager = new ScrollCenterLayoutManager(this, (int) (ScreenUtils.getScreenWidth() / 14.475));
        rvCardList.setLayoutManager(manager);
        // After a drag or fling, LinearSnapHelper settles the item nearest the centre exactly in
        // the centre.
        new LinearSnapHelper().attachToRecyclerView(rvCardList);

        rvCardList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Direction of the latest scroll step, kept between callbacks so the idle handler
            // knows whether the user was moving toward the end.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ScrollCenterLayoutManager layoutManager = (ScrollCenterLayoutManager) recyclerView.getLayoutManager();
                // Checking only on IDLE means a fling past the last card triggers at most one
                // load, when it finally settles.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.getCurrentPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    // Both conditions are needed: resting on the final position alone is not
                    // enough, so a leftward drag that ends on the last card loads nothing.
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        loadCardList(); //加载更多功能的代码
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx > 0) {
                    //大于0表示，正在向右滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0 表示停止或向左滚动
                    isSlidingToLast = false;
                }
            }
        });

        rvCardList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {


                // The full list is sent, not just the tapped card, so the detail screen gets every
                // card plus the start index; an ArrayList goes through the Serializable overload
                // of putExtra.
                CardListResp.DataBean dataBean = (CardListResp.DataBean) baseQuickAdapter.getData().get(i);
                ArrayList<CardListResp.DataBean> datas = (ArrayList<CardListResp.DataBean>) baseQuickAdapter.getData();
                Intent intent = new Intent(ArticleCardListActivity.this, ArticleCardInfoActivity.class);
                intent.putExtra("list", datas);
                intent.putExtra("index", i);
                // Request code 1001 is the only case onActivityResult handles.
                startActivityForResult(intent, 1001);
            }
        });

        // Initial load; later loads come only from the scroll listener above.
        loadCardList();

    }

    /**
     * This screen reads no launch extras, so there is nothing to handle.
     */
    @Override
    protected void handleIntent(Intent intent) {


    }


    @OnClick({R.id.btn_back, R.id.btn_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Records a usage event named card_back before closing the screen.
                UMStatsService.functionStats(this, "card_back");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:

                if (resultCode == RESULT_OK) {
                    // Whatever list the detail screen returns becomes the adapter's data,
                    // replacing what was loaded here; a missing index falls back to 0.
                    List<CardListResp.DataBean> dataBeans = (List<CardListResp.DataBean>) data.getSerializableExtra("list");
                    int currentIndex = data.getIntExtra("index", 0);
                    mAdapter.setNewData(dataBeans);

                    // Jumps straight to the returned card without a scroll animation.
                    rvCardList.scrollToPosition(currentIndex);
                }

                break;
        }
    }

    /**
     * 加载卡片列表
     */
    private void loadCardList() {
        // Both callbacks hide the progress indicator, so it is cleared whether the request fails
        // or succeeds.
        showProgress();
        String url = ApiArticle.getCardList();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                CardListResp cardListResp = parseJson(response, CardListResp.class);
                // Nothing changes if the body does not parse, the result flag is false or data is
                // absent; otherwise the cards are appended after those already shown.
                if (cardListResp != null && cardListResp.isResult() && cardListResp.getData() != null) {
                    mAdapter.addData(cardListResp.getData());
                }
            }
        });
    }

}
