/*
 * Tests the two identity checks reached from the Mine tab. Each test registers its own phone on
 * the server, logs in through Accounts.mine and drives the screens with Host, opening each started
 * activity and handing results back. It then reads the server's records through its test calls.
 * The card flow goes from the description screen through school, year and photo to review. The
 * real-name flow is run twice around the payment app's hand-off: before and after the server marks
 * the record passed.
 */
package com.norbetro.print.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.article.Community;
import com.norbetro.print.ui.account.authenticate.AddSchoolInfoActivity;
import com.norbetro.print.ui.account.authenticate.AuthenticateActivity;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.account.authenticate.SchoolListActivity;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.realname.RealNameResultActivity;
import com.norbetro.print.ui.common.SelectPhotoActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Identity authentication with a card photo, and real-name verification around Alipay. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IdentityTest {

    @Before
    public void setUp() {
        // Clears any user held and any toast left from an earlier test, so each test starts signed
        // out.
        Accounts.freshStart();
    }

    /** Student: school found by search, year chosen, card photo picked and sent; the account is then under review. */
    @Test
    public void studentAuthenticationWithCardPhoto() throws IOException {
        // Each test uses its own phone, so registrations do not collide.
        String phone = "13712040051";
        String id = Accounts.register(phone, "secret51");
        // Granted up front, so picking the card photo does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View main = Accounts.mine(phone, "secret51");
        Host.click(main, R.id.tv_authenticate);
        AuthenticateDescActivity desc = Host.follow(AuthenticateDescActivity.class, 5000);
        // A new account shows the not-yet-authenticated view.
        assertEquals(View.VISIBLE, desc.findViewById(R.id.auth_not_yet).getVisibility());
        Host.click(desc, R.id.fl_student);
        AddSchoolInfoActivity info = Host.follow(AddSchoolInfoActivity.class, 5000);
        assertEquals("入学年份：", Host.text(info, R.id.tv_tear));
        View next = info.findViewById(R.id.btn_next);
        // Next stays disabled until both school and year are set; it is checked again after only
        // the school is set.
        assertFalse(next.isEnabled());

        Host.click(info, R.id.et_school);
        SchoolListActivity schools = Host.follow(SchoolListActivity.class, 5000);
        RecyclerView list = (RecyclerView) schools.findViewById(R.id.rv_school_list);
        // Waits for the full list to load before typing, so the search filters loaded rows.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 3, 10000);
        Accounts.type(schools, R.id.et_search_school, "清华");
        // The search must narrow the list to one row, and that row must be laid out, because tap
        // needs its itemView.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null, 5000);
        Community.tap(list, list.findViewHolderForAdapterPosition(0).itemView);
        // Hands the school list's result back to the info screen as its activity result.
        ProfileTest.returnResult(info, schools);
        assertEquals("清华大学", Host.text(info, R.id.et_school));
        assertFalse(next.isEnabled());
        Host.click(info, R.id.et_year);
        ProfileTest.choose(2);
        // The year is read back from the field, not fixed, and is later compared with the server's
        // inSchoolDay.
        String year = Host.text(info, R.id.et_year);
        assertTrue(next.isEnabled());

        Host.click(info, R.id.btn_next);
        AuthenticateActivity auth = Host.follow(AuthenticateActivity.class, 5000);
        Host.click(auth, R.id.btnSelectPic);
        SelectPhotoActivity select = Host.follow(SelectPhotoActivity.class, 5000);
        // The picker intent that SelectPhotoActivity started is taken without opening it, then
        // answered with the file Uri a gallery would return.
        Intent picker = Accounts.started();
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        Host.idle();
        ProfileTest.returnResult(auth, select);
        // The end view appears once the photo has been accepted.
        assertEquals(View.VISIBLE, auth.findViewById(R.id.vAuthenEnd).getVisibility());
        Host.click(auth, R.id.btnCommit);
        Host.idleUntil(() -> auth.findViewById(R.id.vAuthenReviewing).getVisibility() == View.VISIBLE, 10000);
        // After commit, the description and info screens are both finishing, so back does not
        // return to them.
        assertTrue(desc.isFinishing() && info.isFinishing());
        JsonObject user = Accounts.user(id);
        // The server record must hold review status 1, the picked school and the chosen year. The
        // held user must show the same status.
        assertEquals(1, user.get("authenStatus").getAsInt());
        assertEquals(1002, user.get("schoolId").getAsInt());
        assertEquals(year, user.get("inSchoolDay").getAsString());
        assertEquals(1, YDApplication.getUser_2().getAuthenStatus());
    }

    /**
     * Alipay cannot run here: the test makes the alipays: scheme resolvable, plays Alipay's part (the verification
     * passes on the server) and returns to the screen. A bad id number and an unfinished verification are refused.
     */
    @Test
    public void realNameBeforeAndAfterAlipay() {
        String phone = "13712040052";
        String id = Accounts.register(phone, "secret52");
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
        View main = Accounts.mine(phone, "secret52");
        Host.click(main, R.id.tv_real_name);
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class, Accounts.started()).setup();
        RealNameActivity realName = controller.get();
        Host.click(realName, R.id.btn_go);
        // The form with the id field appears only after btn_go.
        Host.idleUntil(() -> realName.findViewById(R.id.et_id_num) != null, 5000);
        Accounts.type(realName, R.id.et_name, "张三");
        // A 10-digit number is refused with a toast, and no hand-off starts.
        Accounts.type(realName, R.id.et_id_num, "1101051949");
        Host.click(realName, R.id.btn_next);
        Accounts.awaitToast("身份证号格式不正确");

        // An 18-character number ending in X passes, and the app then starts an alipays intent.
        Accounts.type(realName, R.id.et_id_num, "11010519491231002X");
        Host.click(realName, R.id.btn_next);
        Host.idleUntil(() -> {
            Intent next = Accounts.started();
            return next != null && "alipays".equals(next.getScheme());
        }, 10000);
        JsonArray records = Accounts.json(Host.server("http://www.print-app.example/__test/get?table=realname")).getAsJsonArray("data");
        String record = null;
        // Keeps the id of the last realname record whose userId is this test's user.
        for (JsonElement r : records) {
            if (r.getAsJsonObject().get("userId").getAsString().equals(id)) {
                record = r.getAsJsonObject().get("id").getAsString();
            }
        }
        // The first return comes before the record is marked passed, so the result screen reports
        // it unfinished.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yinduoduo://realname")));
        RealNameResultActivity failed = Host.follow(RealNameResultActivity.class, 10000);
        Host.idle();
        assertEquals("认证未完成", Host.text(failed, R.id.tv_error_msg));

        // Sets the record's passed field to true, as a completed verification would, then returns
        // to the screen again.
        Host.server("http://www.print-app.example/__test/set?table=realname&id=" + record + "&field=passed&value=true");
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yinduoduo://realname")));
        RealNameResultActivity done = Host.follow(RealNameResultActivity.class, 10000);
        Host.idle();
        // On success, the print button shows, the server stores the name and the held user is
        // flagged as real-name.
        assertTrue(done.findViewById(R.id.btn_print).isShown());
        assertEquals("张三", Accounts.user(id).get("realName").getAsString());
        assertTrue(YDApplication.getUser_2().isRealName());
    }

    /** A small picture standing for the card photo the person picks. */
    private static File photo() throws IOException {
        // Writes a 64 by 48 JPEG to the cache folder, so the picker result has a real file behind
        // its Uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
