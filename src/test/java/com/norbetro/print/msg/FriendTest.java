/*
 * Tests the people-nearby flow against the test server under a paused looper. Each test first
 * registers fresh accounts. nearby() places the other account at a spot through the server's GPS
 * update, logs this one in, and feeds a GPS fix at the same spot. The test then follows the UI to
 * the chat button and checks the intent it starts. The last test skips both verification and
 * location, and checks that the chat button asks for verification and starts no activity.
 */
package com.norbetro.print.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.ui.friend.FriendActivity;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.view.YDNeedAuthDialog;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** People nearby and the home tab's encounter strip lead to a chat. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendTest {

    @After
    public void settle() {
        Host.idle();
    }

    /**
     * Logs in (a verified student unless told otherwise) with a location fix at the place; the other account has told
     * the server it is at the same place, so it is the nearest one.
     */
    private static MainActivity nearby(String phone, String[] other, double lat, double lng, boolean verified) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before login, so the shadow application reports location access
        // as already allowed when the app checks for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The other account's position goes to the server first, with other[0] as its user id and
        // other[1] as its token. The server then already holds it at the same coordinates when
        // this user's fix arrives, which makes it the nearest person.
        Host.server(Chats.OLD + "updateusergps.json?userid=" + other[0] + "&latitude=" + lat + "&longitude=" + lng + "&token=" + other[1]);
        String[] me = Community.account(phone);
        // Chats.set marks authenStatus 2 on the server before login, so the logged-in user is
        // already a verified student.
        if (verified) {
            Chats.set(me, "authenStatus", "2");
        }
        // The fix is simulated only after login, once the main screen has been started.
        MainActivity main = Host.login(phone, "123456");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        // The fix time is set to now, so the simulated fix is a current one.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        return main;
    }

    /** The nearby list shows the other student first; its chat button opens a chat with them. */
    @Test
    public void nearbyPeopleListLeadsToAChat() {
        String[] other = Community.account("13716162002");
        MainActivity main = nearby("13716162001", other, 30.5801, 114.2734, true);
        // This waits, for up to 15000 ms, until the app's stored user has a latitude, meaning the
        // fix has reached it, before the list is opened.
        Host.idleUntil(() -> !TextUtils.isEmpty(YDApplication.getUser_2().getLatitude()), 15000);
        Host.click(main.getWindow().getDecorView(), R.id.tv_more_friends);
        FriendActivity friends = Host.follow(FriendActivity.class, 5000);
        RecyclerView list = friends.findViewById(R.id.swipe_target);
        // The list fills from the server after the activity appears, so the test waits for at
        // least one row before reading row 0.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        View first = Community.row(list, 0);
        // other[2] is the account's nickname. Because the two accounts share coordinates, the
        // other account is expected in row 0.
        assertEquals(other[2], ((TextView) first.findViewById(R.id.tvNick)).getText().toString());

        Host.click(first, R.id.btn_chat);
        // The chat intent is read from the shadow of FriendActivity, because the row's button
        // starts the chat from there.
        Intent chat = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other[0], chat.getStringExtra("chatUserId"));
        assertEquals(other[2], chat.getStringExtra("userName"));
    }

    /** A face in the home strip opens its card, whose chat button opens the chat. */
    @Test
    public void encounterStripCardLeadsToAChat() {
        String[] other = Community.account("13716162012");
        // Each test uses its own phone numbers and coordinates, so results kept from one test do
        // not match another test's expectations.
        MainActivity main = nearby("13716162011", other, 29.5630, 106.5516, true);
        RecyclerView strip = main.findViewById(R.id.rv_friends);
        // (the strip may first show the list kept from an earlier start)
        Host.idleUntil(() -> strip.getAdapter().getItemCount() > 0
                && other[2].equals(((TextView) Community.row(strip, 0).findViewById(R.id.tvUserNick)).getText().toString()), 15000);
        Host.click(Community.row(strip, 0), R.id.imgPortrait);
        // Tapping the portrait opens a dialog card. The test waits until the newest dialog is
        // actually showing before it reads its views.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(other[2], ((TextView) card.findViewById(R.id.tvNick)).getText().toString());

        Host.click(card, R.id.btnChat);
        // The start is recorded on main, because the card dialog was opened over the main screen.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other[0], chat.getStringExtra("chatUserId"));
    }

    /** Chatting is for verified students: one not yet verified is asked to verify instead. */
    @Test
    public void chatNeedsAVerifiedStudent() {
        // The account is never marked verified and no location is given, yet the nearby list must
        // still have a row to tap.
        Community.account("13716162021");
        MainActivity main = Host.login("13716162021", "123456");
        Host.click(main.getWindow().getDecorView(), R.id.tv_more_friends);
        FriendActivity friends = Host.follow(FriendActivity.class, 5000);
        RecyclerView list = friends.findViewById(R.id.swipe_target);
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        Host.click(Community.row(list, 0), R.id.btn_chat);
        // The dialog is found by the tag "YDSignInDialogNew" and must be a YDNeedAuthDialog, with
        // no activity started by the tap.
        assertTrue(friends.getSupportFragmentManager().findFragmentByTag("YDSignInDialogNew") instanceof YDNeedAuthDialog);
        assertNull(shadowOf(friends).getNextStartedActivity());
    }
}
