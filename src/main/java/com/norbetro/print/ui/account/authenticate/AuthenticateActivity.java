/*
 * Lets the user choose a photo of a student or teacher card, shows a compressed preview, and
 * uploads it together with the school and year gathered by AddSchoolInfoActivity. The identity
 * extra picks the card icon and hint text, and school id, year and identity are read back from the
 * launching intent at upload time. Picking goes through SelectPhotoActivity under one of two
 * request codes: a first pick also swaps the start panel for the preview panel, while a re-pick
 * only replaces the image. displayPic compresses the chosen file into pathList, and commitPic
 * sends it as a multipart upload. On success the cached user status becomes reviewing and a
 * CLOSE_ACTIVITY event closes the earlier pages of the flow.
 */
package com.norbetro.print.ui.account.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bumptech.glide.Glide;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.utils.api.ApiAuth;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 认证页面
 */
public class AuthenticateActivity extends BaseActivity {

    // 用户认证状态
    public final static int STATUS_AUTHEN_REVIEWING = 1; // 认证审核中

    /**
     * Starts empty. After a pick it holds the picker's paths, and once compression succeeds it
     * holds only the compressed file's path; commitPic uploads just the first entry.
     */
    private List<String> pathList; // 选中的图片地址

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.vAuthenStart)
    View vAuthenStart;

    @BindView(R.id.vAuthenEnd)
    View vAuthenEnd;

    @BindView(R.id.vAuthenReviewing)
    View vAuthenReviewing;

    @BindView(R.id.iv_card_type)
    ImageView ivCardType;
    @BindView(R.id.tv_card_toast)
    TextView tvCardToast;
    @BindView(R.id.tv_auth_end_card_toast)
    TextView tvAuthEndCardToast;
    /**
     * Request codes passed to SelectPhotoActivity. onActivityResult uses them to tell a first
     * pick, which also switches panels, from a re-pick.
     */
    private final int FIRST_SELECT_PIC = 100;
    private final int RE_SELECT_PIC = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        ButterKnife.bind(this);
        // ButterKnife.bind must run first, because initResource writes to the bound views.
        initVariables();
        initResource();
        initViews();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // do nothing
    }

    private void initVariables() {
        pathList = new ArrayList<>();
    }

    private void initResource() {
        tvTitle.setText(getString(R.string.identity_authenticate));
        // The default STUDENT matches AddSchoolInfoActivity's default, so a missing extra shows
        // the student card and hint.
        switch (getIntent().getIntExtra(AddSchoolInfoActivity.USER_IDENTITY, AddSchoolInfoActivity.STUDENT)) {
            case AddSchoolInfoActivity.STUDENT:
                ivCardType.setImageResource(R.drawable.ic_auth_student_card);
                tvCardToast.setText(R.string.auth_student_toast);
                tvAuthEndCardToast.setText(R.string.auth_student_toast);
                break;
            case AddSchoolInfoActivity.TEACHER:
                ivCardType.setImageResource(R.drawable.ic_auth_teacher_card);
                tvCardToast.setText(R.string.auth_teacher_toast);
                tvAuthEndCardToast.setText(R.string.auth_teacher_toast);
                break;
        }
    }

    private void initViews() {

    }

    /**
     * 上传图片
     */
    private void commitPic() {
        // All three values come from the extras that AddSchoolInfoActivity.next put on this
        // intent. A missing school id becomes 0 and a missing year becomes null.
        String year = getIntent().getStringExtra(AddSchoolInfoActivity.YEAR);
        int schoolId = getIntent().getIntExtra(AddSchoolInfoActivity.SCHOOL, 0);
        int userType = getIntent().getIntExtra(AddSchoolInfoActivity.USER_IDENTITY, AddSchoolInfoActivity.STUDENT);
        String url = ApiAuth.getAuthenticateUrl(schoolId, year, userType);
        File file = new File(pathList.get(0));
        // Both callbacks hide the progress indicator, so every finished request clears it, whether
        // it succeeded or failed.
        showProgress();
        OkHttpUtils.post()
                .addFile("image", file.getName(), file)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        Log.e("upload", e.toString());
                        showMsg("提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        Log.e("upload", response);

                        CommonResponse resp = parseJson(response, CommonResponse.class);
                        // A null parse result and a false result flag both count as failure.
                        // Either way the preview panel stays up so the user can commit again.
                        if (resp != null && resp.isResult()) {
                            vAuthenEnd.setVisibility(View.GONE);
                            vAuthenReviewing.setVisibility(View.VISIBLE);
                            // Sets the cached status to 1, the value AuthenticateDescActivity
                            // treats as reviewing. The event posted next closes
                            // AddSchoolInfoActivity and AuthenticateDescActivity, which finish on
                            // it, while this page stays on its reviewing panel.
                            YDApplication.getUser_2().setAuthenStatus(STATUS_AUTHEN_REVIEWING);

                            // 关闭认证页面
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.CLOSE_ACTIVITY));
                        } else {
                            showMsg("提交失败");
                        }
                    }
                });
    }

    /**
     * 调用相册
     */
    private void picPhoto(int requestCode) {
        startActivityForResult(new Intent(this, SelectPhotoActivity.class), requestCode);
    }

    /**
     * 显示图片到imgPic
     */
    private void displayPic(Intent data) {
        try {
            // The list is replaced with the paths chosen in the picker; only the first path is
            // compressed and shown.
            pathList = Matisse.obtainPathResult(data);
            String filePath = pathList.get(0);
            // Compression reports back through the listener, so until onSuccess runs, pathList
            // still holds the uncompressed original path.
            ImageUtil.compressImage(filePath, new ImageUtil.OnSingleImageCompressedListener() {
                @Override
                public void onSuccess(File file) {
                    // Clearing first leaves exactly one entry, the compressed file, for commitPic
                    // to upload.
                    pathList.clear();
                    pathList.add(file.getPath());
                    // The preview ImageView is looked up inside the end panel, which is why a
                    // first pick makes that panel visible before calling displayPic.
                    ImageView imgPic = (ImageView) vAuthenEnd.findViewById(R.id.imgPic);
                    Glide.with(AuthenticateActivity.this)
                            .load(file)
                            .into(imgPic);
                }
            });
        } catch (Exception e) {
            // Errors from reading the result or starting compression are only printed. The panels
            // keep the state onActivityResult gave them.
            e.printStackTrace();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case FIRST_SELECT_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a first pick switches panels. A re-pick keeps the preview panel and
                    // just replaces the image.
                    vAuthenStart.setVisibility(View.GONE);
                    vAuthenEnd.setVisibility(View.VISIBLE);
                    displayPic(data);
                }
                break;

            case RE_SELECT_PIC:
                if (resultCode == Activity.RESULT_OK) {
                    displayPic(data);
                }
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.btnSelectPic, R.id.tvReSelect, R.id.btnCommit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSelectPic:
                // The static flag from AuthenticateDescActivity splits the stats events between
                // the skip flow and the in-app flow.
                if (AuthenticateDescActivity.mIsSkip) {
                    UMStatsService.functionStats(this, "auth_upload_img");
                } else {
                    UMStatsService.functionStats(this, "auth_upload_img_in_app");
                }
                picPhoto(FIRST_SELECT_PIC);
                break;

            case R.id.btn_back:
                // After a successful submit in the skip flow, back starts MainActivity with
                // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, which also clears this
                // screen. In every other case back just finishes.
                if (vAuthenReviewing.getVisibility() == View.VISIBLE) {
                    if (AuthenticateDescActivity.mIsSkip) {
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;

            case R.id.tvReSelect:
                picPhoto(RE_SELECT_PIC);
                break;

            // Commit expects a picture to have been chosen already, since commitPic reads the
            // first entry of pathList.
            case R.id.btnCommit:
            if (AuthenticateDescActivity.mIsSkip) {
                UMStatsService.functionStats(this, "auth_commit");
            } else {
                UMStatsService.functionStats(this, "auth_commit_in_app");
            }
                commitPic();
                break;
        }
    }
}
