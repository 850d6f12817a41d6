package com.norbetro.print.article;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.yinduoduo.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What many tests share: fresh accounts, calls made as another user, taps on list rows. */
public final class Community {

    static final String NET = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";
    public static final String NEW = "http://newapi.print-app.example/";

    private Community() {
    }

    /** The account of the phone, registered (with its SMS code) on first use; returns {user id, token, nick}. */
    public static String[] account(String phone) {
        JsonObject r = json(Host.server(NET + "login&phone=" + phone + "&pwd=123456"));
        if (r.get("ret").getAsInt() != 1) {
            Host.server(NET + "getcodebymobile&phone=" + phone);
            Host.server(NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
            r = json(Host.server(NET + "login&phone=" + phone + "&pwd=123456"));
        }
        JsonObject data = r.getAsJsonObject("data");
        return new String[]{data.get("userId").getAsString(), data.get("token").getAsString(), data.get("userNick").getAsString()};
    }

    /** Logs the phone's account in through the login screen (registering it first when new). */
    public static MainActivity login(String phone) {
        account(phone);
        return Host.login(phone, "123456");
    }

    /** A call to the new API as that user (what another person's app would send). */
    public static JsonObject call(String[] user, String pathAndQuery) {
        return json(Host.server(NEW + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + user[1]));
    }

    /** A row of the server's table (through its test-only call). */
    public static JsonObject row(String table, Object id) {
        return json(Host.server(NEW + "__test/get?table=" + table + "&id=" + id)).getAsJsonObject("data");
    }

    /** Runs the main looper, letting its clock move on (layout passes and animations need frames), until the condition holds. */
    public static void until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Host.sleep(20);
        }
    }

    public static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Waits for the list's row at the adapter position and taps it (or the view given) as a finger would. */
    public static void tap(RecyclerView list, int position) {
        tap(list, row(list, position));
    }

    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        until(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tap(RecyclerView list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // the middle of the part of the target that the list shows (its placeholder rows are tall)
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = (Math.max(0, at[1] - origin[1]) + Math.min(list.getHeight(), at[1] - origin[1] + target.getHeight())) / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }
}
