/*
 * Sends a resume by email through the server. handleIntent stores the resume file bean and
 * optional student info from the intent. onCreate pre-fills the subject from that info and sets up
 * mail-domain suggestions in the recipient field. Tapping the send icon validates the subject and
 * recipient, then requests the server's email endpoint with the resume file URL, and the screen
 * closes on success.
 */
package com.norbetro.print.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.FileBean;
import com.norbetro.print.bean.resume.StudentInfoResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 邮箱投递
 */
public class ResumeSendByEmailActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView                           btnBack;
    @BindView(R.id.tv_title)
    TextView                            tvTitle;
    @BindView(R.id.tv_operation)
    ImageView                           tvOperation;
    @BindView(R.id.et_subject)
    EditText                            etSubject;
    @BindView(R.id.et_mail)
    MultiAutoCompleteTextView           etMail;
    @BindView(R.id.tv_file_name)
    TextView                            tvFileName;

    /**
     * Domain suggestions; the adapter filters them against the current comma-separated token of
     * the recipient field.
     */
    private static final String[] MAIL_SUFFIX = {"@126.com", "@139.com",
            "@163.com", "@189.cn", "@gmail.com", "@hotmail.com", "@qq.com",
            "@sina.cn", "@sina.com", "@sohu.com", "@vip.sina.com"};

    private StudentInfoResp.DataBean mStudentInfo;
    private FileBean                 mResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_send_by_email);
        ButterKnife.bind(this);

        tvTitle.setText("邮箱投递");
        tvOperation.setImageResource(R.drawable.ic_resume_menu_send);

        ArrayAdapter<String> adapter = new
                ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, MAIL_SUFFIX);

        etMail.setAdapter(adapter);
        etMail.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());

        if (mStudentInfo != null) {
            String[] arrayDegree = getResources().getStringArray(R.array.education_array);
            // Index 0 and out-of-range values give no degree. With a 7-entry array, education 0 or
            // 9 adds nothing, while 2 adds arrayDegree[2]. The subject joins name, school, major
            // and degree without separators, followed by a fixed suffix.
            String s = ((mStudentInfo.getEducation() > 0) && (mStudentInfo.getEducation() < arrayDegree.length)) ? arrayDegree[mStudentInfo.getEducation()] : "";
            etSubject.setText(mStudentInfo.getName() + mStudentInfo.getSchoolName() + mStudentInfo.getMajorName() + s+"的简历");
        }
        if (mResume != null) {
            tvFileName.setText(mResume.getFileName());
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Keys "file" and "info". Either may be absent, leaving its field null, and onCreate then
        // skips the matching fill-in.
        mResume = (FileBean) intent.getSerializableExtra("file");

        mStudentInfo = (StudentInfoResp.DataBean) intent.getSerializableExtra("info");
    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                sendMail();
                break;
            default:
                break;
        }
    }

    private void sendMail() {
        String subject = etSubject.getText().toString();
        // A picked suggestion is followed by the tokenizer's ", "; it is not part of the address.
        String toAddress = etMail.getText().toString().replaceAll("[,\\s]+$", "");
        String resumeUrl = mResume.getFileUrl();

        // Checks run in order: the empty subject first, then the trimmed recipient text as one
        // email address via RegexUtils.isEmail. The request is made only when both pass.
        if (TextUtils.isEmpty(subject)) {
            showMsg("主题不能为空");
        } else if (!RegexUtils.isEmail(toAddress)) {
            showMsg("请输入正确的收件人地址");
        } else {
            String url = ApiResume.sendResumeByEmail(subject, toAddress, resumeUrl);
            showProgress();
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideProgress();
                            showMsg("发送失败了，再试一次吧");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideProgress();
                            DotNetResponse resp = parseJson(response, DotNetResponse.class);
                            // Only ret 10001 counts as sent and closes the screen. Any other code,
                            // an unparsable body or a network error keeps the form open for
                            // another try.
                            if (resp != null && resp.getRet() == 10001) {
                                showMsg("发送成功");
                                finish();
                            } else {
                                showMsg("发送失败了，再试一次吧");
                            }
                        }
                    });
        }
    }
}
