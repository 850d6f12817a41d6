package com.norbetro.print.article;

import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugTest {
    void one(String n) {
        final String[] got = {null};
        System.out.println("DBG " + n + " main=" + System.identityHashCode(Looper.getMainLooper()) + " thread=" + Looper.getMainLooper().getThread());
        OkHttpUtils.get().url("http://newapi.print-app.example/jstopic/getjstoplist").build().execute(new StringCallback() {
            public void onError(Call call, Exception e, int id) { got[0] = "err " + e; }
            public void onResponse(String r, int id) { got[0] = r; }
        });
        try { Community.until(() -> got[0] != null, 3000); } catch (AssertionError e) { }
        System.out.println("DBG " + n + " got=" + got[0]);
    }
    @Test public void a() { one("a"); }
    @Test public void b() { one("b"); }
}
