/*
 * Drives the app's update flow in Robolectric and checks what each version case shows. installed()
 * rewrites the versionName that the shadow package manager reports, so it must run before
 * Shell.login opens the home tab. prompt(main) then finds the YDUpdateDialog among the
 * HomeFragment's child fragments and asserts that it cannot be cancelled. The first test matches
 * the signatures of the installed app and the downloaded archive, runs UpdateService from the
 * intent the update button started, and checks the notification, the install intent, the file on
 * disk and that a second start shows no prompt. The second test runs the service on a missing URL
 * and expects the failure toast and no notification.
 */
package com.norbetro.print.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.service.UpdateService;
import com.norbetro.print.ui.home.HomeFragment;
import com.norbetro.print.view.YDUpdateDialog;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The update check and prompt and the APK download with its install. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UpdateTest {

    /**
     * The application whose package-manager shadow installed() and the signature setup edit; both
     * tests read its started services, activities and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The installed build is older than the server's newest (0.0.2) but not below its minimum (0.0.1). */
    @Test
    public void newerVersionIsOfferedOnceADayThenDownloadedAndInstalled() throws Exception {
        // This is set before login so the home screen that login opens reads 0.0.1.
        installed("0.0.1");
        // External storage is reported as mounted because the apk path below lies under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Shell.login("13711030011");
        View prompt = prompt(main);
        assertEquals("发现新版本", ((TextView) prompt.findViewById(R.id.tv_title_up)).getText().toString());
        // The second button is visible here; a build below the minimum gets GONE in the other
        // test.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tv_not_up).getVisibility());

        // the archive the store sends is this app, signed with the same key (Android's own parser does not run here)
        String url = "http://sj.qq.com/myapp/detail.htm?apkName=" + app.getPackageName();
        // The file name is the URL-encoded store URL under that directory, which is the path the
        // install intent must point at.
        File apk = new File(Environment.getExternalStorageDirectory(), "SolleDor/Download/apk/" + URLEncoder.encode(url, "utf-8"));
        Signature key = new Signature("0102030405");
        // The installed app and the archive get the same one-key signature array, so the two
        // compare as equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{key};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{key};
        // The shadow package manager returns this PackageInfo for the archive path.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        Shell.click(prompt.findViewById(R.id.tv_up));
        // The click can start other services first, so this loop discards them until
        // UpdateService. If none was started, getNextStartedService returns null and the loop
        // fails with a NullPointerException.
        Intent start = shadowOf(app).getNextStartedService();
        while (!start.getComponent().getClassName().equals(UpdateService.class.getName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertEquals(url, start.getStringExtra("appUrl"));
        // Robolectric does not run a started service by itself, so the captured intent is built
        // into the service and onStartCommand is called directly.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Host.idleUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The download notification is read by the id 100 it is posted under.
        Notification shown = shadowOf(notifications).getNotification(100);
        // contentView is a RemoteViews, and applying it inflates the layout so its text and
        // visibility can be read.
        View bar = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("下载完成", ((TextView) bar.findViewById(R.id.app_upgrade_progresstext)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.app_upgrade_progressblock).getVisibility());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at exactly the file the download wrote.
        assertEquals(apk.getPath(), install.getData().getPath());
        // The downloaded file must open as a zip that holds an AndroidManifest.xml entry.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("AndroidManifest.xml") != null);
        }

        // the next start within a day does not ask again
        MainActivity again = Host.open(MainActivity.class, new Intent(app, MainActivity.class));
        HomeFragment home = (HomeFragment) again.getSupportFragmentManager().getFragments().get(0);
        // The 1500 ms sleep plus an idle gives the reopened home screen time to run its check
        // before the test asserts that no prompt appeared.
        Host.sleep(1500);
        Host.idle();
        assertNull(prompt(home));
    }

    @Test
    public void buildBelowTheMinimumMustUpdateAndAFailedDownloadIsReported() {
        // 0.0.0 is below the server's minimum of 0.0.1, so the update is mandatory.
        installed("0.0.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View prompt = prompt(Shell.login("13711030012"));
        assertEquals(View.GONE, prompt.findViewById(R.id.tv_not_up).getVisibility());

        // The service gets an address that has no file, so the download fails.
        Intent start = new Intent(app, UpdateService.class).putExtra("appUrl", "http://sj.qq.com/myapp/missing.apk");
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // The failure toast text ends in a tab character, and the comparison needs it.
        Host.idleUntil(() -> "下载失败\t".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The failed download must leave no notification at all.
        assertFalse(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size() > 0);
    }

    private void installed(String version) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** The update prompt the home tab shows. */
    private static View prompt(MainActivity main) {
        // The main activity's first fragment is the home tab.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        // This waits up to 10000 ms for the dialog to appear.
        Host.idleUntil(() -> prompt(home) != null, 10000);
        assertFalse(prompt(home).isCancelable());
        return prompt(home).getView();
    }

    /**
     * Returns the first YDUpdateDialog child fragment that already has a view, or null when there
     * is none, which is the state the second start expects.
     */
    private static YDUpdateDialog prompt(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof YDUpdateDialog && f.getView() != null) {
                return (YDUpdateDialog) f;
            }
        }
        return null;
    }
}
