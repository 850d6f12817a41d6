/*
 * Lets the user enter one named course with one or more time rows. Each row is a CourselistBean
 * held by TimeTableAddAdapter, between a header with the name field and a footer whose button
 * appends an empty row. handleIntent supplies the course to prefill and the timetable that gives
 * the school and semester ids. Saving checks the name and every row, serializes everything with
 * Gson for ApiTimeTable.addCourses and sends it as a GET; a true result closes the screen.
 */
package com.norbetro.print.ui.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.adapter.TimeTableAddAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.timetable.AddCourseModel;
import com.norbetro.print.bean.timetable.MyTimeTableResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.api.ApiTimeTable;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class AddCourseActivity extends BaseActivity {
    @BindView(R.id.rv_course_list)
    YDVerticalRecycleView rvCourseList;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    private EditText etCourseName;
    private TimeTableAddAdapter mAdapter;
    /**
     * Course to prefill, from the data1 extra; null means the first row starts blank.
     */
    private MyTimeTableResp.DataBean.CourseListBean mCourse;
    /**
     * Timetable from the data2 extra; its first data entry supplies schoolid and smartperiod, and
     * the adapter also receives it.
     */
    private MyTimeTableResp mMyTimeTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);
        ButterKnife.bind(this);
        tvTitle.setText("添加课程");
        mAdapter = new TimeTableAddAdapter(this);
        // mMyTimeTable is read here, so it must already be set by handleIntent; otherwise the
        // adapter gets null.
        mAdapter.setMyTimeTable(mMyTimeTable);
        // While a conflict is reported, the save text is disabled and greyed, so clicking it
        // cannot reach saveCourse; unConflict enables it again in blue.
        mAdapter.setOnSectionConflictListener(new TimeTableAddAdapter.OnSectionConflictListener() {
            @Override
            public void conflict() {
                tvOperation.setEnabled(false);
                tvOperation.setTextColor(getResources().getColor(R.color.text_color_hint_gray));
            }

            @Override
            public void unConflict() {
                tvOperation.setEnabled(true);
                tvOperation.setTextColor(getResources().getColor(R.color.text_color_content_blue));
            }
        });
        rvCourseList.setAdapter(mAdapter);

        //添加footer
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_time_table_add_footer, null);
        // Each tap appends a blank row with all fields unset, which saveCourse rejects until its
        // address, period and section text are filled.
        footerView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCourseModel.CourselistBean model = new AddCourseModel.CourselistBean();
                mAdapter.addData(model);
            }
        });
        mAdapter.addFooterView(footerView);

        //添加header
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_time_table_add_header, null);
        // The name field lives in the header view, so it is kept here for saveCourse to read.
        etCourseName = (EditText) headerView.findViewById(R.id.et_name);
        mAdapter.addHeaderView(headerView);

        //填充数据
        AddCourseModel.CourselistBean model = new AddCourseModel.CourselistBean();
        // Editing an existing course copies its id, address, week, period and sections into the
        // first row, so the save sends that id along with the row.
        if(mCourse != null){
            etCourseName.setText(mCourse.getCourseName());
            model.setId(mCourse.getCourseId());
            model.setCourseaddress(mCourse.getCourseAddress());
            model.setWeek(mCourse.getWeek());
            model.setPeriod(mCourse.getPeriod());
            model.setSectionstart(String.valueOf(mCourse.getSectionStart()));
            model.setSectionend(String.valueOf(mCourse.getSectionEnd()));
            String sectionStr;
            // The label shows a single section or a range. Week 2 with sections 3 to 3 gives 周,
            // the Tools.intToZH text for 2, two spaces and 第3节; sections 3 to 4 give the same
            // prefix followed by 3-4节.
            if(mCourse.getSectionStart() == mCourse.getSectionEnd()){
                sectionStr = String.format("周%1$s", Tools.intToZH(model.getWeek())) + "  第" + mCourse.getSectionStart() + "节";
            }else{
                sectionStr = String.format("周%1$s", Tools.intToZH(model.getWeek())) + "  " + mCourse.getSectionStart() + "-" + mCourse.getSectionEnd() + "节";
            }
            model.setSectionStr(sectionStr);
        }

        // The list always starts with exactly one row, prefilled or blank.
        mAdapter.addData(model);
    }

    @Override
    protected void handleIntent(Intent intent) {
        mCourse = (MyTimeTableResp.DataBean.CourseListBean) getIntent().getSerializableExtra("data1");
        mMyTimeTable = (MyTimeTableResp) getIntent().getSerializableExtra("data2");
    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                saveCourse();
                break;
        }
    }

    private void saveCourse() {
        // Without a timetable, or with an empty data list, there is no school or semester id to
        // send, so saving stops with a message.
        if (mMyTimeTable == null) {
            showMsg("mMyTimeTable为空");
            return;
        }
        if (mMyTimeTable.getData() == null || mMyTimeTable.getData().isEmpty()) {
            showMsg("mMyTimeTable.getData()为空");
            return;
        }
        // Only the first timetable entry is used for both ids.
        int schoolId = mMyTimeTable.getData().get(0).getSchoolId();
        int smartPeriod = mMyTimeTable.getData().get(0).getSemesterId();
        String courseName = etCourseName.getText().toString();
        String teacher = "";
        if (TextUtils.isEmpty(courseName)) {
            showMsg("课程名不能为空");
            return;
        }
        AddCourseModel addCourseModel = new AddCourseModel();
        addCourseModel.setSchoolid(String.valueOf(schoolId));
        addCourseModel.setCoursename(courseName);
        addCourseModel.setSmartperiod(String.valueOf(smartPeriod));
        addCourseModel.setTeacher(teacher);
        List<AddCourseModel.CourselistBean> courseList = mAdapter.getData();
        // Rows are checked in list order; the first row missing its address, period or section
        // text stops the save with that field's message, and nothing is sent until every row
        // passes.
        for (AddCourseModel.CourselistBean coursetmp : courseList) {
            if (TextUtils.isEmpty(coursetmp.getCourseaddress())) {
                showMsg("上课地点不能为空");
                return;
            }
            if (TextUtils.isEmpty(coursetmp.getPeriod())) {
                showMsg("上课周数不能为空");
                return;
            }
            if (TextUtils.isEmpty(coursetmp.getSectionStr())) {
                showMsg("上课节数不能为空");
                return;
            }
        }
        addCourseModel.setCourselist(courseList);
        // The whole model (name, ids, empty teacher and rows) becomes one JSON string, which is
        // handed to ApiTimeTable.addCourses to build the GET URL.
        String json = new Gson().toJson(addCourseModel);
        final String url = ApiTimeTable.addCourses(json);
        showProgress();
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error keeps the screen open so the user can retry.
                        hideProgress();
                        showMsg("保存失败了，再试一次吧");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        CommonResponse resp = parseJson(response, CommonResponse.class);
                        // Success closes the screen; a false result shows the server's msg, and an
                        // unparsable body shows the generic failure text.
                        if(resp != null && resp.isResult()){
                            showMsg("保存成功");
                            finish();
                        }else{
                            showMsg((resp != null) ? resp.getMsg() :  "保存失败了，再试一次吧");
                        }
                    }
                });

    }

}
