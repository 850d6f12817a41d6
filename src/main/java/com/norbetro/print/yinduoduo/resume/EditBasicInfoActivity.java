/*
 * Edits the personal-information part of a resume. A serialized Resume in the "resume" extra
 * prefills the form and also starts a fetch of the server copy, which overwrites both the object
 * and the fields. Without it, saving adds a new resume. Sex, marital status, birth month and
 * living place are set through dialogs, a date picker and a city-picking activity. Their values
 * are kept as display text ("男"/"女", "是"/"否", "yyyy年MM月") and mapped back to 1/0 or parsed when
 * needed. Saving checks the required fields, then sends a save or add request and closes the page
 * only on success.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.norbetro.print.bean.Resume;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDDatePicker;
import com.norbetro.print.view.YDSexDialog;
import com.norbetro.print.view.YDYesOrNoDialog;
import com.norbetro.print.yinduoduo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * Description: 编辑基本信息页面
 */

public class EditBasicInfoActivity extends BaseActivity {

    /**
     * Matches the city picker's reply in onActivityResult.
     */
    private static final int SELECT_CITY_REQUEST_CODE = 1001;

    /**
     * Current user's id, used in both the fetch and the save request URLs.
     */
    private String mUserId;

    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_sex)
    EditText edSex;
    @BindView(R.id.ed_birth)
    EditText edBirth;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_mail)
    EditText edMail;
    @BindView(R.id.ed_ID)
    EditText edID;
    @BindView(R.id.ed_living)
    EditText edLiving;
    @BindView(R.id.ed_is_married)
    EditText edIsMarried;

    /**
     * Null means the page adds a new resume. Otherwise its resume ID selects the record to update.
     */
    private Resume resume;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_basic_info);
        ButterKnife.bind(this);
        // Must run before initResources and loadResumeInfo, because both read the resume it sets.
        initVariables();
        initResources();
        // The local copy is shown first, and the server reply then overwrites it.
        if (resume != null) {
            // 更新简历情况
            loadResumeInfo();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @OnClick({R.id.btn_back, R.id.tv_save, R.id.ed_birth, R.id.ed_sex, R.id.ed_is_married, R.id.ed_living})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                // 友盟统计
                UMStatsService.functionStats(this, "resume_save");
                saveBasicInfo();
                break;
            case R.id.ed_birth:
                showDatePicker(edBirth.getText().toString());
                break;
            case R.id.ed_sex:
                // Only the exact text "男" maps to 1. Empty or "女" gives 0, which is passed to the
                // dialog as the current choice.
                int sex = 0;
                if (TextUtils.equals(edSex.getText().toString(), "男")) {
                    sex = 1;
                }
                YDSexDialog dialog = new YDSexDialog(this, sex);
                dialog.show();
                dialog.setOnSexSelected(new YDSexDialog.OnSexSelectedListener() {
                    @Override
                    public void selectSex(int sex, String sexStr) {
                        edSex.setText(sexStr);
                    }
                });
                break;
            case R.id.ed_is_married:
                // Same mapping for marital status: only "是" gives 1.
                int isMarried = TextUtils.equals(edIsMarried.getText().toString(), "是") ? 1 : 0;
                YDYesOrNoDialog ydYesOrNoDialog = new YDYesOrNoDialog(this, isMarried);
                ydYesOrNoDialog.show();
                ydYesOrNoDialog.setOnYesOrNoSelectedListener(new YDYesOrNoDialog.OnYesOrNoSelectedListener() {
                    @Override
                    public void yesOrNo(int selected, String str) {
                        edIsMarried.setText(str);
                    }
                });
                break;
            case R.id.ed_living:
                // The chosen address comes back through onActivityResult under
                // SELECT_CITY_REQUEST_CODE.
                Intent intent = new Intent(this, ResumeCityActivity.class);
                startActivityForResult(intent, SELECT_CITY_REQUEST_CODE);
                break;
        }
    }

    private void initVariables() {
        mUserId = new UserBean(this).getUserId();
        resume = (Resume) getIntent().getSerializableExtra("resume");
    }

    private void initResources() {
        if (resume != null) {
            edName.setText(resume.getUserName());
            // A sex code of 1 shows "男" and any other value "女". Marital status maps 1 to "是" and
            // anything else to "否".
            edSex.setText(resume.getUserSex() == 1 ? "男" : "女");
            edBirth.setText(resume.getBornTime());
            edPhone.setText(resume.getUserPhone());
            edMail.setText(resume.getUserEmail());
            edID.setText(resume.getUserIDCard());
            edLiving.setText(resume.getUserAddr());
            edIsMarried.setText(resume.getIsMarried() == 1 ? "是" : "否");
        }
    }

    /**
     * 更新简历信息
     */
    private void loadResumeInfo() {
        String requestUrl = Urls.getResumeInfo(mUserId);
        // Asynchronous; the form keeps its prefilled values until the callback runs.
        getRequest(requestUrl, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                // Every key is read before any setter runs, so a missing key or bad JSON throws
                // into the catch below before the resume is changed. The form then keeps its
                // prefilled values.
                try {
                    JSONObject jo = new JSONObject(response);
                    boolean result = jo.getBoolean("result");
                    // A false result means the resume no longer exists on the server, so the page
                    // tells the user and closes.
                    if (result) {
                        JSONObject jObj = jo.getJSONObject("Obj");
                        int resumeID = jObj.getInt("resumeID");
                        int userID = jObj.getInt("userID");
                        String resumeName = jObj.getString("resumeName");
                        String resumePdf = jObj.getString("resumePdf");
                        String updateTime = jObj.getString("updateTime");
                        int completePercent = jObj.getInt("completePercent");
                        String userName = jObj.getString("userName");
                        int userSex = jObj.getInt("userSex");
                        String bornTime = jObj.getString("bornTime");
                        String userPhone = jObj.getString("userPhone");
                        String userEmail = jObj.getString("userEmail");
                        String userIDCard = jObj.getString("userIDCard");
                        String userAddr = jObj.getString("userAddr");
                        int isMarried = jObj.getInt("isMarried");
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

                        // 更新界面
                        if (resume != null) {
                            edName.setText(resume.getUserName());
                            edSex.setText(resume.getUserSex() == 1 ? "男" : "女");
                            edBirth.setText(resume.getBornTime());
                            edPhone.setText(resume.getUserPhone());
                            edMail.setText(resume.getUserEmail());
                            edID.setText(resume.getUserIDCard());
                            edLiving.setText(resume.getUserAddr());
                            edIsMarried.setText(resume.getIsMarried() == 1 ? "是" : "否");
                        }
                    } else {
                        Tools.makeToast(EditBasicInfoActivity.this, "对不起，简历不存在，请重新添加");
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 保存基本信息
     */
    private void saveBasicInfo() {
        String name = edName.getText().toString();
        // Converts display text back to codes: "男" gives sex 1, anything else 0. The same rule
        // turns "是" into married 1.
        int sex = TextUtils.equals(edSex.getText().toString(), "男") ? 1 : 0;
        String birth = edBirth.getText().toString();
        String phone = edPhone.getText().toString();
        String mail = edMail.getText().toString();
        String ID = edID.getText().toString();
        String living = edLiving.getText().toString();
        int married = TextUtils.equals(edIsMarried.getText().toString(), "是") ? 1 : 0;
        // Checks run in order name, birth, phone, mail, and only the first empty one is reported;
        // nothing is sent then. ID and living place may be empty, and only an exactly empty string
        // fails, so spaces pass.
        if (name.equals("")) {
            Tools.makeToast(this, "请输入姓名");
        } else if (birth.equals("")) {
            Tools.makeToast(this, "请选择出生年月");
        } else if (phone.equals("")) {
            Tools.makeToast(this, "请输入手机号码");
        } else if (mail.equals("")) {
            Tools.makeToast(this, "请输入邮箱");
        } else {
            String requestUrl = "";
            // With a resume, the existing resume ID is sent so that record is updated. Without
            // one, an add request is built from the same fields.
            if (resume != null) {
                requestUrl = Urls.saveResume(mUserId, resume.getResumeID(), name, sex, birth, phone, mail, ID, living, married);
            } else {
                requestUrl = Urls.addResume(mUserId, name, sex, birth, phone, mail, ID, living, married);
            }
            getRequest(requestUrl, this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        boolean result = jo.getBoolean("result");
                        // The page closes only on success. On failure it stays open so the user
                        // can retry. A reply that cannot be parsed also shows the failure toast.
                        if (result) {
                            Tools.makeToast(EditBasicInfoActivity.this, R.string.save_success);
                            EditBasicInfoActivity.this.finish();
                        } else {
                            Tools.makeToast(EditBasicInfoActivity.this, R.string.save_failed);
                        }
                    } catch (Exception e) {
                        Tools.makeToast(EditBasicInfoActivity.this, R.string.save_failed);
                    }
                }
            });
        }
    }

    /**
     * 时间选择
     */
    private void showDatePicker(String birth) {
        // The current year is also the upper limit of the picker range below.
        Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);
        if (birth.equals("")) {
            // With no birth month yet, the picker opens on 1 June, 21 years before the current
            // year (month index 5 is June in Calendar's zero-based months).
            calendar.set(calendar.get(Calendar.YEAR) - 21, 5, 1);
        } else {
            // 1995年02月
            int indexY = birth.indexOf("年");
            int indexM = birth.indexOf("月");
            // For the format in the comment above, indexY is 4 and indexM is 7, so year is 1995
            // and month becomes 1, Calendar's zero-based February.
            String strYear = birth.substring(0, indexY);
            String strMonth = birth.substring(indexY + 1, indexM);
            int year = Integer.parseInt(strYear);
            int month = Integer.parseInt(strMonth) - 1;
            calendar.set(year, month, 1);
        }
        // Year-and-month mode from 1970 to the current year. The result is written in the same
        // "yyyy年MM月" form that is parsed above, so reopening the picker restores the chosen month.
        YDDatePicker ydDatePicker = new YDDatePicker(this).setType(TimePickerView.Type.YEAR_MONTH)
                .setDate(calendar).setRange(1970, endYear).setOnDateSelected(new YDDatePicker.OnDateSelected() {
                    @Override
                    public void select(Date date) {
                        String time = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月"));
                        edBirth.setText(time);
                    }
                });
        ydDatePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_CITY_REQUEST_CODE:
                // Only RESULT_OK updates the field; a cancelled city pick leaves the previous
                // address in place.
                if (resultCode == RESULT_OK) {
                    String address = data.getStringExtra("address");
                    edLiving.setText(address);
                }
                break;
        }
    }
}
