/*
 * Menu screen that opens the card list, topic and witch article screens, or returns to the main
 * screen on a chosen tab. No intent extras are read.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

/**
 * 卡片书籍魔法
 */

public class ArticleHomeActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_card)
    Button btnCard;
    @BindView(R.id.btn_book)
    Button btnBook;
    @BindView(R.id.btn_witch)
    Button btnWitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_home);
        ButterKnife.bind(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * The first four buttons each log their own stats event name before acting; the bottom icons
     * log nothing.
     */
    @OnClick({R.id.btn_back, R.id.btn_card, R.id.btn_book, R.id.btn_witch,R.id.iv_go_home,R.id.iv_go_print,R.id.iv_go_msg, R.id.iv_go_me})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "article_home_back");
                finish();
                break;
            case R.id.btn_card:
                UMStatsService.functionStats(this, "article_home_card");
                startActivity(new Intent(this, ArticleCardListActivity.class));
                break;
            case R.id.btn_book:
                UMStatsService.functionStats(this, "article_home_book");
                startActivity(new Intent(this, ArticleTopicHomeActivity.class));
                break;
            case R.id.btn_witch:
                UMStatsService.functionStats(this, "article_home_witch");
                startActivity(new Intent(this, ArticleWitchActivity.class));
                break;

            // Tab indexes 0, 1, 2 and 4 are sent; 3 is never sent from here.
            case R.id.iv_go_home:
                goHome(0);
                break;
            case R.id.iv_go_print:
                goHome(1);
                break;
            case R.id.iv_go_msg:
                goHome(2);
                break;

            case R.id.iv_go_me:
                goHome(4);
                break;

        }
    }

    /**
     * Opens MainActivity with the tab index in "currentIndex" and closes this screen, so back from
     * the main screen does not come here.
     */
    private void goHome(int index) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("currentIndex",index);
        startActivity(intent);
        finish();
    }
}
