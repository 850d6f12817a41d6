/*
 * Uploads one local document and shows its progress through three step icons: upload, conversion
 * and a sensitive-word scan. checkFile checks the file and starts uploadFile. When the upload
 * succeeds, a 10-second polling timer (getFileState) and the broadcasts in UploadReceiver both
 * drive the same step2/step3/step4 methods. Those methods share the mStep animators and the
 * mIsStopped flag, which keep the display moving forward only and stop it at the first failure or
 * at step 4. A successful scan hands off to printFile, and the activity returns to MainActivity
 * with currentIndex 1.
 */
package com.norbetro.print.ui.print;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.norbetro.print.bean.file.FileInfoResp;
import com.norbetro.print.bean.file.UploadResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.glide.GlideApp;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.realname.UIController;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.utils.api.ApiFile;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class UploadActivity extends BaseActivity
{
    /**
     * Broadcast actions that UploadReceiver maps onto steps: the two ACTION_2_PDF actions go to
     * step 3, and the two sensitive-word actions go to step 4. The error variants carry a "msg"
     * extra that is shown as the error text.
     */
    public static final String ACTION_2_PDF = "action_2_pdf";
    public static final String ACTION_2_PDF_ERROR = "action_2_pdf_error";
    public static final String ACTION_SENSITIVE_WORD = "action_sensitive_word";
    public static final String ACTION_SENSITIVE_WORD_ERROR = "action_sensitive_word_error";
    /**
     * Intent extra keys: FILE_PATH is read by checkFile, and IS_FROM_SCAN decides in printFile
     * whether a print order is started here.
     */
    public static String FILE_PATH = "file_path";
    public static String IS_FROM_SCAN = "is_from_scan";
    /**
     * Milliseconds used both as the half-cycle of each pulsing animation and as the pause before
     * each delayed step change; delayGo2Main waits three times this.
     */
    private final int MIN_ANIMATION_DELAY = 500;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.iv_state)
    ImageView ivState;
    @BindView(R.id.iv_step_1)
    ImageView ivStep1;
    @BindView(R.id.iv_step_2)
    ImageView ivStep2;
    @BindView(R.id.iv_step_3)
    ImageView ivStep3;
    @BindView(R.id.tv_error_msg)
    TextView tvErrorMsg;
    @BindView(R.id.tv_file_name)
    TextView tvFileName;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private PrintPresenterImpl printPresenter;
    /**
     * Server-side id returned by a successful upload. Polling and the print order both use it, so
     * it is only meaningful after uploadFile's success branch has set it.
     */
    private int mFileId;
    /**
     * Becomes true on any failure in step2 or step3, or on the first step4 call. After that every
     * step method returns without touching the views.
     */
    private boolean mIsStopped = false;
    /**
     * Besides animating, a non-null mStep2 or mStep3 marks that step as already reached; step2 and
     * step3 test these to ignore late or repeated reports.
     */
    private ObjectAnimator mStep1;
    private ObjectAnimator mStep2;
    private ObjectAnimator mStep3;
    private UploadReceiver mReceiver;
    /**
     * Timer that polls the file state. It is set to null when cancelled so that delayLoadState
     * builds a fresh one.
     */
    private MyCountDown mCountDown;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        ButterKnife.bind(this);
        tvTitle.setText("上传文档");
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                go2Main();
            }
        });
        // Clears the shared pending path in LaunchActivity.
        LaunchActivity.mFilePath = "";
        printPresenter = new PrintPresenterImpl(this);
        displayProgress("0");
        // The receiver is registered before checkFile starts any upload, so no conversion or scan
        // broadcast can arrive while it is unregistered.
        registerReceiver();
        checkFile();
    }

    @Override protected void handleIntent(Intent intent)
    {
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Cancels the upload (tagged with this activity) and any status poll (tagged "state") so
        // that their callbacks do not update views after destroy.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("state");
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is swallowed.
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
        cancelCountDown();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A null result means the request was not a ZXing scan, so it goes to the superclass. Null
        // contents means the scan was cancelled, and the user is sent to MainActivity.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null)
        {
            if (result.getContents() == null)
            {
                Intent intent = new Intent(UploadActivity.this, MainActivity.class);
                intent.putExtra("currentIndex", 1);
                startActivity(intent);
                finish();
            }
            else
            {
                // The scanned contents and the uploaded file id start a print order. Without
                // network, only a message is shown and the activity stays open.
                if(AppConfig.NETISAVAILABLE)
                {
                    printPresenter.goPrintNewOrder(result.getContents(), String.valueOf(mFileId));
                    finish();
                }else{
                    showMsg("服务器连接超时，请检查网络是否正常");
                }
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // go2Main starts MainActivity and finishes this activity, and the key event still reaches
        // the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            go2Main();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills the file_is_uploading format string with the value and appends "%". For example,
     * uploadFile passes "42" when the reported progress is 0.42.
     */
    private void displayProgress(String progressValue)
    {
        String progress = getResources().getString(R.string.file_is_uploading);
        String str = String.format(progress, progressValue) + "%";
        tvProgress.setText(str);
    }

    /**
     * 通过委托给View来使得该View的某一属性值在一定的范围内均匀的循环变化
     */
    private ObjectAnimator initAnimator(ImageView target)
    {
        // The alpha runs 1 → 0.4 → 1 in 1000 ms cycles with no end. The animator is returned
        // unstarted, and cancelling it leaves the view at whatever alpha it had reached, which is
        // why the steps call restoreViewAlpha.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0.4f);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(MIN_ANIMATION_DELAY);
        return animator;
    }

    private void step1()
    {
        // Marks step 1 active and pulses it. Steps 2 and 3 are reset to their default icons.
        GlideApp.with(UploadActivity.this).load(R.drawable.ic_uploading).centerInside().into(ivState);
        ivStep1.setImageResource(R.drawable.ic_upload_step1_success);
        ivStep2.setImageResource(R.drawable.ic_upload_step2_default);
        ivStep3.setImageResource(R.drawable.ic_upload_step3_default);
        mStep1 = initAnimator(ivStep1);
        mStep1.start();
    }

    /**
     * Holds the step 2 result for MIN_ANIMATION_DELAY so the step 1 pulse stays visible briefly
     * even on a fast upload.
     */
    private void delayStep2(final boolean success, final String msg)
    {
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                step2(success, msg);
            }
        }, MIN_ANIMATION_DELAY);
    }

    private void step2(boolean success, String msg)
    {
        // Runs at most once, because success sets mStep2 and failure sets mIsStopped. It is also
        // skipped if a poll or broadcast already reached step 3 before this delayed call, so the
        // display never moves backwards. mStep1 is null when checkFile rejected the file without
        // calling step1.
        if (mStep2 == null && mStep3 == null && !mIsStopped )
        {
            if(mStep1 != null)
            {
                mStep1.cancel();
            }
            if (success)
            {
                ivStep1.setImageResource(R.drawable.ic_upload_step1_success);
                ivStep2.setImageResource(R.drawable.ic_upload_step2_success);
                ivStep3.setImageResource(R.drawable.ic_upload_step3_default);
                mStep2 = initAnimator(ivStep2);
                mStep2.start();
                tvProgress.setText("文档解析中");
            }
            else
            {
                // A failed step stops polling. An empty message means the upload itself errored,
                // so a timeout text is shown instead.
                cancelCountDown();
                ivStep1.setImageResource(R.drawable.ic_upload_step1_failed);
                ivStep2.setImageResource(R.drawable.ic_upload_step2_default);
                ivStep3.setImageResource(R.drawable.ic_upload_step3_default);
                ivState.setImageResource(R.drawable.ic_upload_failed_logo);
                tvProgress.setText("文档上传失败");
                if (TextUtils.isEmpty(msg))
                {
                    tvErrorMsg.setText("上传超时啦，请检查网络");
                }
                else
                {
                    tvErrorMsg.setText(msg);
                }
                mIsStopped = true;
            }
            // Resets the fixed per-step alpha that the cancelled animators may have left partly
            // faded.
            restoreViewAlpha();
        }
    }

    private void step3(boolean success, String msg)
    {
        // Allowed only once and only before a stop. It does not check mStep2, so a step 3 report
        // may arrive before the delayed step2 runs.
        if (mStep3 == null && !mIsStopped)
        {
            if(mStep2 != null)
            {
                mStep2.cancel();
            }
            if (success)
            {
                ivStep1.setImageResource(R.drawable.ic_upload_step1_success);
                ivStep2.setImageResource(R.drawable.ic_upload_step2_success);
                ivStep3.setImageResource(R.drawable.ic_upload_step3_success);
                mStep3 = initAnimator(ivStep3);
                mStep3.start();
                tvProgress.setText("安全扫描中");
            }
            else
            {
                // A conversion failure stops polling and locks the screen through mIsStopped. msg
                // comes from the broadcast extra, or is empty for a polled failure state.
                cancelCountDown();
                ivStep1.setImageResource(R.drawable.ic_upload_step1_success);
                ivStep2.setImageResource(R.drawable.ic_upload_step2_failed);
                ivStep3.setImageResource(R.drawable.ic_upload_step3_default);
                ivState.setImageResource(R.drawable.ic_upload_failed_logo);
                tvProgress.setText("文档解析失败");
                tvErrorMsg.setText(msg);
                mIsStopped = true;
            }
            restoreViewAlpha();
        }
    }

    private void step4(boolean success, String msg)
    {
        // Skipped while QRCodeScanActivity is in the back stack. Step 4 is the last step, so the
        // first report of it sets mIsStopped and a later poll tick or broadcast changes nothing.
        if(!ActivityUtils.isActivityExistsInStack(QRCodeScanActivity.class) && !mIsStopped)
        {
            mIsStopped = true;
            if(mStep3 != null)
            {
                mStep3.cancel();
            }
            // On success, printFile runs after MIN_ANIMATION_DELAY so the success state is seen
            // before the screen changes. On failure, the existing error text is kept when no
            // message is given.
            if (success)
            {
                cancelCountDown();
                ivStep1.setImageResource(R.drawable.ic_upload_step1_success);
                ivStep2.setImageResource(R.drawable.ic_upload_step2_success);
                ivStep3.setImageResource(R.drawable.ic_upload_step3_success);
                ivState.setImageResource(R.drawable.ic_upload_success_logo);
                tvProgress.setText("安全扫描成功");
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        printFile(mFileId);
                    }
                }, MIN_ANIMATION_DELAY);
            }
            else
            {
                cancelCountDown();
                ivStep1.setImageResource(R.drawable.ic_upload_step1_success);
                ivStep2.setImageResource(R.drawable.ic_upload_step2_success);
                ivStep3.setImageResource(R.drawable.ic_upload_step3_failed);
                ivState.setImageResource(R.drawable.ic_upload_failed_logo);
                tvProgress.setText("扫描出敏感词文档");
                if (!TextUtils.isEmpty(msg))
                {
                    tvErrorMsg.setText(msg);
                }
            }
            restoreViewAlpha();
        }
    }

    private void checkFile()
    {
        // Extension check is case-insensitive because the name is lowercased first. Only the seven
        // listed Office/PDF extensions are accepted.
        String filePath = getIntent().getStringExtra(FILE_PATH);
        File dest = new File(filePath);
        if (!dest.exists())
        {
            YDDialogFactory.showMsgDialog(this, "文件不存在", new MaterialDialog.SingleButtonCallback()
            {
                @Override public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                {
                    go2Main();
                }
            });
        }
        else
        {
            tvFileName.setText(dest.getName());
            String name = dest.getName().toLowerCase();
            if (name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".pdf") || name.endsWith(".xls")
                || name.endsWith(".xlsx") || name.endsWith(".pptx") || name.endsWith(".ppt"))
            {
                // size in MB
                double sizeMB = ConvertUtils.byte2MemorySize(dest.length(), 1048576);
                if (sizeMB < 35)
                {
                    step1();
                    uploadFile(dest.getName(), dest);
                }
                else
                {
                    // Rejections reuse step2's failure branch, so the file shows as failed at step
                    // 1 and mIsStopped blocks any later step.
                    step2(false, "文件大小不能超过35M");
                }
            }
            else
            {
                step2(false, "文件格式不支持");
            }
        }
    }

    private void delayGo2Main()
    {
        // Waits 1500 ms (three animation delays) before leaving for MainActivity.
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                go2Main();
            }
        }, MIN_ANIMATION_DELAY * 3);
    }

    private void go2Main()
    {
        // currentIndex 1 is the same extra used for every return to MainActivity from this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("currentIndex", 1);
        startActivity(intent);
        finish();
    }

    private void registerReceiver()
    {
        mReceiver = new UploadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_2_PDF);
        filter.addAction(ACTION_2_PDF_ERROR);
        filter.addAction(ACTION_SENSITIVE_WORD);
        filter.addAction(ACTION_SENSITIVE_WORD_ERROR);
        registerReceiver(mReceiver, filter);
    }

    private void uploadFile(String fileName, final File file)
    {
        // The upload URL is built from the file length. The request is tagged with this activity
        // so that onDestroy can cancel it.
        String url = ApiFile.uploadFile(file.length());
        OkHttpUtils.post().tag(this).addFile("file", fileName, file).url(url).build().execute(new StringCallback()
        {
            @Override public void inProgress(float progress, long total, int id)
            {
                super.inProgress(progress, total, id);
                // progress runs from 0 to 1 and is truncated to a whole percent. For example,
                // 0.999 is shown as 99.
                displayProgress(String.valueOf((int) (progress * 100)));
            }

            @Override public void onError(Call call, Exception e, int id)
            {
                Log.e("err",e.toString());
                // An empty message makes step2 show the timeout text. The error and file path are
                // reported to UMStatsService.
                delayStep2(false, "");
                UMStatsService.reportError(YDApplication.getInstance().getApplicationContext(), e.toString() + ":path=" + file.getPath());
            }

            @Override public void onResponse(String response, int id)
            {
                // A null parse result, a false result flag, and a network error all end in the
                // step 2 failure branch; only the server's message differs.
                UploadResp resp = parseJson(response, UploadResp.class);
                if (resp != null)
                {
                    if (resp.isResult())
                    {
                        // The id is stored before polling starts, because each timer tick sends
                        // mFileId. Polling begins at once while the visible step 2 change waits
                        // 500 ms.
                        mFileId = resp.getData();
                        delayStep2(true, "");
                        delayLoadState();
                        EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                    }
                    else
                    {
                        Log.e("err", response);
                        delayStep2(false, resp.getMsg());
                        UMStatsService.reportError(YDApplication.getInstance().getApplicationContext(), response + ":path=" + file.getPath());
                    }
                }
                else
                {
                    Log.e("err", "null+");
                    delayStep2(false, "");
                    UMStatsService.reportError(YDApplication.getInstance().getApplicationContext(), response + ":path=" + file.getPath());
                }
            }
        });
    }

    private void printFile(int fileId)
    {
        // Stores the id again and picks the next screen. A non-scan launch either goes to
        // real-name verification or to the presenter's scan. Its ZXing result comes back through
        // onActivityResult. A scan launch just returns to MainActivity.
        this.mFileId = fileId;
        if (!getIntent().getBooleanExtra(IS_FROM_SCAN, false))
        {
            if (AccountPresenter.isNeedRealName())
            {
                UIController.mBranch = 0;
                startActivity(new Intent(this, RealNameActivity.class));
                finish();
            }
            else
            {
                printPresenter.scanFromActivity(this);
            }
        }
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currentIndex", 1);
            startActivity(intent);
            finish();
        }
    }

    private void delayLoadState()
    {
        if (mCountDown == null)
        {
            // 200000 ms total with a 10000 ms interval polls about every 10 seconds for 200
            // seconds. An existing timer is restarted rather than replaced.
            mCountDown = new MyCountDown(200000, 10000);
        }
        mCountDown.start();
    }

    private void getFileState(int fileId)
    {
        // Cancelling the previous "state" request first keeps at most one poll in flight. Poll
        // errors are ignored, and the next tick simply tries again.
        OkHttpUtils.getInstance().cancelTag("state");
        String url = ApiFile.getUploadState(fileId);
        OkHttpUtils.get().tag("state").url(url).build().execute(new StringCallback()
        {
            @Override public void onError(Call call, Exception e, int id)
            {
            }

            @Override public void onResponse(String response, int id)
            {
                FileInfoResp resp = parseJson(response, FileInfoResp.class);
                if (resp != null && resp.isResult() && resp.getData() != null)
                {
                    // Server step codes map as follows: 3 means converted, 4/7/8/9 mean conversion
                    // failed, 5 means the scan passed and 6 means the scan failed; other codes
                    // change nothing. Each mapped code also posts UPLOAD_SUCCESS on EventBus. The
                    // step guards make repeated polls of the same code harmless.
                    int step = resp.getData().getFileStep();
                    switch (step)
                    {
                        case 3:
                            step3(true, "");
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                            break;
                        case 4:
                        case 7:
                        case 8:
                        case 9:
                            step3(false, "");
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                            break;
                        case 5:
                            step4(true, "");
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                            break;
                        case 6:
                            step4(false, "");
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Safe to call repeatedly. Clearing the field lets delayLoadState create a new timer later.
     */
    private void cancelCountDown()
    {
        if (mCountDown != null)
        {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    private class MyCountDown extends CountDownTimer
    {
        public MyCountDown(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override public void onTick(long millisUntilFinished)
        {
            // Each tick reads mFileId at the time of the tick. onFinish does nothing, so if no
            // final state arrives within 200 seconds the screen stays on its last step.
            getFileState(mFileId);
        }

        @Override public void onFinish()
        {
        }
    }

    private void restoreViewAlpha()
    {
        // Fixed resting alpha per step icon, applied whenever a step animation is cancelled.
        ivStep1.setAlpha(0.5f);
        ivStep2.setAlpha(0.75f);
        ivStep3.setAlpha(1);
    }

    private class UploadReceiver extends BroadcastReceiver
    {
        @Override public void onReceive(Context context, final Intent intent)
        {
            // Each action is delayed by MIN_ANIMATION_DELAY and routed to the same step methods as
            // polling. Whichever source reports first wins, and duplicates are dropped by the
            // guards.
            String action = intent.getAction();
            if (TextUtils.equals(ACTION_2_PDF, action))
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        step3(true, "");
                    }
                }, MIN_ANIMATION_DELAY);
            }
            else if (TextUtils.equals(ACTION_2_PDF_ERROR, action))
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        step3(false, intent.getStringExtra("msg"));
                    }
                }, MIN_ANIMATION_DELAY);
            }
            else if (TextUtils.equals(ACTION_SENSITIVE_WORD, action))
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        step4(true, "");
                    }
                }, MIN_ANIMATION_DELAY);
            }
            else if (TextUtils.equals(ACTION_SENSITIVE_WORD_ERROR, action))
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        step4(false, intent.getStringExtra("msg"));
                    }
                }, MIN_ANIMATION_DELAY);
            }
        }
    }
}
