/*
 * Runs the letter feature's home screen: decorative images loop small back-and-forth animations,
 * and buttons open the write, draft, reply and story screens, each tap logging a stats event
 * first. On every resume the day or night artwork is chosen and the status 1 letter list is
 * fetched to decide whether the rocking btnNewLetter is shown. A help mask appears by itself on
 * the first visit only, guarded by a flag in AppConfigBean, and can be reopened with btnToast and
 * dismissed by tapping it.
 */
package com.norbetro.print.ui.letterbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.SizeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.R;

public class LetterHomeActivity extends BaseActivity {

    @BindView(R.id.img_top_left_bg)
    SimpleDraweeView imgTopLeftBg;
    @BindView(R.id.btn_toast)
    ImageButton btnToast;
    @BindView(R.id.img_mask)
    SimpleDraweeView imgMask;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_bottom_bg)
    SimpleDraweeView imgBottomBg;
    @BindView(R.id.btn_write_letter)
    ImageButton btnWriteLetter;
    @BindView(R.id.btn_draft_box)
    ImageButton btnDraftBox;
    @BindView(R.id.btn_reply_letter)
    ImageButton btnReplyLetter;
    @BindView(R.id.vertical_line)
    Space verticalLine;
    @BindView(R.id.rl_letter_home)
    RelativeLayout rlLetterHome;
    @BindView(R.id.img_left_bird)
    ImageView imgLeftBird;
    @BindView(R.id.img_right_bird)
    ImageView imgRightBird;
    @BindView(R.id.btn_new_letter)
    ImageButton btnNewLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_home);
        ButterKnife.bind(this);

        // Each loader starts an endlessly repeating, reversing translation on its own view.
        loadTopBg();
        loadBottomBg();
        loadBackBtn();
        loadLeftBird();
        loadRightBird();

        // The flag is cleared as soon as the mask is shown, so later launches start with it
        // hidden.
        if (new AppConfigBean(this).isShowLetterMask()) {
            imgMask.setVisibility(View.VISIBLE);
            new AppConfigBean(this).setShowLetterMask(false);
        } else {
            imgMask.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chosen in onResume rather than onCreate so returning to the screen picks up a change
        // between day and night.
        if (TimeUtil.isInDay()) {
            rlLetterHome.setBackgroundResource(R.drawable.ic_letter_home_day_bg);
            imgTopLeftBg.setImageResource(R.drawable.ic_letter_home_cloud);
            imgBottomBg.setImageResource(R.drawable.ic_letter_home_touch_area_day);
        } else {
            rlLetterHome.setBackgroundResource(R.drawable.ic_letter_home_night_bg);
            imgTopLeftBg.setImageResource(R.drawable.ic_letter_home_star);
            imgBottomBg.setImageResource(R.drawable.ic_letter_home_touch_area_night);
        }

        loadUnReadLetter();
    }

    private void loadUnReadLetter() {
        String url = Urls.getLetterListByStatus(1);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String data) {
                LetterListResp resp = parseJson(data, LetterListResp.class);
                // The button shows only for a parsed, successful response with data and at least
                // one entry; anything else, including a failed parse, hides it.
                if (resp != null && resp.isResult() && resp.getData() != null && resp.getData().getDatas().size() > 0) {
                    showUnReadBtn();
                } else {
                    hideUnReadBtn();
                }
            }
        });
    }

    /**
     * One handler serves all nine ids; btn_story_board is wired here by id though it has no bound
     * field.
     */
    @OnClick({R.id.btn_back, R.id.btn_write_letter, R.id.btn_draft_box, R.id.btn_reply_letter,
            R.id.btn_new_letter, R.id.btn_story_board, R.id.img_right_bird, R.id.btn_toast, R.id.img_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "letter_back");
                finish();
                break;
            case R.id.btn_write_letter:
                UMStatsService.functionStats(this, "letter_write");
                Intent writeLetter = new Intent(this, WriteLetterActivity.class);
                startActivity(writeLetter);
                break;
            case R.id.btn_draft_box:
                UMStatsService.functionStats(this, "letter_draft");
                Intent draftBox = new Intent(this, DraftBoxActivity.class);
                startActivity(draftBox);
                break;
            case R.id.btn_reply_letter:
            // Both buttons open ReplyLetterActivity and log the same event.
            case R.id.btn_new_letter:
                UMStatsService.functionStats(this, "letter_list");
                Intent replyLetter = new Intent(this, ReplyLetterActivity.class);
                startActivity(replyLetter);
                break;
            case R.id.btn_story_board:
                UMStatsService.functionStats(this, "letter_story");
                Intent storyBoard = new Intent(this, StoryListActivity.class);
                startActivity(storyBoard);
                break;
            case R.id.img_right_bird:
                // Toggles the unread button locally; the next resume sets it again from the server
                // list.
                if (btnNewLetter.getVisibility() == View.VISIBLE) {
                    hideUnReadBtn();
                } else {
                    showUnReadBtn();
                }
                break;
            case R.id.btn_toast:
                // Help hides btnToast while the mask is up; tapping the mask restores it.
                UMStatsService.functionStats(this, "letter_help");
                showMask();
                break;
            case R.id.img_mask:
                hideMask();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key logs the same event as the on-screen back button, then default
        // handling proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UMStatsService.functionStats(this, "letter_back");
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadTopBg() {
        // Slides left by 200 dp over 5 s and, with REVERSE, back again over the next 5 s.
        TranslateAnimation anim = new TranslateAnimation(0, -SizeUtils.dp2px(200), 0, 0);
        anim.setDuration(5000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        imgTopLeftBg.startAnimation(anim);
    }

    private void loadBottomBg() {
        // TranslateAnimation takes offsets from the view's own position, so X stays at getX() and
        // Y swings from getY()+10 to getY()+40, a 30 px bob each second.
        TranslateAnimation anim = new TranslateAnimation(imgBottomBg.getX(), imgBottomBg.getX(), imgBottomBg.getY() + 10, imgBottomBg.getY() + 10 + 30);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        imgBottomBg.startAnimation(anim);
    }

    private void loadBackBtn() {
        // Drifts 10 px right and 10 px down and back, one second each way, starting from an offset
        // equal to the current getX() and getY().
        TranslateAnimation anim = new TranslateAnimation(btnBack.getX(), btnBack.getX() + 10, btnBack.getY(), btnBack.getY() + 10);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        btnBack.startAnimation(anim);
    }

    private void showUnReadBtn() {
        btnNewLetter.setVisibility(View.VISIBLE);
        // 350 to 370 degrees rocks the button between 10 degrees either side of upright, pivoting
        // on its bottom-right corner (1f, 1f relative to itself), 2 s each way.
        RotateAnimation rotateAnimation = new RotateAnimation(350, 370, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);

        TranslateAnimation translateAnimation = new TranslateAnimation(btnNewLetter.getX(), btnNewLetter.getX() + 10, btnNewLetter.getY(), btnNewLetter.getY() + 10);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        // startAnimation replaces any animation already on the view, so calling this again
        // restarts the rocking rather than stacking it.
        btnNewLetter.startAnimation(rotateAnimation);
    }

    private void hideUnReadBtn() {
        // An animating view can keep drawing after its visibility changes, so the loop is cleared
        // first; INVISIBLE keeps the button's space in the layout.
        if (btnNewLetter.getAnimation() != null) {
            btnNewLetter.clearAnimation();
        }
        btnNewLetter.setVisibility(View.INVISIBLE);
    }

    private void loadLeftBird() {
        // Same 10 px diagonal drift as the back button, one second each way.
        TranslateAnimation anim = new TranslateAnimation(imgLeftBird.getX(), imgLeftBird.getX() + 10, imgLeftBird.getY(), imgLeftBird.getY() + 10);
        anim.setDuration(1000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        imgLeftBird.startAnimation(anim);
    }

    private void loadRightBird() {
        // Matches the left bird's motion so both birds drift in step.
        TranslateAnimation anim2 = new TranslateAnimation(imgRightBird.getX(), imgRightBird.getX() + 10, imgRightBird.getY(), imgRightBird.getY() + 10);
        anim2.setDuration(1000);
        anim2.setRepeatCount(Animation.INFINITE);
        anim2.setRepeatMode(Animation.REVERSE);
        imgRightBird.startAnimation(anim2);
    }

    private void showMask() {
        imgMask.setVisibility(View.VISIBLE);
        btnToast.setVisibility(View.GONE);
    }

    private void hideMask() {
        imgMask.setVisibility(View.GONE);
        btnToast.setVisibility(View.VISIBLE);
    }

    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
