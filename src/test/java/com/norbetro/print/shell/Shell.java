package com.norbetro.print.shell;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the app-shell tests share: fresh accounts on the stand-in server and a look at what the program started. */
final class Shell {

    static final String PWD = "123456";
    static final String NET = "http://www.print-app.example/";
    static final String NEW = "http://newapi.yinduoduo.live/";

    private Shell() {
    }

    /** Registers the phone as a new user with its SMS code, as another device would; returns the user id. */
    static String register(String phone) {
        Host.server(NET + "Ajax/AjaxUser.aspx?oper=getcodebymobile&phone=" + phone);
        return json(Host.server(NET + "Ajax/AjaxUser.aspx?oper=registeruser&phone=" + phone + "&pwd=" + PWD + "&code="
                + Host.smsCode(phone))).getAsJsonObject("data").get("user_id").getAsString();
    }

    /** A new user logged in through the login screen; the main screen shows the home tab. */
    static MainActivity login(String phone) {
        YDApplication.clearUser();
        ShadowToast.reset();
        register(phone);
        return Host.login(phone, PWD);
    }

    /** The server's record of a row (users: by id). */
    static JsonObject row(String table, String id) {
        return json(Host.server(NET + "__test/get?table=" + table + "&id=" + id)).getAsJsonObject("data");
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** The activity the program started last, without opening it. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedName() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static int count(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The list's row at the position, once it is laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the list's row as a finger would. */
    static void tap(RecyclerView list, int position) {
        View target = row(list, position);
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and lets the main looper run (a bound click ignores a second click in the same frame). */
    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        assertTrue(view.performClick());
        Host.idle();
    }
}
