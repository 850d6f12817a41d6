package com.norbetro.print.printing;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.ui.print.PrintActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Issue 5: scanning a printer's code from my files, the print settings, the order and its payment. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrintOrderTest {

    @Before
    public void setUp() {
        Printing.reset();
    }

    private String uid;

    /** Opens the print tab of a fresh user with one uploaded 3-page PDF and taps its print button. */
    private MainActivity printFromMyFiles(String phone) throws Exception {
        uid = Printing.register(phone);
        Printing.upload(uid, phone, "讲义.pdf", Printing.pdf(3));
        RecyclerView files = Printing.printTab(Host.login(phone, Printing.PASSWORD), 0);
        Host.idleUntil(() -> files.getAdapter().getItemCount() > 0, 10000);
        Printing.touch(files, Printing.row(files, 0).findViewById(R.id.img_btn_print), false);
        return (MainActivity) files.getContext();
    }

    @Test
    public void scanPrinterThenPrintFromBalance() throws Exception {
        MainActivity main = printFromMyFiles("13713050101");
        Printing.scan(main, Printing.code(1));
        PrintActivity print = Host.follow(PrintActivity.class, 10000);
        assertEquals("3", Host.text(print, R.id.tv_paper_count));
        assertEquals("¥0.30", Host.text(print, R.id.tv_order_price));
        print.findViewById(R.id.btn_print).performClick();
        Host.idleUntil(print::isFinishing, 10000);
        assertEquals("订单创建成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = Printing.row("orders", Printing.lastOrder(uid));
        assertEquals(3, order.get("status").getAsInt());
        assertEquals(3, order.get("sheets").getAsInt());
    }

    @Test
    public void orderBeyondBalanceStaysUnpaidUntilPaid() throws Exception {
        MainActivity main = printFromMyFiles("13713050102");
        Printing.scan(main, Printing.code(1));
        PrintActivity print = Host.follow(PrintActivity.class, 10000);
        ((EditText) print.findViewById(R.id.ed_copies)).setText("10");
        assertEquals("¥3.00", Host.text(print, R.id.tv_order_price));
        assertEquals("¥2.00", Host.text(print, R.id.tv_pay_with_rmb));
        print.findViewById(R.id.btn_print).performClick();
        Host.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String orderId = Printing.lastOrder(uid);
        assertEquals(0, Printing.row("orders", orderId).get("status").getAsInt());
        Host.server("http://api-b.example/__test/pay?orderId=" + orderId);
        assertEquals(3, Printing.row("orders", orderId).get("status").getAsInt());
    }
}
