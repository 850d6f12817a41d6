/*
 * Provides the letter-writing screen, which has three states: writing, sending and sent. It can
 * compose a new letter, reply to a received one, or continue a saved draft, depending on the
 * letter passed in under LETTER_INFO. Send and save both post the text through OkHttpUtils, and
 * the server's JavaResponse decides whether the screen moves on. A successful send starts a timed
 * sequence on the main thread: a progress animation, then a success view at 6 s, then a jump to
 * ReplyLetterActivity at 8 s. mCurrentState selects which container is visible, and onDestroy
 * cancels the pending timers and the progress subscription.
 */
package com.norbetro.print.ui.letterbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsazo.lib.animation.helper.BaseViewHelper;

import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.letter.LetterListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDExitWriteLetterDialog;
import com.norbetro.print.view.base.YDProgressButton;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WriteLetterActivity extends BaseActivity {
    /**
     * Intent extra key for the Serializable letter that handleIntent reads; when it is absent,
     * mData stays null and the screen writes a brand-new letter.
     */
    public static final String LETTER_INFO = "letter_info";


    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.et_letter_context)
    EditText etLetterContext;
    @BindView(R.id.rl_write_letter)
    RelativeLayout rlWriteLetter;
    @BindView(R.id.img_sending_bg)
    ImageView imgSendingBg;
    @BindView(R.id.btn_progress)
    YDProgressButton btnProgress;
    @BindView(R.id.rl_sending)
    RelativeLayout rlSending;
    @BindView(R.id.img_send_success_bg)
    ImageView imgSendSuccessBg;
    @BindView(R.id.rl_send_success)
    RelativeLayout rlSendSuccess;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Assigned each time showSuccess runs and kept only as a reference to the last helper built.
     */
    BaseViewHelper helper;
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.ll_input_area)
    LinearLayout llInputArea;
    private final int STATE_WRITE = 0;
    private final int STATE_SENDING = 1;
    private final int STATE_SENDING_SUCCESS = 2;
    /**
     * Only three values are used: STATE_WRITE, STATE_SENDING and STATE_SENDING_SUCCESS.
     * refreshViewState maps each value to the visible containers.
     */
    private int mCurrentState = STATE_WRITE;
    /**
     * Null for a new letter; otherwise its status and letterType choose the endpoint and
     * parameters in saveToDraft and sendLetter.
     */
    private LetterListResp.DataBean.DatasBean mData;
    private Subscription mProgressSubscription;
    /**
     * The 6 s and 8 s send-sequence runnables are posted on this handler, so onDestroy can cancel
     * both with a single removeCallbacksAndMessages(null).
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_letter);
        ButterKnife.bind(this);
        // The entry animation is delayed because getHeight() returns 0 until the views have been
        // laid out, and a 0 height would make the slide distance 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAnimation();
            }
        }, 50);
        // The keyboard is opened a second later, after the 500 ms and 1000 ms entry animations
        // have had time to play.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftInputUtil.showInputMethod(WriteLetterActivity.this, etLetterContext);
            }
        }, 1000);

        // initView reads mData, so a draft's text is filled in only if handleIntent has already
        // set mData by this point.
        initView();
        refreshViewState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The day or night artwork is chosen again on every resume, so returning to the screen
        // after the time period changes switches the backgrounds.
        if (TimeUtil.isInDay()) {
            rlWriteLetter.setBackgroundResource(R.drawable.ic_letter_day_bg);
            imgSendingBg.setImageResource(R.drawable.ic_letter_day_sending_bg);
            imgSendSuccessBg.setImageResource(R.drawable.ic_letter_day_send_success_bg);
        } else {
            rlWriteLetter.setBackgroundResource(R.drawable.ic_letter_night_bg);
            imgSendingBg.setImageResource(R.drawable.ic_letter_night_sending_bg);
            imgSendSuccessBg.setImageResource(R.drawable.ic_letter_night_send_success_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the queued showSuccess or the ReplyLetterActivity launch would still fire
        // after the screen has been destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mProgressSubscription != null) {
            mProgressSubscription.unsubscribe();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        mData = (LetterListResp.DataBean.DatasBean) intent.getSerializableExtra(LETTER_INFO);
    }

    @OnClick({R.id.btn_back, R.id.btn_send, R.id.btn_send_success_handle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                isNeedSave();
                break;
            case R.id.btn_send:
                sendLetter();
                break;
            case R.id.btn_send_success_handle:
                break;
        }
    }

    /**
     * An empty editor closes at once. Otherwise the dialog asks the user, and the answer either
     * saves to the server (the screen closes only when the save succeeds) or discards the text and
     * finishes.
     */
    private void isNeedSave() {
        String content = etLetterContext.getText().toString();
        if (TextUtils.isEmpty(content)) {
            finish();
        } else {
            new YDExitWriteLetterDialog().setListener(new YDExitWriteLetterDialog.YDExitWriterListener() {
                @Override
                public void ok(boolean isSave) {
                    if (isSave) {
                        saveToDraft();
                    } else {
                        finish();
                    }
                }
            }).show(getSupportFragmentManager());
        }
    }

    /**
     * Only back is consumed here. It goes through the save prompt instead of the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isNeedSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The success state does not change any visibility here; it only builds the success helper
     * through showSuccess.
     */
    private void refreshViewState() {
        switch (mCurrentState) {
            case STATE_WRITE:
                rlWriteLetter.setVisibility(View.VISIBLE);
                rlSending.setVisibility(View.GONE);
                rlSendSuccess.setVisibility(View.GONE);
                break;
            case STATE_SENDING:
                rlWriteLetter.setVisibility(View.GONE);
                rlSending.setVisibility(View.VISIBLE);
                rlSendSuccess.setVisibility(View.GONE);
                break;
            case STATE_SENDING_SUCCESS:
                showSuccess();
                break;
        }
    }

    /**
     * Saving uses the same three routes as sendLetter, but with status "0" instead of "2". The
     * progress indicator is hidden again in both SaveLetterCallback paths.
     */
    private void saveToDraft() {
        showProgress();
        String content = etLetterContext.getText().toString();
        // The same branch as in sendLetter: a received letter with letterType 0 or 2 and a
        // non-zero status is answered through sendLetter with pid set to its id.
        String userId = YDApplication.getUser_2().getUserId();
        String url;
        if (mData == null) {
            url = Urls.sendLetter();
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userid", userId)
                    .addParams("content", content)
                    .addParams("lettertype", "1")
                    .addParams("status", "0")
                    .addParams("pid", "0")
                    .build()
                    .execute(new SaveLetterCallback());
        } else {
            int letterType = mData.getLetterType();
            // A received letter of type 0 or 2 is answered as a reply: lettertype "2" with pid set
            // to this letter's id. A draft (status 0, a saved reply too) or any other type is
            // updated through sendDraft by id.
            if ((letterType == 0 || letterType == 2) && mData.getStatus() != 0) {
                url = Urls.sendLetter();
                OkHttpUtils.post()
                        .url(url)
                        .addParams("userid", userId)
                        .addParams("content", content)
                        .addParams("lettertype", "2")
                        .addParams("status", "0")
                        .addParams("pid", mData.getId() + "")
                        .build()
                        .execute(new SaveLetterCallback());
            } else {
                url = Urls.sendDraft();
                OkHttpUtils.post()
                        .url(url)
                        .addParams("userid", userId)
                        .addParams("id", mData.getId() + "")
                        .addParams("content", content)
                        .addParams("status", "0")
                        .build()
                        .execute(new SaveLetterCallback());
            }
        }
    }

    private void sendLetter() {
        // The keyboard is hidden before the empty check, so an empty send also closes it.
        SoftInputUtil.hideInputMethod(etLetterContext);
        String content = etLetterContext.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // A blank editor only shows a prompt; nothing is posted and the button stays enabled.
            showMsg("请输入心事才能发送哦");
        } else {
            // The button is disabled so repeated taps cannot post the same letter twice while a
            // request is in flight; SendLetterCallback enables it again on every failure path.
            btnSend.setEnabled(false);
            String userId = YDApplication.getUser_2().getUserId();
            String url;
            // A new letter goes out as lettertype "1" with pid "0". For example, mData with
            // letterType 2 and status 1 takes the reply branch and sends pid equal to its id,
            // while mData with status 0 takes the sendDraft branch and sends it by id.
            if (mData == null) {
                url = Urls.sendLetter();
                OkHttpUtils.post()
                        .url(url)
                        .addParams("userid", userId)
                        .addParams("content", content)
                        .addParams("lettertype", "1")
                        .addParams("status", "2")
                        .addParams("pid", "0")
                        .build()
                        .execute(new SendLetterCallback());
            } else {
                int letterType = mData.getLetterType();
                if ((letterType == 0 || letterType == 2) && mData.getStatus() != 0) {
                    url = Urls.sendLetter();
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("userid", userId)
                            .addParams("content", content)
                            .addParams("lettertype", "2")
                            .addParams("status", "2")
                            .addParams("pid", mData.getId() + "")
                            .build()
                            .execute(new SendLetterCallback());
                } else {
                    url = Urls.sendDraft();
                    OkHttpUtils.post()
                            .url(url)
                            .addParams("userid", userId)
                            .addParams("id", mData.getId() + "")
                            .addParams("content", content)
                            .addParams("status", "2")
                            .build()
                            .execute(new SendLetterCallback());
                }
            }
        }
    }

    /**
     * Called only after the server accepts the send. It switches to the sending view and then
     * drives three timers that all run on the main thread.
     */
    private void startSendAnimation() {
        mCurrentState = STATE_SENDING;
        refreshViewState();


        // A one-element array, because the anonymous Action1 needs a counter it can change, and
        // captured locals must be final.
        final int[] progress = {15};
        // The first tick comes after 500 ms, then one every 50 ms. Starting from 15, the counter
        // needs 86 ticks to pass 100, and the 87th tick takes the stop branch at about 500 + 86 ×
        // 50 = 4800 ms, which is before the 6000 ms success timer.
        mProgressSubscription = Observable.interval(500, 50, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (progress[0] <= 100) {
                            progress[0]++;
                            btnProgress.setProgress(progress[0]);
                        } else {
                            btnProgress.setProgress(100);
                            // mProgressSubscription has already been assigned when this runs,
                            // because the first tick is 500 ms after subscribe on the same main
                            // thread.
                            mProgressSubscription.unsubscribe();
                            mCurrentState = STATE_SENDING_SUCCESS;
                        }
                    }
                });
        // The success view is timed separately from the progress counter. Setting mCurrentState to
        // STATE_SENDING_SUCCESS above does not by itself call refreshViewState.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSuccess();
            }
        }, 6000);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WriteLetterActivity.this, ReplyLetterActivity.class);
                // With CLEAR_TOP, an existing ReplyLetterActivity in the task is brought forward
                // with the activities above it removed. Finishing this screen then keeps it off
                // the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }, 8000);
    }

    /**
     * Handles the send request. Only a parsed result of true moves on to the animation; a server
     * error message or an unparseable body leaves the user on the write view with the button
     * usable again.
     */
    private class SendLetterCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            btnSend.setEnabled(true);
            showMsg(getString(R.string.server_error));
        }

        @Override
        public void onResponse(String response, int id) {
            JavaResponse resp = parseJson(response, JavaResponse.class);
            if (resp != null && resp.getResult()) {
                startSendAnimation();
            } else if (resp != null) {
                btnSend.setEnabled(true);
                showMsg(resp.getMsg());
            } else {
                btnSend.setEnabled(true);
                showMsg(getString(R.string.server_error));
            }

        }
    }

    /**
     * Handles the save request. The progress indicator is hidden before anything else so it never
     * stays up. The screen closes only on a true result; a network error just hides the progress
     * without a message.
     */
    private class SaveLetterCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            hideProgress();
        }

        @Override
        public void onResponse(String response, int id) {
            hideProgress();
            JavaResponse resp = parseJson(response, JavaResponse.class);
            if (resp != null && resp.getResult()) {
                finish();
            } else if (resp != null) {
                showMsg(resp.getMsg());
            } else {
                showMsg(getString(R.string.server_error));
            }

        }
    }

    /**
     * The input area slides down from above by the title's height plus its own height, while the
     * title slides by its own height. Both views end where the layout places them and are made
     * visible as they start moving.
     */
    private void initAnimation() {
        //信件入场动画，
        TranslateAnimation contentAnimate = new TranslateAnimation(0, 0, 0 - imgTitle.getHeight() - llInputArea.getHeight(), 0);
        contentAnimate.setDuration(500);
        llInputArea.startAnimation(contentAnimate);
        llInputArea.setVisibility(View.VISIBLE);
        TranslateAnimation titleAnimate = new TranslateAnimation(0, 0, 0 - imgTitle.getHeight(), 0);
        titleAnimate.setDuration(1000);
        imgTitle.startAnimation(titleAnimate);
        imgTitle.setVisibility(View.VISIBLE);

    }

    /**
     * The end view is inflated in the day or night variant, matching the current time, and the
     * helper is anchored on btnProgress with the transition turned off.
     */
    private void showSuccess() {
        View v;
        if (TimeUtil.isInDay()) {
            v = View.inflate(WriteLetterActivity.this, R.layout.layout_letter_day_send_success, null);
        } else {
            v = View.inflate(WriteLetterActivity.this, R.layout.layout_letter_night_send_success, null);
        }
        helper = new BaseViewHelper.Builder(WriteLetterActivity.this, btnProgress)
                .setEndView(v)
                .isShowTransition(false)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .create();
    }

    /**
     * The watcher is attached before the draft is loaded, so setText below also fires it and the
     * counter starts at the draft's length instead of staying blank.
     */
    private void initView() {
        etLetterContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The count is the raw character length shown against a fixed 2000. For example,
                // typing "hello" shows "5/2000"; this watcher does not cap the text.
                tvCount.setText(charSequence.length() + "/2000");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only a letter with status 0 (a saved draft) is loaded for editing. A received letter
        // opened to reply leaves the editor empty.
        if (mData != null && mData.getStatus() == 0) {
            etLetterContext.setText(mData.getContent());
        }
    }
}
