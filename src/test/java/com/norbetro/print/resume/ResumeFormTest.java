/*
 * Drives the structured resume screens under Robolectric: creating a resume, editing basic info,
 * adding, editing and deleting section entries, picking a job intention, writing a
 * self-evaluation, and previewing, saving and deleting the resume. Server state is seeded and read
 * back through direct GET requests under OLD. Helpers here act for the user's hands: date wheels,
 * list dialogs, finger touches on rows and confirm dialogs. A picker screen opened from a form is
 * driven until it finishes, and returnTo then hands its result to the screen that started it.
 * Controllers from Robolectric.buildActivity let a test pause and resume a screen to make it
 * reload.
 */
package com.norbetro.print.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.ui.file.PreviewActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.resume.AddResumeActivity;
import com.norbetro.print.yinduoduo.resume.DescActivity;
import com.norbetro.print.yinduoduo.resume.EditBasicInfoActivity;
import com.norbetro.print.yinduoduo.resume.EditResumeActivity;
import com.norbetro.print.yinduoduo.resume.JobActivity;
import com.norbetro.print.yinduoduo.resume.ResumeCenterActivity;
import com.norbetro.print.yinduoduo.resume.ResumeCityActivity;
import com.norbetro.print.yinduoduo.resume.ResumeInfoDetailActivity;
import com.norbetro.print.yinduoduo.resume.ResumeInfoListActivity;
import com.norbetro.print.yinduoduo.resume.SelectJobActivity;
import com.norbetro.print.yinduoduo.resume.TradeActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The structured resume (yinduoduo/resume), reached from the job pages' menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResumeFormTest {

    /**
     * Base URL for the resume endpoints that tests call directly. Paths are appended as an action
     * name ending in .htm, with a userid or resumeid and a token as query parameters.
     */
    static final String OLD = "http://api.yinduoduo.live/resume/";

    /** Each test is a fresh start of the program: no user object is left over from the one before. */
    @Before
    public void freshStart() {
        YDApplication.clearUser();
    }

    /** A registered user whose resume (basic info and one education entry) is already on the server. */
    private static JsonObject userWithResume(String phone, String name) throws Exception {
        // Creates the resume and one education entry in a single addnewresume request. Non-ASCII
        // values are URL-encoded, and dates use the year-month form that the form's date fields
        // display. usersex=1 is the value that basicInfoIsEdited expects to show in the sex field.
        JsonObject user = Resumes.register(phone);
        Host.server(OLD + "addnewresume.htm?userid=" + user.get("user_id").getAsString() + "&token=" + user.get("token").getAsString()
                + "&username=" + URLEncoder.encode(name, "UTF-8") + "&usersex=1&borntime=" + URLEncoder.encode("2000年05月", "UTF-8")
                + "&userphone=" + phone + "&useremail=a@b.cn&schoolname=" + URLEncoder.encode("北京大学", "UTF-8")
                + "&intendedtime=" + URLEncoder.encode("2018年09月", "UTF-8") + "&graduationtime=" + URLEncoder.encode("2022年06月", "UTF-8")
                + "&majorname=" + URLEncoder.encode("文学", "UTF-8") + "&edulevel=" + URLEncoder.encode("本科", "UTF-8"));
        return user;
    }

    /** The user's resume as the server keeps it. */
    private static JsonObject resumeOf(JsonObject user) {
        // Fetched afresh on every call, so assertions see whatever the screens have saved by then;
        // the resume is the reply's Obj member.
        return Resumes.json(Host.server(OLD + "getresumeinfo.htm?userid=" + user.get("user_id").getAsString()
                + "&token=" + user.get("token").getAsString())).getAsJsonObject("Obj");
    }

    private static String section(JsonObject user, String name) {
        // Builds the path from the name, so "eduinfo" requests geteduinfo.htm. Each call first
        // fetches the resume to get its id, which makes two requests. The raw reply is returned
        // for contains checks.
        return Host.server(OLD + "get" + name + ".htm?resumeid=" + resumeOf(user).get("resumeID").getAsString()
                + "&token=" + user.get("token").getAsString());
    }

    /** Logs in and opens the resume centre (as the job menu's "my resume" does). */
    private static ActivityController<ResumeCenterActivity> center(String phone) {
        // The centre is built with an explicit intent instead of through the job menu, which
        // resumeIsCreatedFromJobMenu covers.
        Host.login(phone, "123456");
        ActivityController<ResumeCenterActivity> c = Robolectric.buildActivity(ResumeCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResumeCenterActivity.class)).setup();
        // the answer is in when no request is left (with no resume, the "no resume" state stays)
        Resumes.settle();
        return c;
    }

    /** The resume centre's edit hub. */
    private static EditResumeActivity edit(String phone) {
        // The edit hub is reached through the centre's edit link, the same way a user reaches it.
        click(center(phone).get(), R.id.tvEditResume);
        return Resumes.follow(EditResumeActivity.class, 5000);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

    private static void click(View v) {
        v.performClick();
        Host.idle();
    }

    /**
     * Casts to TextView, which also covers EditText fields.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The date picker that is up: chooses the year and month and confirms. */
    private static void pickDate(int year, int month) {
        // Wheels are collected in the order that dialogViews returns them, and OK is found by its
        // button text. If several buttons match, the last one wins; if none does, ok stays null
        // and click throws.
        List<NumberPicker> wheels = new ArrayList<>();
        View ok = null;
        for (View v : Resumes.dialogViews()) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
                ok = v;
            }
        }
        // Wheel values are offsets, not the numbers shown: the year counts from 1970 and the month
        // from zero. So pickDate(2000, 5) sets 30 and 4, which the form shows as 2000年05月.
        wheels.get(0).setValue(year - 1970);
        wheels.get(1).setValue(month - 1);
        click(ok);
    }

    /** Picks the item of the list dialog that is up. */
    private static void pickItem(int item) {
        // Items are picked by index in the latest AlertDialog. In the degree dialog, for example,
        // index 1 and index 2 give the two degrees asserted by the tests.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        Host.idle();
    }

    /** The picker screen finished: its result goes back to the screen that started it. */
    private static void returnTo(Activity caller, Activity picker) {
        // The picker must already be finishing so that its result code and intent are final.
        // receiveResult matches the picker's own intent against those the caller started for a
        // result, recovers the request code from it, and delivers the code and data.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.idle();
    }

    /** Taps a list row as a finger would; longPress holds it. */
    private static void touch(RecyclerView list, int row, boolean longPress) {
        // The row is a child index of the list, not an adapter position, so only rows already laid
        // out count. The centre comes from getLeft and getTop, which are already in the list's own
        // coordinates, the space that dispatchTouchEvent on the list expects.
        View target = list.getChildAt(row);
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // For a long press, the looper runs past the long-press timeout while the finger is still
        // down, so the long click fires before ACTION_UP; a tap sends DOWN and UP at once.
        if (longPress) {
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** The confirm dialog that is up: OK. */
    private static void confirm(android.support.v4.app.FragmentActivity a) {
        // The dialog is found by tag in the given activity's fragment manager, so the caller must
        // pass the activity that shows it.
        DialogFragment d = Resumes.dialog(a, "YDConfirmDialog");
        click(d.getDialog().findViewById(R.id.tvOk));
    }

    /** From the job pages' menu to the resume centre; a resume is created and its editor opens. */
    @Test
    public void resumeIsCreatedFromJobMenu() {
        Resumes.register("13716200001");
        MainActivity main = Host.login("13716200001", "123456");
        click(main, R.id.tab_mine);
        // The job entry sits in MineFragment's view, so the fragments are scanned for it. If none
        // is found, nothing is clicked and the wait for the job screen fails.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.norbetro.print.ui.home.MineFragment) {
                click(f.getView().findViewById(R.id.tv_job));
            }
        }
        EmploymentFirstActivity jobs = Resumes.follow(EmploymentFirstActivity.class, 5000);
        click(jobs, R.id.employment_notification);
        click(Resumes.popup(R.id.tv_resume));
        // The popup's resume item started the centre, and building from that intent gives a
        // controller for the reload later in the test.
        ActivityController<ResumeCenterActivity> c = Robolectric.buildActivity(ResumeCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ResumeCenterActivity center = c.get();
        // A fresh user has no resume, so the empty layout is the state expected.
        Host.idleUntil(() -> center.findViewById(R.id.layoutNoResume).getVisibility() == View.VISIBLE, 5000);
        assertEquals("我的简历", text(center, R.id.tv_title));

        click(center, R.id.btnCreateResume);
        AddResumeActivity add = Resumes.follow(AddResumeActivity.class, 5000);
        type(add, R.id.ed_name, "王五");
        click(add, R.id.ed_sex);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvMale));
        click(add, R.id.ed_birth);
        pickDate(2000, 5);
        type(add, R.id.ed_phone, "13716200001");
        type(add, R.id.ed_mail, "wangwu@example.com");
        type(add, R.id.edSchool, "清华大学");
        click(add, R.id.edAdmission);
        pickDate(2018, 9);
        click(add, R.id.edGraduation);
        // Graduation in 2017, before admission in 2018, makes the save fail with a toast and keeps
        // the form open; changing graduation to 2022 lets the save go through.
        pickDate(2017, 6);
        type(add, R.id.edMajor, "计算机");
        click(add, R.id.edDegree);
        pickItem(1);
        assertEquals("男", text(add, R.id.ed_sex));
        assertEquals("2000年05月", text(add, R.id.ed_birth));
        assertEquals("本科", text(add, R.id.edDegree));
        click(add, R.id.tv_save);
        assertEquals("开始时间不能晚于结束时间", ShadowToast.getTextOfLatestToast());

        click(add, R.id.edGraduation);
        pickDate(2022, 6);
        click(add, R.id.tv_save);
        // A successful save opens the edit hub.
        EditResumeActivity edit = Resumes.follow(EditResumeActivity.class, 5000);
        assertEquals("编辑简历", text(edit, R.id.tv_title));

        // The pause and resume reloads the centre; with basic info and one education entry,
        // completeness reads 30%.
        c.pause().resume();
        Host.idleUntil(() -> center.findViewById(R.id.layoutResume).getVisibility() == View.VISIBLE, 5000);
        assertEquals("王五", text(center, R.id.tvName));
        assertEquals("简历完整度30%", text(center, R.id.tvPercent));
    }

    /** Basic info is edited, the living place picked by province and city, and saved. */
    @Test
    public void basicInfoIsEdited() throws Exception {
        JsonObject user = userWithResume("13716200002", "赵六");
        EditResumeActivity edit = edit("13716200002");
        click(edit, R.id.tv_personal_info);
        EditBasicInfoActivity basic = Resumes.follow(EditBasicInfoActivity.class, 5000);
        assertEquals("赵六", text(basic, R.id.ed_name));
        assertEquals("男", text(basic, R.id.ed_sex));
        type(basic, R.id.ed_ID, "110101200005011234");
        click(basic, R.id.ed_living);
        ResumeCityActivity city = Resumes.follow(ResumeCityActivity.class, 5000);
        ListView provinces = (ListView) city.findViewById(R.id.lvPro);
        ListView cities = (ListView) city.findViewById(R.id.lvCity);
        // Position 4 in the province list fills the city list, and its first entry is checked.
        // performItemClick with a null view still passes the position and id on to the listener.
        provinces.performItemClick(null, 4, 4);
        Host.idle();
        assertEquals("石家庄", cities.getAdapter().getItem(0));
        cities.performItemClick(null, 0, 0);
        // The living field joins the province and city names once the city screen's result comes
        // back.
        returnTo(basic, city);
        assertEquals("河北石家庄", text(basic, R.id.ed_living));
        click(basic, R.id.ed_is_married);
        // Choosing yes in the marriage dialog is stored on the server as isMarried 1.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        click(basic, R.id.tv_save);
        Host.idleUntil(basic::isFinishing, 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = resumeOf(user);
        assertEquals("河北石家庄", saved.get("userAddr").getAsString());
        assertEquals("110101200005011234", saved.get("userIDCard").getAsString());
        assertEquals(1, saved.get("isMarried").getAsInt());
    }

    /** A section's entries are listed; a tap opens one for editing, a long press deletes it. */
    @Test
    public void sectionEntriesAreListedAndDeleted() throws Exception {
        JsonObject user = userWithResume("13716200003", "孙七");
        EditResumeActivity edit = edit("13716200003");
        click(edit, R.id.tv_edu_career);
        // Built from the started intent so the test holds a controller; the list loads its entries
        // from the server.
        ActivityController<ResumeInfoListActivity> c = Robolectric.buildActivity(ResumeInfoListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ResumeInfoListActivity list = c.get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_resume_info_list);
        // Polls until the single seeded entry is laid out with its school view.
        Host.idleUntil(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.tvSchool) != null, 5000);
        assertEquals("教育经历", text(list, R.id.tv_title));
        assertEquals("北京大学", ((TextView) rows.getChildAt(0).findViewById(R.id.tvSchool)).getText().toString());
        assertEquals("2018年09月~2022年06月", ((TextView) rows.getChildAt(0).findViewById(R.id.tvEduTime)).getText().toString());

        // A tap opens the entry in the detail screen, filled with its values.
        touch(rows, 0, false);
        ResumeInfoDetailActivity detail = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        assertEquals("教育经历", ((TextView) detail.findViewById(R.id.view_title).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("文学", text(detail, R.id.edMajor));

        touch(rows, 0, true);
        // A long press brings up the confirm dialog on the list activity, and OK there deletes the
        // entry.
        confirm(list);
        Host.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // After the only entry is deleted, the adapter still reports one item but without a school
        // view, so that row is not an entry; the server's list must be empty too.
        Host.idleUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewById(R.id.tvSchool) == null, 5000);
        assertTrue(section(user, "eduinfo").contains("\"list\":[]"));
    }

    /** An education entry is added and edited; a school post is added with its description (sent as a form). */
    @Test
    public void sectionEntriesAreAddedAndEdited() throws Exception {
        JsonObject user = userWithResume("13716200004", "周八");
        EditResumeActivity edit = edit("13716200004");
        click(edit, R.id.tv_edu_career);
        ActivityController<ResumeInfoListActivity> c = Robolectric.buildActivity(ResumeInfoListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView rows = (RecyclerView) c.get().findViewById(R.id.rv_resume_info_list);
        Host.idleUntil(() -> rows.getChildCount() == 1, 5000);
        // The list's operation view adds a new entry, which opens the detail screen with an add
        // title.
        click(c.get(), R.id.tv_operation);
        ResumeInfoDetailActivity add = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        assertEquals("添加教育经历", ((TextView) add.findViewById(R.id.view_title).findViewById(R.id.tv_title)).getText().toString());
        type(add, R.id.edSchool, "北京大学");
        click(add, R.id.edAdmission);
        pickDate(2022, 9);
        click(add, R.id.edGraduation);
        pickDate(2025, 6);
        type(add, R.id.edMajor, "比较文学");
        click(add, R.id.edDegree);
        // Index 2 of the degree dialog is the degree asserted on the new row.
        pickItem(2);
        click(add, R.id.tv_operation);
        Host.idleUntil(add::isFinishing, 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The pause and resume reloads the list, and the added entry appears as the second row.
        c.pause().resume();
        Host.idleUntil(() -> rows.getChildCount() == 2, 5000);
        assertEquals("硕士", ((TextView) rows.getChildAt(1).findViewById(R.id.tvDegree)).getText().toString());

        // Tapping the second row edits that entry; the changed major must then appear in the
        // server's section.
        touch(rows, 1, false);
        ResumeInfoDetailActivity change = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        type(change, R.id.edMajor, "中国古代文学");
        click(change, R.id.tv_operation);
        Host.idleUntil(change::isFinishing, 5000);
        assertTrue(section(user, "eduinfo").contains("中国古代文学"));

        // a school post: its description is written on its own page and sent in the POST form
        click(edit, R.id.tv_school_role);
        ResumeInfoListActivity posts = Resumes.follow(ResumeInfoListActivity.class, 5000);
        // The school-post list is empty for this user, and it announces that with a toast, which
        // is awaited.
        Host.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 5000);
        click(posts, R.id.tv_operation);
        ResumeInfoDetailActivity post = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        click(post, R.id.edRoleStartTime);
        pickDate(2019, 9);
        click(post, R.id.edRoleOverTime);
        pickDate(2020, 6);
        type(post, R.id.edRoleName, "学生会主席");
        click(post, R.id.edRoleDesc);
        DescActivity desc = Resumes.follow(DescActivity.class, 5000);
        assertEquals("职务描述", text(desc, R.id.tv_title));
        type(desc, R.id.edPostDesc, "组织迎新晚会 & 校园歌手大赛");
        // The limit is 1000 characters, and every character counts, spaces and '&' included: six,
        // a space, '&', a space and six more make 15, leaving 985.
        assertEquals("还可输入985字", text(desc, R.id.tvPostWordNum));
        click(desc, R.id.tv_operation);
        // The description screen's result returns to the post form before the post is saved.
        returnTo(post, desc);
        click(post, R.id.tv_operation);
        Host.idleUntil(post::isFinishing, 5000);
        String saved = section(user, "postinfo");
        // The saved description keeps the '&' unchanged.
        assertTrue(saved, saved.contains("\"postDesc\":\"组织迎新晚会 & 校园歌手大赛\""));
    }

    /** The job intention is filled from the industry, job and city pickers, then changed. */
    @Test
    public void jobIntentionIsPicked() throws Exception {
        JsonObject user = userWithResume("13716200005", "吴九");
        EditResumeActivity edit = edit("13716200005");
        click(edit, R.id.tv_job_intention);
        ResumeInfoDetailActivity detail = Resumes.follow(ResumeInfoDetailActivity.class, 5000);

        click(detail, R.id.edIndustry);
        TradeActivity trades = Resumes.follow(TradeActivity.class, 5000);
        ExpandableListView groups = (ExpandableListView) trades.findViewById(R.id.expLvTrade);
        // The industry list has three groups.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        // After group 0 is expanded, flat position 0 is its header, 1 its first child and 2 its
        // second child, so this picks the second industry of group 0.
        groups.performItemClick(null, 2, 0);
        returnTo(detail, trades);
        assertEquals("计算机软件", text(detail, R.id.edIndustry));

        click(detail, R.id.edWorkType);
        pickItem(0);

        click(detail, R.id.edPosition);
        JobActivity jobTypes = Resumes.follow(JobActivity.class, 5000);
        ListView types = (ListView) jobTypes.findViewById(R.id.lvJobType);
        // getView builds row 0 straight from the adapter, so its text is checked without laying
        // out the list.
        View first = types.getAdapter().getView(0, null, types);
        assertEquals("软件开发| 测试", ((TextView) first.findViewById(R.id.tvMidType)).getText().toString());
        types.performItemClick(null, 0, 0);
        SelectJobActivity jobs = Resumes.follow(SelectJobActivity.class, 5000);
        ((ListView) jobs.findViewById(R.id.lvMidType)).performItemClick(null, 1, 1);
        ((ListView) jobs.findViewById(R.id.lvJobs)).performItemClick(null, 0, 0);
        // Results go back innermost first: from the job list to the job type screen, then from
        // that screen to the detail form.
        returnTo(jobTypes, jobs);
        returnTo(detail, jobTypes);
        assertEquals("软件测试工程师", text(detail, R.id.edPosition));

        click(detail, R.id.edLocation);
        ResumeCityActivity city = Resumes.follow(ResumeCityActivity.class, 5000);
        ((ListView) city.findViewById(R.id.lvPro)).performItemClick(null, 0, 0);
        // The city screen finishes right after province 0 is clicked, so the saved address is that
        // province-level value.
        returnTo(detail, city);
        click(detail, R.id.tv_operation);
        Host.idleUntil(detail::isFinishing, 5000);
        // The check matches one JSON fragment, so the order of these fields and their values must
        // match exactly.
        assertTrue(section(user, "intentioninfo").contains("\"workType\":\"实习\",\"function\":\"软件测试工程师\",\"address\":\"北京\""));

        // opened again it shows the saved intention, and a change updates it
        click(edit, R.id.tv_job_intention);
        ResumeInfoDetailActivity again = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        // The reopened detail screen shows the saved position; index 2 of the work-type dialog
        // then replaces the type.
        Host.idleUntil(() -> text(again, R.id.edPosition).equals("软件测试工程师"), 5000);
        click(again, R.id.edWorkType);
        pickItem(2);
        click(again, R.id.tv_operation);
        Host.idleUntil(again::isFinishing, 5000);
        String saved = section(user, "intentioninfo");
        assertTrue(saved, saved.contains("\"workType\":\"全职\""));
    }

    /** The self-evaluation needs ten characters, is counted down, and is sent as a form. */
    @Test
    public void selfEvaluationIsWritten() throws Exception {
        JsonObject user = userWithResume("13716200006", "郑十");
        EditResumeActivity edit = edit("13716200006");
        click(edit, R.id.tv_self_evaluation);
        ResumeInfoDetailActivity detail = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        // The counter starts at the 1000 limit.
        assertEquals("还可输入1000字", text(detail, R.id.tvWordNum));
        type(detail, R.id.edEvaluation, "认真负责");
        click(detail, R.id.tv_operation);
        // Four characters are fewer than the ten required, so the save is refused and the screen
        // stays open.
        assertEquals("自我描述不能少于10个字", ShadowToast.getTextOfLatestToast());
        String words = "认真负责，善于沟通，热爱写作与摄影。";
        type(detail, R.id.edEvaluation, words);
        // The sentence has 18 characters, punctuation included, so the counter reads 982.
        assertEquals("还可输入" + (1000 - words.length()) + "字", text(detail, R.id.tvWordNum));
        click(detail, R.id.tv_operation);
        Host.idleUntil(detail::isFinishing, 5000);
        assertTrue(section(user, "evaluationinfo").contains(words));

        click(edit, R.id.tv_self_evaluation);
        ResumeInfoDetailActivity again = Resumes.follow(ResumeInfoDetailActivity.class, 5000);
        // Reopening shows the saved text, loaded again from the server.
        Host.idleUntil(() -> text(again, R.id.edEvaluation).equals(words), 5000);
    }

    /** The resume is previewed as a PDF, saved into my files, and deleted. */
    @Test
    public void resumeIsPreviewedSavedAndDeleted() throws Exception {
        JsonObject user = userWithResume("13716200007", "钱一");
        ActivityController<ResumeCenterActivity> c = center("13716200007");
        ResumeCenterActivity center = c.get();
        click(center, R.id.tvViewResume);
        PreviewActivity preview = Resumes.follow(PreviewActivity.class, 5000);
        // The preview is given a file name made of the resume's name plus .pdf.
        assertEquals("钱一.pdf", preview.getIntent().getStringExtra("fileName"));
        Host.idleUntil(() -> text(preview, R.id.tvIndicator).equals("1/1"), 10000);

        click(center, R.id.btnPrintResume);
        // Printing the resume asks for confirmation. After OK, the centre finishes and the PDF is
        // stored among the user's files under a prefixed name.
        confirm(center);
        Host.idleUntil(center::isFinishing, 5000);
        assertEquals("生成成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Resumes.file(user, "我的简历_钱一.pdf") != null);

        // The first centre has finished, so a new one is opened for the delete.
        ActivityController<ResumeCenterActivity> next = center("13716200007");
        click(next.get(), R.id.tvDeleteResume);
        confirm(next.get());
        // After the delete, the centre falls back to the empty layout.
        Host.idleUntil(() -> next.get().findViewById(R.id.layoutNoResume).getVisibility() == View.VISIBLE, 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
