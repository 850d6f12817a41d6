/*
 * Runs a one-screen fortune animation. After layout, initState chooses one of three paths from an
 * ArticleCache flag and from the current user's cached result. On the very first visit, firstTime
 * plays the full intro. On a later visit with no reading today, todayNotDivination shows the idle
 * scene. Both of these end with the ball tappable. Tapping runs clickBall, which saves the fetched
 * response with the current time, zooms the ball to screen width, reveals the result and share
 * button, and plays a sound. A visit on a day that already has a reading goes straight to the
 * enlarged result. divination fetches the reading asynchronously into mDivinationResult and
 * mResponse, which clickBall and share read later.
 */
package com.norbetro.print.ui.article;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.article.ArticleCache;
import com.norbetro.print.bean.article.DivinationResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 神秘女巫
 */
public class ArticleWitchActivity extends BaseActivity {

    @BindView(R.id.iv_left_tree)
    ImageView ivLeftTree;
    @BindView(R.id.iv_right_tree)
    ImageView ivRightTree;
    @BindView(R.id.iv_bottom_firefly)
    ImageView ivBottomFirefly;
    @BindView(R.id.iv_wa)
    ImageView ivWa;
    @BindView(R.id.iv_witch)
    ImageView ivWitch;
    @BindView(R.id.iv_witch_ball)
    ImageView ivWitchBall;
    @BindView(R.id.iv_witch_ball_star)
    ImageView ivWitchBallStar;
    @BindView(R.id.iv_witch_text)
    ImageView ivWitchText;
    @BindView(R.id.iv_witch_share)
    ImageView ivWitchShare;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.iv_top_star)
    ImageView ivTopStar;
    @BindView(R.id.iv_witch_ball_border)
    ImageView ivWitchBallBorder;
    @BindView(R.id.tv_divination_result)
    TextView tvDivinationResult;

    /**
     * Both animators loop without end once started, so onDestroy has to cancel them.
     */
    private ObjectAnimator mStarRotateAnimator;
    private ObjectAnimator mStarTwinkleAnimator;
    private MyOnLoadCompleteListener myOnLoadCompleteListener;
    /**
     * 占卜的结果
     */
    private String mDivinationResult = "女巫出去玩了~\n等会儿再来吧~";
    /**
     * 占卜的结果ID
     */
    private int mDivinationResultId = 0;
    /**
     * Raw JSON of the last successful fetch, or the cached JSON on a same-day visit. clickBall
     * writes it to the cache and share parses the reading's id from it. It stays null until a
     * fetch succeeds or the cache is read.
     */
    private String mResponse;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_witch);
        ButterKnife.bind(this);
        mStarRotateAnimator = initStarRotate();
        mStarTwinkleAnimator = initStarTwinkle();
        // Deferred until after layout because initState's paths read view widths and heights (the
        // zoom factor, slide distances), which are still 0 before the first layout pass.
        ivWitchBall.post(new Runnable() {
            @Override
            public void run() {
                initState();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The looping animators never stop by themselves, and the sound pool is static, so it is
        // released here as well as before each new playVoice.
        if (mStarRotateAnimator != null) {
            mStarRotateAnimator.cancel();
        }
        if (mStarTwinkleAnimator != null) {
            mStarTwinkleAnimator.cancel();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        myOnLoadCompleteListener = null;
    }

    private void initState() {
        ArticleCache config = new ArticleCache();
        // First visit ever: the flag is set at once so this branch runs only once. The fetch
        // starts alongside the intro, and the ball becomes tappable only when the intro ends,
        // about 3.4 s in.
        if (!config.isShowAnimation()) {
            // 没有动画执行
            config.setShowAnimation(true);
            divination();
            // 播放动画
            firstTime();

        } else if (!TextUtils.isEmpty(config.getFromCache(YDApplication.getUser_2().getUserId())) && TimeUtils.isToday(config.getDivinationTime())) {
            // 有动画，而且今天已经占卜过了
            mResponse = config.getFromCache(YDApplication.getUser_2().getUserId());
            // Same-day revisit: the cached JSON for this user replaces the fetch. A cached value
            // exists only after clickBall has run, and the day check uses the time clickBall
            // stored.
            mDivinationResult = parseJson(mResponse, DivinationResp.class).getData().getContent();
            todayDivination();
        } else {
            // Nothing cached, or the cached reading is from another day: fetch a fresh reading and
            // show the idle scene.
            divination();
            // 今天还没占卜
            todayNotDivination();
        }
    }

    private ObjectAnimator initStarRotate() {
        // Each cycle turns 359 degrees (-10 to 349) in 6 s, restarting from -10 on every repeat.
        ObjectAnimator starRotate = ObjectAnimator.ofFloat(ivWitchBallStar, "rotation", -10f, 349f);
        starRotate.setDuration(6000);
        starRotate.setRepeatCount(ObjectAnimator.INFINITE);
        // 匀速
        starRotate.setInterpolator(new LinearInterpolator());
        return starRotate;
    }

    private ObjectAnimator initStarTwinkle() {
        // Fades the top star up to half opacity and back to clear once per second, repeating.
        ObjectAnimator starTwinkle = ObjectAnimator.ofFloat(ivTopStar, "alpha", 0, 0.5f, 0);
        starTwinkle.setDuration(1000);
        starTwinkle.setRepeatCount(ObjectAnimator.INFINITE);
        return starTwinkle;
    }

    /**
     * Shows a reading already made today without animation. Instead of animating scaleX/scaleY as
     * clickBall does, it resizes the ball's layout params and the text size by the same factor,
     * reaching a similar end state directly.
     */
    private void todayDivination() {
        ivWitchBall.setVisibility(View.VISIBLE);
        ivWitchBallStar.setVisibility(View.VISIBLE);
        tvDivinationResult.setVisibility(View.VISIBLE);
        ivWitchShare.setVisibility(View.VISIBLE);
        ivWa.setVisibility(View.GONE);
        ivLeftTree.setVisibility(View.GONE);
        ivRightTree.setVisibility(View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计功能使用情况
                UMStatsService.functionStats(ArticleWitchActivity.this, "witch_back");
                finish();
            }
        });

        // 设置分享事件
        ivWitchShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        // 把水球放大到全屏
        float ballWidth = (float) (ivWitchBall.getWidth() * 0.7);
        // Factor that makes 70% of the ball's width equal the screen width. For example, a 400 px
        // ball on a 1080 px screen gives 280 px and a factor of about 3.86, so the ball is laid
        // out at about 1542 px. It depends on the post-layout width from onCreate's post.
        int screenWidth = ScreenUtils.getScreenWidth();
        float widthScale = screenWidth / ballWidth;

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivWitchBall.getLayoutParams();
        lp.width = (int) (ivWitchBall.getWidth() * widthScale);
        lp.height = (int) (ivWitchBall.getHeight() * widthScale);
        ivWitchBall.setLayoutParams(lp);

        float textSize = tvDivinationResult.getTextSize();
        tvDivinationResult.setTextSize(textSize * 1);
        // The text size is read in pixels and set back in pixels, scaled by the same factor so the
        // text grows with the ball.
        tvDivinationResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * widthScale);


        // 让星星都动起来
        mStarRotateAnimator.start();

        // 显示占卜结果
        tvDivinationResult.setText(mDivinationResult);
        // One reading per day: tapping the ball now only shows a come-back-tomorrow message.
        ivWitchBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsg("明天再来吧~");
            }
        });
    }

    /**
     * Idle scene for a day without a reading. It leaves the views as the end of firstTime does:
     * witch at 0.2 alpha, ball border and share button transparent. clickBall's animations assume
     * exactly these start values.
     */
    private void todayNotDivination() {
        ivWitch.setAlpha(0.2f);
        ivWitchBallBorder.setAlpha(0f);
        // The share button is made visible but stays transparent, and on this path it gets no
        // click listener until clickBall's reveal ends.
        ivWitchShare.setAlpha(0f);

        ivTopStar.setVisibility(View.VISIBLE);
        ivWitch.setVisibility(View.VISIBLE);
        ivWitchBallBorder.setVisibility(View.VISIBLE);
        ivWitchText.setVisibility(View.VISIBLE);
        ivWitchBallStar.setVisibility(View.VISIBLE);
        ivWitchShare.setVisibility(View.VISIBLE);
        ivWa.setVisibility(View.GONE);
        ivLeftTree.setVisibility(View.GONE);
        ivRightTree.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计功能使用情况
                UMStatsService.functionStats(ArticleWitchActivity.this, "witch_back");
                finish();
            }
        });

        // 设置点击水球
        ivWitchBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBall();
            }
        });

        mStarTwinkleAnimator.start();
        mStarRotateAnimator.start();
    }

    /**
     * Plays the intro on one AnimatorSet whose after(ms) calls are offsets from the set's start.
     * The trees and ivWa slide in over 0 to 400 ms and slide out from 1300 ms, and the firefly
     * pulses from 0 to 2000 ms. The ball, border, stars and back button fade in from 1500 to 2000
     * ms, followed by the star spin and the border fade-out. The witch fades in at 1700 ms and
     * dims to 0.2 by 2300 ms, and the text image fades in from 2700 to 3400 ms.
     */
    private void firstTime() {
        // Every view starts transparent before being made visible, so nothing flashes before its
        // fade-in begins.
        btnBack.setAlpha(0f);
        ivWitch.setAlpha(0f);
        ivWitchBall.setAlpha(0f);
        ivWitchBallBorder.setAlpha(0f);
        ivWitchBallStar.setAlpha(0f);
        ivWitchText.setAlpha(0f);
        ivWitchShare.setAlpha(0f);

        btnBack.setVisibility(View.VISIBLE);
        ivWitch.setVisibility(View.VISIBLE);
        ivWitchBall.setVisibility(View.VISIBLE);
        ivWitchBallBorder.setVisibility(View.VISIBLE);
        ivWitchBallStar.setVisibility(View.VISIBLE);
        ivWitchText.setVisibility(View.VISIBLE);
        ivWitchShare.setVisibility(View.VISIBLE);
        ivTopStar.setVisibility(View.VISIBLE);

        ObjectAnimator fireFlyShow = ObjectAnimator.ofFloat(ivBottomFirefly, "alpha", 0.5f, 0f, 0.5f);
        fireFlyShow.setDuration(1000);

        ObjectAnimator fireFlyHide = ObjectAnimator.ofFloat(ivBottomFirefly, "alpha", 0.5f, 0f);
        fireFlyHide.setDuration(1000);

        ObjectAnimator backAnim = ObjectAnimator.ofFloat(btnBack, "alpha", 0f, 1f);
        backAnim.setDuration(300);

        // The start offsets use measured sizes, so each image begins exactly its own height or
        // width away from its resting spot; this also relies on running after layout.
        ObjectAnimator waShow = ObjectAnimator.ofFloat(ivWa, "translationY", -ivWa.getHeight(), 0f);
        waShow.setDuration(400);
        ObjectAnimator leftTreeShow = ObjectAnimator.ofFloat(ivLeftTree, "translationX", -ivLeftTree.getWidth(), 0f);
        leftTreeShow.setDuration(400);
        ObjectAnimator rightTreeShow = ObjectAnimator.ofFloat(ivRightTree, "translationX", ivRightTree.getWidth(), 0f);
        rightTreeShow.setDuration(400);

        ObjectAnimator waHide = ObjectAnimator.ofFloat(ivWa, "translationY", 0f, -ivWa.getHeight());
        waHide.setDuration(300);
        ObjectAnimator leftTreeHide = ObjectAnimator.ofFloat(ivLeftTree, "translationX", 0f, -ivLeftTree.getWidth());
        leftTreeHide.setDuration(300);
        ObjectAnimator rightTreeHide = ObjectAnimator.ofFloat(ivRightTree, "translationX", 0f, ivRightTree.getWidth());
        rightTreeHide.setDuration(300);

        ObjectAnimator ballShow = ObjectAnimator.ofFloat(ivWitchBall, "alpha", 0f, 1f);
        ballShow.setDuration(500);

        ObjectAnimator ballBorderShow = ObjectAnimator.ofFloat(ivWitchBallBorder, "alpha", 0f, 1f);
        ballBorderShow.setDuration(500);

        ObjectAnimator starShow = ObjectAnimator.ofFloat(ivWitchBallStar, "alpha", 0f, 1f);
        starShow.setDuration(500);

        ObjectAnimator ballBorderHide = ObjectAnimator.ofFloat(ivWitchBallBorder, "alpha", 1f, 0f);
        ballBorderHide.setDuration(500);

        ObjectAnimator witchShow = ObjectAnimator.ofFloat(ivWitch, "alpha", 0f, 1f);
        witchShow.setDuration(300);

        ObjectAnimator witchHide = ObjectAnimator.ofFloat(ivWitch, "alpha", 1f, 0.2f);
        witchHide.setDuration(300);

        ObjectAnimator witchTextShow = ObjectAnimator.ofFloat(ivWitchText, "alpha", 0f, 1f);
        witchTextShow.setDuration(700);

        AnimatorSet set = new AnimatorSet();
        // The twinkle and rotate animators repeat without end, so this set never finishes as a
        // whole; completion is tracked on witchTextShow instead.
        set.play(mStarTwinkleAnimator);

        set.play(fireFlyHide).after(fireFlyShow);

        set.play(waShow).with(leftTreeShow).with(rightTreeShow);
        // waHide starts at 1300 ms, and both tree hides start when it ends at 1600 ms.
        set.play(waHide).before(leftTreeHide).before(rightTreeHide).after(1300);

        set.play(ballShow).with(ballBorderShow).with(starShow).with(backAnim)
                .before(mStarRotateAnimator).before(ballBorderHide).after(1500);

        set.play(witchShow).before(witchHide).after(1700);

        set.play(witchTextShow).after(2700);

        // 动画结束之后再设置事件
        witchTextShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Click handlers are attached only after the last intro step, so taps during the
                // intro do nothing and clickBall cannot start while the intro still animates the
                // same views.
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 统计功能使用情况
                        UMStatsService.functionStats(ArticleWitchActivity.this, "witch_back");

                        finish();
                    }
                });
                // 设置点击水球
                ivWitchBall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickBall();
                    }
                });
            }
        });

        set.start();
    }

    /**
     * Performs today's reading. Saving the time and response here is what sends the next same-day
     * launch down initState's cached branch. The text shown is whatever mDivinationResult holds at
     * tap time: the default message if the fetch has not succeeded yet.
     */
    private void clickBall() {
        tvDivinationResult.setText(mDivinationResult);
        // The text is made transparent first and faded in by divinationResult once the zoom ends.
        tvDivinationResult.setAlpha(0f);
        // 保存数据到缓存中
        ArticleCache config = new ArticleCache();
        config.setDivinationTime(System.currentTimeMillis());
        config.writeInCache(YDApplication.getUser_2().getUserId(), mResponse);

        // 把水球放大到全屏
        float ballWidth = (float) (ivWitchBall.getWidth() * 0.7);
        // Same zoom factor as todayDivination, but applied as scaleX/scaleY animations around each
        // view's pivot rather than as a new layout size.
        int screenWidth = ScreenUtils.getScreenWidth();
        float widthScale = screenWidth / ballWidth;

        Animator ballScaleFinalAnimX = ObjectAnimator.ofFloat(ivWitchBall, "scaleX", 1f, widthScale);
        Animator ballScaleFinalAnimY = ObjectAnimator.ofFloat(ivWitchBall, "scaleY", 1f, widthScale);
        ballScaleFinalAnimX.setDuration(700);
        ballScaleFinalAnimY.setDuration(700);

        Animator witchTextScaleFinalAnimX = ObjectAnimator.ofFloat(tvDivinationResult, "scaleX", 1f, widthScale);
        Animator witchTextScaleFinalAnimY = ObjectAnimator.ofFloat(tvDivinationResult, "scaleY", 1f, widthScale);
        witchTextScaleFinalAnimX.setDuration(700);
        witchTextScaleFinalAnimY.setDuration(700);

        // Starts from 0.2 because firstTime and todayNotDivination both leave the witch at that
        // alpha.
        ObjectAnimator witchHide = ObjectAnimator.ofFloat(ivWitch, "alpha", 0.2f, 0f);
        witchHide.setDuration(300);

        ObjectAnimator witchTextHide = ObjectAnimator.ofFloat(ivWitchText, "alpha", 1f, 0f);
        witchTextHide.setDuration(300);

        ObjectAnimator shareShow1 = ObjectAnimator.ofFloat(ivWitchShare, "alpha", 0f, 1f);
        // A near-instant alpha jump, so the share button is opaque before it slides up from its
        // own height below its place.
        shareShow1.setDuration(10);

        ObjectAnimator shareShow = ObjectAnimator.ofFloat(ivWitchShare, "translationY", ivWitchShare.getHeight(), 0f);
        shareShow.setDuration(400);

        ObjectAnimator divinationResult = ObjectAnimator.ofFloat(tvDivinationResult, "alpha", 0f, 1f);
        divinationResult.setDuration(400);

        // The ball's handler is swapped and the share tap enabled only when the share slide ends;
        // until then the ball's listener is still clickBall.
        shareShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivWitchBall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMsg("明天再来吧~");
                    }
                });
                ivWitchShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
            }
        });

        AnimatorSet set = new AnimatorSet();
        // The ball zoom and the witch and text-image fades run together for 700 ms. Then the share
        // button and result text appear from 700 to 1100 ms.
        set.play(ballScaleFinalAnimX).with(ballScaleFinalAnimY).with(witchHide).with(witchTextHide).before(shareShow1).before(shareShow).before(divinationResult);
        set.start();

        AnimatorSet set2 = new AnimatorSet();
        // A separate set, so the result text's zoom lags the ball's by 100 ms, running from 100 to
        // 800 ms.
        set2.play(witchTextScaleFinalAnimX).with(witchTextScaleFinalAnimY).after(100);
        set2.start();

        playVoice();
    }

    /**
     * 调用分享对话框
     */
    private void share() {
        // 统计功能使用情况
        UMStatsService.functionStats(this, "witch_share");

        // The shared link is built from the text currently on screen, so it carries the reading
        // actually shown.
        UMImage image = new UMImage(this, R.drawable.ic_article_witch_share_logo);
        new YDShareDialog(this)
                .setTitle("快来查看我的占卜结果吧。")
                .setContent("点击查看详情")
                .setShareUrl(ApiArticle.getWitchShareUrl(tvDivinationResult.getText().toString()))
                .setImage(image).show();

        // 更新当前信息中分享的数量
        DivinationResp resp = parseJson(mResponse, DivinationResp.class);
        // The id is taken from mResponse, so a same-day cached visit, where divination never ran,
        // still has an id to report. A null parse result reports id 0.
        if (resp != null) {
            mDivinationResultId = resp.getData().getId();
        } else {
            mDivinationResultId = 0;
        }

        String url = ApiArticle.updateWitchShareCount(mDivinationResultId);
        // Fire-and-forget request with no callback, so its outcome is never looked at.
        OkHttpUtils.get().url(url).build().execute(null);
    }

    /**
     * 获取占卜数据
     */
    private void divination() {
        // Returns at once; the callbacks overwrite the fields later, whenever the response or
        // error arrives.
        String url = ApiArticle.divination();
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mDivinationResult = "女巫出去玩了~\n等会儿再来吧~";
            }

            @Override
            public void onResponse(String response, int id) {
                DivinationResp resp = parseJson(response, DivinationResp.class);
                // Only a parsed, successful response with data is kept. On failure mResponse is
                // left as it was, so clickBall and share keep using its earlier value.
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    mResponse = response;
                    mDivinationResult = resp.getData().getContent();
                    mDivinationResultId = resp.getData().getId();
                } else {
                    mDivinationResult = "女巫出去玩了~\n等会儿再来吧~";
                }
            }
        });
    }

    /**
     * 播放女巫声音的工具
     */
    private static SoundPool mSoundPool;

    /**
     * The pool is static, so any earlier pool is released before a new one is made. Loading is
     * asynchronous, so playback happens in the listener once the sample is ready.
     */
    private void playVoice() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // Allows up to 10 simultaneous streams on the system stream type; the last argument is the
        // sample-rate quality value.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 1);
        mSoundPool.load(this, R.raw.voice_witch, 1);

        myOnLoadCompleteListener = new MyOnLoadCompleteListener();
        mSoundPool.setOnLoadCompleteListener(myOnLoadCompleteListener);
    }

    /**
     * A static nested class, so it holds no reference to the activity and reaches the pool only
     * through the static field.
     */
    private static class MyOnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            // Plays sample ID 1 at full left and right volume, priority 0, no loop and normal
            // rate, ignoring the sampleId and status arguments.
            mSoundPool.play(1, 1, 1, 0, 0, 1);
        }
    }
}
