/*
 * Runs the timetable screens end to end under Robolectric against the test server, with the main
 * looper paused so every step moves the clock on purpose. Each test registers its own phone number
 * through account(), may set up a semester and courses directly with call() and term(), then logs
 * in and reaches the timetable through timetable(). The test then checks the grid, the create and
 * import steps, course editing, deletion and printing, and reads the server back with call() to
 * confirm what was saved. settle() is called after each step that sends a request, so answers are
 * handled before anything is asserted.
 */
package com.norbetro.print.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.bean.timetable.MyTimeTableResp;
import com.norbetro.print.ui.account.authenticate.SchoolListActivity;
import com.norbetro.print.ui.timetable.AddCourseActivity;
import com.norbetro.print.ui.timetable.CreateStep1Activity;
import com.norbetro.print.ui.timetable.CreateStep2Activity;
import com.norbetro.print.ui.timetable.TimeTableActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The timetable, opened from its home banner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h2400dp")
public class TimeTableTest {

    /**
     * One password shared by every account these tests register, so account() and timetable()
     * agree without passing it around.
     */
    private static final String PWD = "kcb123";
    /**
     * User endpoint base; the operation name is appended directly after "oper=", and the
     * parameters follow with "&".
     */
    private static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    /**
     * Timetable API base; call() appends a path that already carries its own query string.
     */
    private static final String KCB = "http://newapi.print-app.example/kcb/app/";

    /** Signs a new phone up through the server's SMS registration; answers its user id and token. */
    private static JsonObject account(String phone) {
        // Asks the server to issue an SMS code first, so that Host.smsCode can read it back for
        // the register call below.
        Host.server(NET + "getcodebymobile&phone=" + phone);
        // The "data" object of the register answer holds user_id and token, which call() reads for
        // every later request.
        return new JsonParser().parse(Host.server(NET + "registeruser&phone=" + phone + "&pwd=" + PWD
                + "&code=" + Host.smsCode(phone))).getAsJsonObject().getAsJsonObject("data");
    }

    /** The user's own call to the timetable server (what the app sends), answering data. */
    private static JsonElement call(JsonObject user, String path) {
        // The path is followed by "&", not "?", so every path passed in must already contain a
        // query, for example "getmysemesterlist?startyear=". Only the "data" member is returned,
        // which may be an object or an array depending on the endpoint.
        return new JsonParser().parse(Host.server(KCB + path + "&userid=" + user.get("user_id").getAsString()
                + "&token=" + user.get("token").getAsString())).getAsJsonObject().get("data");
    }

    /** A 2018-2019 first term at 北京大学 holding 高等数学 on Monday, sections 1-2; answers its id. */
    private static int term(JsonObject user) throws Exception {
        // schoolid 1001 is the same school the create and import tests pick by name. The returned
        // semesterId is what the course list below is attached to.
        int id = call(user, "addsemesteruser?startyear=2018&endyear=2019&semesternum=1&schoolid=1001")
                .getAsJsonObject().get("semesterId").getAsInt();
        // The course JSON holds non-ASCII text, braces and quotes, so it is URL-encoded as UTF-8
        // before it goes into the query. week 1 is the day column cell() calls day 1, and sections
        // 1 to 2 become one frame two sections tall.
        call(user, "addcourselist?jsons=" + URLEncoder.encode("{\"smartperiod\":\"" + id + "\",\"coursename\":\"高等数学\","
                + "\"courselist\":[{\"courseaddress\":\"理教101\",\"week\":1,\"period\":\"1-16周\",\"sectionstart\":\"1\","
                + "\"sectionend\":\"2\"}]}", "UTF-8"));
        // Callers that add more courses later, as the editing test does, need this id as the
        // smartperiod.
        return id;
    }

    /** Logs in and opens the timetable from the home banner that names it. */
    private static TimeTableActivity timetable(String phone) {
        // Drops any user left by an earlier login, so Host.login starts clean. This lets one test
        // call timetable() twice with the same phone.
        YDApplication.clearUser();
        MainActivity main = Host.login(phone, PWD);
        // The pager is the first child of the banner container, not the container itself.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits up to 10 s for the banner's three pages to load, since index 2 is chosen below.
        Host.idleUntil(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3, 10000);
        // Jumps to page index 2 without animation, so its page view is laid out at once.
        banner.setCurrentItem(2, false);
        settle();
        // A zero width would make the left-edge test below match page 0 (left 0 == 2 * 0), so
        // layout must already have happened.
        assertTrue(banner.getWidth() > 0);
        // Pager children are not in page order. The page at index 2 is the one whose left edge
        // sits two pager widths in, for example 720 px for a 360 px pager.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == 2 * banner.getWidth()) {
                click(banner.getChildAt(i));
            }
        }
        // Waits up to 5 s for the tap to start the timetable, then settles so its semester request
        // has been answered before the grid is read.
        TimeTableActivity t = Host.follow(TimeTableActivity.class, 5000);
        settle();
        return t;
    }

    /** Runs the main looper until no request is pending and their answers are handled, then lays out. */
    private static void settle() {
        // OkHttpUtils' shared client dispatcher tracks every request the app has in flight.
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits up to 10 s until nothing is running or queued. Answers are then posted to the main
        // looper, which the next line drains.
        Host.idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0, 10000);
        // Moves the paused clock 50 ms so the posted callbacks and the layout they trigger run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps a view; the looper runs first, as between two real taps (ButterKnife drops a second tap in one frame). */
    private static void click(View v) {
        Host.idle();
        v.performClick();
        Host.idle();
    }

    private static void click(Activity a, int id) {
        // Uses the activity's view directly; a null from findViewById would fail inside click().
        click(a.findViewById(id));
    }

    /** The cell of a day column (1 = Monday) that starts at the section. */
    private static TextView cell(TimeTableActivity t, int day, int section) {
        // Maps day 1..7 to the seven column panels; day 0 or 8 would go outside the array.
        LinearLayout panel = t.findViewById(new int[]{R.id.weekPanel_1, R.id.weekPanel_2, R.id.weekPanel_3, R.id.weekPanel_4,
                R.id.weekPanel_5, R.id.weekPanel_6, R.id.weekPanel_7}[day - 1]);
        // at is the section number where the next frame in the column starts; sections count from
        // 1.
        int at = 1;
        // Walks the frames top to bottom; each holds one cell as its first child.
        for (int i = 0; i < panel.getChildCount(); i++) {
            ViewGroup frame = (ViewGroup) panel.getChildAt(i);
            // Only a frame starting exactly at the section matches. On Monday, section 2 lies
            // inside the 1-2 course and gets null back.
            if (at == section) {
                return (TextView) frame.getChildAt(0);
            }
            // A frame's height divided by one section's height is how many sections it spans. A
            // two-section course moves at from 1 to 3, so the next child is section 3.
            at += frame.getLayoutParams().height / t.getResources().getDimensionPixelSize(R.dimen.time_table_section_height);
        }
        // Reached when no frame starts at the section, or the section is past the last frame.
        return null;
    }

    /** Sets the picker's wheels (-1 keeps one) and confirms. */
    private static void pick(int... values) {
        // The picker must be the latest dialog shown, so pick() is called right after the click
        // that opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first from the dialog's decor view, so values[i] goes to the
        // i-th wheel in view-tree order.
        wheels(d.getWindow().getDecorView(), wheels);
        // Wheels past values.length keep their values; more values than wheels would throw on
        // get(i).
        for (int i = 0; i < values.length; i++) {
            // Negative values skip a wheel. In the add-course test, pick(-1, 2, 1) keeps the day
            // and sets the second and third wheels.
            if (values[i] >= 0) {
                wheels.get(i).setValue(values[i]);
            }
        }
        // Confirms through the dialog's own OK button, so the screen receives the picked values
        // the way a real tap delivers them.
        click(d.findViewById(R.id.btn_ok));
    }

    /**
     * Collects every NumberPicker under v, in order, including nested ones.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
        // The instanceof check in the condition makes a plain view stop the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Taps OK on the confirm dialog fragment tagged "YDConfirmDialog" and waits for the request it
     * sends.
     */
    private static void confirm(FragmentActivity a) {
        // Fragment transactions are committed on the main looper, so the fragment is only findable
        // after idling.
        Host.idle();
        // Throws if no fragment has that tag, for example when the menu click did not open the
        // dialog.
        click(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("YDConfirmDialog")).getDialog().findViewById(R.id.tvOk));
        // Waits for the request the confirmation sends and its answer.
        settle();
    }

    @Test
    public void gridShowsTheWeekWithTodayAndCoursesAndOpensACell() throws Exception {
        // The semester and one course are made on the server before login, so the timetable loads
        // with content.
        term(account("13717130001"));
        TimeTableActivity t = timetable("13717130001");
        // With a semester present, the empty-state panel is hidden.
        assertEquals(View.GONE, t.findViewById(R.id.ll_no_time_table).getVisibility());
        assertEquals("2018-2019 第一学期", Host.text(t, R.id.tv_title));
        LinearLayout names = t.findViewById(R.id.weekNames);
        // Eight header children: a leading one, then one per day, with Sunday last at index 7.
        assertEquals(8, names.getChildCount());
        assertEquals("周日", ((TextView) names.getChildAt(7)).getText().toString());
        // The header index of today is the value TimeUtil.getWeekDay returns, checked against that
        // child.
        int today = TimeUtil.getWeekDay();
        // Today's header background must differ from the next day's; today % 7 + 1 wraps Sunday
        // (7) to Monday (1).
        assertEquals(0xFFF5A623, ((ColorDrawable) names.getChildAt(today).getBackground()).getColor());
        assertEquals(0xFF70B9F9, ((ColorDrawable) names.getChildAt(today % 7 + 1).getBackground()).getColor());
        // The time column lists 12 sections, which is why empty days have 12 cells.
        assertEquals(12, ((LinearLayout) t.findViewById(R.id.sections)).getChildCount());
        // The course cell's text is the name, "@" plus the address, a blank line, then the period.
        assertEquals("高等数学\n @理教101\n\n1-16周", cell(t, 1, 1).getText().toString());
        // The first free slot after the two-section course shows "+".
        assertEquals("+", cell(t, 1, 3).getText().toString());
        // 11 cells on Monday (one course over two sections), 12 on the other days
        assertEquals(11, ((LinearLayout) t.findViewById(R.id.weekPanel_1)).getChildCount());

        // Thursday section 5 is empty; tapping it starts AddCourseActivity with the slot as data1.
        click(cell(t, 4, 5));
        Intent add = shadowOf(t).getNextStartedActivity();
        assertEquals(AddCourseActivity.class.getName(), add.getComponent().getClassName());
        // The slot carries the tapped day in week and the tapped section in sectionStart.
        MyTimeTableResp.DataBean.CourseListBean slot = (MyTimeTableResp.DataBean.CourseListBean) add.getSerializableExtra("data1");
        assertEquals(4, slot.getWeek());
        assertEquals(5, slot.getSectionStart());
        assertNotNull(add.getSerializableExtra("data2"));
    }

    @Test
    public void createTermWithSchoolDegreeAndYear() {
        // No semester is created, so the empty state and its add button appear.
        JsonObject u = account("13717130002");
        TimeTableActivity t = timetable("13717130002");
        assertEquals(View.VISIBLE, t.findViewById(R.id.ll_no_time_table).getVisibility());
        // btn_add starts step 1 of creating a semester.
        click(t, R.id.btn_add);
        CreateStep1Activity step1 = Host.follow(CreateStep1Activity.class, 5000);

        // a school without a school system on record cannot be set up
        school(step1, "清华大学");
        click(step1, R.id.et_education);
        settle();
        assertNotNull(step1.getSupportFragmentManager().findFragmentByTag("YDUnSupportSchoolDialog"));

        // Choosing a supported school clears the education field.
        school(step1, "北京大学");
        assertEquals("", Host.text(step1, R.id.et_education));
        click(step1, R.id.et_education);
        settle();
        // The second entry on the only wheel is selected; step 2 gets it as edu_id 2.
        pick(1);
        assertEquals("研究生", Host.text(step1, R.id.et_education));
        click(step1, R.id.et_term);
        settle();
        // The first wheel stays at 0 and the second goes to 1, giving the second term of the first
        // year shown.
        pick(0, 1);
        String term = Host.text(step1, R.id.et_term);
        assertTrue(term, term.endsWith(" 第二学期"));
        // Next creates the semester on the server before starting step 2.
        click(step1, R.id.btn_next);
        settle();
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(CreateStep2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("edu_id", 0));
        assertEquals(term, next.getStringExtra("term_name"));
        // The new semester is the first, and only, one in the user's list, so its id must match
        // the term_id passed to step 2.
        JsonObject made = call(u, "getmysemesterlist?startyear=").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(next.getIntExtra("term_id", 0), made.get("semesterId").getAsInt());
        assertEquals(2, made.get("semesterNum").getAsInt());
    }

    /** Picks the school in the school list (search, tap) and hands the answer back to step 1. */
    private static void school(CreateStep1Activity step1, String name) {
        // Tapping the school field starts the school list.
        click(step1, R.id.et_school);
        SchoolListActivity schools = Host.follow(SchoolListActivity.class, 5000);
        RecyclerView list = schools.findViewById(R.id.rv_school_list);
        // Waits for the list's own load before searching, so the search result is not replaced by
        // a late answer.
        settle();
        ((EditText) schools.findViewById(R.id.et_search_school)).setText(name);
        // Waits up to 5 s for exactly one match and for its row to be laid out, so the row has
        // real coordinates.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null, 5000);
        // The row's coordinates are relative to the list, which is the frame the touch events
        // below use.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 5 px inside the row, 50 ms apart, count as a tap for the row listener.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        // The tap sets a result and finishes the list.
        assertTrue(schools.isFinishing());
        // The result is handed to step 1 by hand with receiveResult; step 1 then fills in the
        // school name.
        shadowOf(step1).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        settle();
        assertEquals(name, Host.text(step1, R.id.et_school));
    }

    @Test
    public void importCoursesFromTheSchoolSystemWithCaptcha() throws Exception {
        JsonObject u = account("13717130003");
        // Creates the semester directly instead of through step 1, so step 2 can be opened with
        // its id.
        int id = call(u, "addsemesteruser?startyear=2018&endyear=2019&semesternum=1&schoolid=1001")
                .getAsJsonObject().get("semesterId").getAsInt();
        // Clears any earlier user, then logs in as the new account so step 2 sends this account's
        // credentials.
        YDApplication.clearUser();
        Host.login("13717130003", PWD);
        // step 1 goes on with the degree and the term it made
        Intent intent = new Intent(YDApplication.getInstance(), CreateStep2Activity.class)
                .putExtra("edu_id", 1).putExtra("term_id", id).putExtra("school_name", "北京大学").putExtra("term_name", "2018-2019 第一学期");
        // Opens step 2 directly with the extras step 1 would pass.
        CreateStep2Activity step2 = Host.open(CreateStep2Activity.class, intent);
        settle();
        assertEquals("当前学期2018-2019 第一学期", Host.text(step2, R.id.tv_term));
        ((EditText) step2.findViewById(R.id.et_student_num)).setText("1701210001");
        ((EditText) step2.findViewById(R.id.et_pwd)).setText("pku123");
        ((EditText) step2.findViewById(R.id.et_code)).setText("x");
        // A made-up captcha is rejected before the student number or password is checked.
        click(step2, R.id.btn_login);
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // a new captcha; the person reads it off the image
        click(step2, R.id.ib_refresh);
        settle();
        ((EditText) step2.findViewById(R.id.et_code)).setText(captcha());
        ((EditText) step2.findViewById(R.id.et_pwd)).setText("wrong");
        // With the right captcha but a wrong password, the password error is shown instead.
        click(step2, R.id.btn_login);
        settle();
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        // A fresh captcha is fetched again before the final login, rather than reusing the
        // previous one.
        click(step2, R.id.ib_refresh);
        settle();
        ((EditText) step2.findViewById(R.id.et_code)).setText(captcha());
        ((EditText) step2.findViewById(R.id.et_pwd)).setText("pku123");
        // A successful import goes back to the timetable with FLAG_ACTIVITY_CLEAR_TOP instead of
        // stacking a new screen.
        click(step2, R.id.btn_login);
        settle();
        Intent back = shadowOf(step2).getNextStartedActivity();
        assertEquals(TimeTableActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The started intent is not run on its own here, so it is opened by hand.
        TimeTableActivity t = Host.open(TimeTableActivity.class, back);
        settle();
        // One imported course lands on Thursday section 5; the server then holds five courses for
        // the semester.
        assertEquals("数据结构\n @理教208\n\n1-16周", cell(t, 4, 5).getText().toString());
        assertEquals(5, call(u, "getmysemesterlist?startyear=").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("courseList").size());
    }

    /** The code on the newest captcha image. */
    private static String captcha() {
        // Reads the server's captcha table through its test endpoint.
        JsonArray all = new JsonParser().parse(Host.server("http://newapi.print-app.example/__test/get?table=captchas"))
                .getAsJsonObject().getAsJsonArray("data");
        // The last row is the newest; an empty table would make all.size() - 1 negative and get()
        // throw.
        return all.get(all.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    @Test
    public void addCourseWithTimeSlotsAndSectionConflict() throws Exception {
        JsonObject u = account("13717130004");
        int term = term(u);
        TimeTableActivity t = timetable("13717130004");
        // Monday section 3 is the "+" cell right after the two-section course, so
        // AddCourseActivity opens for an empty slot.
        click(cell(t, 1, 3));
        AddCourseActivity add = Host.follow(AddCourseActivity.class, 5000);
        settle();
        ((EditText) add.findViewById(R.id.et_name)).setText("线性代数");
        // The address is typed into a MaterialDialog input and confirmed with its positive button.
        click(add, R.id.et_address);
        MaterialDialog input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("理教105");
        click(input.getActionButton(DialogAction.POSITIVE));
        assertEquals("理教105", Host.text(add, R.id.et_address));
        click(add, R.id.et_week);
        // The week picker is found by the fragment tag "YDAppUpdateDialog".
        DialogFragment weeks = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("YDAppUpdateDialog");
        // The single-week option plus OK give the single-week text checked below.
        click(weeks.getDialog().findViewById(R.id.rb_single));
        click(weeks.getDialog().findViewById(R.id.btn_ok));
        assertEquals("1-25周（单周）", Host.text(add, R.id.et_week));

        // Monday section 1 is taken by 高等数学: saving is blocked
        click(add, R.id.et_section);
        // Keeps the day wheel and sets both section wheels to 0, which picks Monday section 1
        // alone.
        pick(-1, 0, 0);
        assertEquals("周一  第1节", Host.text(add, R.id.et_section));
        // Section 1 overlaps the existing course, so the save control is disabled.
        assertFalse(add.findViewById(R.id.tv_operation).isEnabled());
        click(add, R.id.et_section);
        // Sections 3-4 are free, so saving is enabled again.
        pick(-1, 2, 1);
        assertEquals("周一  3-4节", Host.text(add, R.id.et_section));
        assertTrue(add.findViewById(R.id.tv_operation).isEnabled());
        click(add, R.id.tv_operation);
        // Save ends with a toast and closes the screen.
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The new course is second in the server's course list, after the course term() added.
        JsonObject c = call(u, "getmysemesterlist?startyear=").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonArray("courseList").get(1).getAsJsonObject();
        assertEquals("线性代数", c.get("courseName").getAsString());
        assertEquals("1-25周（单周）", c.get("period").getAsString());
        assertEquals(4, c.get("sectionEnd").getAsInt());

        // editing one slot of a two-slot course replaces that slot only
        call(u, "addcourselist?jsons=" + URLEncoder.encode("{\"smartperiod\":\"" + term + "\",\"coursename\":\"大学英语\",\"courselist\":["
                + "{\"courseaddress\":\"二教201\",\"week\":2,\"period\":\"1-16周\",\"sectionstart\":\"1\",\"sectionend\":\"2\"},"
                + "{\"courseaddress\":\"二教201\",\"week\":4,\"period\":\"1-16周\",\"sectionstart\":\"1\",\"sectionend\":\"2\"}]}", "UTF-8"));
        // timetable() logs in again, which reloads the grid with the new course.
        TimeTableActivity again = timetable("13717130004");
        // Tuesday section 1 is the first slot of the two-slot course.
        click(cell(again, 2, 1));
        AddCourseActivity edit = Host.follow(AddCourseActivity.class, 5000);
        settle();
        click(edit, R.id.et_address);
        input = (MaterialDialog) ShadowDialog.getLatestDialog();
        input.getInputEditText().setText("二教305");
        click(input.getActionButton(DialogAction.POSITIVE));
        // Saving the edit sends only this slot's change.
        click(edit, R.id.tv_operation);
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Each course row is reduced to its day number followed by its address, so both slots can
        // be compared in one list.
        List<String> english = new ArrayList<>();
        for (JsonElement e : call(u, "getmysemesterlist?startyear=").getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("courseList")) {
            if (e.getAsJsonObject().get("courseName").getAsString().equals("大学英语")) {
                english.add(e.getAsJsonObject().get("week").getAsInt() + e.getAsJsonObject().get("courseAddress").getAsString());
            }
        }
        // Sorting puts day 2 before day 4 whatever order the server returns.
        Collections.sort(english);
        // Only the Tuesday slot has the new address; the Thursday slot keeps the old one.
        assertEquals(Arrays.asList("2二教305", "4二教201"), english);
    }

    @Test
    public void deleteTheTimetable() throws Exception {
        JsonObject u = account("13717130005");
        term(u);
        TimeTableActivity t = timetable("13717130005");
        // The delete menu item shows only while a semester exists.
        assertTrue(t.getmToolbar().getMenu().findItem(R.id.action_delete).isVisible());
        shadowOf(t).clickMenuItem(R.id.action_delete);
        // Deleting asks for confirmation first; confirm() accepts it and waits for the server
        // call.
        confirm(t);
        assertEquals(View.VISIBLE, t.findViewById(R.id.ll_no_time_table).getVisibility());
        assertFalse(t.getmToolbar().getMenu().findItem(R.id.action_delete).isVisible());
        // After deletion the user's semester list on the server is empty.
        assertEquals(0, call(u, "getmysemesterlist?startyear=").getAsJsonArray().size());
    }

    @Test
    public void saveTheTimetableAsAWordFileInMyFiles() throws Exception {
        JsonObject u = account("13717130006");
        term(u);
        TimeTableActivity t = timetable("13717130006");
        // Print makes the server create a document in the user's files and waits for its answer.
        click(t, R.id.btn_print);
        settle();
        assertEquals("生成成功，请去我的文件中查看", ShadowToast.getTextOfLatestToast());
        String files = Host.server("http://newapi.print-app.example/__test/get?table=files");
        // The file row must carry this user's id and a .docx name built from the semester's years
        // and term number.
        assertTrue(files.contains("\"userId\":" + u.get("user_id").getAsString() + ",\"fileName\":\"2018-2019学年第1学期课程表.docx\""));
    }
}
