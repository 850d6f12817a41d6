/*
 * Drives the document-resume screens end to end under Robolectric, and each test registers its own
 * phone number before it starts. Most tests enter through graduate(), which logs in, answers the
 * service-type dialog and builds the graduate screen from the intent queued behind the education
 * screen. Each interaction is a click followed by Host.idle(). Anything that waits on a server
 * reply is polled with Host.idleUntil and a timeout rather than asserted at once. Results are
 * checked on screen and also read back from the server, from its tables, its file records or the
 * mail outbox file.
 */
package com.norbetro.print.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.ui.print.PrintActivity;
import com.norbetro.print.ui.resume.Resume2GraduateActivity;
import com.norbetro.print.ui.resume.Resume2StudentActivity;
import com.norbetro.print.ui.resume.ResumeEduInfoActivity;
import com.norbetro.print.ui.resume.ResumeModelActivity;
import com.norbetro.print.ui.resume.ResumePreviewActivity;
import com.norbetro.print.ui.resume.ResumeSendByEmailActivity;
import com.norbetro.print.ui.resume.ResumeUploadActivity;
import com.norbetro.print.ui.share.ConfirmPushAcitivty;
import com.norbetro.print.ui.share.PushActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The document resume (ui/resume), reached from the Mine tab's resume entry. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ResumeDocTest {

    /** Each test is a fresh start of the program: no user object is left over from the one before. */
    @Before
    public void freshStart() {
        YDApplication.clearUser();
    }

    /** Mine tab -> resume entry; on first use the service-type dialog comes up. */
    private static DialogFragment openResumeEntry(MainActivity main) {
        // The Mine tab is opened and idled before the resume entry is clicked, and the entry is
        // looked up by id on the whole activity.
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        main.findViewById(R.id.tv_resume).performClick();
        // The dialog fragment is found by its tag. Once a service type has been remembered, the
        // entry starts a screen directly and this helper no longer applies, as
        // serviceTypeIsRememberedAndSwitched shows.
        return Resumes.dialog(main, "YDConfirmDialog");
    }

    /** Logs in and picks the graduate service: the graduate screen, with the education screen started on top. */
    private static ActivityController<Resume2GraduateActivity> graduate(String phone) {
        // The phone must already be registered; every test calls Resumes.register or
        // Resumes.userWithResume before coming here.
        MainActivity main = Host.login(phone, "123456");
        // Picking the graduate icon starts two screens, the graduate page first and the education
        // screen after it.
        openResumeEntry(main).getDialog().findViewById(R.id.iv_2_graduate).performClick();
        Host.idle();
        // the education screen was started last, on top
        assertEquals(ResumeEduInfoActivity.class.getName(), started().getComponent().getClassName());
        // The first started() call consumed the education intent, so this call returns the
        // graduate intent queued before it. Building from it with setup() gives a controller that
        // tests use to pause and resume the page.
        return Robolectric.buildActivity(Resume2GraduateActivity.class, started()).setup();
    }

    /**
     * Each call removes the most recently started activity intent, so calls made one after another
     * walk back through screens started together, newest first.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Casts without a check, so it reads EditText fields too and throws ClassCastException on any
     * view that is not a TextView.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * The looper is paused, so work posted by the click runs only when the test idles it; without
     * the idle, a following assertion would see the screen as it was before the click.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

    /** The chosen service type is remembered; the student page loads; the menu switches back. */
    @Test
    public void serviceTypeIsRememberedAndSwitched() {
        Resumes.register("13716100001");
        MainActivity main = Host.login("13716100001", "123456");
        DialogFragment type = openResumeEntry(main);
        TextView advise = (TextView) type.getDialog().findViewById(R.id.tv_advise);
        // The advise text arrives after the dialog is shown, so it is polled for up to 5000 ms
        // before the student type is picked.
        Host.idleUntil(() -> text(advise).equals("--完善教育信息后，可免费使用专属简历模板--"), 5000);
        type.getDialog().findViewById(R.id.iv_2_student).performClick();
        Host.idle();
        // The student choice opens both the education screen and the student page, and both are
        // taken in turn; the education screen must show its skip view.
        ResumeEduInfoActivity edu = Resumes.follow(ResumeEduInfoActivity.class, 5000);
        Resume2StudentActivity student = Resumes.follow(Resume2StudentActivity.class, 5000);
        assertEquals(View.VISIBLE, edu.findViewById(R.id.tv_skip).getVisibility());
        Host.idleUntil(() -> text(student.findViewById(R.id.tv_title)).equals("实习就业训练营"), 5000);
        // Reads the URL the page handed to its WebView, not what was rendered.
        assertEquals("http://www.print-app.example/h5issue_page/train.html",
                shadowOf((android.webkit.WebView) student.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // The entry now goes straight to the student page, as picked.
        click(main, R.id.tv_resume);
        // No dialog comes up this time: the remembered type makes the entry start the student page
        // directly, and the intent is only inspected, never launched.
        assertEquals(Resume2StudentActivity.class.getName(), started().getComponent().getClassName());

        // Its menu switches to the graduate page, which the entry then opens.
        click(student, R.id.tv_operation);
        // The operation view opens a popup whose root is found by id; its child 0 switches to the
        // graduate service.
        ViewGroup menu = (ViewGroup) Resumes.popup(R.id.ll_bg);
        assertEquals("就业服务", text(menu.getChildAt(0)));
        menu.getChildAt(0).performClick();
        Resumes.follow(Resume2GraduateActivity.class, 5000);
        // Switching finishes the student page and stores the new type. The stored value 0 now
        // stands for the graduate choice, which the next entry click confirms by starting the
        // graduate page.
        assertTrue(student.isFinishing());
        assertEquals(0, new AppConfigBean(main).getLastSelectType());
        click(main, R.id.tv_resume);
        assertEquals(Resume2GraduateActivity.class.getName(), started().getComponent().getClassName());
    }

    /** The graduate page shows my resume, its views through the share link, the banner button and the job headline. */
    @Test
    public void graduatePageShowsResume() throws Exception {
        // Creates the account together with a resume file of this name; that file's server record
        // is read again below to build the share link.
        JsonObject user = Resumes.userWithResume("13716100002", "张三简历.pdf");
        ActivityController<Resume2GraduateActivity> c = graduate("13716100002");
        Resume2GraduateActivity g = c.get();
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_resume_name)).equals("张三简历.pdf"), 5000);
        assertEquals("浏览0次", text(g.findViewById(R.id.tv_view_times)));
        // someone opens the shared link of the resume
        Host.server("http://www.print-app.example/fileshare.html?pdffilename="
                + java.net.URLEncoder.encode(Resumes.file(user, "张三简历.pdf").get("fileUrl").getAsString(), "UTF-8"));
        // The view count is only read again after a pause and resume cycle, so the page is
        // expected to refresh it when it resumes.
        c.pause().resume();
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_view_times)).equals("浏览1次"), 5000);
        // With a resume present, this label differs from what uploadedFileBecomesResume sees when
        // the user has an uploaded file but no resume.
        assertEquals("预览简历", text(g.findViewById(R.id.tv_upload_preview)));
        Host.idleUntil(() -> text(g.findViewById(R.id.btn_upload_preview)).equals("选择模板"), 5000);
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_job_info)).equals("春季校园招聘会本周六开幕"), 5000);

        // The headline is a link: it starts WebviewActivity, and the page to load travels in the
        // mUrl extra rather than as intent data.
        click(g, R.id.tv_job_info);
        Intent web = started();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.print-app.example/h5issue_page/topline.html", web.getStringExtra("mUrl"));
    }

    /** Education info is filled with the pickers, saved, and shown again on the next visit. */
    @Test
    public void educationInfoIsSaved() {
        Resumes.register("13716100003");
        ActivityController<Resume2GraduateActivity> c = graduate("13716100003");
        click(c.get(), R.id.tv_operation);
        ViewGroup menu = (ViewGroup) Resumes.popup(R.id.ll_bg);
        // Child 2 of the operation menu opens the education screen; child 0 switches the service.
        menu.getChildAt(2).performClick();
        ResumeEduInfoActivity edu = Resumes.follow(ResumeEduInfoActivity.class, 5000);

        click(edu, R.id.tv_school);
        // The school and major pickers never run. The intent each click started is answered
        // directly with the id and name extras that the education screen reads back.
        shadowOf(edu).receiveResult(shadowOf(edu).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("school_id", 1001).putExtra("school_name", "北京大学"));
        click(edu, R.id.tv_major);
        shadowOf(edu).receiveResult(shadowOf(edu).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("major_id", 3).putExtra("major_name", "文学"));
        click(edu, R.id.tv_enrollment);
        // Enrollment and degree are NumberPicker dialogs. One value sets only the enrollment
        // wheel, and two values set both degree wheels; the texts asserted on the next visit are
        // what these values display.
        pick(5);
        click(edu, R.id.tv_degree);
        pick(1, 3);
        ((EditText) edu.findViewById(R.id.et_name)).setText("张三");
        ((EditText) edu.findViewById(R.id.et_wx)).setText("zhangsan_wx");
        // Each box is toggled once from the state a new user starts with, and the next visit must
        // show both as checked.
        edu.findViewById(R.id.cb_2).performClick();
        edu.findViewById(R.id.cb_6).performClick();
        // Saving finishes the screen once the server has answered, so the finish is awaited before
        // the toast is read.
        click(edu, R.id.btn_ok);
        Host.idleUntil(edu::isFinishing, 5000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // A new education screen is opened so that the values it shows must have been loaded
        // again, not kept from the finished screen's fields.
        ResumeEduInfoActivity again = Host.open(ResumeEduInfoActivity.class, new Intent(c.get(), ResumeEduInfoActivity.class));
        Host.idleUntil(() -> text(again.findViewById(R.id.tv_school)).equals("北京大学"), 5000);
        assertEquals("文学", text(again.findViewById(R.id.tv_major)));
        assertEquals("2014", text(again.findViewById(R.id.tv_enrollment)));
        assertEquals("本科四年制", text(again.findViewById(R.id.tv_degree)));
        assertEquals("张三", text(again.findViewById(R.id.et_name)));
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb_2)).isChecked());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb_6)).isChecked());
    }

    /** Sets the wheels of the picker that is up and presses its OK button. */
    private static void pick(int... values) {
        // Values go, in order, to each NumberPicker found among the dialog's views. Pickers beyond
        // the values keep their current value, and surplus values are ignored.
        int i = 0;
        for (View v : Resumes.dialogViews()) {
            if (v instanceof NumberPicker && i < values.length) {
                ((NumberPicker) v).setValue(values[i++]);
            }
        }
        // The OK button is looked up on the latest dialog, so the picker has to be the dialog
        // shown most recently.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.idle();
    }

    /** Common templates by tab, a template's PDF preview. */
    private static ResumePreviewActivity previewTemplate(Resume2GraduateActivity g, int tab, String name) {
        click(g, R.id.iv_common_model);
        ResumeModelActivity models = Resumes.follow(ResumeModelActivity.class, 5000);
        RecyclerView list = (RecyclerView) models.findViewById(R.id.rv_model);
        android.support.design.widget.TabLayout tabs = (android.support.design.widget.TabLayout) models.findViewById(R.id.tl_model);
        // The caller picks the tab; the first row's name must match before its cover is tapped,
        // because the list fills only after the tab has loaded.
        tabs.getTabAt(tab).select();
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0
                && text(list.getChildAt(0).findViewById(R.id.tv_name)).equals(name), 5000);
        // The cover image, not the row itself, opens the preview.
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        ResumePreviewActivity preview = Resumes.follow(ResumePreviewActivity.class, 5000);
        // The indicator reading 1/1 shows that the one-page PDF has been rendered; this wait gets
        // 10000 ms instead of the usual 5000.
        Host.idleUntil(() -> text(preview.findViewById(R.id.tv_indicator)).equals("1/1"), 10000);
        return preview;
    }

    /** Common templates by tab and the exclusive ones; a template opens as its rendered PDF. */
    @Test
    public void templatesArePreviewed() {
        Resumes.register("13716100004");
        Resume2GraduateActivity g = graduate("13716100004").get();
        ResumePreviewActivity preview = previewTemplate(g, 1, "活力橙");
        assertEquals("活力橙", text(preview.findViewById(R.id.tv_title)));
        // this template has no Word 2003 version
        click(preview, R.id.btn_download);
        // The Word 2003 option is reached through the download menu. For this template it only
        // raises a toast and saves nothing.
        click(preview, R.id.tv_word_03);
        assertEquals("请选择其它版本下载", ShadowToast.getTextOfLatestToast());

        // the page's own requests are answered first
        Resumes.settle();
        click(g, R.id.iv_exclusive_model);
        // Education is not filled in yet: a prompt comes first, and OK goes on.
        com.afollestad.materialdialogs.MaterialDialog prompt = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        // The exclusive entry is guarded by a MaterialDialog, and its positive action is what lets
        // the flow go on.
        prompt.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        ResumeModelActivity exclusive = Resumes.follow(ResumeModelActivity.class, 5000);
        RecyclerView list = (RecyclerView) exclusive.findViewById(R.id.rv_model);
        // The exclusive list must hold exactly one row, and its tab strip is hidden.
        Host.idleUntil(() -> list.getChildCount() == 1, 5000);
        assertEquals("校招专属", text(list.getChildAt(0).findViewById(R.id.tv_name)));
        assertEquals(View.GONE, exclusive.findViewById(R.id.tl_model).getVisibility());
    }

    /** Save a template's Word version to my files, the HR card, push the template to a user. */
    @Test
    public void templateIsSavedAndPushed() {
        // The returned JSON supplies the user_id and the key used to look up files saved for this
        // user.
        JsonObject user = Resumes.register("13716100005");
        Resume2GraduateActivity g = graduate("13716100005").get();
        ResumePreviewActivity preview = previewTemplate(g, 0, "简约蓝");
        click(preview, R.id.btn_download);
        // Each Word format is saved as its own file, named after the template with a different
        // extension. Each file is awaited on the server before the other format is chosen.
        click(preview, R.id.tv_word_07);
        Host.idleUntil(() -> Resumes.file(user, "简约蓝简历模板.docx") != null, 5000);
        click(preview, R.id.tv_word_03);
        Host.idleUntil(() -> Resumes.file(user, "简约蓝简历模板.doc") != null, 5000);

        click(preview, R.id.cv_chat);
        DialogFragment hr = Resumes.dialog(preview, "YDConfirmDialog");
        // The nick on the card is loaded after the dialog opens; dismissing and idling closes the
        // card before the push flow starts.
        Host.idleUntil(() -> text(hr.getDialog().findViewById(R.id.tvNick)).equals("人力专家王老师"), 5000);
        hr.dismiss();
        Host.idle();

        // The push flow goes through three screens: a phone entry screen, Next, and a confirm
        // screen with the push button.
        click(preview, R.id.tv_yiwei);
        PushActivity push = Resumes.follow(PushActivity.class, 5000);
        ((EditText) push.findViewById(R.id.ed_phone_num)).setText("13900000002");
        click(push, R.id.btn_next);
        ConfirmPushAcitivty confirm = Resumes.follow(ConfirmPushAcitivty.class, 5000);
        click(confirm, R.id.btn_push);
        // The pushes table is searched as raw text for this user's id as sender and id 2 as
        // receiver, so the typed phone is expected to resolve to user 2.
        Host.idleUntil(() -> Host.server("http://api-c.example/__test/get?table=pushes").contains(
                "\"fromUserId\":" + user.get("user_id").getAsString() + ",\"toUserId\":2"), 5000);
    }

    /** An uploaded file is picked as my resume; back on the graduate page it shows with its views. */
    @Test
    public void uploadedFileBecomesResume() throws Exception {
        JsonObject user = Resumes.register("13716100006");
        // The file is uploaded before login, so it is already among the user's files when the
        // graduate page loads.
        Resumes.upload(user, "13716100006", "我的简历.pdf", 2);
        ActivityController<Resume2GraduateActivity> c = graduate("13716100006");
        Resume2GraduateActivity g = c.get();
        // Without a resume, the label and the button show the same upload text and the view count
        // is hidden.
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_upload_preview)).equals("上传简历")
                && text(g.findViewById(R.id.btn_upload_preview)).equals("上传简历"), 5000);
        assertEquals(View.GONE, g.findViewById(R.id.tv_view_times).getVisibility());
        click(g, R.id.btn_upload_preview);
        ResumeUploadActivity upload = Resumes.follow(ResumeUploadActivity.class, 5000);
        RecyclerView files = (RecyclerView) upload.findViewById(R.id.rv_file);
        Host.idleUntil(() -> files.getChildCount() > 1, 5000);
        // Tapping set-as-resume before any file is selected only raises a toast. Selecting row 0
        // through its background view is what lets the second tap succeed.
        click(upload, R.id.btn_set_2_resume);
        assertEquals("请重新选择文件", ShadowToast.getTextOfLatestToast());
        files.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        click(upload, R.id.btn_set_2_resume);
        Host.idleUntil(() -> "简历上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000);

        // The pause and resume reloads the page, which must then show the new resume's name and
        // make the view count visible.
        c.pause().resume();
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_resume_name)).equals("我的简历.pdf"), 5000);
        assertEquals(View.VISIBLE, g.findViewById(R.id.tv_view_times).getVisibility());
    }

    /** My resume is printed at a printer whose code is scanned. */
    @Test
    public void resumeIsPrintedAtScannedPrinter() throws Exception {
        Resumes.userWithResume("13716100007", "简历.pdf");
        Resume2GraduateActivity g = graduate("13716100007").get();
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_resume_name)).equals("简历.pdf"), 5000);
        click(g, R.id.tv_print);
        Intent scan = shadowOf(g).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan result uses the raw SCAN_RESULT extra key and carries the printer code with
        // printerid 1.
        shadowOf(g).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "http://a.app.qq.com/o/simple.jsp?pkgname=com.norbetro.print.yinduoduo&printerid=1&times=1"));
        PrintActivity print = Resumes.follow(PrintActivity.class, 5000);
        // The graduate page finishes as printing starts, and the print screen gets the scan's
        // response in its scan_print_response extra.
        assertTrue(g.isFinishing());
        assertTrue(print.getIntent().hasExtra("scan_print_response"));
    }

    /** The share sheet; mail asks for the real name first, and a picked address is sent to. */
    @Test
    public void resumeIsSharedAndMailed() throws Exception {
        Resumes.userWithResume("13716100008", "李四简历.pdf");
        Resume2GraduateActivity g = graduate("13716100008").get();
        Host.idleUntil(() -> text(g.findViewById(R.id.tv_resume_name)).equals("李四简历.pdf"), 5000);
        click(g, R.id.tv_delivery);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tvWeChat).performClick();
        Host.idle();
        assertTrue(!sheet.isShowing());
        // The sheet closes after each choice, so every option needs a fresh tap on delivery.
        click(g, R.id.tv_delivery);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvJob).performClick();
        Host.idle();
        assertEquals(EmploymentFirstActivity.class.getName(), started().getComponent().getClassName());

        click(g, R.id.tv_delivery);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEmail).performClick();
        // Mail asks for a name first, in a dialog fragment tagged resume_input_dialog; the typed
        // name then begins the mail subject.
        DialogFragment name = Resumes.dialog(g, "resume_input_dialog");
        ((EditText) name.getDialog().findViewById(R.id.et_name)).setText("李四");
        name.getDialog().findViewById(R.id.tv_ok).performClick();
        ResumeSendByEmailActivity mail = Resumes.follow(ResumeSendByEmailActivity.class, 5000);
        assertEquals("李四简历.pdf", text(mail.findViewById(R.id.tv_file_name)));
        assertTrue(text(mail.findViewById(R.id.et_subject)).startsWith("李四"));

        // A suggestion picked in the address field leaves the tokenizer's separator behind.
        MultiAutoCompleteTextView to = (MultiAutoCompleteTextView) mail.findViewById(R.id.et_mail);
        // terminateToken appends the tokenizer's comma and space, just as picking a suggestion
        // would. The outbox check below expects the bare address followed by a tab.
        to.setText(new MultiAutoCompleteTextView.CommaTokenizer().terminateToken("hr@163.com"));
        // Typed text keeps '&' and '#' on its way to the server.
        ((EditText) mail.findViewById(R.id.et_subject)).setText("李四 #1 & 简历");
        // Sending finishes the mail screen once the server accepts it.
        click(mail, R.id.tv_operation);
        Host.idleUntil(mail::isFinishing, 5000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The outbox holds tab-separated fields: address, subject, and more after them. The
        // expected subject keeps '#' and '&' exactly as they were typed.
        String outbox = new String(Files.readAllBytes(Paths.get("target/mail-outbox.txt")), StandardCharsets.UTF_8);
        assertTrue(outbox.contains("hr@163.com\t李四 #1 & 简历\t"));
    }
}

