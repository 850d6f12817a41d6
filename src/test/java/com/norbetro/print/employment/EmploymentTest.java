/*
 * Drives the employment screens end to end under Robolectric with the main looper paused, against
 * a server reached through Host. Each test first prepares an account and server-side data with
 * direct calls. It then logs in through the app, opens the job list from the Mine tab and taps
 * through filters, search, details, delivery and subscriptions. Helpers repeat one pattern: tap,
 * run the looper, then settle, which waits on the OkHttp dispatcher before asserting on lists read
 * from BaseQuickAdapter data. Views in popups and dialogs are reached through
 * WindowManagerGlobal's root views, and each test uses its own phone number.
 */
package com.norbetro.print.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.bean.empolyment.EmploymentFirstBean;
import com.norbetro.print.ui.employment.CompanyDetailsActivity;
import com.norbetro.print.ui.employment.EmCityActivity;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.ui.employment.JobDetailActivity;
import com.norbetro.print.ui.employment.SearchJobActivity;
import com.norbetro.print.ui.employment.delivery.DeliveryRecordActivity;
import com.norbetro.print.ui.employment.jobfilter.JobFilterActivity;
import com.norbetro.print.ui.employment.subscibe.BannerWebActivity;
import com.norbetro.print.ui.employment.subscibe.SubscibeDeleteJobActivity;
import com.norbetro.print.ui.employment.subscibe.SubscibeJobActivity;
import com.norbetro.print.ui.home.MineFragment;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.resume.ResumeCenterActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs, filters, search, details, delivery and subscriptions, from the Mine tab's job entry. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h2400dp")
public class EmploymentTest {

    /**
     * The password every account registers with and logs in with, so account and jobs must agree
     * on it.
     */
    private static final String PWD = "job123";
    /**
     * Base of the user server's operation calls; the operation name and its query parameters are
     * appended straight after "oper=".
     */
    private static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    /**
     * Base of the employment server; call appends a path that already holds a query, then auth's
     * parameters after an ampersand.
     */
    private static final String NEW = "http://newapi.print-app.example/employment/";

    /** Signs a new phone up through the server's SMS registration; answers its user id and token. */
    private static JsonObject account(String phone) {
        // The code is requested first so that Host.smsCode has one to give for this phone when
        // registeruser is sent below.
        Host.server(NET + "getcodebymobile&phone=" + phone);
        JsonElement data = new JsonParser().parse(Host.server(NET + "registeruser&phone=" + phone + "&pwd=" + PWD
                + "&code=" + Host.smsCode(phone))).getAsJsonObject().get("data");
        // When "data" is not an object, for example on a failed registration, null comes back, and
        // auth would then throw NullPointerException on it.
        return data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /**
     * Builds the query fragment that identifies the user to the employment and resume servers;
     * user_id 7 with token abc gives "userid=7&token=abc".
     */
    private static String auth(JsonObject user) {
        return "userid=" + user.get("user_id").getAsString() + "&token=" + user.get("token").getAsString();
    }

    /** The user's own call to the employment server (what the app sends), answering data. */
    private static String call(JsonObject user, String path) {
        // Every caller's path already holds a "?" query, such as "mysubscribejob?pageindex=1", so
        // the appended "&userid=..." joins it. The answer is data turned back into JSON text:
        // tests search it with contains, and addrecsend's answer is passed on as an id.
        return new JsonParser().parse(Host.server(NEW + path + "&" + auth(user))).getAsJsonObject().get("data").toString();
    }

    /** A structured resume, as the resume centre creates it. */
    private static void resume(JsonObject user) {
        // The resume exists on the server before the app opens any screen, so screens that check
        // for one on load find it.
        Host.server("http://api.print-app.example/resume/addnewresume.htm?username=x&" + auth(user));
    }

    /** Logs in and opens the job list from the Mine tab's job entry, once its first page is shown. */
    private static EmploymentFirstActivity jobs(String phone) {
        // The phone is registered on the server directly, so the app's login below has an account
        // to log into.
        account(phone);
        // a fresh process: no user held from an earlier test
        YDApplication.clearUser();
        MainActivity main = Host.login(phone, PWD);
        // The Mine tab's fragment must be added and its view built before its job entry can be
        // tapped, hence the idle after the tap.
        click(main, R.id.tab_mine);
        Host.idle();
        // Only the MineFragment's job entry is tapped; other fragments held by the manager are
        // skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(R.id.tv_job).performClick();
            }
        }
        // Waits up to 5000 ms for the job list to start, then settles so its first page and banner
        // have loaded before any assertion.
        EmploymentFirstActivity e1 = Host.follow(EmploymentFirstActivity.class, 5000);
        settle();
        return e1;
    }

    /** Runs the main looper until no request is pending and their answers are handled, then lays out. */
    private static void settle() {
        // The dispatcher of OkHttpUtils' shared client, so settle only counts calls made through
        // that client.
        Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits at most 10000 ms for the dispatcher to hold no running or queued call.
        Host.idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0, 10000);
        // A further 50 ms of looper time lets the callbacks posted by the answers, and the layout
        // they cause, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * The adapter's item type is unknown here, hence the unchecked cast. A list without an adapter
     * yet gives a new empty list, so a screen that has not loaded counts as zero rows rather than
     * failing.
     */
    @SuppressWarnings("unchecked")
    private static List<Object> rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<Object, ?>) rv.getAdapter()).getData();
    }

    /**
     * Each row is cast to DatasBean, so this only fits lists of job beans such as
     * list_employment_firs.
     */
    private static List<String> names(Activity a) {
        List<String> out = new ArrayList<>();
        for (Object o : rows(a, R.id.list_employment_firs)) {
            out.add(((EmploymentFirstBean.DataBean.DatasBean) o).getJobname());
        }
        return out;
    }

    /** The view showing this text (depth first), or null. */
    private static View find(View root, String text) {
        // contentEquals compares characters with any CharSequence, so styled text still matches.
        // The first match in depth-first order wins, so a text shown twice is found where it first
        // occurs.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof test in the loop condition makes leaf views loop zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The list row (item view) that shows this text, scrolled to. */
    private static View row(Activity a, int list, String text) {
        // A RecyclerView only attaches views for rows on screen, so each position is scrolled to
        // and the looper run for 50 ms before searching. The loop stops at the first position
        // whose layout shows the text.
        RecyclerView rv = a.findViewById(list);
        View v = null;
        for (int i = 0; v == null && i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            v = find(rv, text);
        }
        // Climbs from the matching TextView to the item view whose parent is the list, the view
        // that row taps act on. If no row shows the text, v stays null and this throws
        // NullPointerException.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Touches a list row the way a finger does (BaseQuickAdapter lists watch touches for row taps). */
    private static void touch(View row, boolean longPress) {
        // The row's parent is the RecyclerView, as row answers it, and the touches go to that
        // list.
        View list = (View) row.getParent();
        long t = SystemClock.uptimeMillis();
        // Touches 5 px inside the row's top-left corner. getLeft and getTop are relative to the
        // parent, which matches the list's own coordinates.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        if (longPress) {
            // Holding 1000 ms of looper time before the up lasts longer than the platform's
            // long-press timeout, so the long press fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        // The up keeps down time t and arrives 50 ms later, short enough to count as a tap when
        // longPress is false.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        Host.idle();
    }

    /** The newest window (popup or dialog) holding this id. */
    private static View window(int id) {
        // Root names come in the order the windows were added. Scanning from the end finds a popup
        // or dialog before the activity window under it, which may hold a view with the same id.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Null when no window holds the id.
        return null;
    }

    /** Taps a view; the looper runs first, as between two real taps (ButterKnife drops a second tap in one frame). */
    private static void click(Activity a, int id) {
        // A missing id gives null here, and click then throws NullPointerException.
        click(a.findViewById(id));
    }

    private static void click(View v) {
        // The idle after the tap runs whatever the tap posted, such as starting an activity or a
        // request.
        Host.idle();
        v.performClick();
        Host.idle();
    }

    /**
     * Expects a dialog fragment tagged YDConfirmDialog to be showing. The first idle commits a
     * pending fragment transaction so the lookup finds it, and the settle waits for any request
     * the OK tap starts.
     */
    private static void confirm(FragmentActivity a) {
        Host.idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("YDConfirmDialog");
        d.getDialog().findViewById(R.id.tvOk).performClick();
        settle();
    }

    /** Opens a job of the list by tapping its row. */
    private static JobDetailActivity detail(Activity list, String job) {
        // Checking the title against the job name fails at once if a different job opened or its
        // details have not loaded.
        click(row(list, R.id.list_employment_firs, job));
        JobDetailActivity d = Host.follow(JobDetailActivity.class, 5000);
        settle();
        assertEquals(job, Host.text(d, R.id.tv_job_name_detail));
        return d;
    }

    /** Opens the menu's entry (the popup under the title bar's menu icon). */
    private static void menu(EmploymentFirstActivity e1, int entry) {
        // The idle after the menu icon's tap attaches the popup's window before window searches
        // for the entry.
        click(e1, R.id.employment_notification);
        Host.idle();
        // window searches newest first, so the entry found is the one in the popup just opened.
        window(entry).performClick();
        Host.idle();
    }

    @Test
    public void jobListShowsFirstPageAndBannerAndLoadsMore() {
        // The first page is expected to hold 10 jobs, and the banner's ViewPager, the container's
        // first child, 2 pages.
        EmploymentFirstActivity e1 = jobs("13717120001");
        assertEquals(10, names(e1).size());
        assertEquals("Android开发实习生", names(e1).get(0));
        ViewPager banner = (ViewPager) ((ViewGroup) e1.findViewById(R.id.banner_employment_first)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // the end of the list asks for page 2
        ((RecyclerView) e1.findViewById(R.id.list_employment_firs)).scrollToPosition(10);
        // Two settles are needed: settle returns as soon as no call is pending, so the first can
        // end before the scroll's load-more request is queued, and the second waits for that
        // request.
        settle();
        settle();
        // Eleven rows mean page 2 added one job after the first ten.
        assertEquals(11, names(e1).size());
        assertEquals("活动策划", names(e1).get(10));
    }

    @Test
    public void deliveryFeedbackBadgeAndJobMenu() {
        // One delivery made on the server before the list opens is what the badge tv_menu_toast
        // and the popup's count of 1 reflect.
        JsonObject u = account("13717120002");
        resume(u);
        call(u, "addrecsend?jobid=1&companyid=1");
        EmploymentFirstActivity e1 = jobs("13717120002");
        assertEquals(View.VISIBLE, e1.findViewById(R.id.tv_menu_toast).getVisibility());
        click(e1, R.id.employment_notification);
        Host.idle();
        assertEquals("1", ((TextView) window(R.id.tv_count)).getText().toString());
        // The resume entry opens the resume centre; menu then reopens the popup from the job list
        // for the subscription entry.
        window(R.id.tv_resume).performClick();
        Host.follow(ResumeCenterActivity.class, 5000);
        menu(e1, R.id.tv_subscribe);
        Host.follow(SubscibeJobActivity.class, 5000);
    }

    @Test
    public void cityPickerFiltersTheList() {
        EmploymentFirstActivity e1 = jobs("13717120003");
        click(e1, R.id.tv_city_employment);
        EmCityActivity city = Host.follow(EmCityActivity.class, 5000);
        settle();
        assertNotNull(find(city.findViewById(R.id.list_em_city), "全国"));
        ((View) find(city.findViewById(R.id.list_em_city), "武汉").getParent()).performClick();
        assertTrue(city.isFinishing());
        settle();
        assertEquals("武汉", Host.text(e1, R.id.tv_city_employment));
        assertEquals("[硬件测试工程师]", names(e1).toString());
    }

    @Test
    public void typeAndConditionFiltersNarrowTheList() {
        EmploymentFirstActivity e1 = jobs("13717120004");
        click(e1, R.id.lila_position_type);
        JobFilterActivity filter = Host.follow(JobFilterActivity.class, 5000);
        settle();
        // Tapping a type row selects it; the confirm button then applies it to the list.
        click(row(filter, R.id.recycler_job_type, "技术开发"));
        click(filter, R.id.tv_make_sure_job_activity);
        settle();
        assertEquals(2, names(e1).size());

        // confirming the type panel again without a tap keeps the chosen type
        click(e1, R.id.lila_position_type);
        JobFilterActivity again = Host.follow(JobFilterActivity.class, 5000);
        settle();
        // The adapter is kept to prove that confirming again reloads the list with a new adapter,
        // while the count of 2 shows the type was kept.
        RecyclerView.Adapter<?> before = ((RecyclerView) e1.findViewById(R.id.list_employment_firs)).getAdapter();
        click(again, R.id.tv_make_sure_job_activity);
        settle();
        assertTrue(before != ((RecyclerView) e1.findViewById(R.id.list_employment_firs)).getAdapter());
        assertEquals(2, names(e1).size());

        // conditions: 4 days a week, with the type kept
        click(e1, R.id.lila_filter);
        JobFilterActivity form = Host.follow(JobFilterActivity.class, 5000);
        // The form opens with the first work-day box checked, and checking the third clears it, so
        // these boxes act as a single choice.
        assertTrue(((CheckBox) form.findViewById(R.id.cb_work_day_one)).isChecked());
        click(form, R.id.cb_work_day_three);
        assertFalse(((CheckBox) form.findViewById(R.id.cb_work_day_one)).isChecked());
        click(form, R.id.tv_make_sure_filter_activity);
        settle();
        assertEquals("[Android开发实习生]", names(e1).toString());
    }

    @Test
    public void searchKeepsHistoryOfTermsThatFoundJobs() {
        EmploymentFirstActivity e1 = jobs("13717120005");
        click(e1, R.id.et_search_first);
        SearchJobActivity search = Host.follow(SearchJobActivity.class, 5000);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's action as the keyboard's
        // search key would.
        EditText field = search.findViewById(R.id.et_search_job);
        field.setText("测试");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(1, rows(search, R.id.list_search_job).size());
        assertEquals("硬件测试工程师", ((EmploymentFirstBean.DataBean.DatasBean) rows(search, R.id.list_search_job).get(0)).getJobname());
        field.setText("宇航员");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals("抱歉!暂无相关职位", Host.text(search, R.id.tv_no_correlation_job));
        // Finishing the search screen leaves the job list in front for the next tap. Only the term
        // that found a job should then appear in the history.
        search.finish();

        click(e1, R.id.et_search_first);
        SearchJobActivity again = Host.follow(SearchJobActivity.class, 5000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rela_search_history).getVisibility());
        assertNotNull(find(again.findViewById(R.id.flowlayout_search), "测试"));
        assertNull(find(again.findViewById(R.id.flowlayout_search), "宇航员"));
        // The delete icon asks for confirmation, and confirm taps OK; the history panel is then
        // hidden.
        click(again, R.id.iv_search_delete);
        confirm(again);
        assertEquals(View.GONE, again.findViewById(R.id.rela_search_history).getVisibility());
    }

    @Test
    public void jobDetailShowsTheJob() {
        JobDetailActivity d = detail(jobs("13717120006"), "产品运营助理");
        assertEquals("北京云图科技有限公司", Host.text(d, R.id.tv_company_name_detail));
        assertEquals("¥6000月薪", Host.text(d, R.id.tv_salary_detail));
        assertEquals("职位类型: 产品运营", Host.text(d, R.id.tv_job_name_next_detail));
        assertEquals("工作天数: 5天/周", Host.text(d, R.id.tv_workdays_detail));
        assertEquals("截止日期: 2019-08-31", Host.text(d, R.id.tv_end_time_detail));
    }

    @Test
    public void deliveringNeedsAResumeAndSendsOnce() {
        // With no resume yet, delivering shows the no-resume panel, and its create button finishes
        // the detail screen and opens the resume centre.
        JsonObject u = account("13717120007");
        EmploymentFirstActivity e1 = jobs("13717120007");
        JobDetailActivity d = detail(e1, "英语编辑");
        click(d, R.id.tv_deliver_detail);
        assertEquals(View.VISIBLE, d.findViewById(R.id.rela_no_resume).getVisibility());
        click(d, R.id.tv_create_resume);
        assertTrue(d.isFinishing());
        Host.follow(ResumeCenterActivity.class, 5000);

        // After the resume is created on the server, the detail screen is opened again so that it
        // checks afresh.
        resume(u);
        JobDetailActivity d2 = detail(e1, "英语编辑");
        click(d2, R.id.tv_deliver_detail);
        settle();
        assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已投递", Host.text(d2, R.id.tv_deliver_detail));
        assertFalse(d2.findViewById(R.id.tv_deliver_detail).isEnabled());
        // The server counts one delivery, and a newly opened detail screen shows the job as
        // delivered, so that state comes from the server.
        assertTrue(call(u, "getrecsendnotice?x=").contains("\"allCount\":1"));
        assertEquals("已投递", Host.text(detail(e1, "英语编辑"), R.id.tv_deliver_detail));
    }

    @Test
    public void subscribingAJobAndCancelling() {
        JsonObject u = account("13717120008");
        JobDetailActivity d = detail(jobs("13717120008"), "英语编辑");
        // The subscribe button toggles: a first tap subscribes, a second cancels, and each change
        // is checked on the server too.
        click(d, R.id.tv_subscribe_detail);
        settle();
        assertEquals("已订阅", Host.text(d, R.id.tv_subscribe_detail));
        assertTrue(call(u, "mysubscribejob?pageindex=1").contains("英语编辑"));
        click(d, R.id.tv_subscribe_detail);
        settle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("订阅", Host.text(d, R.id.tv_subscribe_detail));
        assertFalse(call(u, "mysubscribejob?pageindex=1").contains("英语编辑"));
    }

    @Test
    public void sharingAJob() {
        JobDetailActivity d = detail(jobs("13717120009"), "英语编辑");
        // The share sheet is the latest dialog; tapping its share target hides it and shows a
        // success toast.
        click(d, R.id.tv_share_job);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvWeChat_em).performClick();
        Host.idle();
        assertFalse(sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void companyDetailsWithHotJobsAndSubscription() {
        JsonObject u = account("13717120010");
        JobDetailActivity d = detail(jobs("13717120010"), "产品运营助理");
        // The company screen opens from the detail's company row; its hot-jobs tab should list 4
        // jobs before the information tab is selected again.
        click(d, R.id.rela_company_detail);
        CompanyDetailsActivity c = Host.follow(CompanyDetailsActivity.class, 5000);
        settle();
        assertEquals("北京云图科技有限公司", Host.text(c, R.id.tv_company_name_company));
        assertEquals("公司地址: 北京市海淀区中关村大街27号", Host.text(c, R.id.tv_company_address));
        click(c, R.id.rela_company_hot_job);
        assertEquals(View.VISIBLE, c.findViewById(R.id.list_employment_company).getVisibility());
        assertEquals(4, rows(c, R.id.list_employment_company).size());
        click(c, R.id.rela_company_information);

        // Company subscription toggles the same way, with its button text and the server's list
        // checked after each tap.
        click(c, R.id.tv_subscribe_company);
        settle();
        assertEquals("取消订阅", Host.text(c, R.id.tv_subscribe_company));
        assertTrue(call(u, "mySubscribecompany?pageindex=1").contains("北京云图科技有限公司"));
        click(c, R.id.tv_subscribe_company);
        settle();
        assertEquals("订阅", Host.text(c, R.id.tv_subscribe_company));
        assertFalse(call(u, "mySubscribecompany?pageindex=1").contains("北京云图科技有限公司"));
    }

    @Test
    public void bannerOpensItsPage() {
        EmploymentFirstActivity e1 = jobs("13717120011");
        ViewPager banner = (ViewPager) ((ViewGroup) e1.findViewById(R.id.banner_employment_first)).getChildAt(0);
        // Tapping the banner's first page opens a web screen whose loaded address carries the
        // user's id.
        banner.getChildAt(0).performClick();
        BannerWebActivity web = Host.follow(BannerWebActivity.class, 5000);
        String url = shadowOf((WebView) web.findViewById(R.id.wb_banner_em_first)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.print-app.example/h5issue_page/topline.html"));
        assertTrue(url, url.contains("userid="));
    }

    @Test
    public void deliveryRecordsInThreeTabs() {
        JsonObject u = account("13717120012");
        resume(u);
        // The data answered for the second and third deliveries serves as their ids. The test-only
        // set calls then mark one as seen, so it waits for interview, and the other as finished.
        call(u, "addrecsend?jobid=1&companyid=1");
        String interview = call(u, "addrecsend?jobid=2&companyid=1");
        String finished = call(u, "addrecsend?jobid=3&companyid=2");
        Host.server("http://newapi.print-app.example/__test/set?table=deliveries&field=jobSeeStatus&value=1&id=" + interview);
        Host.server("http://newapi.print-app.example/__test/set?table=deliveries&field=jobLineStatus&value=1&id=" + finished);
        menu(jobs("13717120012"), R.id.tv_record);
        DeliveryRecordActivity r = Host.follow(DeliveryRecordActivity.class, 5000);
        settle();
        // The badge on the second tab shows the one delivery waiting for interview, and it hides
        // once that tab is opened.
        assertEquals("1", Host.text(r, R.id.tv_notice_two_delivery));
        assertEquals(3, rows(r, R.id.list_all_delivery).size());
        click(r, R.id.rela_title_two);
        settle();
        assertEquals(1, rows(r, R.id.list_wait_interview_delivery).size());
        assertEquals(View.GONE, r.findViewById(R.id.tv_notice_two_delivery).getVisibility());
        click(r, R.id.rela_title_three);
        settle();
        assertEquals(1, rows(r, R.id.list_finish_delivery).size());
        // A finished delivery's row opens its job; idleUntil waits up to 5000 ms for the title to
        // load.
        touch(row(r, R.id.list_finish_delivery, "英语编辑"), false);
        settle();
        JobDetailActivity detail = Host.follow(JobDetailActivity.class, 5000);
        Host.idleUntil(() -> "英语编辑".equals(Host.text(detail, R.id.tv_job_name_detail)), 5000);
    }

    @Test
    public void subscribedJobsAndCompaniesTabs() {
        JsonObject u = account("13717120013");
        EmploymentFirstActivity e1 = jobs("13717120013");
        menu(e1, R.id.tv_subscribe);
        SubscibeJobActivity s = Host.follow(SubscibeJobActivity.class, 5000);
        settle();
        // The job tab starts empty for a new account.
        assertEquals(0, rows(s, R.id.list_job_subscibe).size());
        // subscriptions made elsewhere; then one made and cancelled on a job's page and on its company's page
        // while the empty tabs lie underneath: the tabs reload with what is left
        call(u, "subscribejob?jobid=6&companyid=3");
        call(u, "subscribecompany?companyid=3&status=0");
        JobDetailActivity job = detail(e1, "产品运营助理");
        click(job, R.id.tv_subscribe_detail);
        settle();
        click(job, R.id.tv_subscribe_detail);
        settle();
        click(job, R.id.rela_company_detail);
        CompanyDetailsActivity company = Host.follow(CompanyDetailsActivity.class, 5000);
        settle();
        click(company, R.id.tv_subscribe_company);
        settle();
        click(company, R.id.tv_subscribe_company);
        settle();
        // The subscription list underneath reloads to the one job subscribed by direct call; the
        // job subscribed and cancelled on its page is not in it.
        assertEquals(1, rows(s, R.id.list_job_subscibe).size());
        // The delete icon shows on the job tab and turns invisible on the company tab.
        assertEquals(View.VISIBLE, s.findViewById(R.id.iv_delete_employment_subscibe).getVisibility());
        // a subscribed job that went offline opens in its offline state
        touch(row(s, R.id.list_job_subscibe, "销售代表"), false);
        JobDetailActivity d = Host.follow(JobDetailActivity.class, 5000);
        settle();
        assertEquals("不可投递", Host.text(d, R.id.tv_deliver_detail));
        assertFalse(d.findViewById(R.id.tv_subscribe_detail).isEnabled());

        ((TabLayout) s.findViewById(R.id.tab_employment_subscibe)).getTabAt(1).select();
        settle();
        assertEquals(View.INVISIBLE, s.findViewById(R.id.iv_delete_employment_subscibe).getVisibility());
        assertEquals(1, rows(s, R.id.recycler_subscribe_company).size());
        assertNotNull(find(s.findViewById(R.id.recycler_subscribe_company), "武汉光谷电子"));
    }

    @Test
    public void bulkUnsubscribeOfCheckedJobs() {
        JsonObject u = account("13717120014");
        // Three jobs are subscribed on the server before the subscription list opens.
        call(u, "subscribejob?jobid=1&companyid=1");
        call(u, "subscribejob?jobid=2&companyid=1");
        call(u, "subscribejob?jobid=3&companyid=2");
        menu(jobs("13717120014"), R.id.tv_subscribe);
        SubscibeJobActivity s = Host.follow(SubscibeJobActivity.class, 5000);
        settle();
        // a long press on a row opens the delete list with that row checked
        touch(row(s, R.id.list_job_subscibe, "英语编辑"), true);
        SubscibeDeleteJobActivity del = Host.follow(SubscibeDeleteJobActivity.class, 5000);
        settle();
        // Deleting with the long-pressed row checked removes one, leaving 2 rows in the delete
        // list and in the list underneath.
        click(del, R.id.tv_subscribe_delete_delete);
        confirm(del);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(del, R.id.list_job_subscribe_delete).size());
        assertFalse(call(u, "mysubscribejob?pageindex=1").contains("英语编辑"));
        assertEquals(2, rows(s, R.id.list_job_subscibe).size());

        // Select-all and delete remove the rest, so the server total is 0 and the list underneath
        // shows its empty panel.
        click(del, R.id.tv_all_employment_subscribe_delete);
        click(del, R.id.tv_subscribe_delete_delete);
        confirm(del);
        assertTrue(call(u, "mysubscribejob?pageindex=1").contains("\"total\":0"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.rela_no_subscibe_job).getVisibility());
        // with nothing checked a prompt asks for a choice
        click(del, R.id.tv_subscribe_delete_delete);
        // The prompt is the latest dialog, and it must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
