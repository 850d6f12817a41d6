/*
 * Fetches the story list over HTTP and shows it in a horizontal list that snaps to one item at a
 * time. Tapping an item records a view for that story, then opens StoryInfoActivity with the whole
 * response and the tapped index under request code 1001. When the detail screen returns OK, the
 * list scrolls smoothly to the index it reports, which is the story last shown there. mStoryResp
 * is filled by loadStoryList and read by the click handler, so clicks only find data once the list
 * has loaded.
 */
package com.norbetro.print.ui.letterbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearSnapHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norbetro.print.adapter.LetterStoryListAdapter;
import com.norbetro.print.bean.letter.StoryListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.api.ApiLetter;
import com.norbetro.print.view.base.YDHorizontalRecycleView;
import com.norbetro.print.view.manager.ScrollZoomLayoutManager;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 故事列表界面
 */
public class StoryListActivity extends BaseActivity
{
    @BindView(R.id.img_title)
    ImageView imgTitle;
    /**
     * Bound to the view with id rl_reply_letter; onResume gives it the day or night background.
     */
    @BindView(R.id.rl_reply_letter)
    RelativeLayout rlReadLetter;
    @BindView(R.id.rv_story_list)
    YDHorizontalRecycleView rvStoryList;
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    private LetterStoryListAdapter mAdapter;

    /**
     * Null until a response parses; its data list is both the adapter's content and what is passed
     * on to the detail screen.
     */
    private StoryListResp mStoryResp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        ButterKnife.bind(this);

        //延迟执行标题动画
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                initAnimation();
            }
        }, 50);

        mAdapter = new LetterStoryListAdapter();
        // The layout manager gets 15 dp converted to pixels for the current screen density.
        ScrollZoomLayoutManager scrollZoomLayoutManager = new ScrollZoomLayoutManager(this, SizeUtils.dp2px(15));
        rvStoryList.setLayoutManager(scrollZoomLayoutManager);
        // The snap helper stops each scroll or fling with one item aligned.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(rvStoryList);
        rvStoryList.setAdapter(mAdapter);

        rvStoryList.addOnItemTouchListener(new OnItemClickListener()
        {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                //增加点击量
                addViewTimes(mStoryResp.getData().get(position).getId());

                //详情
                Intent intent = new Intent(StoryListActivity.this, StoryInfoActivity.class);
                // The whole response travels as a Serializable extra, and the detail screen steps
                // through this same list.
                intent.putExtra("data", mStoryResp);
                intent.putExtra("index", position);
                // Request code 1001 is matched in onActivityResult below.
                startActivityForResult(intent, 1001);
            }
        });

        loadStoryList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1001:
                if (resultCode == RESULT_OK)
                {
                    // The detail screen stores "position" before every way it closes; 0 is used if
                    // the value is absent. For example, opening index 2 and pressing next twice
                    // returns 4.
                    int position = data.getIntExtra("position", 0);
                    rvStoryList.smoothScrollToPosition(position);
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (TimeUtil.isInDay())
        {
            rlReadLetter.setBackgroundResource(R.drawable.ic_letter_day_bg);
        } else
        {
            rlReadLetter.setBackgroundResource(R.drawable.ic_letter_night_bg);
        }
    }

    @Override
    protected void handleIntent(Intent intent)
    {

    }

    /**
     * Only btn_back has a case below; any other bound id falls through and does nothing.
     */
    @OnClick({R.id.btn_back, 2131296805})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                //返回
                UMStatsService.functionStats(this, "letter_story_back");
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Sends the same statistics event as the on-screen back button, then lets super close
            // the screen.
            UMStatsService.functionStats(this, "letter_story_back");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 初始化动画
     */
    private void initAnimation()
    {
        //平移动画，标题从上方移入
        float titleFromXDelta = 0, titleFromYDelta = 0 - imgTitle.getHeight();
        float titleToXDelta = 0, titleToYDelta = 0;
        TranslateAnimation titleAnimate = new TranslateAnimation(titleFromXDelta, titleToXDelta, titleFromYDelta, titleToYDelta);
        titleAnimate.setDuration(500);
        imgTitle.startAnimation(titleAnimate);
        imgTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 加载故事列表
     */
    private void loadStoryList()
    {
        // The progress indicator is hidden again in both the error and success callbacks.
        showProgress();
        String url = ApiLetter.getStoryList();

        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        hideProgress();
                        showMsg(getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        hideProgress();
                        // A response that fails to parse or reports a false result leaves the list
                        // unchanged and shows no message; an empty list shows the no-data message.
                        mStoryResp = parseJson(response, StoryListResp.class);
                        if (mStoryResp != null && mStoryResp.isResult())
                        {
                            mAdapter.setNewData(mStoryResp.getData());

                            if (mStoryResp.getData().size() == 0)
                                showMsg(getString(R.string.no_data));
                        }
                    }
                });
    }

    /**
     * 增加点击量
     *
     * @param id
     */
    private void addViewTimes(int id)
    {
        // No callback is passed, so this request's response and any error are not handled here.
        String url = ApiLetter.addViewTimes(id);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(null);
    }
}
