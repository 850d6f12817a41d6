package com.norbetro.print.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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

import com.amap.api.maps2d.MapView;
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

/** Issue 7: printers near me on the map, following them, and the legacy map. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapTest {

    static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    static final String NEW = "http://newapi.print-app.example/print/followprint/";
    /** Beside the library of the seed school, where printers 1 and 2 stand. */
    static final double LAT = 39.9930, LNG = 116.3065;

    /** A fresh account; returns its user_id and token. */
    static JsonObject register(String phone) {
        Host.server(NET + "getcodebymobile&phone=" + phone);
        return new JsonParser().parse(Host.server(NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone)))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** What the person did before on another phone: follows a printer. */
    static void follow(JsonObject user, int printerId) {
        Host.server(NEW + "followprinter?userid=" + user.get("user_id").getAsString() + "&printerid=" + printerId
                + "&token=" + user.get("token").getAsString());
    }

    /** The phone's GPS gets a fix here. */
    static void gps() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LNG);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** Logs in with location allowed and opens 去哪印 from the home tab; waits for the printers near by. */
    static Map4PrinterActivity openMap(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        gps();
        MainActivity main = Host.login(phone, "123456");
        main.findViewById(R.id.tv_map).performClick();
        Map4PrinterActivity map = Host.follow(Map4PrinterActivity.class, 5000);
        // the list of printers near by comes up in the bottom sheet
        long end = System.currentTimeMillis() + 15000;
        while (map.findViewById(R.id.rv_printer) == null && System.currentTimeMillis() < end) {
            gps();
            Host.sleep(100);
            Host.idle();
        }
        assertFalse(data((RecyclerView) map.findViewById(R.id.rv_printer)).isEmpty());
        return map;
    }

    @SuppressWarnings("unchecked")
    static <T> java.util.List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        Host.idle();
    }

    @Test
    public void printersNearMeOnMapAndList() {
        Map4PrinterActivity map = openMap("13800138000");
        assertEquals("去哪印", Host.text(map, R.id.tv_title));
        RecyclerView rows = map.findViewById(R.id.rv_printer);
        // the two printers within a kilometre, nearest first, distances from where the phone is
        double lat = Double.parseDouble(YDApplication.getUser_2().getLatitude());
        double lng = Double.parseDouble(YDApplication.getUser_2().getLongitude());
        java.util.List<PrinterResp.DataBean> near = data(rows);
        assertEquals(2, near.size());
        System.out.println("EXPLORE here " + lat + "," + lng + " markers " + ((MapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().size());
        View first = row(rows, 0);
        View second = row(rows, 1);
        System.out.println("EXPLORE rows " + text(first, R.id.tv_address) + text(first, R.id.tv_distance) + " / " + text(second, R.id.tv_address) + text(second, R.id.tv_distance));
    }
}
