package com.norbetro.print.printing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.client.android.Intents;
import com.norbetro.print.Host;
import com.norbetro.print.ui.common.QRCodeScanActivity;
import com.norbetro.print.ui.home.PendingPrintFragment;
import com.norbetro.print.ui.home.PrintFragment;
import com.norbetro.print.ui.home.PrintedFragment;
import com.norbetro.print.ui.print.CloudFileFragment;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the printing tests share: fresh accounts and files on the stand-in server, and touches on list rows. */
final class Printing {

    static final String NET = "http://www.print-app.example/Ajax/";
    static final String PASSWORD = "123456";

    private Printing() {
    }

    /**
     * ButterKnife's click debounce is a static flag turned back on by a post to the clicked view; under the test
     * runner that post is lost when the click closes the view's window, and later clicks are dropped.
     */
    static void debounceOff() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view of a dialog that closes on the click. */
    static void tap(View view) {
        view.performClick();
        Host.idle();
        debounceOff();
    }

    /** Registers the phone as a new user (with its SMS code) and returns the user id. */
    static String register(String phone) {
        Host.server(NET + "AjaxUser.aspx?oper=getcodebymobile&phone=" + phone);
        String resp = Host.server(NET + "AjaxUser.aspx?oper=registeruser&phone=" + phone + "&pwd=" + PASSWORD + "&code=" + Host.smsCode(phone));
        return json(resp).getAsJsonObject("data").get("user_id").getAsString();
    }

    /** Uploads a document for the user the way the app's upload does; returns the file id. */
    static int upload(String userId, String phone, String name, byte[] bytes) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/octet-stream"), bytes)).build();
        Request request = new Request.Builder().post(body).url("http://upload.print-app.example/uploadmodle/v1/uploadfile?userid="
                + userId + "&phone=" + phone + "&filesize=" + bytes.length).build();
        try (okhttp3.Response r = new OkHttpClient.Builder().callTimeout(Duration.ofSeconds(20)).build().newCall(request).execute()) {
            return json(r.body().string()).get("data").getAsInt();
        }
    }

    static byte[] pdf(int pages) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Creates an order for the signed-in user straight on the server (as a finished earlier print would have). */
    static String order(int fileId, int printerId) {
        return json(Host.server(Urls.createPrintOrder(fileId, printerId, 1, 1, 10, ""))).getAsJsonObject("data").get("orderId").getAsString();
    }

    /** Taps the row (or the view inside it) as a finger would; longPress holds it. */
    static void touch(RecyclerView list, View target, boolean longPress) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        // a finger is not that quick: a tap right after another would count as a double tap
        ShadowLooper.idleMainLooper(ViewConfiguration.getDoubleTapTimeout() + 100, TimeUnit.MILLISECONDS);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    /** A printer's QR code as the terminals show it. */
    static String code(int printerId) {
        return "http://a.app.qq.com/o/simple.jsp?pkgname=com.norbetro.print.yinduoduo&printerid=" + printerId + "&times=1";
    }

    /** The scanner the host started reads the code: its result comes back as the scanner's result intent. */
    static void scan(Activity host, String code) {
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QRCodeScanActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(host).receiveResult(scanner, Activity.RESULT_OK, new Intent(Intents.Scan.ACTION)
                .putExtra(Intents.Scan.RESULT, code).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"));
        Host.idle();
    }

    /** A row of the stand-in server's table. */
    static JsonObject row(String table, Object id) {
        return json(Host.server("http://api-b.example/__test/get?table=" + table + "&id=" + id)).getAsJsonObject("data");
    }

    /** The id of the user's newest order on the server. */
    static String lastOrder(String uid) {
        return lastOf("orders", uid);
    }

    /** The id of the user's newest row of the table on the server. */
    static String lastOf(String table, String uid) {
        String id = null;
        for (com.google.gson.JsonElement o : json(Host.server("http://api-b.example/__test/get?table=" + table)).getAsJsonArray("data")) {
            if (o.getAsJsonObject().get("userId").getAsString().equals(uid)) {
                id = o.getAsJsonObject().get("id").getAsString();
            }
        }
        return id;
    }

    /** Opens the print tab's page (0 my files, 1 pending, 2 history); returns its list. */
    static RecyclerView printTab(MainActivity main, int page) {
        main.findViewById(R.id.tab_print).performClick();
        Host.idle();
        ((TabLayout) main.findViewById(R.id.tl_order)).getTabAt(page).select();
        Host.idle();
        Class<?> type = page == 0 ? CloudFileFragment.class : page == 1 ? PendingPrintFragment.class : PrintedFragment.class;
        FragmentManager pages = Printing.page(main, PrintFragment.class).getChildFragmentManager();
        return (RecyclerView) Printing.page(pages, (Class<? extends Fragment>) type).getView().findViewById(R.id.swipe_target);
    }

    /** Runs the main looper, with the clock moving on, until the condition holds. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Host.sleep(20);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Taps OK on the confirm dialog that is showing. */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
    }

    /** The fragment of the type in the activity's fragment manager. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        return page(activity.getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list's row at the data position, once the list has laid it out. */
    static View row(RecyclerView list, int position) {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
