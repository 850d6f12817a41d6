package com.norbetro.print.supplies;

import static com.norbetro.print.wallet.WalletTest.TEST;
import static com.norbetro.print.wallet.WalletTest.click;
import static com.norbetro.print.wallet.WalletTest.frame;
import static com.norbetro.print.wallet.WalletTest.row;
import static com.norbetro.print.wallet.WalletTest.tap;
import static com.norbetro.print.wallet.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norbetro.print.Host;
import com.norbetro.print.bean.material.MaterialListResp;
import com.norbetro.print.ui.admin.PrinterListActivity;
import com.norbetro.print.ui.material.MaterialSelectActivity;
import com.norbetro.print.wallet.WalletTest;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 9: supplies ordering for terminal partners, the shared document library and referral. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1600dp")
public class SuppliesTest {

    @Before
    public void freshProcess() {
        YDApplication.clearUser();
    }

    static void set(String table, String id, String field, String value) {
        Host.server(TEST + "set?table=" + table + "&id=" + id + "&field=" + field + "&value=" + value);
    }

    static JsonObject row(String table, String id) {
        return new JsonParser().parse(Host.server(TEST + "get?table=" + table + "&id=" + id)).getAsJsonObject().getAsJsonObject("data");
    }

    /** A fresh terminal admin; the supplies side makes it a partner (type 1) with a balance, or not (type 0). */
    static MainActivity admin(String phone, int partnerType, double balance) {
        Host.server(WalletTest.NET + "getcodebymobile&phone=" + phone);
        String reg = Host.server(WalletTest.NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
        String id = new JsonParser().parse(reg).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
        set("users", id, "access", "1");
        set("users", id, "partnerType", String.valueOf(partnerType));
        set("users", id, "partnerBalance", String.valueOf(balance));
        return Host.login(phone, "123456");
    }

    /** 我的 → 我的终端 → 物料配送, with the first tab's goods loaded. */
    static MaterialSelectActivity shop(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        PrinterListActivity printers = click(main, R.id.ll_admin, PrinterListActivity.class);
        Host.idleUntil(() -> printers.findViewById(R.id.tv_operation).getVisibility() == View.VISIBLE, 5000);
        MaterialSelectActivity shop = click(printers, R.id.tv_operation, MaterialSelectActivity.class);
        Host.idleUntil(() -> goods(shop).getAdapter() != null && ((BaseQuickAdapter) goods(shop).getAdapter()).getData().size() == 2, 5000);
        frame();
        return shop;
    }

    static RecyclerView goods(Activity shop) {
        return (RecyclerView) shop.findViewById(R.id.rv_material_list);
    }

    static View shown(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    static void okDialog() {
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvOk).performClick();
    }

    @Test
    public void chooseSuppliesIntoTheCart() {
        MaterialSelectActivity shop = shop(admin("13712350001", 1, 500));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_partner).getVisibility());
        assertEquals("¥500.0", Host.text(shop, R.id.tv_balance_value));
        View paper = shown(goods(shop), 0);
        assertEquals("A4打印纸（500张/包） HC-A4-500 200 ¥20.0", text(paper, R.id.tv_name_value) + " " + text(paper, R.id.tv_id_value)
                + " " + text(paper, R.id.tv_count_value) + " " + text(paper, R.id.tv_unit));
        paper.findViewById(R.id.btn_add).performClick();
        paper.findViewById(R.id.btn_add).performClick();
        System.out.println("DBG h=" + goods(shop).getHeight() + " c=" + goods(shop).getChildCount() + " root=" + shop.getWindow().getDecorView().getHeight() + " c0h=" + goods(shop).getChildAt(0).getHeight());
        shown(goods(shop), 1).findViewById(R.id.btn_add).performClick();
        assertEquals("3 ¥190.0", Host.text(shop, R.id.tv_count_partner) + " " + Host.text(shop, R.id.tv_sum_value));
        assertTrue(shop.findViewById(R.id.rl_delivery_partner).isEnabled());

        // other tabs keep their own goods
        ((TabLayout) shop.findViewById(R.id.tl_material_list)).getTabAt(1).select();
        assertEquals("进纸辊", ((MaterialListResp.DataBean) ((BaseQuickAdapter) goods(shop).getAdapter()).getData().get(0)).getName());
        ((TabLayout) shop.findViewById(R.id.tl_material_list)).getTabAt(0).select();

        // the cart sheet lists both, and a change there moves the total
        shop.findViewById(R.id.rl_shipping_cart).performClick();
        BottomSheetLayout sheet = (BottomSheetLayout) shop.findViewById(R.id.bottomSheetLayout);
        assertTrue(sheet.isSheetShowing());
        frame();
        RecyclerView cart = (RecyclerView) sheet.findViewById(R.id.rv_shipping_cart);
        assertEquals(2, cart.getAdapter().getItemCount());
        shown(cart, 0).findViewById(R.id.btn_minus).performClick();
        assertEquals("2 ¥170.0", Host.text(shop, R.id.tv_count_partner) + " " + Host.text(shop, R.id.tv_sum_value));

        // more than the partner balance cannot be ordered
        sheet.dismissSheet();
        frame();
        ((EditText) shown(goods(shop), 1).findViewById(R.id.et_count)).setText("4");
        assertEquals("5 ¥620.0", Host.text(shop, R.id.tv_count_partner) + " " + Host.text(shop, R.id.tv_sum_value));
        assertFalse(shop.findViewById(R.id.rl_delivery_partner).isEnabled());

        // clearing the cart (confirmed) empties it
        shop.findViewById(R.id.rl_shipping_cart).performClick();
        frame();
        sheet.findViewById(R.id.tv_clear).performClick();
        okDialog();
        assertFalse(sheet.isSheetShowing());
        assertEquals("¥0.0", Host.text(shop, R.id.tv_sum_value));
        assertFalse(shop.findViewById(R.id.rl_shipping_cart).isEnabled());
    }
}
