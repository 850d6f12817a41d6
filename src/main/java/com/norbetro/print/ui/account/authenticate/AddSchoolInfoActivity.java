/*
 * Collects the school and the start year for a verification request, then passes them on to
 * AuthenticateActivity. The USER_IDENTITY extra (STUDENT or TEACHER, default STUDENT) decides the
 * year label and which year dialog opens. The school is picked in SchoolListActivity and comes
 * back through onActivityResult, which keeps both its name and its id. The year is picked from a
 * single-choice dialog. A text watcher on both fields keeps the next button enabled only while
 * both are non-empty, and next() forwards identity, school id and year as extras. The page
 * finishes when a CLOSE_ACTIVITY event arrives.
 */
package com.norbetro.print.ui.account.authenticate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.yinduoduo.R;

public class AddSchoolInfoActivity extends BaseActivity {

    /**
     * Extra keys shared with AuthenticateActivity, which reads the identity, school id and year
     * back under these same names.
     */
    public static final String USER_IDENTITY = "user_identity";
    public static final String SCHOOL = "school";
    public static final String YEAR = "year";

    /**
     * Identity codes carried in USER_IDENTITY. Any other value matches no switch case here, so the
     * year label keeps its layout text and tapping the year field opens no dialog.
     */
    public static final int STUDENT = 0; //学生
    public static final int TEACHER = 2; //教师

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tear)
    TextView tvYear;
    @BindView(R.id.et_school)
    TextView etSchool;
    @BindView(R.id.et_year)
    TextView etYear;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Id of the school last returned by SchoolListActivity. It stays 0 until a school is picked,
     * and it is what next() sends rather than the shown name.
     */
    private int mSchoolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_info);
        ButterKnife.bind(this);

        tvTitle.setText("完善个人信息");
        // The identity is read from the launching intent each time instead of being stored;
        // selectYear and next do the same.
        switch (getIntent().getIntExtra(USER_IDENTITY, STUDENT)) {
            case STUDENT:
                tvYear.setText("入学年份：");
                break;
            case TEACHER:
                tvYear.setText("入职年份：");
                break;
        }

        // Each field gets its own watcher instance, but both run the same check, so editing either
        // one re-checks both fields.
        etYear.addTextChangedListener(new MyTextWatcher());
        etSchool.addTextChangedListener(new MyTextWatcher());
    }

    @OnClick({R.id.btn_back, R.id.et_school, R.id.et_year, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.et_school:
                selectSchool();
                break;
            case R.id.et_year:
                selectYear();
                break;
            case R.id.btn_next:
                // The stats event name depends on the static skip flag that
                // AuthenticateDescActivity set when it was created, so the two entry flows are
                // counted apart.
                if (AuthenticateDescActivity.mIsSkip) {
                    UMStatsService.functionStats(this, "auth_next");
                } else {
                    UMStatsService.functionStats(this, "auth_next_in_app");
                }
                next();
                break;
        }
    }

    private void selectSchool() {
        Intent intent = new Intent(this, SchoolListActivity.class);
        // Request code 100 is matched in onActivityResult; changing one requires changing the
        // other.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // A cancelled pick leaves the previous school name and id as they were.
                if (resultCode == Activity.RESULT_OK) {
                    etSchool.setText(data.getStringExtra("school_name"));
                    mSchoolId = data.getIntExtra("school_id", 0);
                }
                break;
        }
    }

    @Override
    public void onMessageEvent(YDMessageEvent event) {
        super.onMessageEvent(event);

        switch (event.getType()) {
            // AuthenticateActivity posts this event after a successful upload, so this form closes
            // along with the earlier pages of the flow.
            case CLOSE_ACTIVITY:
                finish(); // 关闭当前页面
                break;
        }
    }

    private void selectYear() {
        switch (getIntent().getIntExtra(USER_IDENTITY, STUDENT)) {
            case STUDENT:
                // The current field text is handed to the dialog. The chosen item's text is
                // written back, which fires the watcher and can enable the next button; returning
                // true accepts the selection.
                YDDialogFactory.showInSchoolYearDialog(this, etYear.getText().toString(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        etYear.setText(text);
                        return true;
                    }
                });
                break;
            case TEACHER:
                YDDialogFactory.showInWorkYearDialog(this, etYear.getText().toString(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        etYear.setText(text);
                        return true;
                    }
                });
                break;
        }
    }

    private void next() {
        Intent intent = new Intent(this, AuthenticateActivity.class);
        intent.putExtra(USER_IDENTITY, getIntent().getIntExtra(USER_IDENTITY, STUDENT));
        intent.putExtra(SCHOOL, mSchoolId);
        // The year is sent as the displayed string, so the text of the chosen dialog item is what
        // AuthenticateActivity puts into its request URL.
        intent.putExtra(YEAR, etYear.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read rather than just the edited text in s, because the button
            // depends on both being filled.
            String school = etSchool.getText().toString();
            String year = etYear.getText().toString();
            if (TextUtils.isEmpty(school) || TextUtils.isEmpty(year)) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
        }
    }
}
