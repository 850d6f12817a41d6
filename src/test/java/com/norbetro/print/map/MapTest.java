/*
 * Robolectric tests of the printer map screens, run against live test servers. They cover the
 * nearby list and its markers, following and unfollowing from the list, the followed-printers
 * screen, and an older map screen opened directly with a location. The static helpers here are
 * shared with AdminTest: register and follow set up accounts through the APIs, gps feeds a fake
 * fix to the location service, and openMap logs in and waits for the nearby list. data, row, text,
 * click, network and frame read and drive recycler views under the paused looper. Permissions and
 * a fix must be in place before the map opens, and rows are read only after a frame has laid them
 * out.
 */
package com.norbetro.print.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.solledor.lib.bean.LocationInfo;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.bean.map.PrinterResp;
import com.norbetro.print.ui.map.AttentionPrintersActivity;
import com.norbetro.print.ui.map.Map4PrinterActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.map.PrintersLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Printers near me on the map, following them, and the legacy map. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapTest {

    /**
     * There are two servers: NET is the older account API, which takes an oper name, and NEW is
     * the follow API, which takes a userid and token.
     */
    static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    static final String NEW = "http://newapi.print-app.example/print/followprint/";
    /** Beside the library of the seed school, where printers 1 and 2 stand. */
    static final double LAT = 39.9930, LNG = 116.3065;

    /** A fresh account; returns its user_id and token. */
    static JsonObject register(String phone) {
        // A code is requested first; the registration then passes the code that Host.smsCode
        // reports for that phone.
        Host.server(NET + "getcodebymobile&phone=" + phone);
        // Returns the data object of the response, which holds the user_id and token that the
        // other helpers read.
        return new JsonParser().parse(Host.server(NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone)))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** What the person did before on another phone: follows a printer. */
    static void follow(JsonObject user, int printerId) {
        // Follows through the API rather than the UI, so the account already has follows when the
        // app first loads them.
        Host.server(NEW + "followprinter?userid=" + user.get("user_id").getAsString() + "&printerid=" + printerId
                + "&token=" + user.get("token").getAsString());
    }

    /** The phone's GPS gets a fix here. */
    static void gps() {
        // The fix is stamped with the current wall time and elapsed realtime, with a 5 metre
        // accuracy.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LNG);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The GPS provider is enabled before the fix is simulated, so listeners on that provider
        // receive it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Logs in with location allowed and opens 去哪印 from the home tab; waits for the printers near by. */
    static Map4PrinterActivity openMap(String phone) {
        // Both location permissions are granted before login, ahead of the map asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        gps();
        MainActivity main = Host.login(phone, "123456");
        main.findViewById(R.id.tv_map).performClick();
        Map4PrinterActivity map = Host.follow(Map4PrinterActivity.class, 5000);
        // the list of printers near by comes up in the bottom sheet
        long end = System.currentTimeMillis() + 15000;
        // Polls for up to 15 seconds and resends the fix each 100 ms round, so a listener
        // registered later still gets one; the loop ends as soon as the list view exists.
        while (map.findViewById(R.id.rv_printer) == null && System.currentTimeMillis() < end) {
            gps();
            Host.sleep(100);
            Host.idle();
        }
        // A list that never appeared fails inside data with a null adapter lookup, and an empty
        // one fails this assertion.
        assertFalse(data((RecyclerView) map.findViewById(R.id.rv_printer)).isEmpty());
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> java.util.List<T> data(RecyclerView list) {
        // Assumes a BaseQuickAdapter; the element type T is unchecked, so a wrong type only fails
        // where an element is used.
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    static View row(RecyclerView list, int position) {
        // Advances the main looper first so rows are laid out; a position with no bound view
        // holder gives null and throws here.
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        // Every click is followed by an idle, since the paused looper would otherwise leave its
        // effects queued.
        view.performClick();
        Host.idle();
    }

    /** Lets the requests in flight finish and their answers arrive. */
    static void network() {
        okhttp3.Dispatcher d = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Waits up to 10 seconds until OkHttp has no running or queued calls, then idles so the
        // answers passed to the main thread are handled.
        Host.idleUntil(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0, 10000);
        Host.idle();
    }

    static java.util.List<Integer> myFollows(JsonObject user) {
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        // Reads the follows straight from the server with the account's token, in the server's
        // order.
        for (com.google.gson.JsonElement p : new JsonParser().parse(Host.server(NEW + "getmyfollowPrinterlist?userid="
                + user.get("user_id").getAsString() + "&token=" + user.get("token").getAsString())).getAsJsonObject().getAsJsonArray("data")) {
            ids.add(p.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    /** Seed printers 1 and 2 are within a kilometre, 3 to 5 farther away. */
    @Test
    public void printersNearMeOnMapAndList() {
        Map4PrinterActivity map = openMap("13800138000");
        assertEquals("去哪印", Host.text(map, R.id.tv_title));
        RecyclerView rows = map.findViewById(R.id.rv_printer);
        java.util.List<PrinterResp.DataBean> near = data(rows);
        assertEquals(2, near.size());
        // every printer has its marker: seen all together with the map zoomed out over eastern China
        AMap amap = ((MapView) map.findViewById(R.id.map_view)).getMap();
        // Zoom 4 over this centre puts all five seed printers on screen, and getMapScreenMarkers
        // counts only markers on screen.
        amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(35.3, 117.9), 4));
        frame();
        assertEquals(5, amap.getMapScreenMarkers().size());
        // nearest first, each distance measured from where the phone is; state, ink and paper as the terminal reports them
        double lat = Double.parseDouble(YDApplication.getUser_2().getLatitude());
        double lng = Double.parseDouble(YDApplication.getUser_2().getLongitude());
        JsonObject library = AdminTest.printer(1);
        for (int i = 0; i < 2; i++) {
            PrinterResp.DataBean p = near.get(i);
            // The distance is truncated to whole metres and may differ from the server's value by
            // 2.
            int metres = (int) distance(lat, lng, Double.parseDouble(p.getLostLat()), Double.parseDouble(p.getLostLng()));
            assertEquals(metres, p.getDistance(), 2);
            // The label rounds up to the next 50 in integer steps: 120 m gives (120/50+1)*50,
            // shown as <150m, and exactly 100 m also gives <150m.
            assertEquals("<" + (p.getDistance() / 50 + 1) * 50 + "m", text(row(rows, i), R.id.tv_distance));
            if (p.getId() == 1) {
                assertEquals("图书馆一楼大厅东侧", text(row(rows, i), R.id.tv_address));
                assertEquals("正常运行", text(row(rows, i), R.id.tv_state));
                assertEquals(library.get("ink").getAsInt() + "%", text(row(rows, i), R.id.tv_ink));
                assertEquals(library.get("pageCount").getAsInt() + "张", text(row(rows, i), R.id.tv_paper));
            }
        }
        // Only the first two are compared, which confirms nearest-first order among the printers
        // in range.
        assertTrue(near.get(0).getDistance() <= near.get(1).getDistance());
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine on a sphere of radius 6371000 m, where a and b are the sines of half the
        // latitude and longitude differences in radians.
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        // For example, points 0.001 degrees of latitude apart give about 111 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    @Test
    public void followAndUnfollowFromTheList() {
        // Registered before the map opens, so this account's follow list on the server starts
        // empty.
        JsonObject me = register("13714140011");
        Map4PrinterActivity map = openMap("13714140011");
        RecyclerView rows = map.findViewById(R.id.rv_printer);
        PrinterResp.DataBean printer = MapTest.<PrinterResp.DataBean>data(rows).get(0);
        // The follow button stays hidden until the row is tapped open.
        assertFalse(row(rows, 0).findViewById(R.id.btn_attention).isShown());
        // a tap on the row opens its buttons
        click(row(rows, 0).findViewById(R.id.rl_item));
        frame();
        assertTrue(row(rows, 0).findViewById(R.id.btn_attention).isShown());
        click(row(rows, 0).findViewById(R.id.btn_attention));
        network();
        // A frame after the request lets the re-bound row show the unfollow button.
        frame();
        // The server now lists exactly one follow, the nearest printer.
        assertEquals(java.util.Collections.singletonList(printer.getId()), myFollows(me));
        assertTrue(row(rows, 0).findViewById(R.id.btn_un_attention).isShown());
        assertFalse(row(rows, 0).findViewById(R.id.btn_attention).isShown());
        click(row(rows, 0).findViewById(R.id.btn_un_attention));
        network();
        frame();
        assertTrue(myFollows(me).isEmpty());
        assertTrue(row(rows, 0).findViewById(R.id.btn_attention).isShown());
    }

    static void frame() {
        // Runs the main-looper tasks due within the next 100 ms of looper time, enough for layout
        // and short posted delays.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void myFollowedPrinters() {
        JsonObject me = register("13714140012");
        // Printers 1 and 3 are followed through the API before login; printer 1 is near the phone
        // and printer 3 is farther away.
        follow(me, 1);
        follow(me, 3);
        Map4PrinterActivity map = openMap("13714140012");
        click(map.findViewById(R.id.tv_operation));
        AttentionPrintersActivity mine = (AttentionPrintersActivity) Host.next();
        RecyclerView list = mine.findViewById(R.id.rv_attention_printers);
        // The followed list loads by request, so it is read only after network().
        network();
        assertEquals(2, data(list).size());
        // printer 1 runs and was last serviced 2019-03-01 09:00; printer 3 is off line and never was
        assertEquals(AdminTest.printer(1).get("status").getAsInt() == 1 ? "状态:正常运行" : "状态:设备检修", text(row(list, 0), R.id.tv_state));
        assertEquals("最后维护时间:19-03-01 09:00", text(row(list, 0), R.id.tv_time));
        assertEquals("状态:设备检修", text(row(list, 1), R.id.tv_state));
        // A printer with no service record hides its time line instead of showing an empty one.
        assertFalse(row(list, 1).findViewById(R.id.tv_time).isShown());

        // 取消关注 on the second, confirmed
        click(row(list, 1).findViewById(R.id.btn_un_attention));
        // The confirm dialog is found by its fragment tag, YDAppUpdateDialog.
        DialogFragment confirm = (DialogFragment) mine.getSupportFragmentManager().findFragmentByTag("YDAppUpdateDialog");
        click(confirm.getDialog().findViewById(R.id.btn_ok));
        network();
        frame();
        // Printer 3 leaves both the list and the server, and printer 1 remains.
        assertEquals(1, data(list).size());
        assertEquals(java.util.Collections.singletonList(1), myFollows(me));

        // picking the one left goes back to the map, which opens that printer
        click(row(list, 0).findViewById(R.id.layout_bg));
        assertTrue(mine.isFinishing());
        shadowOf(map).receiveResult(shadowOf(map).getNextStartedActivityForResult().intent, shadowOf(mine).getResultCode(),
                shadowOf(mine).getResultIntent());
        frame();
        RecyclerView rows = map.findViewById(R.id.rv_printer);
        // The map's list now holds only the returned printer, already shown as followed.
        assertEquals(1, data(rows).size());
        assertEquals("图书馆一楼大厅东侧", text(row(rows, 0), R.id.tv_address));
        assertTrue(row(rows, 0).findViewById(R.id.btn_un_attention).isShown());
    }

    /** Nothing in the program starts the legacy map any more (its ActivityUtil key opens 去哪印); started with a location it still works. */
    @Test
    public void legacyMapFollowsFromItsPanel() {
        JsonObject me = register("13714140013");
        // Printer 2 is followed before login, so the older screen opens with it followed.
        follow(me, 2);
        Host.login("13714140013", "123456");
        LocationInfo here = new LocationInfo();
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        PrintersLocationActivity legacy = Host.open(PrintersLocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintersLocationActivity.class).putExtra("data", here));
        network();
        // The top bar shows once the printers request has been answered.
        assertTrue(legacy.findViewById(R.id.tv_top).isShown());

        click(legacy.findViewById(R.id.tv_operation));
        AttentionPrintersActivity mine = (AttentionPrintersActivity) Host.next();
        RecyclerView list = mine.findViewById(R.id.rv_attention_printers);
        network();
        click(row(list, 0).findViewById(R.id.layout_bg));
        shadowOf(legacy).receiveResult(shadowOf(legacy).getNextStartedActivityForResult().intent, shadowOf(mine).getResultCode(),
                shadowOf(mine).getResultIntent());
        Host.idle();
        // Picking the followed printer opens its info panel with its address, its ink level and an
        // unfollow label.
        assertTrue(legacy.findViewById(R.id.layoutPrinterInfo).isShown());
        assertEquals("第一教学楼二层楼梯口", Host.text(legacy, R.id.tvAddress));
        assertEquals("5%", Host.text(legacy, R.id.tv_ink));
        assertEquals("取消关注", Host.text(legacy, R.id.btn_attention));

        // One button toggles the follow: the first tap unfollows and the second follows again, and
        // each state is checked on the server.
        click(legacy.findViewById(R.id.btn_attention));
        network();
        assertEquals("关注", Host.text(legacy, R.id.btn_attention));
        assertTrue(myFollows(me).isEmpty());
        click(legacy.findViewById(R.id.btn_attention));
        network();
        assertEquals("取消关注", Host.text(legacy, R.id.btn_attention));
        assertEquals(java.util.Collections.singletonList(2), myFollows(me));
        // the first follow shows the stamp reward
        assertTrue(legacy.getSupportFragmentManager().findFragmentByTag("YDAttentionSuccessDialog") != null);
    }
}
