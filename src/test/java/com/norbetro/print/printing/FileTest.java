/*
 * Robolectric tests that drive the cloud-file screens end to end. Each test registers a fresh
 * phone number through Printing, seeds cloud files with Printing.upload or local files on emulated
 * external storage, and logs in through Host. It then clicks views and checks both the screens and
 * the server rows it reads back with Printing.row. The looper is paused, so each step that posts
 * work is followed by Host.idle, Host.follow or a Printing.until poll before its result is
 * asserted. The app field and setUp only grant the storage permissions that the local, QQ and
 * WeChat sources need.
 */
package com.norbetro.print.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.file.MainFileActivity;
import com.norbetro.print.ui.file.SearchFileActivity;
import com.norbetro.print.ui.file.UploadFromQQFragment;
import com.norbetro.print.ui.file.UploadQQFileListFragment;
import com.norbetro.print.ui.file.UploadWXFileListFragment;
import com.norbetro.print.ui.print.EditCloudFileActivity;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.ui.share.ConfirmPushAcitivty;
import com.norbetro.print.ui.share.PushActivity;
import com.norbetro.print.ui.share.PushHistoryActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My cloud files (edit, search, upload, share, push) and the local, QQ and WeChat upload sources. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileTest {

    /**
     * The one Application instance shared by the helper and the tests; it is used to grant
     * permissions, start activities and read started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so the external() writes and the file lists that read external
     * storage never meet a permission denial.
     */
    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Writes bytes to a path under the emulated external storage root and returns the file. mkdirs
     * comes first because Files.write does not create missing parent folders, so paths such as
     * tencent/MicroMsg/Download would otherwise fail.
     */
    private static File external(String path, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void editModeRenamesThenDeletesSeveral() throws Exception {
        String phone = "13713050201";
        String uid = Printing.register(phone);
        int first = Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(1));
        int second = Printing.upload(uid, phone, "名单.pdf", Printing.pdf(1));
        RecyclerView files = Printing.printTab(Host.login(phone, Printing.PASSWORD), 0);
        // Touching row 1 with true opens the edit screen for the older upload: the list shows
        // newest first, so the file in `first` sits below the one in `second`.
        Printing.touch(files, Printing.row(files, 1), true);
        EditCloudFileActivity edit = Host.follow(EditCloudFileActivity.class, 5000);
        edit.findViewById(R.id.btn_rename_file).performClick();
        Host.idle();
        // The rename dialog is reached through ShadowDialog because it is not part of the
        // activity's view tree.
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tv_input);
        name.setText("期末讲义");
        // The counter tracks the typed name without its extension: the four characters of 期末讲义
        // give 4 out of a limit of 30.
        assertEquals("4/30", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_string_num)).getText().toString());
        Printing.confirm();
        Printing.until(edit::isFinishing);
        // Checks the server copy first, then polls the list, since the row refreshes only after
        // the edit screen finishes and the list reloads.
        assertEquals("期末讲义.pdf", Printing.row("files", first).get("fileName").getAsString());
        Printing.until(() -> "期末讲义.pdf".equals(((TextView) Printing.row(files, 1).findViewById(R.id.tv_my_file_name)).getText().toString()));

        Printing.touch(files, Printing.row(files, 0), true);
        EditCloudFileActivity again = Host.follow(EditCloudFileActivity.class, 5000);
        RecyclerView choices = (RecyclerView) again.findViewById(R.id.swipe_target);
        // Adding row 1 to the row already selected makes two selections, so the delete button
        // reads 删除(2) and renaming, which needs a single file, is disabled.
        Printing.touch(choices, Printing.row(choices, 1), false);
        assertEquals("删除(2)", Host.text(again, R.id.btn_delete));
        assertTrue(!again.findViewById(R.id.btn_rename_file).isEnabled());
        again.findViewById(R.id.btn_delete).performClick();
        Host.idle();
        Printing.confirm();
        Printing.until(again::isFinishing);
        // Both uploads must be gone from the server files table, not just from the list.
        assertNull(Printing.row("files", first));
        assertNull(Printing.row("files", second));
    }

    @Test
    public void searchFindsByNameAndDeletes() throws Exception {
        String phone = "13713050202";
        String uid = Printing.register(phone);
        Printing.upload(uid, phone, "高数讲义.pdf", Printing.pdf(1));
        int other = Printing.upload(uid, phone, "名单.pdf", Printing.pdf(1));
        MainActivity main = Host.login(phone, Printing.PASSWORD);
        Printing.printTab(main, 0);
        main.findViewById(R.id.img_btn_search).performClick();
        SearchFileActivity search = Host.follow(SearchFileActivity.class, 5000);
        EditText keyword = (EditText) search.findViewById(R.id.ed_search_file);
        // The search runs on the IME search action rather than on each keystroke, so the text is
        // set first and then the action is fired.
        keyword.setText("名单");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = (RecyclerView) search.findViewById(R.id.swipe_target);
        View row = Printing.row(found, 0);
        // Only 名单.pdf matches; 高数讲义.pdf also contains 讲义 but not the keyword, so a count of 1
        // shows the filter matches by name.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("名单.pdf", ((TextView) row.findViewById(R.id.tv_my_file_name)).getText().toString());
        // Touching the found row with true, then confirming, deletes it from the search screen;
        // the toast is polled because the delete request completes asynchronously.
        Printing.touch(found, row, true);
        Printing.confirm();
        Printing.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Printing.row("files", other));
    }

    @Test
    public void uploadStoresTheFileThenOpensScanner() throws Exception {
        String phone = "13713050203";
        String uid = Printing.register(phone);
        Host.login(phone, Printing.PASSWORD);
        File pdf = external("Download/实验报告.pdf", Printing.pdf(2));
        // UploadActivity takes the local path through its FILE_PATH extra and starts uploading as
        // soon as it opens.
        UploadActivity upload = Host.open(UploadActivity.class, new Intent(app, UploadActivity.class).putExtra(UploadActivity.FILE_PATH, pdf.getPath()));
        assertEquals("实验报告.pdf", Host.text(upload, R.id.tv_file_name));
        Printing.until(() -> {
            // peekNextStartedActivity leaves the intent queued, so the poll can look repeatedly
            // without consuming the scanner intent before it appears.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && QRCodeScanActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Printing.lastOf picks this user's newest file row; the asserted page count of 2 comes
        // from the two-page PDF written above.
        JsonObject file = Printing.row("files", Printing.lastOf("files", uid));
        assertEquals(2, file.get("pages").getAsInt());
        assertEquals(5, file.get("step").getAsInt());
        // the push that the scan passed, coming after the poll said so, opens no second scanner
        shadowOf(app).getNextStartedActivity();
        // Once the scanner intent queued above is popped, the null check below sees only
        // activities started after this broadcast and two seconds of main-looper time.
        app.sendBroadcast(new Intent(UploadActivity.ACTION_SENSITIVE_WORD));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        File text = external("Download/笔记.txt", "笔记".getBytes("UTF-8"));
        // A .txt file is refused on type: the screen shows the unsupported-format message and a
        // failed upload status.
        UploadActivity refused = Host.open(UploadActivity.class, new Intent(app, UploadActivity.class).putExtra(UploadActivity.FILE_PATH, text.getPath()));
        assertEquals("文件格式不支持", Host.text(refused, R.id.tv_error_msg));
        assertEquals("文档上传失败", Host.text(refused, R.id.tv_progress));
    }

    @Test
    public void qqAndWeChatReceivedFilesAreListed() throws Exception {
        // newest first: an older file received a day before
        external("tencent/QQfile_recv/旧课表.pdf", new byte[]{1}).setLastModified(System.currentTimeMillis() - 86400000L);
        // Written now, this file gets the current modification time, so it sorts above the one
        // back-dated a day and lands at row 0.
        external("tencent/QQfile_recv/班级通讯录.xlsx", new byte[]{1});
        external("tencent/MicroMsg/Download/作业要求.docx", new byte[]{1});
        Printing.register("13713050204");
        MainActivity main = Host.login("13713050204", Printing.PASSWORD);
        Printing.printTab(main, 0);
        main.findViewById(R.id.img_btn_file).performClick();
        Host.idle();
        // The upload menu is a PopupWindow, so its QQ entry is found through the latest popup's
        // content view.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvUploadByQQ).performClick();
        MainFileActivity qq = Host.follow(MainFileActivity.class, 5000);
        UploadQQFileListFragment qqList = Printing.page(qq, UploadQQFileListFragment.class);
        RecyclerView qqFiles = (RecyclerView) qqList.getView().findViewById(R.id.rv_wx_file);
        assertEquals("班级通讯录.xlsx", ((TextView) Printing.row(qqFiles, 0).findViewById(R.id.tvFileName)).getText().toString());
        assertEquals("旧课表.pdf", ((TextView) Printing.row(qqFiles, 1).findViewById(R.id.tvFileName)).getText().toString());
        // tv_operation opens the QQ guide page; tapping tvNotSeeAgain there returns to the list,
        // where tv_open is then shown.
        qqList.getView().findViewById(R.id.tv_operation).performClick();
        Host.idle();
        Printing.page(qq, UploadFromQQFragment.class).getView().findViewById(R.id.tvNotSeeAgain).performClick();
        Host.idle();
        assertTrue(qqList.getView().findViewById(R.id.tv_open).isShown());

        // The fragment_index extra of 2 opens MainFileActivity on the WeChat page, which is why
        // the test looks up UploadWXFileListFragment.
        MainFileActivity wx = Host.open(MainFileActivity.class, new Intent(app, MainFileActivity.class).putExtra("fragment_index", 2));
        RecyclerView wxFiles = (RecyclerView) Printing.page(wx, UploadWXFileListFragment.class).getView().findViewById(R.id.rv_wx_file);
        View row = Printing.row(wxFiles, 0);
        assertEquals("作业要求.docx", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
        // Printing a received file asks for confirmation and then hands it to UploadActivity, the
        // same path the local source takes.
        row.findViewById(R.id.btnPrint).performClick();
        Host.idle();
        Printing.confirm();
        assertEquals(UploadActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareThenPushToAnotherUser() throws Exception {
        String friend = "13713050206";
        Printing.register(friend);
        // The friend's user_id comes from the server's phone lookup, because the pushed copy is
        // stored under that id and is found with lastOf below.
        String friendId = Printing.json(Host.server(Printing.NET + "AjaxFile.aspx?oper=tshavephone&phone=" + friend)).getAsJsonObject("data")
                .get("user_id").getAsString();
        String phone = "13713050205";
        String uid = Printing.register(phone);
        Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(1));
        RecyclerView files = Printing.printTab(Host.login(phone, Printing.PASSWORD), 0);
        // Touching the share icon with false opens the share dialog, whose tvWeChat entry ends in
        // the 分享成功 toast.
        Printing.touch(files, Printing.row(files, 0).findViewById(R.id.img_btn_share), false);
        Printing.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvWeChat));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        Printing.touch(files, Printing.row(files, 0).findViewById(R.id.img_btn_share), false);
        // The tvSolleDor entry of the same dialog opens PushActivity for pushing the file to
        // another account.
        Printing.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSolleDor));
        PushActivity push = Host.follow(PushActivity.class, 5000);
        ((EditText) push.findViewById(R.id.ed_phone_num)).setText(phone);
        // Entering the user's own number is refused with a toast and the screen stays open for a
        // second number.
        push.findViewById(R.id.btn_next).performClick();
        assertEquals("不能推送给自己", ShadowToast.getTextOfLatestToast());
        Host.idle();
        ((EditText) push.findViewById(R.id.ed_phone_num)).setText(friend);
        push.findViewById(R.id.btn_next).performClick();
        ConfirmPushAcitivty confirm = Host.follow(ConfirmPushAcitivty.class, 5000);
        confirm.findViewById(R.id.btn_push).performClick();
        Printing.until(() -> "推送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful push creates a new files row owned by the friend, carrying the original
        // file name.
        JsonObject copy = Printing.row("files", Printing.lastOf("files", friendId));
        assertEquals("讲义.pdf", copy.get("fileName").getAsString());

        push.findViewById(R.id.tvMore).performClick();
        PushHistoryActivity history = Host.follow(PushHistoryActivity.class, 5000);
        RecyclerView sent = (RecyclerView) history.findViewById(R.id.rv_push_history);
        // Picking a sent entry finishes the history screen with RESULT_OK and the recipient's
        // phone in the phone extra, so the caller can refill the number field.
        Printing.touch(sent, Printing.row(sent, 0), false);
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        assertEquals(friend, shadowOf(history).getResultIntent().getStringExtra("phone"));
    }

    /** The app's file provider shares files of external storage (how the photo picker hands the camera its output file). */
    @Test
    public void fileProviderSharesExternalFiles() throws Exception {
        // Only the parent folder is created; the file itself comes into being when the content
        // resolver opens the URI for writing.
        File photo = new File(Environment.getExternalStorageDirectory(), "Pictures/JPEG_1.jpg");
        photo.getParentFile().mkdirs();
        Uri output = FileProvider.getUriForFile(app, "com.norbetro.print.yinduoduo.fileprovider", photo);
        // The path under the authority starts with external, the name the provider configuration
        // gives the external storage root.
        assertEquals("content://com.norbetro.print.yinduoduo.fileprovider/external/Pictures/JPEG_1.jpg", output.toString());
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The three bytes written through the content URI land in the real file, so the provider
        // maps the URI back to this same path.
        assertEquals(3, photo.length());
    }
}
