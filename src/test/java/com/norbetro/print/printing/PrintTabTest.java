/*
 * Robolectric tests for the print tab's three pages and its upload menu. Each test registers its
 * own phone number, seeds cloud files and orders through Printing, and adjusts server rows through
 * the test server's set endpoint to reach states the UI cannot create, such as a flagged file or
 * an order already printing. It then opens a page with Printing.printTab and checks the rows and
 * the screens they lead to. Lists show newest first, so the item seeded last is at row 0.
 */
package com.norbetro.print.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norbetro.print.Host;
import com.norbetro.print.ui.file.LocalFileFragment;
import com.norbetro.print.ui.file.MainFileActivity;
import com.norbetro.print.ui.file.PDFFragment;
import com.norbetro.print.ui.file.PreviewActivity;
import com.norbetro.print.ui.print.OrderDetailActivity;
import com.norbetro.print.ui.print.PrintActivity;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The print tab with its three pages (my files, pending orders, history) and its upload menu. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrintTabTest {

    /**
     * This class has no setUp, so the test grants the storage permissions itself before writing a
     * PDF to Download, where the local file list reads it.
     */
    @Test
    public void uploadMenuLeadsToLocalPdfs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Download/复习提纲.pdf");
        pdf.getParentFile().mkdirs();
        Files.write(pdf.toPath(), Printing.pdf(1));
        Printing.register("13713050001");
        MainActivity main = Host.login("13713050001", Printing.PASSWORD);
        Printing.printTab(main, 0);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_order);
        assertEquals("我的文件", tabs.getTabAt(0).getText());
        assertEquals("历史记录", tabs.getTabAt(2).getText());

        main.findViewById(R.id.img_btn_file).performClick();
        Host.idle();
        // The upload menu is a PopupWindow; its local entry opens MainFileActivity on
        // LocalFileFragment.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvUploadByLocal).performClick();
        MainFileActivity host = Host.follow(MainFileActivity.class, 5000);
        LocalFileFragment local = Printing.page(host, LocalFileFragment.class);
        local.getView().findViewById(R.id.rbPdf).performClick();
        // Checking the PDF option adds a child fragment asynchronously, so the test waits until
        // one exists before looking up PDFFragment.
        Printing.until(() -> !local.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView pdfs = (RecyclerView) Printing.page(local.getChildFragmentManager(), PDFFragment.class).getView().findViewById(R.id.rv_file);
        View row = Printing.row(pdfs, 0);
        assertEquals("复习提纲.pdf", ((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
        row.findViewById(R.id.btnPrint).performClick();
        Host.idle();
        Printing.confirm();
        Intent upload = shadowOf(app).getNextStartedActivity();
        assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
        // Printing a local PDF passes its absolute path to UploadActivity in the FILE_PATH extra.
        assertEquals(pdf.getPath(), upload.getStringExtra(UploadActivity.FILE_PATH));
    }

    @Test
    public void myFilesShowTheirStateAndOpenAsPdf() throws Exception {
        String phone = "13713050002";
        String uid = Printing.register(phone);
        Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(2));
        int risky = Printing.upload(uid, phone, "名单.pdf", Printing.pdf(1));
        // The test server sets the second upload's step to 6, which the list shows as a sensitive
        // file with no print button.
        Host.server("http://api-b.example/__test/set?table=files&id=" + risky + "&field=step&value=6");
        RecyclerView files = Printing.printTab(Host.login(phone, Printing.PASSWORD), 0);
        // The flagged file was uploaded last, so it is at row 0.
        View flagged = Printing.row(files, 0);
        assertEquals("敏感文档", ((TextView) flagged.findViewById(R.id.tv_error_msg)).getText().toString());
        assertFalse(flagged.findViewById(R.id.img_btn_print).isShown());
        // Touching the error label opens a MaterialDialog whose text mentions content risk.
        Printing.touch(files, flagged.findViewById(R.id.tv_error_msg), false);
        assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().contains("内容风险"));

        View ready = Printing.row(files, 1);
        assertTrue(ready.findViewById(R.id.img_btn_print).isShown());
        Printing.touch(files, ready, false);
        PreviewActivity preview = Host.follow(PreviewActivity.class, 5000);
        assertEquals("讲义.pdf", Host.text(preview, R.id.tv_title));
        // The preview title is the file name, and the page indicator starts at 1 of the PDF's 2
        // pages, polled because rendering is asynchronous.
        Printing.until(() -> "1/2".equals(Host.text(preview, R.id.tvIndicator)));
    }

    @Test
    public void pendingOrdersShowPrintingAndDelete() throws Exception {
        String phone = "13713050003";
        String uid = Printing.register(phone);
        int file = Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(2));
        MainActivity main = Host.login(phone, Printing.PASSWORD);
        String waiting = Printing.order(file, 3);
        String printing = Printing.order(file, 3);
        // The second order's status is set to 2 so it shows as printing; the first stays as
        // created.
        Host.server("http://api-b.example/__test/set?table=orders&id=" + printing + "&field=status&value=2");
        RecyclerView orders = Printing.printTab(main, 1);
        Printing.until(() -> orders.getAdapter().getItemCount() == 2);
        // Row 1 is the older, waiting order: one side, 2 sheets for the 2-page file, 1 copy.
        assertEquals("单面;2张;1份", ((TextView) Printing.row(orders, 1).findViewById(R.id.tv_setting)).getText().toString());
        assertTrue(Printing.row(orders, 0).findViewById(R.id.tv_printing).isShown());

        // Touching the printing order only shows a notice dialog saying it is being printed, which
        // is dismissed before the next step.
        Printing.touch(orders, Printing.row(orders, 0), false);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(android.R.id.message)).getText().toString().contains("正在打印中"));
        notice.dismiss();

        // Touching the waiting order with true and confirming deletes it; the list drops to one
        // row and the server row is gone.
        Printing.touch(orders, Printing.row(orders, 1), true);
        Printing.confirm();
        Printing.until(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Printing.row("orders", waiting));
    }

    @Test
    public void historyOpensOrderDetailsAndPrintsAgain() throws Exception {
        String phone = "13713050004";
        String uid = Printing.register(phone);
        int file = Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(2));
        MainActivity main = Host.login(phone, Printing.PASSWORD);
        // Printing.order with 1 creates an order that appears on page 2, the history, rather than
        // among pending orders.
        Printing.order(file, 1);
        RecyclerView history = Printing.printTab(main, 2);
        View row = Printing.row(history, 0);
        assertEquals("讲义.pdf", ((TextView) row.findViewById(R.id.tv_order_name)).getText().toString());
        Printing.touch(history, row, false);

        OrderDetailActivity detail = Host.follow(OrderDetailActivity.class, 5000);
        // The detail shows ¥ 0.20 for the 2-page single copy, along with the printer's address and
        // the print-success panel.
        assertEquals("¥ 0.20", Host.text(detail, R.id.tv_price));
        assertEquals("图书馆一楼大厅东侧", Host.text(detail, R.id.tv_print_address));
        assertTrue(detail.findViewById(R.id.ll_print_success).isShown());
        detail.findViewById(R.id.btn_reprint).performClick();
        // Reprinting asks for a printer scan; after code 1 the print screen opens with the order's
        // 2 sheets.
        Printing.scan(detail, Printing.code(1));
        PrintActivity print = Host.follow(PrintActivity.class, 10000);
        assertEquals("2", Host.text(print, R.id.tv_paper_count));
    }
}
