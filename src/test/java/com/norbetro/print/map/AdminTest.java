/*
 * Robolectric tests of the terminal-admin screens, run end to end against a test server. Each test
 * first seeds server state through the set and get endpoints under TEST, then logs in through the
 * UI and drives the screens. It checks both what the screens show and what the server holds
 * afterwards. admin turns a freshly registered account into the admin of one printer, and printer
 * reads one printer row back so assertions compare against live server values. terminals walks
 * from login to the admin list. The looper is paused, so every click is followed by an idle or a
 * network wait before anything is read.
 */
package com.norbetro.print.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.ui.admin.MaintainActivity;
import com.norbetro.print.ui.admin.PrinterListActivity;
import com.norbetro.print.ui.admin.ReasonActivity;
import com.norbetro.print.ui.admin.SelectPrinterActivity;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Terminal admins see their terminals, record maintenance and sign in by scanning, report unrepairable ones. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdminTest {

    /**
     * Root of the test server's table endpoints: set takes a table, id, field and value, and get
     * returns a JSON body whose data member holds the requested row.
     */
    static final String TEST = "http://api-c.example/__test/";

    /** A fresh account made the admin of one terminal (what the operator's back office does). */
    static void admin(String phone, int printerId) {
        // The account is registered on the live API through MapTest.register, and only its user_id
        // is kept for the two writes below.
        String id = MapTest.register(phone).get("user_id").getAsString();
        // Setting access to 1 marks the account as an admin, and the next write ties printer
        // printerId to it through adminUserId.
        Host.server(TEST + "set?table=users&id=" + id + "&field=access&value=1");
        Host.server(TEST + "set?table=printers&id=" + printerId + "&field=adminUserId&value=" + id);
    }

    static JsonObject printer(int id) {
        // The row is fetched fresh on each call, so a value read before an action and one read
        // after it show what the app changed on the server.
        return new JsonParser().parse(Host.server(TEST + "get?table=printers&id=" + id)).getAsJsonObject().getAsJsonObject("data");
    }

    /** 我的 tab, then the admin entry. */
    static PrinterListActivity terminals(String phone, String password) {
        MainActivity main = Host.login(phone, password);
        main.findViewById(R.id.tab_mine).performClick();
        // With a paused looper the tab switch only runs when idled, so the admin entry is clicked
        // after it.
        Host.idle();
        main.findViewById(R.id.ll_admin).performClick();
        // Waits up to 5000 ms for the main screen to start the terminal list.
        PrinterListActivity list = Host.follow(PrinterListActivity.class, 5000);
        // The list fills from a request, so it is handed back only after the HTTP dispatcher has
        // drained.
        MapTest.network();
        return list;
    }

    @Test
    public void myTerminalsWithStatus() {
        // A pre-seeded admin account is used here; it owns terminals 1 to 3, while the other tests
        // make their own admin.
        PrinterListActivity list = terminals("13900000003", "admin123");
        assertEquals("我的终端", Host.text(list, R.id.tv_title));
        RecyclerView rows = list.findViewById(R.id.rv_printer_list);
        assertEquals(3, MapTest.data(rows).size());
        // as the terminals report themselves to the server
        for (int i = 0; i < 3; i++) {
            View row = MapTest.row(rows, i);
            // Row i is expected to be printer i+1, so the list follows printer id order, and any
            // other order fails the ID check.
            JsonObject p = printer(i + 1);
            assertEquals("ID:" + (i + 1), MapTest.text(row, R.id.tv_printer_id));
            // A status of 1 maps to the online text and any other value to offline, and isJam
            // works the same way, so the checks hold whatever values were seeded.
            assertEquals(p.get("status").getAsInt() == 1 ? "网络正常" : "掉线", MapTest.text(row, R.id.tv_network));
            assertEquals(p.get("isJam").getAsInt() == 1 ? "已卡纸" : "未卡纸", MapTest.text(row, R.id.tv_kazhi));
            assertEquals(p.get("pageCount").getAsInt() + "张", MapTest.text(row, R.id.tv_paper));
        }
        // a partner also gets 物料配送
        assertTrue(list.findViewById(R.id.tv_operation).isShown());
    }

    @Test
    public void maintainTerminalThenSignInByScanningIt() {
        admin("13714140021", 5);
        // The starting page count is read before any maintenance, so the expected total can be
        // worked out from it.
        int paper = printer(5).get("pageCount").getAsInt();
        PrinterListActivity list = terminals("13714140021", "123456");
        RecyclerView rows = list.findViewById(R.id.rv_printer_list);
        // This fresh admin owns only terminal 5, so row 0 is that terminal.
        Community.tap(rows, MapTest.row(rows, 0));
        MaintainActivity maintain = (MaintainActivity) Host.next();
        assertEquals(String.valueOf(paper), Host.text(maintain, R.id.tv_paper_left));
        // Committing with nothing ticked is refused with a toast asking for a maintenance item.
        MapTest.click(maintain.findViewById(R.id.btn_commit));
        assertEquals("请选择维护项目", ShadowToast.getTextOfLatestToast());

        // paper added (250 and two steps of 10) and a new ink cartridge
        MapTest.click(maintain.findViewById(R.id.cb_add_paper));
        assertTrue(maintain.findViewById(R.id.ed_copies).isShown());
        // minus never takes a typed count below 1
        EditText copies = maintain.findViewById(R.id.ed_copies);
        copies.setText("5");
        // Minus steps by 10, and 5 - 10 = -5 would fall below 1, so the typed 5 is left as it is.
        MapTest.click(maintain.findViewById(R.id.btn_minus));
        assertEquals("5", copies.getText().toString());
        // An empty field counts as 250, so two plus steps give 250 + 10 + 10 = 270.
        copies.setText("");
        MapTest.click(maintain.findViewById(R.id.btn_plus));
        MapTest.click(maintain.findViewById(R.id.btn_plus));
        assertEquals("270", copies.getText().toString());
        MapTest.click(maintain.findViewById(R.id.cb_add_ink));
        MapTest.click(maintain.findViewById(R.id.btn_commit));
        MapTest.network();
        JsonObject after = printer(5);
        // The server caps the paper count at 750: a start of 600 plus 270 gives 750, not 870.
        assertEquals(Math.min(750, paper + 270), after.get("pageCount").getAsInt());
        // A new cartridge sets ink to 100 rather than adding to the old level.
        assertEquals(100, after.get("ink").getAsInt());

        // then the camera reads the terminal's code: first something else, then the terminal's own
        Intent scan = shadowOf(maintain).peekNextStartedActivityForResult().intent;
        assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // A code without this terminal's printerid is rejected with a toast asking for a rescan.
        shadowOf(maintain).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://www.app.example/"));
        assertEquals("本次扫描没有结果，请重新扫码", ShadowToast.getTextOfLatestToast());
        // The accepted code carries printerid=5, which matches the terminal under maintenance, and
        // a times value.
        shadowOf(maintain).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "http://www.app.example/app/download.html?pkgname=com.norbetro.print.yinduoduo&printerid=5&times=1551398400"));
        MapTest.network();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes and starts the terminal list again.
        assertTrue(maintain.isFinishing());
        Intent back = shadowOf(maintain).getNextStartedActivity();
        assertEquals(PrinterListActivity.class.getName(), back.getComponent().getClassName());
        // The times value from the code is stored on the server as the sign-in timestamp, kept as
        // a quoted string.
        assertTrue(Host.server(TEST + "get?table=adminSigns").contains("\"timestamp\":\"1551398400\""));
    }

    @Test
    public void reportTerminalsThatCannotBeRepaired() {
        admin("13714140031", 4);
        // Fault 401 on terminal 4 makes it the single entry offered by the selector.
        Host.server(TEST + "set?table=printers&id=4&field=faultId&value=401");
        PrinterListActivity list = terminals("13714140031", "123456");
        MapTest.click(list.findViewById(R.id.btn_can_not_maintain));
        ReasonActivity reason = (ReasonActivity) Host.next();
        MapTest.click(reason.findViewById(R.id.tv_printers));
        SelectPrinterActivity select = (SelectPrinterActivity) Host.next();
        MapTest.network();
        RecyclerView rows = select.findViewById(R.id.rv_printer_list);
        assertEquals(1, MapTest.data(rows).size());
        MapTest.click(MapTest.row(rows, 0).findViewById(R.id.ll_item));
        MapTest.click(select.findViewById(R.id.tv_operation));
        // Robolectric only records the start request, so the selector's result code and intent are
        // handed to the reason screen's pending request by hand.
        shadowOf(reason).receiveResult(shadowOf(reason).getNextStartedActivityForResult().intent, shadowOf(select).getResultCode(),
                shadowOf(select).getResultIntent());
        // The chosen terminal now shows by its address in the field that was tapped.
        assertEquals("光华楼西辅楼一层", Host.text(reason, R.id.tv_printers));
        ((EditText) reason.findViewById(R.id.et_reason)).setText("主板损坏需返厂");
        // With a terminal chosen and a reason typed, the commit button is enabled.
        assertTrue(reason.findViewById(R.id.btn_commit).isEnabled());
        MapTest.click(reason.findViewById(R.id.btn_commit));
        MapTest.network();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isFinishing());
        String feedback = Host.server(TEST + "get?table=feedback");
        // The server keeps the typed reason together with the chosen terminal's fault ids, here
        // only 401; the raw feedback text serves as the failure message.
        assertTrue(feedback, feedback.contains("\"content\":\"主板损坏需返厂\",\"faultIds\":[401]"));
    }
}
