/*
 * Drives the profile editor, reached from the Mine tab through editor(), and the screens it
 * starts: a stepwise school or major picker, a signature screen and a hobby tag screen. pick walks
 * the pickers one step at a time by finding a row with the given text in the list of whichever
 * fragment sits in fragment_container. returnResult passes each finished screen's result back to
 * the editor, so a pick only shows in the editor after it is called. Saving finishes the editor,
 * and the tests then compare the server's user record with what was entered.
 */
package com.norbetro.print.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.norbetro.print.Host;
import com.norbetro.print.bean.FunResponse;
import com.norbetro.print.ui.account.info.EditFunActivity;
import com.norbetro.print.ui.account.info.EditMyInfoActivity;
import com.norbetro.print.ui.account.info.EditSignActivity;
import com.norbetro.print.ui.account.info.SelectMajorActivity;
import com.norbetro.print.ui.account.info.SelectSchoolActivity;
import com.norbetro.print.yinduoduo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The profile editor with its school, major, signature and hobby screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProfileTest {

    @Before
    public void setUp() {
        Accounts.freshStart();
    }

    /**
     * A new account's user name is its phone number, so the wait on tv_user_name ensures the
     * profile has loaded before any field is edited.
     */
    private static EditMyInfoActivity editor(String phone, String pwd) {
        View main = Accounts.mine(phone, pwd);
        Host.click(main, R.id.rl_person_info);
        EditMyInfoActivity edit = Host.follow(EditMyInfoActivity.class, 5000);
        Host.idleUntil(() -> Host.text(edit, R.id.tv_user_name).equals(phone), 10000);
        return edit;
    }

    /** Taps the row with the name in the list of the screen's top step. */
    static void pick(FragmentActivity host, String name) {
        // The row is searched again after the wait because the list fills asynchronously; the
        // final idle lets the next step's fragment take the container before the next pick.
        Host.idleUntil(() -> row(host, name) != null, 10000);
        row(host, name).performClick();
        Host.idle();
    }

    private static View row(FragmentActivity host, String name) {
        // Returns null when there is no fragment in the container, when it has no view yet, or
        // when the list has no adapter. Only rows already bound to a view holder are searched, so
        // a row that is not laid out is also null.
        Fragment top = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = top == null || top.getView() == null ? null : (RecyclerView) top.getView().findViewById(R.id.rv_data_list);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.tv_region_name);
            // contentEquals compares the String with the TextView's CharSequence text without
            // converting it to a String first.
            if (text != null && name.contentEquals(text.getText())) {
                return text;
            }
        }
        return null;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity callee) {
        // The callee must already be finishing; receiveResult hands its starting intent, result
        // code and result intent to the caller's onActivityResult.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Host.idle();
    }

    /** Chooses an item of the single-choice dialog that is up. */
    static void choose(int index) {
        Host.idle();
        // Selects from the list of the latest dialog, which must be a MaterialDialog, waiting
        // until the row at index is bound.
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        Host.idleUntil(() -> items.findViewHolderForAdapterPosition(index) != null, 5000);
        items.findViewHolderForAdapterPosition(index).itemView.performClick();
        Host.idle();
    }

    @Test
    public void editProfileWithSchoolMajorAndSignature() {
        String phone = "13712040041";
        String id = Accounts.register(phone, "secret41");
        EditMyInfoActivity edit = editor(phone, "secret41");
        Accounts.type(edit, R.id.ed_nick, "阿星");
        Host.click(edit, R.id.tv_sex);
        // Choice 0 reads "女" (female) and is stored as sex 0, as checked after saving.
        choose(0);
        assertEquals("女", Host.text(edit, R.id.tv_sex));

        Host.click(edit, R.id.tv_school);
        SelectSchoolActivity school = Host.follow(SelectSchoolActivity.class, 5000);
        // "上海市" is picked twice because the first two steps list a row with the same name; the
        // third step lists the schools.
        pick(school, "上海市");
        pick(school, "上海市");
        pick(school, "复旦大学");
        returnResult(edit, school);
        assertEquals("复旦大学", Host.text(edit, R.id.tv_school));

        Host.click(edit, R.id.tv_major);
        SelectMajorActivity major = Host.follow(SelectMajorActivity.class, 5000);
        pick(major, "工学");
        pick(major, "计算机类");
        // The major's name is taken from the first row of the last step rather than fixed, and
        // that name must reach both the editor and the server.
        Fragment last = major.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView majors = (RecyclerView) last.getView().findViewById(R.id.rv_data_list);
        Host.idleUntil(() -> majors.findViewHolderForAdapterPosition(0) != null, 5000);
        String majorName = ((TextView) majors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_region_name)).getText().toString();
        pick(major, majorName);
        returnResult(edit, major);
        assertEquals(majorName, Host.text(edit, R.id.tv_major));

        Host.click(edit, R.id.tv_sign);
        EditSignActivity sign = Host.follow(EditSignActivity.class, 5000);
        Accounts.type(sign, R.id.ed_sign, "好好学习");
        Host.click(sign, R.id.tv_operation);
        returnResult(edit, sign);

        // Saving finishes the editor; the server record is read only after that, and 复旦大学 is
        // expected with schoolId 2001.
        Host.click(edit, R.id.tv_operation);
        Host.idleUntil(edit::isFinishing, 10000);
        JsonObject user = Accounts.user(id);
        assertEquals("阿星", user.get("nick").getAsString());
        assertEquals(0, user.get("sex").getAsInt());
        assertEquals(2001, user.get("schoolId").getAsInt());
        assertEquals("复旦大学", user.get("schoolName").getAsString());
        assertEquals(majorName, user.get("majorName").getAsString());
        assertEquals("好好学习", user.get("sign").getAsString());
    }

    /** Each hobby row opens its own type; a new tag is added there and chosen. */
    @Test
    public void hobbyTagsAddAndChoose() {
        String phone = "13712040042";
        String id = Accounts.register(phone, "secret42");
        EditMyInfoActivity edit = editor(phone, "secret42");
        // The food row shows the info_sign_food hint until the hobby types load, so the wait
        // ensures the rows are ready.
        String hint = edit.getString(R.string.info_sign_food);
        Host.idleUntil(() -> Host.text(edit, R.id.tv_food).equals(hint), 10000);
        Host.click(edit, R.id.ll_sport);
        // The sport row's started intent carries a FunResponse.DataBean under "funs_info" whose
        // name is "运动" (sport).
        assertEquals("运动", ((FunResponse.DataBean) Accounts.started().getSerializableExtra("funs_info")).getName());
        Host.click(edit, R.id.ll_food);
        // The food row's intent is opened by hand with Host.open, so the test can drive
        // EditFunActivity directly.
        EditFunActivity food = Host.open(EditFunActivity.class, Accounts.started());
        assertEquals("美食", Host.text(food, R.id.tv_title));
        Accounts.type(food, R.id.ed_fun, "烧烤");
        Host.click(food, R.id.img_add);
        Accounts.awaitToast("添加成功");
        Host.click(food, R.id.tv_operation);
        Host.idleUntil(food::isFinishing, 10000);
        // The user's notes object holds, under key "3", the id of the chosen tag; the test fetches
        // that note through the get endpoint and expects the new tag's text.
        String chosen = Accounts.user(id).getAsJsonObject("notes").get("3").getAsString();
        JsonObject note = Accounts.json(Host.server("http://www.print-app.example/__test/get?table=notes&id=" + chosen)).getAsJsonObject("data");
        assertEquals("烧烤", note.get("content").getAsString());
    }
}
