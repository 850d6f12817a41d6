package com.norbetro.print.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.map.Map4PrinterActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MapTest {

    static void gps(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        gps(39.9930, 116.3065);
        MainActivity main = Host.login("13800138000", "123456");
        for (int i = 0; i < 20; i++) {
            gps(39.9930, 116.3065);
            Host.sleep(100);
            Host.idle();
        }
        main.findViewById(R.id.tv_map).performClick();
        Map4PrinterActivity map = Host.follow(Map4PrinterActivity.class, 5000);
        System.out.println("EXPLORE map opened " + map.getIntent().getSerializableExtra("data"));
        for (int i = 0; i < 30; i++) {
            gps(39.9930, 116.3065);
            Host.sleep(100);
            Host.idle();
        }
        RecyclerView rv = map.findViewById(R.id.rv_printer);
        System.out.println("EXPLORE rv " + rv + " " + (rv == null ? -1 : rv.getAdapter().getItemCount()));
        Host.writeScreen(map, new File("target/explore"), "map");
    }
}
