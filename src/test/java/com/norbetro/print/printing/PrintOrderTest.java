/*
 * Robolectric tests for printing: reading a printer's code, choosing settings on the print screen,
 * creating the order and paying it. Most tests begin with printFromMyFiles, which registers a
 * user, uploads a 3-page PDF, opens the print tab and taps the file's print button, leaving a scan
 * pending. Printing.scan then answers that scan with a code built by Printing.code, and the tests
 * follow the resulting activity or toast. Orders are checked on the server through
 * Printing.lastOrder and Printing.row, which read the user id kept in the uid field.
 * printUtilRules calls PrintUtil directly with no screens.
 */
package com.norbetro.print.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;

import com.google.gson.JsonObject;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.norbetro.print.Host;
import com.norbetro.print.bean.ScanPrintResponse;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.common.BannerDetailActivity;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.file.PreparePrintActivity;
import com.norbetro.print.ui.file.PreparePrintOldOrderActivity;
import com.norbetro.print.ui.home.PrintFragment;
import com.norbetro.print.ui.print.CloudFileFragment;
import com.norbetro.print.ui.print.PrintActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Scanning a printer's code from my files, the print settings, the order and its payment. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrintOrderTest {

    /**
     * Set by printFromMyFiles or at the start of a test and read afterwards by Printing.lastOrder,
     * so it always belongs to the account the current test created.
     */
    private String uid;

    /** Opens the print tab of a fresh user with one uploaded 3-page PDF and taps its print button. */
    private MainActivity printFromMyFiles(String phone) throws Exception {
        uid = Printing.register(phone);
        Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(3));
        RecyclerView files = Printing.printTab(Host.login(phone, Printing.PASSWORD), 0);
        // The file list loads asynchronously after login; without the wait, row 0 may not exist
        // yet when the print button is looked up.
        Host.idleUntil(() -> files.getAdapter().getItemCount() > 0, 10000);
        Printing.touch(files, Printing.row(files, 0).findViewById(R.id.img_btn_print), false);
        // The RecyclerView's context is the hosting MainActivity, which Printing.scan needs in
        // order to deliver the scan result.
        return (MainActivity) files.getContext();
    }

    @Test
    public void scanPrinterThenPrintFromBalance() throws Exception {
        MainActivity main = printFromMyFiles("13713050101");
        Printing.scan(main, Printing.code(1));
        PrintActivity print = Host.follow(PrintActivity.class, 10000);
        assertEquals("3", Host.text(print, R.id.tv_paper_count));
        // The file has 3 pages, so the default one-page-per-sheet layout needs 3 sheets, priced at
        // ¥0.30 for one copy.
        assertEquals("¥0.30", Host.text(print, R.id.tv_order_price));
        print.findViewById(R.id.btn_plate).performClick();
        Host.idle();
        RecyclerView plates = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_plate_type);
        // Choosing the third plate type, 4 pages per sheet, fits all 3 pages on one sheet: ceil(3
        // / 4) = 1, so the sheet count drops from 3 to 1.
        Printing.row(plates, 2).findViewById(R.id.img_plate_icon).performClick();
        assertEquals("4页/版", Host.text(print, R.id.btn_plate));
        assertEquals("1", Host.text(print, R.id.tv_paper_count));
        print.findViewById(R.id.btn_print).performClick();
        Host.idleUntil(print::isFinishing, 10000);
        assertEquals("订单创建成功", ShadowToast.getTextOfLatestToast());
        // The finished order stores the chosen plate type and the single sheet; its status is 3
        // here, the same value the unpaid order in the next test reaches only after payment.
        JsonObject order = Printing.row("orders", Printing.lastOrder(uid));
        assertEquals(3, order.get("status").getAsInt());
        assertEquals(12, order.get("plate").getAsInt());
        assertEquals(1, order.get("sheets").getAsInt());
    }

    @Test
    public void orderBeyondBalanceStaysUnpaidUntilPaid() throws Exception {
        MainActivity main = printFromMyFiles("13713050102");
        // a code without its print count still names the printer
        Printing.scan(main, Printing.code(1).replace("&times=1", ""));
        PrintActivity print = Host.follow(PrintActivity.class, 10000);
        EditText copies = (EditText) print.findViewById(R.id.ed_copies);
        copies.setText("150");
        // The copies field caps its value: 150 is replaced with 100.
        assertEquals("100", copies.getText().toString());
        copies.setText("10");
        // Ten copies of the same 3-page file cost ¥3.00, ten times the one-copy ¥0.30 in the test
        // above, of which ¥2.00 is left to pay in RMB.
        assertEquals("¥3.00", Host.text(print, R.id.tv_order_price));
        assertEquals("¥2.00", Host.text(print, R.id.tv_pay_with_rmb));
        print.findViewById(R.id.btn_print).performClick();
        // The payment fails in the test environment, yet the order is already created, with status
        // 0.
        Host.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String orderId = Printing.lastOrder(uid);
        assertEquals(0, Printing.row("orders", orderId).get("status").getAsInt());
        // A test-only server call marks the order paid, after which its status reads 3, the same
        // as a paid-from-balance order.
        Host.server("http://api-b.example/__test/pay?orderId=" + orderId);
        assertEquals(3, Printing.row("orders", orderId).get("status").getAsInt());
    }

    @Test
    public void scannerShowsItsAdThroughGlide() throws Exception {
        printFromMyFiles("13713050103");
        // printFromMyFiles starts the scanner but does not open it; the queued intent is taken
        // here and opened so the scanner's own views can be checked.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        QRCodeScanActivity scanner = Host.open(QRCodeScanActivity.class, intent);
        assertEquals("请扫描「终端机」屏幕左下方二维码",
                ((DecoratedBarcodeView) scanner.findViewById(R.id.dbv_view)).getStatusView().getText().toString());
        ImageView ad = (ImageView) scanner.findViewById(R.id.iv_ad);
        // The ad image arrives asynchronously, so the test polls until the ImageView holds a
        // drawable before clicking it.
        Printing.until(() -> ad.getDrawable() != null);
        ad.performClick();
        Intent banner = shadowOf(scanner).getNextStartedActivity();
        assertEquals(BannerDetailActivity.class.getName(), banner.getComponent().getClassName());
        // Clicking the ad starts BannerDetailActivity with the ad's title in the TITLE extra.
        assertEquals("考试季打印五折", banner.getStringExtra(BannerDetailActivity.TITLE));
    }

    @Test
    public void scannedCodesThatCannotPrint() throws Exception {
        MainActivity main = printFromMyFiles("13713050104");
        // A URL that is not a printer code produces the no-result toast and no print screen.
        Printing.scan(main, "http://example.com/not-a-printer");
        assertEquals("本次扫描没有结果，请重新扫码", ShadowToast.getTextOfLatestToast());

        // The file list lives in CloudFileFragment inside PrintFragment's child fragment manager,
        // so it is reached through both levels.
        RecyclerView files = (RecyclerView) Printing.page(Printing.page(main, PrintFragment.class).getChildFragmentManager(),
                CloudFileFragment.class).getView().findViewById(R.id.swipe_target);
        // Each failed scan ends that attempt, so the print button is tapped again before every new
        // code.
        Printing.touch(files, Printing.row(files, 0).findViewById(R.id.img_btn_print), false);
        Printing.scan(main, Printing.code(3));
        // Code 3 leads to the printer-offline toast instead of the print screen.
        Printing.until(() -> "打印机掉线".equals(ShadowToast.getTextOfLatestToast()));

        Printing.touch(files, Printing.row(files, 0).findViewById(R.id.img_btn_print), false);
        Printing.scan(main, Printing.code(4));
        PrintActivity print = Host.follow(PrintActivity.class, 10000);
        // Code 4 opens the print screen, but pressing print is refused with a message asking for
        // real-name verification and an upgrade.
        print.findViewById(R.id.btn_print).performClick();
        Printing.until(() -> "该终端机需要实名认证,请升级新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(RealNameActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The refusal happens before any order is created, so lastOrder finds none for this user.
        assertEquals(null, Printing.lastOrder(uid));
    }

    @Test
    public void reprintPendingOrderAtScannedPrinter() throws Exception {
        String phone = "13713050105";
        uid = Printing.register(phone);
        int file = Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(2));
        MainActivity main = Host.login(phone, Printing.PASSWORD);
        // The order is created directly through Printing, so it appears on page 1 of the print
        // tab, the pending orders.
        String order = Printing.order(file, 3);
        RecyclerView pending = Printing.printTab(main, 1);
        Printing.touch(pending, Printing.row(pending, 0), false);
        Printing.scan(main, Printing.code(1));
        PreparePrintOldOrderActivity reprint = Host.follow(PreparePrintOldOrderActivity.class, 10000);
        // The screen shows the order's own settings: 2 sheets for the 2-page file and 1 copy.
        assertEquals("2张", Host.text(reprint, R.id.tv_paper_count));
        assertEquals("1份", Host.text(reprint, R.id.tv_copies));
        reprint.findViewById(R.id.btn_print).performClick();
        Printing.until(reprint::isFinishing);
        JsonObject done = Printing.row("orders", order);
        assertEquals(3, done.get("status").getAsInt());
        // Printing again at the scanned printer sets the order's printerId to 1, the number given
        // to Printing.code.
        assertEquals(1, done.get("printerId").getAsInt());
    }

    /** Nothing in the program opens this older settings screen; it is opened with the scan answer the presenter hands on. */
    @Test
    public void olderSettingsScreenOrdersWithItsFormat() throws Exception {
        String phone = "13713050106";
        uid = Printing.register(phone);
        int file = Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(3));
        Host.login(phone, Printing.PASSWORD);
        // The price reply is fetched straight from the server with the file id and "1", then
        // deserialized into the bean the presenter would pass, and sent under the
        // scan_print_response extra.
        ScanPrintResponse scan = new Gson().fromJson(Host.server(Urls.getPrinterPrice(String.valueOf(file), "1")), ScanPrintResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreparePrintActivity.class).putExtra("scan_print_response", scan);
        PreparePrintActivity prepare = Host.open(PreparePrintActivity.class, intent);
        assertEquals("3", Host.text(prepare, R.id.tv_paper_count));
        // The discount shown equals the whole ¥0.30 price of the 3-sheet job, which is also the
        // price stored on the order below.
        assertEquals("¥ -0.30", Host.text(prepare, R.id.tv_discount_money));
        // Switching to two-sided printing puts 3 pages on ceil(3 / 2) = 2 sheets.
        prepare.findViewById(R.id.rb_sided).performClick();
        assertEquals("2", Host.text(prepare, R.id.tv_paper_count));
        prepare.findViewById(R.id.btn_print).performClick();
        Printing.until(prepare::isFinishing);
        JsonObject order = Printing.row("orders", Printing.lastOrder(uid));
        // Two-sided is stored as duplex 0, with the 2 sheets taken from the screen.
        assertEquals(0, order.get("duplex").getAsInt());
        assertEquals(2, order.get("sheets").getAsInt());
        assertEquals(0.3, order.get("price").getAsDouble(), 1e-9);
    }

    /** PrintUtil's rules for sheets, ranges and the order settings text. */
    @Test
    public void printUtilRules() throws Exception {
        // Each call pins one result of the sheet count: the range "1-5,8" names six pages (1 to 5
        // plus 8) and the count is 6; an empty range gives 10.
        assertEquals(6, PrintUtil.getPaperCount(3, 0, 11, 10, "1-5,8"));
        assertEquals(4, PrintUtil.getPaperCount(1, 1, 10, 10, "5-2,3"));
        assertEquals(10, PrintUtil.getPaperCount(1, 1, 0, 10, ""));
        assertEquals(1, PrintUtil.getPaperCount(1, 1, 19, 9, "1-9"));
        try {
            // A range with letters makes getPaperCount throw NumberFormatException instead of
            // returning a count.
            PrintUtil.getPaperCount(1, 1, 10, 10, "a-3");
            fail("a range with letters has no count");
        } catch (NumberFormatException expected) {
            // the settings screens show "请输入正确的页码范围"
        }
        // isLegalRange accepts a full-width comma as a separator and a trailing comma, but rejects
        // a trailing dash, a leading dash and an empty string.
        assertTrue(PrintUtil.isLegalRange("1-3，5,"));
        assertFalse(PrintUtil.isLegalRange("1-2-"));
        assertFalse(PrintUtil.isLegalRange("-3"));
        assertFalse(PrintUtil.isLegalRange(""));
        // In the setting string the first field 0 reads as 双面 and 1 as 单面 (next line), the second
        // field gives the copies, and the sheet count is passed separately.
        assertEquals("双面;4张;2份", PrintUtil.getSettingInfo("0,2,11", "4"));
        assertEquals("单面", PrintUtil.getSingleSidedBySetting("1,1,10"));
        // A setting string with only two fields has no copies field, so the result is "error".
        assertEquals("error", PrintUtil.getCopiesBySetting("1,1"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.set_ver_4_page), PrintUtil.getPlateTypeBySetting("1,1,7"));
        // Plate value 12, the one stored by the 4-per-sheet order above, yields an empty plate
        // description.
        assertEquals("", PrintUtil.getPlateInfo("12"));
    }
}
