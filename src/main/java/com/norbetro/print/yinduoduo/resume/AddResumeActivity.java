/*
 * Collects the basic fields of a new resume and creates it on the server. Sex, birth month,
 * admission month, graduation month and degree are filled through dialogs that write their text
 * back into the fields. Saving checks that every field is filled and that the study dates pass
 * TimeUtil.compareTime. It then sends the add request. On success, a second request fetches the
 * user's resume, builds a Resume from it and opens the editor with it.
 */
package com.norbetro.print.yinduoduo.resume;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.Resume;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDDatePicker;
import com.norbetro.print.view.YDSexDialog;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class AddResumeActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ed_sex)
    EditText edSex;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.ed_birth)
    EditText edBirth;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.ed_mail)
    EditText edMail;
    @BindView(R.id.tvMail)
    TextView tvMail;
    @BindView(R.id.edSchool)
    EditText edSchool;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.edAdmission)
    EditText edAdmission;
    @BindView(R.id.tvAdmission)
    TextView tvAdmission;
    @BindView(R.id.edGraduation)
    EditText edGraduation;
    @BindView(R.id.tvGraduation)
    TextView tvGraduation;
    @BindView(R.id.edMajor)
    EditText edMajor;
    @BindView(R.id.tvMajor)
    TextView tvMajor;
    @BindView(R.id.edDegree)
    EditText edDegree;
    @BindView(R.id.tvDegree)
    TextView tvDegree;
    /**
     * Read once in onCreate from UserBean and used for the follow-up resume lookup, while the add
     * request takes its id from YDApplication.getUser_2().
     */
    private String mUserId;
    private static final String TAG = "AddResumeActivity";
    /**
     * Filled from the lookup response and sent to the editor as the "resume" extra, so Resume must
     * be Serializable or Parcelable.
     */
    private Resume resume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resume);
        ButterKnife.bind(this);
        mUserId = new UserBean(this).getUserId();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    /**
     * The date, degree and sex fields are click targets that open pickers rather than being typed
     * into here.
     */
    @OnClick({R.id.btn_back, R.id.tv_save, R.id.edAdmission, R.id.edGraduation, R.id.edDegree,
            R.id.ed_birth, R.id.ed_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                saveBasicInfo();
                break;
            case R.id.ed_birth:
                showDatePicker(edBirth.getText().toString());
                break;
            case R.id.edAdmission:
                showDatePickerDialog("入学时间", false, view.getId(), edAdmission.getText().toString());
                break;
            case R.id.edGraduation:
                showDatePickerDialog("毕业时间", true, view.getId(), edGraduation.getText().toString());
                break;
            case R.id.edDegree:
                showDegreeDialog();
                break;
            case R.id.ed_sex:
                // Preselects 1 only when the field reads "男"; any other text, including empty,
                // preselects 0.
                boolean isMan = TextUtils.equals(edSex.getText().toString(), "男");
                YDSexDialog sexDialog = new YDSexDialog(this, isMan ? 1 : 0);
                sexDialog.show();
                sexDialog.setOnSexSelected(new YDSexDialog.OnSexSelectedListener() {
                    @Override
                    public void selectSex(int sex, String sexStr) {
                        // Only the display text is stored; saveBasicInfo maps it back to 1 or 0.
                        edSex.setText(sexStr);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Opens a year-month picker for the birth field, starting from the field's current value, and
     * writes the chosen month back.
     */
    private void showDatePicker(String nowTime) {
        Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);

        // With an empty field the picker starts at June of the current year minus 21, because
        // Calendar months are zero-based and index 5 is June.
        if (nowTime.equals("")) {
            int year = calendar.get(Calendar.YEAR) - 21;
            int month = 5;
            calendar.set(year, month, 1);
        } else {
            // Parses the picker's own "yyyy年MM月" text: month text "07" becomes Calendar month 6.
            // Text without these markers makes indexOf return -1, and substring or parseInt then
            // throws.
            int indexY = nowTime.indexOf("年");
            int indexM = nowTime.indexOf("月");
            String yearStr = nowTime.substring(0, indexY);
            String monthStr = nowTime.substring(indexY + 1, indexM);
            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthStr) - 1;
            calendar.set(year, month, 1);
        }

        // Selectable years run from 1970 to the current year.
        YDDatePicker picker = new YDDatePicker(this)
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setDate(calendar)
                .setRange(1970, endYear);
        picker.setOnDateSelected(new YDDatePicker.OnDateSelected() {
            @Override
            public void select(Date date) {
                // Uses the same 年/月 pattern that the parsing above reads back on the next open.
                String dateStr = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月"));
                edBirth.setText(dateStr);
            }
        });
        picker.show();
    }

    /**
     * Year-month picker shared by the admission and graduation fields; vId tells the callback
     * which field receives the result.
     */
    private void showDatePickerDialog(String title, boolean isToNowVisible, int vId, String nowTime) {
        Calendar calendar = Calendar.getInstance();
        int endYear = calendar.get(Calendar.YEAR);

        // An empty field starts at a fixed default year with month index 9, which is October.
        if (nowTime.equals("")) {
            int year = 2012;
            int month = 9;
            calendar.set(year, month, 1);
        } else if (nowTime.equals(getString(R.string.to_now))) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            int month = Calendar.getInstance().get(Calendar.MONTH);
            calendar.set(year, month, 1);
        } else {
            int indexY = nowTime.indexOf("年");
            int indexM = nowTime.indexOf("月");
            String yearStr = nowTime.substring(0, indexY);
            String monthStr = nowTime.substring(indexY + 1, indexM);
            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthStr) - 1;
            calendar.set(year, month, 1);
        }

        YDDatePicker picker = new YDDatePicker(this)
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setDate(calendar)
                .setRange(1970, endYear);

        picker.setOnDateSelected(new YDDatePicker.OnDateSelected() {
            @Override
            public void select(Date date) {
                String dateStr = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月"));
                showDateStr(vId, dateStr);
            }
        });
        picker.show();
    }

    /**
     * Ids other than the two date fields are ignored.
     */
    private void showDateStr(int vId, String dateMonth) {
        switch (vId) {
            case R.id.edAdmission:
                edAdmission.setText(dateMonth);
                break;
            case R.id.edGraduation:
                edGraduation.setText(dateMonth);
                break;
            default:
                break;
        }
    }

    private void showDegreeDialog() {
        final String[] degrees = {"专科", "本科", "硕士", "博士"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(degrees, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The tapped index picks the label, and the label text itself is what gets saved.
                edDegree.setText(degrees[i]);

            }
        }).setNegativeButton("取消", null);
        builder.show();
    }

    private void saveBasicInfo() {
        String name = edName.getText().toString();
        int sex = TextUtils.equals(edSex.getText().toString(), "男") ? 1 : 0;
        String birth = edBirth.getText().toString();
        String phone = edPhone.getText().toString();
        String mail = edMail.getText().toString();
        String school = edSchool.getText().toString();
        String admissionDate = edAdmission.getText().toString();
        String graduationDate = edGraduation.getText().toString();
        String major = edMajor.getText().toString();
        String degree = edDegree.getText().toString();

        // Checks run in form order, and the first empty field shows its toast and stops the save.
        // Values are not trimmed, so spaces count as filled.
        if (name.equals("")){
            Tools.makeToast(this, "请输入姓名");
            return;
        }
        if (birth.equals("")){
            Tools.makeToast(this, "请选择出生年月");
            return;
        }
        if (phone.equals("")){
            Tools.makeToast(this, "请输入手机号码");
            return;
        }
        if (mail.equals("")){
            Tools.makeToast(this, "请输入邮箱");
            return;
        }
        if (school.equals("")){
            Tools.makeToast(this, "请填写学校");
            return;
        }
        if (admissionDate.equals("")){
            Tools.makeToast(this, "请选择入学时间");
            return;
        }
        if (graduationDate.equals("")){
            Tools.makeToast(this, "请选择毕业时间");
            return;
        }
        if (major.equals("")){
            Tools.makeToast(this, "请填写专业");
            return;
        }
        if (degree.equals("")){
            Tools.makeToast(this, "请选择学历");
            return;
        }
        // Rejected when TimeUtil.compareTime returns false for admission versus graduation, with
        // the start-earlier-than-end message.
        if (!TimeUtil.compareTime(admissionDate, graduationDate)){
            Tools.makeToast(this, getString(R.string.start_earlier_than_end));
            return;
        }
        String userId = YDApplication.getUser_2().getUserId();
        String url = Urls.addNewResume(userId, name, sex, birth, phone, mail, school,
                admissionDate, graduationDate, major, degree);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                JavaResponse resp = parseJson(response, JavaResponse.class);
                // A null parse or a false result ends the save without any message.
                if (resp != null && resp.getResult()){
                    // The add response is not read for the new resume; the second request fetches
                    // the user's resume to obtain the server's fields, including resumeID.
                    String url = Urls.getResumeInfo(mUserId);
                    getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e(TAG, "onResponse: " + response);
                                // Any missing key or wrong type throws a JSONException, which is
                                // caught below and shows the failure toast.
                                JSONObject object = new JSONObject(response);
                                boolean hasResume = object.getBoolean("result");
                                // A false "result" ends silently, without opening the editor.
                                if (hasResume){
                                    // From here on, object refers to the nested "Obj" record that
                                    // holds the resume fields.
                                    object = object.getJSONObject("Obj");
                                    int resumeId = object.getInt("resumeID");
                                    // This local userId shadows the string userId used for the add
                                    // request.
                                    int userId = object.getInt("userID");
                                    String resumeName = object.getString("resumeName");
                                    String resumePdf = object.getString("resumePdf");
                                    String updateTime = object.getString("updateTime");
                                    int percent = object.getInt("completePercent");
                                    String name = object.getString("userName");
                                    int sex = object.getInt("userSex");
                                    String bornTime = object.getString("bornTime");
                                    String userPhone = object.getString("userPhone");
                                    String userEmail = object.getString("userEmail");
                                    String userIDCard = object.getString("userIDCard");
                                    String userAddr = object.getString("userAddr");
                                    int isMarried = object.getInt("isMarried");

                                    resume = new Resume();
                                    resume.setResumeID(resumeId);
                                    resume.setUserID(userId);
                                    resume.setResumeName(resumeName);
                                    resume.setResumePdf(resumePdf);
                                    resume.setUpdateTime(updateTime);
                                    resume.setCompletePercent(percent);
                                    resume.setUserName(name);
                                    resume.setUserSex(sex);
                                    resume.setBornTime(bornTime);
                                    resume.setUserPhone(userPhone);
                                    resume.setUserEmail(userEmail);
                                    resume.setUserIDCard(userIDCard);
                                    resume.setUserAddr(userAddr);
                                    resume.setIsMarried(isMarried);
                                    showMsg("添加成功");
                                    Intent intent = new Intent(AddResumeActivity.this, EditResumeActivity.class);
                                    intent.putExtra("resume", resume);
                                    // This form is not finished, so it stays on the back stack
                                    // beneath the editor.
                                    startActivity(intent);
                                }

                            } catch (Exception e){
                                showMsg("添加失败");
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }
}
