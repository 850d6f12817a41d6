/*
 * Plays a six-stage intro on a star image, each stage starting the next from its onAnimationEnd,
 * and ends by opening LetterHomeActivity and finishing. Rotation angles pick up about where the
 * previous stage stopped, taking the star from 0 to 360 degrees in total while it grows in, spins,
 * quadruples in size and drops half a screen. Because view animations do not change layout, stages
 * 3 and 4 rewrite the star's layout params on completion to keep its new size and place. Tapping
 * the star jumps to stage 3, which disables further taps.
 */
package com.norbetro.print.ui.letterbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

public class LetterSplashActivity extends BaseActivity {

    @BindView(R.id.img_star)
    ImageView imgStar;
    @BindView(R.id.img_text)
    ImageView imgText;
    @BindView(R.id.img_letter_home)
    SimpleDraweeView imgLetterHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_splash);
        ButterKnife.bind(this);
        // The first stage is posted 50 ms later by playSecondAnimation rather than started during
        // onCreate.
        playSecondAnimation();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.img_star)
    public void onViewClicked() {
        step3();
    }

    private void playSecondAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                step1();
            }
        }, 50);
    }

    //  第一步 放大旋转
    private void step1() {
        // Turns 0 to 107 degrees about the centre at constant speed while scaling up from nothing
        // to full size, both over 3 s.
        RotateAnimation starRotateStep1 = new RotateAnimation(0, 107, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starRotateStep1.setInterpolator(new LinearInterpolator());
        starRotateStep1.setDuration(3000);

        ScaleAnimation starScaleStep1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starScaleStep1.setDuration(3000);

        // false means the set does not share one interpolator, so the rotation stays linear while
        // the scale uses its own default.
        AnimationSet starSetStep1 = new AnimationSet(false);
        starSetStep1.addAnimation(starRotateStep1);
        starSetStep1.addAnimation(starScaleStep1);

        starSetStep1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                step2();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStar.startAnimation(starSetStep1);
    }

    // 第二步 旋转
    private void step2() {
        // Starting at 108 continues one degree past stage 1's end; 35 degrees over 1 s.
        RotateAnimation starRotateStep2 = new RotateAnimation(107 + 1, 143, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starRotateStep2.setDuration(1000);
        starRotateStep2.setInterpolator(new LinearInterpolator());

        imgStar.startAnimation(starRotateStep2);
        // Attaching the listener right after startAnimation still catches the end, since the
        // animation only begins on the next draw.
        starRotateStep2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                step3();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // 第三步 旋转并放大（点击星星也会触发）
    private void step3() {
        // A disabled view ignores clicks, so tapping during stages 3 to 6 cannot restart this
        // stage.
        imgStar.setEnabled(false);

        RotateAnimation starRotateStep3 = new RotateAnimation(143 + 1, 215, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starRotateStep3.setInterpolator(new LinearInterpolator());
        starRotateStep3.setDuration(2000);

        // Grows from 1x to 4x about the centre over the same 2 s as the 144 to 215 degree turn.
        ScaleAnimation starScaleStep3 = new ScaleAnimation(1, 4, 1, 4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starScaleStep3.setDuration(2000);

        AnimationSet starSetStep3 = new AnimationSet(false);
        starSetStep3.addAnimation(starRotateStep3);
        starSetStep3.addAnimation(starScaleStep3);

        starSetStep3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the star would snap back to its laid-out size, so its layout
                // size is set to four times the current one, e.g. 50×50 px becomes 200×200 px.
                int newWidth = imgStar.getWidth() * 4;
                int newHeight = imgStar.getHeight() * 4;
                // The cast assumes the star's parent is a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgStar.getLayoutParams();
                params.width = newWidth;
                params.height = newHeight;
                imgStar.setLayoutParams(params);
                step4();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStar.startAnimation(starSetStep3);
    }

    // 第四步 旋转并且移动
    private void step4() {
        RotateAnimation starRotateStep4 = new RotateAnimation(215 + 1, 287, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starRotateStep4.setInterpolator(new LinearInterpolator());
        starRotateStep4.setDuration(3000);

        // Moves down by half the screen height, e.g. 960 px on a 1920 px tall screen, while
        // turning 216 to 287 degrees over 3 s.
        int toY = ScreenUtils.getScreenHeight() / 2;
        TranslateAnimation starTransStep4 = new TranslateAnimation(0, 0, 0, toY);
        starTransStep4.setDuration(3000);

        AnimationSet starSetStep4 = new AnimationSet(false);
        starSetStep4.addAnimation(starRotateStep4);
        starSetStep4.addAnimation(starTransStep4);

        starSetStep4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Fresh params keep the enlarged size and centre the star horizontally, with its
                // top margin at screen height minus half its height; on a 1080×1920 screen with a
                // 200 px star the left and top margins are 440 and 1820 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgStar.getWidth(), imgStar.getHeight());
                params.setMargins(ScreenUtils.getScreenWidth() / 2 - imgStar.getWidth() / 2,
                        ScreenUtils.getScreenHeight() - imgStar.getHeight() / 2,
                        ScreenUtils.getScreenWidth() / 2 - imgStar.getWidth() / 2,
                        ScreenUtils.getScreenHeight() - imgStar.getHeight() / 2);
                imgStar.setLayoutParams(params);
                step5();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStar.startAnimation(starSetStep4);
    }

    // 第五步 星星旋转，文字移向顶部
    private void step5() {
        RotateAnimation starRotateStep5 = new RotateAnimation(287 + 1, 323, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starRotateStep5.setInterpolator(new LinearInterpolator());
        starRotateStep5.setDuration(1000);

        // The text rises half a screen over 1 s and fillAfter keeps it there; this animation's
        // end, not the star's, triggers step 6.
        TranslateAnimation textTransStep1 = new TranslateAnimation(0, 0, 0, -ScreenUtils.getScreenHeight() / 2);
        textTransStep1.setDuration(1000);
        textTransStep1.setFillAfter(true);
        textTransStep1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                step6();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStar.startAnimation(starRotateStep5);
        imgText.setVisibility(View.VISIBLE);
        imgText.startAnimation(textTransStep1);
    }

    // 第六步 旋转后进入首页
    private void step6() {
        // 324 to 360 finishes the full turn over 1 s; finishing after starting the home screen
        // removes the splash, so back from home does not return to it.
        RotateAnimation starRotateStep6 = new RotateAnimation(324, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        starRotateStep6.setInterpolator(new LinearInterpolator());
        starRotateStep6.setDuration(1000);
        starRotateStep6.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(LetterSplashActivity.this, LetterHomeActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgStar.startAnimation(starRotateStep6);

    }
}
