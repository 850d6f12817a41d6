/*
 * Drives the main screen in a Robolectric test with a paused main looper, so every step that posts
 * work is followed by Host.idle or Host.idleUntil before anything is asserted. Expected sizes are
 * read by querying the server directly through Host.server and are then compared with adapter
 * counts read through Shell.count. The first test checks the home lists, the banners and how a
 * simulated location fix reaches the server. The second sets up an unread reply between two
 * accounts, then walks the shortcut buttons and reads each started screen off Robolectric's queue
 * of started activities.
 */
package com.norbetro.print.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.ui.friend.FriendActivity;
import com.norbetro.print.ui.letterbox.LetterHomeActivity;
import com.norbetro.print.ui.letterbox.LetterSplashActivity;
import com.norbetro.print.ui.msg.XiaoLeMsgActivity;
import com.norbetro.print.ui.scan.ScanTextActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The home tab, its location, shortcuts and letter badge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTest {

    @Test
    public void homeTabShowsServerContentAndPeopleNearbyAfterALocationFix() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before Shell.login opens the main screen, so any permission
        // check made while it starts already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Shell.login("13711030001");
        // The expected row count comes from asking the server for the first page at size 5, and
        // the document list must match it exactly.
        int docs = Shell.json(Host.server("http://api.yinduoduo.live/api/document/librarys/findlist.json?current=1&size=5")).getAsJsonArray("list").size();
        // The test waits up to 10000 ms for both lists. The document list must equal the server
        // count, while the article list only needs at least one row.
        Host.idleUntil(() -> Shell.count(main, R.id.doc_list) == docs && Shell.count(main, R.id.rv_article_list) > 0, 10000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.doc_lib_nav).getVisibility());
        // The banner view holds its ViewPager as its first child, and this cast depends on that
        // layout.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(Shell.json(Host.server("http://api.yinduoduo.live/phoneadv/getphoneadv.json")).getAsJsonArray("list").size(),
                banners.getAdapter().getCount());
        // a native banner opens its screen by name
        banners.setCurrentItem(1, false);
        // Jumping to item 1 without animation and idling 50 ms lets the pager lay out its pages at
        // their page offsets before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Each page sits at left = position × pager width, so with width 480 the page for item
            // 1 has left 480. That is the page now on screen, and it is the only one clicked.
            if (banners.getChildAt(i).getLeft() == banners.getWidth()) {
                banners.getChildAt(i).performClick();
            }
        }
        Host.idle();
        // startedName pops the next started intent, so the screen named by banner 1 must be the
        // first activity started since login.
        assertEquals(ScanTextActivity.class.getName(), Shell.startedName());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.993);
        fix.setLongitude(116.307);
        fix.setAccuracy(10);
        // The fix has 10 m accuracy and carries the current time, so it reads as fresh rather than
        // stale.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // The nearby list filling is the sign that the fix reached the server. The stored latitude
        // is then allowed 0.01 degrees of drift from the GPS value to absorb the coordinate shift.
        Host.idleUntil(() -> Shell.count(main, R.id.rv_friends) > 0, 15000);
        // the fix is handed on in the map's coordinates (shifted a little from GPS)
        assertEquals(39.993, Shell.row("users", YDApplication.getUser_2().getUserId()).get("latitude").getAsDouble(), 0.01);
    }

    @Test
    public void shortcutsOpenTheirScreensAndAnUnreadReplyMarksTheLetterButton() {
        // this user writes to a stranger, who answers; the answer waits unread
        String me = Shell.register("13711030002");
        // The letter is sent as this user, signed with the token the server stored for it. The
        // server picks the recipient, which the test reads back below.
        Host.server(Shell.NEW + "letter/addletter?status=2&content=hello&userid=" + me + "&token=" + token(me));
        JsonObject letter = null;
        // This scans every stored letter and keeps the last one written by this user. If there is
        // none, letter stays null and the next lookup throws.
        for (JsonElement e : Shell.json(Host.server(Shell.NET + "__test/get?table=letters")).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("authorId").getAsString().equals(me)) {
                letter = e.getAsJsonObject();
            }
        }
        String stranger = letter.get("recipientId").getAsString();
        // The reply is linked to the first letter through pid and sent as the stranger with the
        // stranger's own token.
        Host.server(Shell.NEW + "letter/addletter?status=2&lettertype=2&content=hi&pid=" + letter.get("id").getAsString()
                + "&userid=" + stranger + "&token=" + token(stranger));

        // The account is already registered, so the test clears the cached user and logs in
        // through Host.login instead of Shell.login, which would register again.
        YDApplication.clearUser();
        MainActivity main = Host.login("13711030002", Shell.PWD);
        ImageView letters = (ImageView) main.findViewById(R.id.fab_letter);
        // Unread state is detected by the resource the button's drawable was created from, with up
        // to 10 s allowed for the unread check to finish.
        Host.idleUntil(() -> shadowOf(letters.getDrawable()).getCreatedFromResId() == R.drawable.ic_letter_in_home_page_un_read, 10000);

        Shell.click(letters);
        // The first tap on the letter button starts the splash screen and the second starts the
        // letter home. Each assertion pops exactly one started intent.
        assertEquals(LetterSplashActivity.class.getName(), Shell.startedName());
        Shell.click(letters);
        assertEquals(LetterHomeActivity.class.getName(), Shell.startedName());
        Shell.click(main, R.id.tv_more_friends);
        assertEquals(FriendActivity.class.getName(), Shell.startedName());
        Shell.click(main, R.id.tv_bla);
        assertEquals(XiaoLeMsgActivity.class.getName(), Shell.startedName());
        Shell.click(main, R.id.tv_print);
        // The print shortcut switches tabs in place, so it is checked by selection state rather
        // than by a started activity.
        assertTrue(main.findViewById(R.id.tab_print).isSelected());
    }

    private static String token(String userId) {
        // This reads the token the server recorded for the user, so requests can be made as that
        // user.
        return Shell.row("users", userId).get("token").getAsString();
    }
}
