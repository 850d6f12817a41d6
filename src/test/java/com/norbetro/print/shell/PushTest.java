/*
 * Imitates the broadcasts the push SDK sends to the app's receiver and checks what the app does
 * with them. For a notification-opened broadcast, the JSON extra carries a "data" field that is
 * itself a JSON string, which is why the quotes are escaped twice. That payload either names a
 * native screen or gives a page to show with a share button. Custom messages are checked by the
 * app broadcasts they are re-sent as. Each push goes through push(), which resets toasts, targets
 * the app's own package and idles the looper.
 */
package com.norbetro.print.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.wallet.WalletActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.WelcomeActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** A push opens the screen it names or its page with share. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openedNotificationOpensTheNamedScreenOrItsPage() {
        MainActivity main = Shell.login("13711030021");
        // isNative 1 with a page name selects a native screen, and the print tab name arrives as a
        // new MainActivity with that tab selected.
        open("{\"data\":\"{\\\"isNative\\\":1,\\\"androidNativePageName\\\":\\\"PrintFragment\\\"}\"}");
        MainActivity print = (MainActivity) Host.next();
        assertTrue(print.findViewById(R.id.tab_print).isSelected());
        open("{\"data\":\"{\\\"isNative\\\":1,\\\"androidNativePageName\\\":\\\"MyWalletActivity\\\"}\"}");
        assertEquals(WalletActivity.class.getName(), Shell.startedName());

        // With isNative 0 the app opens linkurl in a web page titled with the message, and isShare
        // "1" turns on the share button.
        open("{\"message\":\"使用帮助\",\"linkurl\":\"http://www.print-app.example/h5issue_page/help.html\",\"data\":\"{\\\"isNative\\\":0,"
                + "\\\"isShare\\\":\\\"1\\\",\\\"shareTitle\\\":\\\"校园打印\\\",\\\"shareUrl\\\":\\\"http://www.print-app.example/h5issue_page/help.html\\\"}\"}");
        WebviewActivity page = (WebviewActivity) Host.next();
        assertEquals("使用帮助", Host.text(page, R.id.tv_title));
        String loaded = WebPageTest.loadedUrl(page);
        // The loaded address must carry the signed-in user's id and a token appended as query
        // parameters after the page name.
        assertTrue(loaded, loaded.contains("help.html?userid=" + YDApplication.getUser_2().getUserId() + "&token="));
        // Fetching the loaded address must return the page's expected text, which shows the
        // address still resolves with the added parameters.
        assertTrue(Host.server(loaded).contains("到打印机前扫码"));
        TextView share = (TextView) page.findViewById(R.id.tv_operation);
        assertEquals(View.VISIBLE, share.getVisibility());
        Shell.click(share);
        WebPageTest.shareToWeChat();

        // signed out: the push leads to the welcome screen, from the receiver's own task
        YDApplication.getUser_2().clearUserInfo();
        // Both the stored user info and the cached user are cleared, so the next push is handled
        // as signed out.
        YDApplication.clearUser();
        open("{\"type\":\"10\"}");
        Intent welcome = Shell.started();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The app is expected to start Welcome from its broadcast receiver rather than from an
        // activity. Android requires FLAG_ACTIVITY_NEW_TASK for that, so the flag must be set.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void customMessagesAreHandedOnAsBroadcasts() {
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"res\":1104,\"data\":\"含有敏感词\"}");
        // Two custom messages are sent, one with res 1104 and text in data, and one with res 100
        // only. Each is expected to be re-broadcast under its own action.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "{\"res\":100}");
        // The text carried in data must arrive as the "msg" extra of the sensitive-word broadcast.
        assertEquals("含有敏感词", last("action_sensitive_word_error").getStringExtra("msg"));
        assertTrue(last("go_into_black_action") != null);
    }

    private Intent last(String action) {
        // This keeps the last broadcast sent so far with the given action, and returns null if
        // none matches.
        Intent found = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            found = action.equals(sent.getAction()) ? sent : found;
        }
        return found;
    }

    private void open(String extra) {
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", extra);
    }

    /** What the push SDK broadcasts to the app's receiver. */
    private void push(String action, String key, String json) {
        ShadowToast.reset();
        // The category and package are both set to the app's package, so only the app's own
        // receiver gets the broadcast.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName()).putExtra(key, json));
        Host.idle();
    }
}
