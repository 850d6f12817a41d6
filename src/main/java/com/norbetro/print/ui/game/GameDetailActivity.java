package com.norbetro.print.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.game.GameListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiGame;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.view.webview.YDProgressWebView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * One game article, taken from the "data" extra: the article page (ApiGame.gameDetails) above a
 * bar with share, comment and zan, which act as they do in the game list rows.
 */
public class GameDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_game_detail)
    YDProgressWebView wvGameDetail;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_zan)
    CheckBox tvZan;

    private GameListResp.DataBean.DatasBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        ButterKnife.bind(this);
        tvTitle.setText("详情");

        // Without the "data" extra there is no article to show.
        if (mData != null) {
            tvShare.setText(String.valueOf(mData.getShareNum()));
            tvComment.setText(String.valueOf(mData.getCommentNum()));
            tvZan.setText(String.valueOf(mData.getZanNum()));
            tvZan.setChecked(mData.getIsZan() == 1);
            wvGameDetail.loadUrl(ApiGame.gameDetails(mData.getId()));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        mData = (GameListResp.DataBean.DatasBean) intent.getSerializableExtra("data");
    }

    @OnClick({R.id.btn_back, R.id.tv_share, R.id.tv_comment, R.id.tv_zan})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
            return;
        }
        if (mData == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_share:
                new YDShareDialog(this)
                        .setTitle(mData.getArticleTitle())
                        .setContent(mData.getRemark())
                        .setShareUrl(ApiGame.gameShareUrl(mData.getId()))
                        .setImage(new UMImage(this, UrlsDotNet.SERVER_URL + UrlsDotNet.encodeUrl(mData.getTopImg())))
                        .show();
                // Counted as soon as the dialog opens; the reply is ignored.
                OkHttpUtils.get().url(ApiGame.statisticShare(mData.getId())).build().execute(null);
                break;
            case R.id.tv_comment:
                Intent intent = new Intent(this, GameCommentActivity.class);
                intent.putExtra("data", mData);
                startActivity(intent);
                break;
            case R.id.tv_zan:
                // The CheckBox has already toggled, so isChecked is the new state; the count shown
                // moves by one and the same toggle request is sent either way.
                int zanNum = Integer.parseInt(tvZan.getText().toString());
                tvZan.setText(String.valueOf(tvZan.isChecked() ? zanNum + 1 : zanNum - 1));
                OkHttpUtils.get().url(ApiGame.zanGameArticle(mData.getId())).build().execute(null);
                break;
        }
    }
}
