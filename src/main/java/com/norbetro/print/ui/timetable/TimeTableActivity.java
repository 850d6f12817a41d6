/*
 * Shows the user's class timetable as a hand-built grid, refetched from the server on every resume
 * so edits made in other screens appear on return. A successful response with at least one data
 * entry reveals the grid: a header row of day names, a left column of numbered sections, and seven
 * day columns. Each day column holds course blocks sized by how many sections they span, with "+"
 * placeholders in the free sections. Otherwise an empty state with an add button appears. The
 * toolbar delete action and the print button both act on the first data entry's semester, and the
 * delete item is shown only while a timetable is displayed.
 */
package com.norbetro.print.ui.timetable;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.timetable.MyTimeTableResp;
import com.norbetro.print.bean.timetable.PrintTimeTableResp;
import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.ToolBarActivity;
import com.norbetro.print.utils.ScreenUtil;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.api.ApiTimeTable;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDCornerTextView;
import com.norbetro.print.view.base.YDScrollView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class TimeTableActivity extends ToolBarActivity {

    @BindView(R.id.ll_no_time_table)
    LinearLayout llNoTimeTable;
    @BindView(R.id.weekNames)
    LinearLayout weekNames;
    @BindView(R.id.sections)
    LinearLayout sections;
    @BindView(R.id.weekPanel_1)
    LinearLayout weekPanel1;
    @BindView(R.id.weekPanel_2)
    LinearLayout weekPanel2;
    @BindView(R.id.weekPanel_3)
    LinearLayout weekPanel3;
    @BindView(R.id.weekPanel_4)
    LinearLayout weekPanel4;
    @BindView(R.id.weekPanel_5)
    LinearLayout weekPanel5;
    @BindView(R.id.weekPanel_6)
    LinearLayout weekPanel6;
    @BindView(R.id.weekPanel_7)
    LinearLayout weekPanel7;
    @BindView(R.id.ll_time_table)
    FrameLayout llTimeTable;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.btn_print)
    Button btnPrint;
    @BindView(R.id.sv_time_table)
    YDScrollView svTimeTable;

    /**
     * Number of rows drawn in the section column; initWeekCourseView walks sections 1 to 12 on its
     * own, so the column and the day panels line up only while this stays 12.
     */
    private int maxSection = 12;

    /**
     * Latest parsed fetch result, replaced on every response and null when parsing fails;
     * printTimeTable reads its first entry directly, while delete and the course-click handler
     * check it for null first.
     */
    MyTimeTableResp mMyTimeTable;

    /**
     * Day panels in order, filled in showTimeTable; index i holds the entries whose week value is
     * i + 1.
     */
    List<LinearLayout> mWeekViews;
    /**
     * Pixel height of one section, read from a dimension resource in showTimeTable; section rows
     * and course blocks are sized as multiples of it.
     */
    private int itemHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_table);
        ButterKnife.bind(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here rather than in onCreate reloads the grid after returning from
        // CreateStep1Activity or AddCourseActivity.
        getMyTimeTable();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_time_table, menu);
        // The menu can be inflated before or after the fetch answers, so visibility is applied
        // both here from the empty-state view and in the fetch callbacks.
        setMenuVisibility(llNoTimeTable.getVisibility() == View.GONE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                deleteTimeTable();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_print, R.id.tv_remark})
    public void onViewClicked(View view) {
        // tv_remark is routed here too, but only btn_print triggers an action.
        switch (view.getId()) {
            case R.id.btn_print:
                printTimeTable();
                break;
        }
    }

    /**
     * Asks the server to save the displayed semester, identified by the first entry's school years
     * and semester number, into the user's files. On success it posts UPLOAD_SUCCESS on the
     * default EventBus for any subscriber. On failure it shows the server message, or a fixed text
     * when the body does not parse or the message is empty.
     */
    private void printTimeTable(){
        showProgress();

        // Requires mMyTimeTable to be non-null with at least one data entry.
        String startYear = mMyTimeTable.getData().get(0).getStartSchoolYear();
        String endTear = mMyTimeTable.getData().get(0).getEndSchoolYear();
        int termNum = mMyTimeTable.getData().get(0).getSemesterNum();


        String url = ApiTimeTable.saveToMyFile(startYear,endTear,termNum);

        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("保存失败了，再试一下吧");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        PrintTimeTableResp resp = parseJson(response, PrintTimeTableResp.class);
                        if (resp != null && resp.isResult()){
                            showMsg("生成成功，请去我的文件中查看");
                            EventBus.getDefault().post(new YDMessageEvent(YDMessageEvent.EventType.UPLOAD_SUCCESS));
                        }else {
                            showMsg(resp != null && !TextUtils.isEmpty(resp.getMsg()) ? resp.getMsg() : "保存失败了，再试一下吧");

                        }
                    }
                });
    }

    /**
     * After confirmation, deletes the semester whose id comes from the first data entry, or id 0
     * when nothing is loaded. On success the grid is cleared and refetched, which switches to the
     * empty state when no timetable remains. A network error only hides the progress indicator.
     */
    private void deleteTimeTable() {
        YDConfirmDialog ydConfirmDialog = new YDConfirmDialog();
        ydConfirmDialog.title("确定要删除当前课程表吗").show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        int termId = 0;
                        if (mMyTimeTable != null) {
                            termId = mMyTimeTable.getData().get(0).getSemesterId();
                        }
                        showProgress();
                        OkHttpUtils.get()
                                .tag(TimeTableActivity.this)
                                .url(ApiTimeTable.deleteTimeTable(termId))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        hideProgress();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        hideProgress();
                                        CommonResponse resp = parseJson(response, CommonResponse.class);
                                        if (resp != null && resp.isResult()){
                                            removeTimeTableViews();
                                            getMyTimeTable();
                                        }else {
                                            // Unlike print, no empty-message fallback applies
                                            // here, so a parsed response with a null message
                                            // passes that value straight to showMsg.
                                            showMsg(resp != null ? resp.getMsg() : "该课程表无法被删除");
                                        }
                                    }
                                });
                    }
                });

    }

    /**
     * Every init method appends children, so these containers are emptied before each rebuild to
     * avoid duplicated rows and columns.
     */
    private void removeTimeTableViews() {
        weekNames.removeAllViews();
        sections.removeAllViews();
        weekPanel1.removeAllViews();
        weekPanel2.removeAllViews();
        weekPanel3.removeAllViews();
        weekPanel4.removeAllViews();
        weekPanel5.removeAllViews();
        weekPanel6.removeAllViews();
        weekPanel7.removeAllViews();
    }

    /**
     * Loads the user's timetable. Only a parsed response with a true result flag and non-empty
     * data counts as present, and only its first entry is drawn. Any other response shows the
     * empty state, whose add button opens CreateStep1Activity. A network error hides the delete
     * item and leaves the current views unchanged.
     */
    private void getMyTimeTable() {
        showProgress();
        OkHttpUtils.get()
                .tag(this)
                .url(ApiTimeTable.getMyTimeTable())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        setMenuVisibility(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        mMyTimeTable = parseJson(response, MyTimeTableResp.class);
                        if (mMyTimeTable != null && mMyTimeTable.isResult() && mMyTimeTable.getData().size() > 0) {
                            llTimeTable.setVisibility(View.VISIBLE);
                            llNoTimeTable.setVisibility(View.GONE);
                            showTimeTable(mMyTimeTable);
                            setMenuVisibility(true);
                        } else {
                            llTimeTable.setVisibility(View.GONE);
                            llNoTimeTable.setVisibility(View.VISIBLE);
                            // Set again on every empty response; each call replaces the previous
                            // listener rather than adding another.
                            findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(TimeTableActivity.this, CreateStep1Activity.class));
                                }
                            });
                            setTitleInCenter("我的课程表");
                            setMenuVisibility(false);
                        }

                    }
                });
    }

    private void showTimeTable(MyTimeTableResp myTimeTable) {

        // Title combines the first entry's start and end school years with the semester number
        // rendered by Tools.intToZH.
        setTitleInCenter(myTimeTable.getData().get(0).getStartSchoolYear() + "-"
                + myTimeTable.getData().get(0).getEndSchoolYear() + " 第" + Tools.intToZH(myTimeTable.getData().get(0).getSemesterNum()) + "学期");


        mWeekViews = new ArrayList<>();
        mWeekViews.add(weekPanel1);
        mWeekViews.add(weekPanel2);
        mWeekViews.add(weekPanel3);
        mWeekViews.add(weekPanel4);
        mWeekViews.add(weekPanel5);
        mWeekViews.add(weekPanel6);
        mWeekViews.add(weekPanel7);

        itemHeight = getResources().getDimensionPixelSize(R.dimen.time_table_section_height);

        // Clearing must come first, then the header, section column and day panels are appended in
        // that order.
        removeTimeTableViews();

        initWeekNameView();

        initSectionView();

        initWeekCourseView(myTimeTable);

    }

    private void initWeekNameView() {
        // Runs size() + 1 = 8 times: cell 0 is the blank corner above the section column, and
        // cells 1 to 7 carry day labels. With zero widths and weights 0.8 and 1.0, the corner
        // takes 0.8/7.8 of the row.
        for (int i = 0; i < mWeekViews.size() + 1; i++) {
            TextView tvWeekName = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;

            if (i == 0) {
                lp.weight = 0.8f;
                tvWeekName.setTextColor(Color.rgb(255, 255, 255));
                tvWeekName.setBackgroundColor(Color.rgb(112, 185, 249));
            } else {
                lp.weight = 1.0f;
                tvWeekName.setText("周" + Tools.intToZH(i));
                // The day equal to TimeUtil.getWeekDay() gets an orange background instead of the
                // blue one.
                if (i == TimeUtil.getWeekDay()) {
                    tvWeekName.setTextColor(Color.rgb(255, 255, 255));
                    tvWeekName.setBackgroundColor(Color.rgb(245, 166, 35));
                } else {
                    tvWeekName.setTextColor(Color.rgb(255, 255, 255));
                    tvWeekName.setBackgroundColor(Color.rgb(112, 185, 249));
                }

            }

            tvWeekName.setGravity(Gravity.CENTER);

            tvWeekName.setLayoutParams(lp);
            tvWeekName.setTextSize(12);

            weekNames.addView(tvWeekName);
        }
    }

    private void initSectionView() {
        // Adds one fixed-height cell per section, labelled 1 to maxSection, matching the
        // itemHeight multiples used by course blocks.
        for (int i = 1; i <= maxSection; i++) {
            TextView tvSection = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            lp.gravity = Gravity.CENTER;
            tvSection.setGravity(Gravity.CENTER);
            tvSection.setText(String.valueOf(i));
            tvSection.setBackgroundColor(Color.rgb(112, 185, 249));
            tvSection.setTextColor(Color.rgb(255, 255, 255));
            tvSection.setLayoutParams(lp);
            sections.addView(tvSection);
        }
    }

    /**
     * Builds each day's column as a contiguous list covering sections 1 to 12. A course is found
     * only by its exact start section, so one starting inside another course's span, or after
     * section 12, is not drawn.
     */
    private void initWeekCourseView(MyTimeTableResp myTimeTable) {

        List<MyTimeTableResp.DataBean.CourseListBean> list = myTimeTable.getData().get(0).getCourseList();

        for (int i = 0; i < mWeekViews.size(); i++) {

            ArrayList<MyTimeTableResp.DataBean.CourseListBean> allList = new ArrayList<>();

            for (int j = 1; j <= 12; j++) {

                // Each slot does a linear scan of the whole course list, giving 7 × 12 scans per
                // rebuild.
                MyTimeTableResp.DataBean.CourseListBean bean = isContainCourse(i + 1, j, list);

                if (bean == null) {
                    // A free section becomes a placeholder with no name, start = end = j and this
                    // day's week. Its click then carries the slot position to AddCourseActivity.
                    bean = new MyTimeTableResp.DataBean.CourseListBean();
                    bean.setSectionStart(j);
                    bean.setSectionEnd(j);
                    bean.setWeek(i + 1);
                    allList.add(bean);
                } else {
                    allList.add(bean);
                    // skip the sections covered by this course
                    j = bean.getSectionEnd();
                }
            }

            initCourseView(mWeekViews.get(i), allList);
        }
    }

    /**
     * Returns the first course whose week and start section both match, or null when none does.
     */
    private MyTimeTableResp.DataBean.CourseListBean isContainCourse(int week, int start, List<MyTimeTableResp.DataBean.CourseListBean> list) {
        MyTimeTableResp.DataBean.CourseListBean itemResp = null;
        for (MyTimeTableResp.DataBean.CourseListBean bean : list) {
            if (bean.getWeek() == week && bean.getSectionStart() == start) {
                itemResp = bean;
                break;
            }
        }
        return itemResp;
    }

    /**
     * Turns each entry into a FrameLayout tall enough for its section span, wrapping a rounded
     * text cell. It returns without adding anything for a null panel or a null or empty list.
     */
    private void initCourseView(LinearLayout ll, List<MyTimeTableResp.DataBean.CourseListBean> list) {
        if (ll == null || list == null || list.size() < 1) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {

            final MyTimeTableResp.DataBean.CourseListBean courseModel = list.get(i);


            FrameLayout frameLayout = new FrameLayout(this);

            YDCornerTextView tv = null;
            // An empty course name marks a placeholder from initWeekCourseView and is drawn as a
            // light "+" cell.
            if (TextUtils.isEmpty(courseModel.getCourseName())) {
                tv = new YDCornerTextView(this, Color.rgb(239,248,255), ScreenUtil.dip2px(this,3));
                tv.setTextColor(Color.rgb(112, 185, 249));
                tv.setText("+");
            } else {
                tv = new YDCornerTextView(this, Color.parseColor("#FFFFFF"), ScreenUtil.dip2px(this,3));
                tv.setTextColor(Color.parseColor("#616161"));
                String courseName = courseModel.getCourseName();
                // Names longer than 10 characters are cut to their first 10 plus "..."; a
                // 13-character name shows 10 characters. The address follows "@" on the next line
                // and the period after a blank line.
                if (courseName.length() > 10){
                    String sub = courseName.substring(0,10);
                    tv.setText( sub + "..." + "\n @" + courseModel.getCourseAddress() + "\n\n" + courseModel.getPeriod());
                }else {
                    tv.setText( courseName + "\n @" + courseModel.getCourseAddress() + "\n\n" + courseModel.getPeriod());
                }

            }

            LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (courseModel.getSectionEnd() - courseModel.getSectionStart() + 1) * itemHeight);

            LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            frameLp.setMargins(0, 0, 0, 0);

            tv.setLayoutParams(tvLp);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(10);

            frameLayout.setLayoutParams(frameLp);

            frameLayout.addView(tv);

            frameLayout.setPadding(2, 2, 2, 2);

            ll.addView(frameLayout);

            // Passes the tapped entry and the whole response as "data1" and "data2". Placeholder
            // taps carry their week and section, so the next screen knows which slot was chosen.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyTimeTable != null) {
                        Intent intent = new Intent(TimeTableActivity.this, AddCourseActivity.class);
                        intent.putExtra("data1", courseModel);
                        intent.putExtra("data2", mMyTimeTable);
                        startActivity(intent);
                    } else {
                        showMsg("请刷新课程表");
                    }
                }
            });
        }
    }

    private void setMenuVisibility(boolean isVisible) {
        // findItem returns null until the menu is inflated; the call then does nothing, and
        // onCreateOptionsMenu applies visibility once the menu exists.
        MenuItem item = getmToolbar().getMenu().findItem(R.id.action_delete);
        if (item != null) {
            item.setVisible(isVisible);
        }
    }
}
