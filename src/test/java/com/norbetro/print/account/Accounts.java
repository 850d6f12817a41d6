package com.norbetro.print.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.ui.home.MineFragment;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: fresh accounts on the stand-in server and typing into the code boxes. */
final class Accounts {

    static final String USER = "http://www.print-app.example/Ajax/AjaxUser.aspx?oper=";

    private Accounts() {
    }

    /** A fresh process: no user is held from an earlier test. */
    static void freshStart() {
        YDApplication.clearUser();
        ShadowToast.reset();
    }

    /** Registers the phone with its SMS code, as another device would; returns the user id. */
    static String register(String phone, String pwd) {
        Host.server(USER + "getcodebymobile&phone=" + phone);
        return json(Host.server(USER + "registeruser&phone=" + phone + "&pwd=" + pwd + "&code=" + Host.smsCode(phone)))
                .getAsJsonObject("data").get("user_id").getAsString();
    }

    /** The server's record of a user. */
    static JsonObject user(String id) {
        return json(Host.server("http://www.print-app.example/__test/get?table=users&id=" + id)).getAsJsonObject("data");
    }

    static JsonObject json(String s) {
        return new JsonParser().parse(s).getAsJsonObject();
    }

    /** Waits for a new SMS code to the phone (the outbox may hold {@code old} from before) and returns it. */
    static String awaitCode(String phone, String old) {
        Host.idleUntil(() -> Host.smsCode(phone) != null && !Host.smsCode(phone).equals(old), 10000);
        return Host.smsCode(phone);
    }

    /** A code that is not the one sent. */
    static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    static void typeDigits(Activity sms, String code) {
        int[] boxes = {R.id.et_code_1, R.id.et_code_2, R.id.et_code_3, R.id.et_code_4, R.id.et_code_5, R.id.et_code_6};
        for (int i = 5; i >= 0; i--) {
            ((EditText) sms.findViewById(boxes[i])).setText("");
        }
        for (int i = 0; i < 6; i++) {
            ((EditText) sms.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Taps the view; the looper runs first, as between two real taps (ButterKnife drops a second click in one frame). */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with the text. */
    static void awaitToast(String text) {
        try {
            Host.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; the last was \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    /** Logs the user in, opens the Mine tab and returns its view (the hidden home tab has ids of the same names). */
    static View mine(String phone, String pwd) {
        MainActivity main = Host.login(phone, pwd);
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    static Intent intent(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The activity the program started last, without opening it. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
