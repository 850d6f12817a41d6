/*
 * Shows the signed-in user's resume summary and the actions on it: create, edit, preview, delete,
 * and save to the user's files. Each onResume fetches the resume from the server. It fills the
 * shared resume object and switches between the resume layout and the no-resume layout. That
 * object is later handed to the edit screen, and its ID is used for deletion. Every server call is
 * a GET whose JSON reply carries a "result" boolean that decides success or failure; deleting
 * reloads the info afterwards.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.Resume;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.file.PreviewActivity;
import com.norbetro.print.utils.ClickUtils;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.yinduoduo.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ResumeCenterActivity extends BaseActivity{
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPercent)
    TextView tvPercent;
    @BindView(R.id.tvUpdateTime)
    TextView tvUpdateTime;
    @BindView(R.id.layoutResume)
    View layoutResume;
    @BindView(R.id.layoutNoResume)
    View layoutNoResume;
    /**
     * Filled in place by loadResumeInfo; until a load succeeds it is the freshly constructed
     * Resume from initVariable.
     */
    private Resume resume;
    /**
     * Read once when the activity is created and reused in every request URL. A user change is not
     * seen until the activity is recreated.
     */
    private String mUserId;
    private String mUserName;
    private static final int LOAD_REUSME_INFO_REQUEST_TAG = 10001;
    private static final int DELETE_REUSME_REQUEST_TAG = 10002;
    private static final int PREVIEW_RESUME_REQUEST_TAG = 10003;
    private static final int GENERATE_RESUME_ORDER_REQUEST_TAG = 10004;
    /**
     * Shown while offline; tapping it rechecks the network and retries the load.
     */
    @BindView(R.id.tvBadNetwork)
    TextView tvBadNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_center);

        //初始化控件
        ButterKnife.bind(this);

        //初始化变量
        initVariable();

        //初始化资源
        initResource();

        //检查网络状态
        checkNetWork();
    }
    //初始化变量
    private void initVariable(){
        mUserId = new UserBean(this).getUserId();
        mUserName = new UserBean(this).getUserName();
        resume = new Resume();
    }
    //初始化资源
    private void initResource() {
        this.tvTitle.setText(getString(R.string.my_resume));
    }

    private void checkNetWork(){
        // Only toggles the banner; loadResumeInfo does its own network check before requesting.
        if (!Tools.checkNetWorkState(this)){
            tvBadNetwork.setVisibility(View.VISIBLE);
        }else {
            tvBadNetwork.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    //显示生成简历的dialog
    private void showConfirmDialog(){
        YDConfirmDialog dialog = new YDConfirmDialog();
        // On OK, asks the server to generate the resume file. On success it broadcasts
        // "generate_order_action", posts UPLOAD_SUCCESS on EventBus so other screens can react,
        // and closes this screen; cancelling does nothing.
        dialog.title("确认保存至我的文件?")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        //生成简历
                        String url = Urls.printResume(mUserId, mUserName);
                        getRequest(url, this, new BasePresenterImpl.OnStringResponse(){
                            @Override
                            public void onResponse(String response) {
                                Log.e("resp", response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // getBoolean throws if "result" is missing or not a boolean;
                                    // the catch below then shows the failure toast.
                                    boolean result = object.getBoolean("result");
                                    if (result){
                                        Tools.makeToast(ResumeCenterActivity.this, "生成成功");
                                        Intent intent = new Intent("generate_order_action");
                                        sendBroadcast(intent);
                                        EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                                        finish();
                                    }else {
                                        Tools.makeToast(ResumeCenterActivity.this, "生成失败");
                                    }
                                }catch (Exception e){
                                    Tools.makeToast(ResumeCenterActivity.this, "生成失败");
                                }

                            }
                        });
                    }
                });
    }
    //删除简历的弹窗
    private void showDeleteDialog(){
        YDConfirmDialog confirmDialog = new YDConfirmDialog();
        confirmDialog.title("您确定要删除当前简历吗?")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        //删除简历
                        deleteResume();
                    }
                });
    }
    //获取简历信息
    private void loadResumeInfo(){
        // Offline, no request is made and both layouts keep their previous visibility.
        if (Tools.checkNetWorkState(this)){
            String url = Urls.getResumeInfo(mUserId);
            getRequest(url,this, new BasePresenterImpl.OnStringResponse(){
                @Override
                public void onResponse(String response) {
                    Log.e("resp", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean result = object.getBoolean("result");

                        if (result){
                            // Visibility switches only after every field is read and shown; if any
                            // field is missing, the catch stops before the layouts change.
                            // Every field is required: getInt and getString throw JSONException on
                            // a missing key.
                            object = object.getJSONObject("Obj");
                            // object now points at the nested "Obj", so every read below comes
                            // from it and not from the top-level reply.
                            int resumeID = object.getInt("resumeID");
                            int userID = object.getInt("userID");
                            String resumeName = object.getString("resumeName");
                            String resumePdf = object.getString("resumePdf");
                            String updateTime = object.getString("updateTime");
                            int completePercent = object.getInt("completePercent");
                            String userName = object.getString("userName");
                            int userSex = object.getInt("userSex");
                            String bornTime = object.getString("bornTime");
                            String userPhone = object.getString("userPhone");
                            String userEmail = object.getString("userEmail");
                            String userIDCard = object.getString("userIDCard");
                            String userAddr = object.getString("userAddr");
                            int isMarried = object.getInt("isMarried");
                            resume.setResumeID(resumeID);
                            resume.setUserID(userID);
                            resume.setResumeName(resumeName);
                            resume.setResumePdf(resumePdf);
                            resume.setUpdateTime(updateTime);
                            resume.setCompletePercent(completePercent);
                            resume.setUserName(userName);
                            resume.setUserSex(userSex);
                            resume.setBornTime(bornTime);
                            resume.setUserPhone(userPhone);
                            resume.setUserEmail(userEmail);
                            resume.setUserIDCard(userIDCard);
                            resume.setUserAddr(userAddr);
                            resume.setIsMarried(isMarried);
                            tvName.setText(userName);
                            // Example: completePercent 80 gives "简历完整度80%", and an updateTime
                            // value is shown after "更新于".
                            tvPercent.setText("简历完整度"+completePercent+"%");
                            tvUpdateTime.setText("更新于"+updateTime);
                            layoutResume.setVisibility(View.VISIBLE);
                            layoutNoResume.setVisibility(View.GONE);
                        }else {
                            layoutResume.setVisibility(View.GONE);
                            layoutNoResume.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        // Only a toast; the resume object may hold some fields from this reply if
                        // an earlier read succeeded.
                        Tools.makeToast(ResumeCenterActivity.this, "加载失败");
                    }

                }
            });
        }
    }
    //删除简历
    protected void deleteResume() {
        // Uses the resume ID from the last successful load.
        String url = Urls.deleteResume(mUserId, resume.getResumeID());
        getRequest(url, this, new BasePresenterImpl.OnStringResponse(){
            @Override
            public void onResponse(String response) {
                Log.e("resp", response);
                try {
                    JSONObject object = new JSONObject(response);
                    boolean result = object.getBoolean("result");
                    if (result){
                        Tools.makeToast(ResumeCenterActivity.this, R.string.delete_success);
                    }else {
                        Tools.makeToast(ResumeCenterActivity.this, R.string.delete_failed);
                    }
                    // Reloading after success, failure, or a parse error makes the layouts follow
                    // whatever the server now reports.
                    loadResumeInfo();
                }catch (Exception e){
                    Tools.makeToast(ResumeCenterActivity.this, R.string.delete_failed);
                    loadResumeInfo();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate and whenever the user returns from the add or edit
        // screen, so the summary is refreshed each time.
        loadResumeInfo();
    }

    @OnClick({R.id.btn_back, R.id.tvEditResume, R.id.btnPrintResume, R.id.tvViewResume,R.id.tvBadNetwork,
            R.id.tvDeleteResume, R.id.btnCreateResume})
    public void onClick(final View view){
        Intent intent;
        switch (view.getId()){
            case R.id.btnCreateResume:
                /** 友盟统计 */
                UMStatsService.functionStats(this, "resume_create");
                intent = new Intent();
                intent.setClass(ResumeCenterActivity.this, AddResumeActivity.class);
                ResumeCenterActivity.this.startActivity(intent);
                break;
            case R.id.btn_back:
                /** 友盟统计 */
                UMStatsService.functionStats(this, "resume_back");
                finish();
                break;
            case R.id.tvEditResume:
                intent = new Intent();
                intent.setClass(ResumeCenterActivity.this, EditResumeActivity.class);
                // Passes whatever the last load filled in; before a load succeeds this is the
                // empty Resume.
                intent.putExtra("resume", resume);
                ResumeCenterActivity.this.startActivity(intent);
                break;
            case R.id.tvViewResume:
                // The double-click guard is keyed by view id, so a quick second tap does not send
                // a second preview request.
                if (!ClickUtils.isFastDoubleClick(view.getId())){
                    //预览简历
                    String url = Urls.previewResume(mUserId, mUserName);
                    getRequest(url, this, new BasePresenterImpl.OnStringResponse(){
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                boolean result = object.getBoolean("result");
                                // A false result does nothing, not even a toast.
                                if (result){
                                    String pdfPath = object.getString("msg");
                                    // The file name is the text after the last underscore. For
                                    // example, "dir/u_12_cv.pdf" gives "cv.pdf". With no
                                    // underscore, lastIndexOf returns -1 and the whole path is
                                    // kept.
                                    String fileName = pdfPath.substring(pdfPath.lastIndexOf("_")+1);
                                    Intent intent = new Intent(ResumeCenterActivity.this, PreviewActivity.class);
                                    intent.putExtra("filePdfUrl", pdfPath);
                                    intent.putExtra("fileName", fileName);
                                    ResumeCenterActivity.this.startActivity(intent);
                                }
                            }catch (Exception e){
                                Tools.makeToast(ResumeCenterActivity.this, "预览失败");
                            }
                        }
                    });
                }

                break;
            case R.id.btnPrintResume:
                showConfirmDialog();
                break;
            case R.id.tvBadNetwork:
                // Retry path: refresh the banner first, then reload, which only requests if the
                // network is up.
                checkNetWork();
                loadResumeInfo();
                break;
            case R.id.tvDeleteResume:
                showDeleteDialog();
                break;
        }

    }
}
