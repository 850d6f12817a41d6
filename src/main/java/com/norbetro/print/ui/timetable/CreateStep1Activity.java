/*
 * Collects the school, education level and school term needed to create a timetable term, sends
 * them to the server and then opens the verification step. Tapping the school field opens
 * SchoolListActivity for a result with request code 100, and onActivityResult stores the chosen id
 * and clears the education field. The education and term fields are filled from server lists shown
 * in dialog wheel pickers, whose select listeners write the ids and year values kept in the
 * fields. A shared text watcher enables the next button only while all three fields hold text.
 * createMyTerm sends the stored values, and goNext forwards them with the server's semester id.
 */
package com.norbetro.print.ui.timetable;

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

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.norbetro.print.bean.timetable.CreateTermResp;
import com.norbetro.print.bean.timetable.SchoolEduResp;
import com.norbetro.print.bean.timetable.TermListResp;
import com.norbetro.print.ui.account.authenticate.SchoolListActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiTimeTable;
import com.norbetro.print.view.YDUnSupportSchoolDialog;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 第一步创建课程表，输入学校，学期，学历
 */

public class CreateStep1Activity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.et_school)
    TextView etSchool;
    @BindView(R.id.et_education)
    TextView etEducation;
    @BindView(R.id.et_term)
    TextView etTerm;


    /**
     * Built anew on each education list reply and kept as a field so the custom layout's buttons
     * can call back into it; mTermOption works the same way for terms.
     */
    private OptionsPickerView mEduOption;
    private OptionsPickerView mTermOption;
    /**
     * Set from the school list result; it is 0 when that result lacks the school_id extra.
     */
    private int mSchoolId;
    /**
     * Id of the chosen education entry; it is not sent with the term request but forwarded to the
     * next step as edu_id.
     */
    private int mEduId;
    /**
     * Start and end years split from the picked "start-end" label, plus the term number 1 to 4;
     * these and the school id are what createMyTerm sends.
     */
    private String mStartYear;
    private String mEndYear;
    private int mTermNum;
    private int mTermId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_step1);
        ButterKnife.bind(this);

        tvTitle.setText("基本信息");

        // Each field gets its own watcher instance, but every instance rechecks all three fields,
        // so a change in any field updates the button.
        etSchool.addTextChangedListener(new MyTextWatcher());
        etEducation.addTextChangedListener(new MyTextWatcher());
        etTerm.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * The three text fields act as buttons that open a chooser; their text is only ever set by
     * code.
     */
    @OnClick({R.id.btn_back, R.id.btn_next, R.id.et_education, R.id.et_school, R.id.et_term})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                // 创建我的学期
                createMyTerm();

                break;

            //------------------ 选择学校 ---------------------------
            case R.id.et_school:
                selectSchool();
                break;
            //------------------ 选择学历 ---------------------------
            case R.id.et_education:
                selectEdu();
                break;
            //------------------ 选择学年 ---------------------------
            case R.id.et_term:
                selectTerm();
                break;
        }
    }

    /**
     * Relies on the next button being enabled only after a term was picked, because the years stay
     * null until the term picker's listener runs. On a successful result goNext carries the
     * server's semester id forward; otherwise the server message, or a fixed text when nothing was
     * parsed, is shown. Progress is hidden first on both the error and the response path.
     */
    private void createMyTerm() {
        showProgress();
        String url = ApiTimeTable.addMyTerm(mStartYear, mEndYear, mTermNum, mSchoolId);
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("创建失败啦");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        CreateTermResp resp = parseJson(response, CreateTermResp.class);
                        if (resp != null && resp.isResult()) {
                            goNext(resp);
                        } else {
                            showMsg(resp != null ? resp.getMsg() : "创建失败啦");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100, used by selectSchool, is handled, and the returned data is read
        // only when the result is RESULT_OK.
        switch (requestCode) {
            case 100:  // 选择学校
                if (resultCode == RESULT_OK) {
                    etSchool.setText(data.getStringExtra("school_name"));
                    mSchoolId = data.getIntExtra("school_id", 0);
                    // Clearing the education text disables the next button through the watcher, so
                    // a level must be chosen again for the new school; mEduId keeps its old value
                    // until then.
                    etEducation.setText("");

                    // 检查学校是否支持课程表导出
                    checkIsSupportExportTimeTable();

                }
                break;
        }
    }

    /**
     * Sent with no callback, so nothing in this class reads the reply.
     */
    private void checkIsSupportExportTimeTable() {
        String url = ApiTimeTable.checkIsSupportExport(mSchoolId);
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(null);
    }

    private void selectSchool() {
        Intent intent = new Intent(this, SchoolListActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Requires a chosen school, because the education list is fetched by school id. A reply with a
     * failing result or a total of zero opens the unsupported-school dialog, while a network error
     * only hides the progress indicator.
     */
    private void selectEdu() {
        if (TextUtils.isEmpty(etSchool.getText())) {
            showMsg("请先选择学校");
            return;
        }
        showProgress();
        OkHttpUtils
                .get()
                .url(ApiTimeTable.getEducationBySchoolId(mSchoolId))
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        SchoolEduResp resp = parseJson(response, SchoolEduResp.class);
                        if (resp != null && resp.isResult() && resp.getData().getTotal() > 0) {
                            List<SchoolEduResp.DataBean.DatasBean> list = resp.getData().getDatas();

                            showEduWheel(list);
                        } else {
                            // 学校不支持
                            unSupportSchool();
                        }
                    }
                });
    }

    // 显示学历滚轮
    private void showEduWheel(final List<SchoolEduResp.DataBean.DatasBean> list) {
        // Wheel labels are the degree names in list order, so the picked row index maps back to
        // the same position in list for its id. Example: with entries A (id 3) and B (id 7),
        // picking the second row shows B and sets mEduId to 7.
        List<String> optionsItems1 = new ArrayList<>();
        for (SchoolEduResp.DataBean.DatasBean item : list) {
            optionsItems1.add(item.getDegreeName());
        }
        mEduOption = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                String termStr = optionsItems1.get(options1);
                etEducation.setText(termStr);
                mEduId = list.get(options1).getId();
            }
        })
                .setLayoutRes(R.layout.dialog_time_table_education, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout supplies its own confirm and cancel buttons: confirm
                        // calls returnData, which hands the current wheel position to the select
                        // listener above, and cancel dismisses without touching the fields.
                        Button btnOk = (Button) v.findViewById(R.id.btn_ok);
                        Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // mEduOption is read at click time, after build() has already
                                // assigned it.
                                mEduOption.returnData(btnOk);
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEduOption.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true) //是否显示为对话框样式
                .setDividerType(WheelView.DividerType.FILL)
                .setLineSpacingMultiplier(1.8f)
                .setBgColor(0)
                .setContentTextSize(17)
                .build();
        mEduOption.setPicker(optionsItems1);
        mEduOption.show();
    }

    /**
     * The term list does not depend on the school, so no field must be filled first. A failing
     * result or a network error only hides the progress indicator, and an empty list is reported
     * inside showTermWheel.
     */
    private void selectTerm() {
        showProgress();
        OkHttpUtils
                .get()
                .tag(this)
                .url(ApiTimeTable.getTermList())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        TermListResp resp = parseJson(response, TermListResp.class);
                        if (resp != null && resp.isResult()) {
                            List<TermListResp.DataBean> list = resp.getData();
                            showTermWheel(list);
                        }
                    }
                });
    }

    private void showTermWheel(final List<TermListResp.DataBean> list) {
        if (list == null || list.size() == 0) {
            showMsg("没有对应学期");
        } else {
            List<String> optionsItems1 = new ArrayList<>();
            final List<List<String>> optionsItems2 = new ArrayList<>();

            // The same four term names serve as the second column for every year range, so the
            // second-column index is always the term number minus one.
            List<String> subList = new ArrayList<>();
            subList.add("第一学期");
            subList.add("第二学期");
            subList.add("第三学期");
            subList.add("第四学期");

            for (TermListResp.DataBean item : list) {
                // Each label joins the start and end years with a hyphen, and the select listener
                // splits it back on that hyphen: a start year S and end year E give "S-E", which
                // splits into S and E.
                optionsItems1.add(item.getStartSchoolYear() + "-" + item.getEndSchoolYear());
                optionsItems2.add(subList);
            }
            mTermOption = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {

                    String termStr = optionsItems1.get(options1);
                    mStartYear = termStr.split("-")[0];
                    mEndYear = termStr.split("-")[1];
                    // Second-column index 0 to 3 becomes term number 1 to 4; picking the third
                    // entry sends 3.
                    mTermNum = option2 + 1;
                    // The shown text is the year range, a space, and the term name, for example
                    // "S-E" followed by the name of the second term.
                    etTerm.setText(termStr + " " + optionsItems2.get(options1).get(option2));
                }
            })
                    .setLayoutRes(R.layout.dialog_time_table_term, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            // Same confirm and cancel wiring as the education picker; mTermOption
                            // is assigned by build() before any click can reach these listeners.
                            Button btnOk = (Button) v.findViewById(R.id.btn_ok);
                            Button btnCancel = (Button) v.findViewById(R.id.btn_cancel);
                            btnOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTermOption.returnData(btnOk);
                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTermOption.dismiss();
                                }
                            });
                        }
                    })
                    .isDialog(true) //是否显示为对话框样式
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLineSpacingMultiplier(1.8f)
                    .setBgColor(0)
                    .setContentTextSize(17)
                    .build();
            // Two linked columns: year ranges first, then the term list belonging to the chosen
            // range.
            mTermOption.setPicker(optionsItems1, optionsItems2);
            mTermOption.show();
        }
    }

    // 学校不支持
    private void unSupportSchool() {
        // Opened when the education list reply fails or holds no entries.
        YDUnSupportSchoolDialog dialog = new YDUnSupportSchoolDialog();
        dialog.show(getSupportFragmentManager(), this);
    }

    /**
     * Passes the education id and the server-assigned semester id, plus the school and term labels
     * the next step displays; this activity stays on the back stack.
     */
    private void goNext(CreateTermResp resp) {
        Intent intent = new Intent(this, CreateStep2Activity.class);
        intent.putExtra("edu_id", mEduId);
        intent.putExtra("term_id", resp.getData().getSemesterId());
        intent.putExtra("school_name", etSchool.getText().toString());
        intent.putExtra("term_name", etTerm.getText().toString());
        startActivity(intent);
    }

    /**
     * Only afterTextChanged does work; it reads all three fields instead of the edited one, so one
     * class serves every field.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String school = etSchool.getText().toString();
            String edu = etEducation.getText().toString();
            String term = etTerm.getText().toString();

            if (!TextUtils.isEmpty(school)
                    && !TextUtils.isEmpty(edu)
                    && !TextUtils.isEmpty(term)
                    ) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }
        }
    }
}
