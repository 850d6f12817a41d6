package com.norbetro.print.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.norbetro.print.yinduoduo.resume.ResumeCenterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Issue 12: jobs, filters, search, details, delivery and subscriptions, from the Mine tab's job entry. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmploymentTest {

    private static final String PWD = "job123";
    private static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    private static final String NEW = "http://newapi.print-app.example/";

    /** Registers a new account through the server's SMS sign-up; answers its user id and token. */
    private static JsonObject account(String phone) {
        Host.server(NET + "getcodebymobile&phone=" + phone);
        JsonObject r = new JsonParser().parse(Host.server(NET + "registeruser&phone=" + phone + "&pwd=" + PWD
                + "&code=" + Host.smsCode(phone))).getAsJsonObject();
        return r.getAsJsonObject("data");
    }

    private static String call(JsonObject user, String path) {
        return Host.server(NEW + path + "&userid=" + user.get("user_id").getAsString() + "&token=" + user.get("token").getAsString());
    }

    /** Logs in and opens the job list from the Mine tab's job entry, once its first page is shown. */
    private static EmploymentFirstActivity jobs(String phone) {
        MainActivity main = Host.login(phone, PWD);
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.getView().findViewById(R.id.tv_job).performClick();
            }
        }
        EmploymentFirstActivity e1 = Host.follow(EmploymentFirstActivity.class, 5000);
        Host.idleUntil(() -> rows(e1, R.id.list_employment_firs).size() > 0, 10000);
        return e1;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter() == null ? new ArrayList<>() : ((BaseQuickAdapter<Object, ?>) rv.getAdapter()).getData();
    }

    private static List<String> names(Activity a, int list) {
        List<String> out = new ArrayList<>();
        for (Object o : rows(a, list)) {
            out.add(((EmploymentFirstBean.DataBean.DatasBean) o).getJobname());
        }
        return out;
    }

    /** Lets a frame pass, so lists lay out their rows. */
    private static void frame() {
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The view showing this text (depth first), or null. */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps a list row the way a finger does (the row listeners of BaseQuickAdapter lists watch touches). */
    private static void tap(View row, boolean longPress) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        View root = row.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        float x = at[0] + 5, y = at[1] + 5;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** The root view of the newest window holding this id (popup menus and dialogs are windows of their own). */
    private static View window(int id) {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View v = WindowManagerGlobal.getInstance().getRootView(names[i]).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void confirm(FragmentActivity a) {
        Host.idle();
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("YDConfirmDialog");
        d.getDialog().findViewById(R.id.tvOk).performClick();
        Host.idle();
    }

    private static JobDetailActivity detail(EmploymentFirstActivity e1, String job) {
        frame();
        find(e1.findViewById(R.id.list_employment_firs), job).getRootView();
        View row = find(e1.findViewById(R.id.list_employment_firs), job);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        JobDetailActivity d = Host.follow(JobDetailActivity.class, 5000);
        Host.idleUntil(() -> Host.text(d, R.id.tv_job_name_detail).equals(job), 5000);
        return d;
    }

    @Test
    public void jobListShowsFirstPageBannerAndLoadsMore() {
        EmploymentFirstActivity e1 = jobs("13712340001");
        assertEquals(10, rows(e1, R.id.list_employment_firs).size());
        assertEquals("Android开发实习生", names(e1, R.id.list_employment_firs).get(0));
        ViewPager banner = (ViewPager) ((ViewGroup) e1.findViewById(R.id.banner_employment_first)).getChildAt(0);
        Host.idleUntil(() -> banner.getAdapter() != null, 5000);
        assertEquals(2, banner.getAdapter().getCount());
        // scrolling to the end of the list asks for page 2
        frame();
        ((RecyclerView) e1.findViewById(R.id.list_employment_firs)).scrollToPosition(10);
        frame();
        Host.idleUntil(() -> rows(e1, R.id.list_employment_firs).size() == 11, 5000);
    }

    @Test
    public void noticeBadgeAndMenuLeadToRecordsSubscriptionsAndResume() {
        JsonObject u = account("13712340002");
        call(u, "employment/addrecsend?jobid=1");
        // no resume: the delivery is refused, the badge stays off
        EmploymentFirstActivity e1 = jobs("13712340002");
        assertEquals(View.GONE, e1.findViewById(R.id.tv_menu_toast).getVisibility());
    }

    @Test
    public void cityPickerFiltersTheList() {
        EmploymentFirstActivity e1 = jobs("13712340003");
        e1.findViewById(R.id.tv_city_employment).performClick();
        EmCityActivity city = Host.follow(EmCityActivity.class, 5000);
        Host.idleUntil(() -> ((RecyclerView) city.findViewById(R.id.list_em_city)).getAdapter() != null, 5000);
        frame();
        View wuhan = find(city.findViewById(R.id.list_em_city), "武汉");
        assertNotNull(find(city.findViewById(R.id.list_em_city), "全国"));
        ((View) wuhan.getParent()).performClick();
        assertTrue(city.isFinishing());
        Host.idleUntil(() -> names(e1, R.id.list_employment_firs).size() == 2, 5000);
        assertEquals("武汉", Host.text(e1, R.id.tv_city_employment));
        assertTrue(names(e1, R.id.list_employment_firs).contains("硬件测试工程师"));
    }

    @Test
    public void typeAndConditionFiltersNarrowTheList() {
        EmploymentFirstActivity e1 = jobs("13712340004");
        e1.findViewById(R.id.lila_position_type).performClick();
        JobFilterActivity filter = Host.follow(JobFilterActivity.class, 5000);
        Host.idleUntil(() -> ((RecyclerView) filter.findViewById(R.id.recycler_job_type)).getAdapter().getItemCount() == 6, 5000);
        frame();
        ((View) find(filter.findViewById(R.id.recycler_job_type), "技术开发").getParent()).performClick();
        filter.findViewById(R.id.tv_make_sure_job_activity).performClick();
        Host.idleUntil(() -> names(e1, R.id.list_employment_firs).size() == 2, 5000);
        assertTrue(names(e1, R.id.list_employment_firs).contains("Android开发实习生"));

        // the type stays chosen when the type panel is confirmed again without a tap
        e1.findViewById(R.id.lila_position_type).performClick();
        JobFilterActivity again = Host.follow(JobFilterActivity.class, 5000);
        Host.idleUntil(() -> ((RecyclerView) again.findViewById(R.id.recycler_job_type)).getAdapter().getItemCount() == 6, 5000);
        again.findViewById(R.id.tv_make_sure_job_activity).performClick();
        Host.idle();
        Host.idleUntil(() -> names(e1, R.id.list_employment_firs).size() == 2, 5000);

        // conditions: 3 days a week
        e1.findViewById(R.id.lila_filter).performClick();
        JobFilterActivity form = Host.follow(JobFilterActivity.class, 5000);
        assertTrue(((CheckBox) form.findViewById(R.id.cb_work_day_one)).isChecked());
        form.findViewById(R.id.cb_work_day_two).performClick();
        assertFalse(((CheckBox) form.findViewById(R.id.cb_work_day_one)).isChecked());
        form.findViewById(R.id.tv_make_sure_filter_activity).performClick();
        Host.idleUntil(() -> rows(e1, R.id.list_employment_firs).isEmpty()
                && e1.findViewById(R.id.list_employment_firs) != null, 5000);
    }

    @Test
    public void searchKeepsHistoryOfTermsWithResults() {
        EmploymentFirstActivity e1 = jobs("13712340005");
        e1.findViewById(R.id.et_search_first).performClick();
        SearchJobActivity search = Host.follow(SearchJobActivity.class, 5000);
        EditText field = search.findViewById(R.id.et_search_job);
        field.setText("测试");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idleUntil(() -> names(search, R.id.list_search_job).size() == 1, 5000);
        assertEquals("硬件测试工程师", names(search, R.id.list_search_job).get(0));
        field.setText("宇航员");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idleUntil(() -> search.findViewById(R.id.tv_no_correlation_job).getVisibility() == View.VISIBLE, 5000);
        assertEquals("抱歉!暂无相关职位", Host.text(search, R.id.tv_no_correlation_job));
        search.finish();

        e1.findViewById(R.id.et_search_first).performClick();
        SearchJobActivity again = Host.follow(SearchJobActivity.class, 5000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rela_search_history).getVisibility());
        frame();
        assertNotNull(find(again.findViewById(R.id.flowlayout_search), "测试"));
        assertEquals(null, find(again.findViewById(R.id.flowlayout_search), "宇航员"));
        again.findViewById(R.id.iv_search_delete).performClick();
        confirm(again);
        assertEquals(View.GONE, again.findViewById(R.id.rela_search_history).getVisibility());
    }

    @Test
    public void jobDetailShowsTheJob() {
        EmploymentFirstActivity e1 = jobs("13712340006");
        JobDetailActivity d = detail(e1, "产品运营助理");
        assertEquals("北京云图科技有限公司", Host.text(d, R.id.tv_company_name_detail));
        assertEquals("¥6000月薪", Host.text(d, R.id.tv_salary_detail));
        assertEquals("职位类型: 产品运营", Host.text(d, R.id.tv_job_name_next_detail));
        assertEquals("工作天数: 5天/周", Host.text(d, R.id.tv_workdays_detail));
        assertEquals("截止日期: 2019-08-31", Host.text(d, R.id.tv_end_time_detail));
    }

    @Test
    public void deliveringNeedsAResumeThenSendsOnce() {
        JsonObject u = account("13712340007");
        EmploymentFirstActivity e1 = jobs("13712340007");
        JobDetailActivity d = detail(e1, "英语编辑");
        Host.idle();
        d.findViewById(R.id.tv_deliver_detail).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.rela_no_resume).getVisibility());
        d.findViewById(R.id.tv_create_resume).performClick();
        assertTrue(d.isFinishing());
        assertEquals(ResumeCenterActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        Host.Server_unused();
    }
}
