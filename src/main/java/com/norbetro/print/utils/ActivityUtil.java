/*
 * Turns a screen name string into the matching screen, and opens web pages in the in-app
 * WebviewActivity with optional share data. jump2Activity sends four tab names to MainActivity,
 * using the CURRENT_INDEX extra to choose a tab. It sends the other names to standalone
 * activities, first making sure MainActivity is in the stack. jump2Url packs a title, target URL
 * and share fields into extras for WebviewActivity.
 */
package com.norbetro.print.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.norbetro.print.ui.account.authenticate.AuthenticateActivity;
import com.norbetro.print.ui.account.realname.RealNameResultActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.ui.friend.FriendActivity;
import com.norbetro.print.ui.map.Map4PrinterActivity;
import com.norbetro.print.ui.msg.XiaoLeMsgActivity;
import com.norbetro.print.ui.resume.Resume2GraduateActivity;
import com.norbetro.print.ui.scan.ScanTextActivity;
import com.norbetro.print.ui.game.GameListActivity;
import com.norbetro.print.ui.share.ShareActivity;
import com.norbetro.print.ui.timetable.TimeTableActivity;
import com.norbetro.print.ui.wallet.WalletActivity;
import com.norbetro.print.yinduoduo.MainActivity;

public class ActivityUtil {

    /**
     * Compares activityName with fixed names using TextUtils.equals, so a null or unknown name
     * opens nothing except the MainActivity fallback further down. The names are all distinct, so
     * at most one name branch fires per call.
     */
    public static void jump2Activity(Context context, String activityName) {

        if (TextUtils.equals(activityName, "HomeFragment")) {
            // The home name starts MainActivity with no CURRENT_INDEX extra, while the other tab
            // names pass indexes 1, 2 and 4.
            ActivityUtils.startActivity(MainActivity.class);
        }

        if (TextUtils.equals(activityName, "PrintFragment")) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.CURRENT_INDEX, 1);
            ActivityUtils.startActivity(intent);
        }

        if (TextUtils.equals(activityName, "MsgFragment")) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.CURRENT_INDEX, 2);
            ActivityUtils.startActivity(intent);
        }

        if (TextUtils.equals(activityName, "MineFragment")) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(Constants.CURRENT_INDEX, 4);
            ActivityUtils.startActivity(intent);
        }


        // Runs on every call, whatever the name. If MainActivity is not in the activity stack, it
        // is started before the standalone screen below, so that screen opens on top of it.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
            ActivityUtils.startActivity(MainActivity.class);
        }

        if (TextUtils.equals(activityName, "MyWalletActivity")) {
            ActivityUtils.startActivity(WalletActivity.class);
        }

        if (TextUtils.equals(activityName, "XiaoLeMsgActivity")) {
            ActivityUtils.startActivity(XiaoLeMsgActivity.class);
        }

        if (TextUtils.equals(activityName, "ScanTextActivity")) {
            ActivityUtils.startActivity(ScanTextActivity.class);
        }

        if (TextUtils.equals(activityName, "PrintersLocationActivity")) {
            ActivityUtils.startActivity(Map4PrinterActivity.class);
        }

        if (TextUtils.equals(activityName, "Resume2GraduateActivity")) {
            ActivityUtils.startActivity(Resume2GraduateActivity.class);
        }

        if (TextUtils.equals(activityName, "AuthenticateActivity")) {
            ActivityUtils.startActivity(AuthenticateActivity.class);
        }

        if (TextUtils.equals(activityName, "RealNameResultActivity")) {
            ActivityUtils.startActivity(RealNameResultActivity.class);
        }

        if (TextUtils.equals(activityName, "ShareActivity")) {
            ActivityUtils.startActivity(ShareActivity.class);
        }

        if (TextUtils.equals(activityName, "FriendActivity")) {
            ActivityUtils.startActivity(FriendActivity.class);
        }

        if (TextUtils.equals(activityName, "EmploymentFirstActivity")) {

            ActivityUtils.startActivity(EmploymentFirstActivity.class);
        }

        if (TextUtils.equals(activityName, "TimeTableActivity")) {
            ActivityUtils.startActivity(TimeTableActivity.class);
        }

        if (TextUtils.equals(activityName, "GameListActivity")) {
            ActivityUtils.startActivity(GameListActivity.class);
        }
    }

    /**
     * A null title falls back to a fixed default. isShare, shareUrl and shareImageUrl become
     * extras only when non-empty, while the description, URL and share title are always put, even
     * when null.
     */
    public static void jump2Url(Context context, String title, String jumpUrl, String isShare, String shareUrl, String ShareDescribe, String shareImageUrl, String shareTitle) {
        Intent intent = new Intent(context, WebviewActivity.class);
        if (title != null) {
            intent.putExtra("title", title);
        } else {
            intent.putExtra("title", "活动");
        }
        if (isShare != null && !TextUtils.isEmpty(isShare)) {
            // Only the exact string "1" turns sharing on; any other non-empty value, such as
            // "true" or "0", puts false.
            intent.putExtra("is_share", isShare.equals("1") ? true : false);
        }
        if (shareUrl != null && !TextUtils.isEmpty(shareUrl)) {
            intent.putExtra("share_url", shareUrl);
        }
        if (shareImageUrl != null && !TextUtils.isEmpty(shareImageUrl)) {
            intent.putExtra("share_img", shareImageUrl);
        }
        intent.putExtra("share_content", ShareDescribe);
        intent.putExtra("mUrl", jumpUrl);
        intent.putExtra("share_title", shareTitle);
        // Needed because context may be a non-Activity context such as the application, and
        // Android lets such a context start an activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
