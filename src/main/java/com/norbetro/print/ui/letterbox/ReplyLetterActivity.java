package com.norbetro.print.ui.letterbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.adapter.LetterReplyReadListAdapter;
import com.norbetro.print.adapter.LetterReplyUnReadListAdapter;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.base.YDHorizontalRecycleView;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.manager.ScrollZoomLayoutManager;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Lists the user's unread letters in a horizontal zooming carousel and read letters in a vertical
 * list; both open ReadLetterActivity.
 */
public class ReplyLetterActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.rv_read_list)
    YDVerticalRecycleView rvReadList;
    @BindView(R.id.rv_unread_list)
    YDHorizontalRecycleView rvUnreadList;
    @BindView(R.id.rl_reply_letter)
    RelativeLayout rlReplyLetter;
    @BindView(R.id.img_red_bird)
    ImageView imgRedBird;
    @BindView(R.id.img_yellow_bird)
    ImageView imgYellowBird;
    private ArrayList<LetterListResp.DataBean.DatasBean> mUnReadData;
    private ArrayList<LetterListResp.DataBean.DatasBean> mReadData;
    private LetterReplyReadListAdapter mReadAdapter;
    private LetterReplyUnReadListAdapter mUnReadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_letter);
        ButterKnife.bind(this);
        // Delayed for the same reason as in ReadLetterActivity: the title's height is 0 until
        // layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        }, 50);

        mReadData = new ArrayList<>();
        mReadAdapter = new LetterReplyReadListAdapter(this, mReadData);
        rvReadList.setAdapter(mReadAdapter);
        rvReadList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(ReplyLetterActivity.this, ReadLetterActivity.class);
                // The index i is a position in mReadData, the adapter's own list, so it points at
                // the tapped letter.
                intent.putExtra(ReadLetterActivity.REPLY_LETTER_INDEX, i);
                intent.putExtra(ReadLetterActivity.REPLY_LETTER_LIST, mReadData);
                startActivity(intent);
            }
        });
        mReadAdapter.notifyDataSetChanged();

        mUnReadData = new ArrayList<>();
        mUnReadAdapter = new LetterReplyUnReadListAdapter(this, mUnReadData);
        ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager(this, SizeUtils.dp2px(15));
        rvUnreadList.setLayoutManager(scrollZoomLayoutManager);
        rvUnreadList.setAdapter(mUnReadAdapter);
        rvUnreadList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(ReplyLetterActivity.this, ReadLetterActivity.class);
                // No index extra is passed, so ReadLetterActivity opens the unread list at its
                // first letter whichever card was tapped.
                intent.putExtra(ReadLetterActivity.REPLY_LETTER_LIST, mUnReadData);
                startActivity(intent);
            }
        });
        // Snaps the carousel so that one card comes to rest centred after a scroll or fling.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(rvUnreadList);
        mUnReadAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TimeUtil.isInDay()) {
            rlReplyLetter.setBackgroundResource(R.drawable.ic_letter_day_bg);
        } else {
            rlReplyLetter.setBackgroundResource(R.drawable.ic_letter_night_bg);
        }
        // Both lists reload on every resume, so letters marked read in ReadLetterActivity move
        // from one list to the other on return.
        loadReadLetter();
        loadUnReadLetter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    private void initAnimation() {
        float fromX = 0, toX = 0, fromY = 0 - imgTitle.getHeight(), toY = 0;
        TranslateAnimation titleAnimate = new TranslateAnimation(fromX, toX, fromY, toY);
        titleAnimate.setDuration(500);
        imgTitle.startAnimation(titleAnimate);
        imgTitle.setVisibility(View.VISIBLE);
    }


    private void loadUnReadLetter() {
        // The progress indicator is hidden on both error and response, so it cannot stay on
        // screen.
        showProgress();
        String url = Urls.getLetterListByStatus(1);
        // Tagged with this activity so pending calls can be cancelled through OkHttpUtils by tag.
        OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                LetterListResp letterListResp = parseJson(response, LetterListResp.class);
                if (letterListResp != null && letterListResp.isResult()) {
                    List<LetterListResp.DataBean.DatasBean> datas = letterListResp.getData().getDatas();
                    // mUnReadData keeps a copy for the intent extra, while the adapter is given
                    // the response list itself.
                    mUnReadData.clear();
                    mUnReadData.addAll(datas);
                    mUnReadAdapter.setNewData(datas);
                }
                // Also runs when parsing fails, so the carousel's visibility then follows the
                // list's previous contents.
                if (mUnReadData != null && mUnReadData.size() > 0) {
                    rvUnreadList.setVisibility(View.VISIBLE);
                } else {
                    rvUnreadList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadReadLetter() {
        // Status 2 fills the read list; unlike the unread load, it shows no progress indicator.
        String url = Urls.getLetterListByStatus(2);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                LetterListResp letterListResp = parseJson(response, LetterListResp.class);
                if (letterListResp != null && letterListResp.isResult()) {
                    List<LetterListResp.DataBean.DatasBean> datas = letterListResp.getData().getDatas();
                    mReadData.clear();
                    mReadData.addAll(datas);
                    // The adapter shows mReadData itself, so a row it deletes leaves mReadData too.
                    mReadAdapter.setNewData(mReadData);
                }
            }
        });
    }
}
