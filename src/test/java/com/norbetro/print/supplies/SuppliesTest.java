/*
 * Robolectric tests for the partner supplies shop, addresses, orders, the document library and
 * referral rewards, driven through the screens and a test server. set and record read and write
 * server rows through the TEST endpoints. admin registers a user through the NET endpoints and
 * makes it a terminal admin with a partner type and balance, and shop opens the supplies screen
 * from the mine tab. next and result take the place of the framework's activity start and result
 * delivery, so tests keep controllers and pass results back by hand. Each test registers or logs
 * in with its own phone number, and every server change is made before the screen that reads it
 * loads.
 */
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
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import com.norbetro.print.ui.account.info.SelectSchoolActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.ui.doclib.DocLibDetailActivity;
import com.norbetro.print.ui.doclib.DoclistAllActivity;
import com.norbetro.print.ui.material.AddressListActivity;
import com.norbetro.print.ui.material.DeliveryInfoActivity;
import com.norbetro.print.ui.material.EditAddressActivity;
import com.norbetro.print.ui.material.OrderInfoActivity;
import com.norbetro.print.ui.material.OrderListActivity;
import com.norbetro.print.ui.material.OrderSuccessActivity;
import com.norbetro.print.ui.share.ShareActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiMaterial;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import android.support.v4.app.FragmentActivity;
import com.norbetro.print.view.YDConfirmDialog;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Supplies ordering for terminal partners, the shared document library and referral. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h1600dp")
public class SuppliesTest {

    /**
     * Values go into the query string unencoded, and callers pass plain digits and codes only.
     */
    static void set(String table, String id, String field, String value) {
        Host.server(TEST + "set?table=" + table + "&id=" + id + "&field=" + field + "&value=" + value);
    }

    static JsonObject record(String table, String id) {
        // The server's JSON reply is parsed and its "data" object returned; it is used to read an
        // order's status after confirmation.
        return new JsonParser().parse(Host.server(TEST + "get?table=" + table + "&id=" + id)).getAsJsonObject().getAsJsonObject("data");
    }

    /** A fresh terminal admin; the supplies side makes it a partner (type 1) with a balance, or not (type 0). */
    static MainActivity admin(String phone, int partnerType, double balance) {
        // The code is requested first, and registration passes the code that Host.smsCode returns
        // for this phone.
        Host.server(WalletTest.NET + "getcodebymobile&phone=" + phone);
        String reg = Host.server(WalletTest.NET + "registeruser&phone=" + phone + "&pwd=123456&code=" + Host.smsCode(phone));
        // The new user's id is read from data.user_id of the registration reply and used as the
        // row id for the three set calls.
        String id = new JsonParser().parse(reg).getAsJsonObject().getAsJsonObject("data").get("user_id").getAsString();
        set("users", id, "access", "1");
        set("users", id, "partnerType", String.valueOf(partnerType));
        set("users", id, "partnerBalance", String.valueOf(balance));
        // The login uses the same password as registration, after the row changes, so the session
        // sees the admin and partner fields.
        return Host.login(phone, "123456");
    }

    /** 我的 → 我的终端 → 物料配送, with the first tab's goods loaded. */
    static MaterialSelectActivity shop(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        PrinterListActivity printers = click(main, R.id.ll_admin, PrinterListActivity.class);
        // The supplies button on the printer list appears only once the screen has loaded, so the
        // test waits for it before clicking.
        Host.idleUntil(() -> printers.findViewById(R.id.tv_operation).getVisibility() == View.VISIBLE, 5000);
        MaterialSelectActivity shop = click(printers, R.id.tv_operation, MaterialSelectActivity.class);
        // The first tab holds two goods; waiting for both keeps positions 0 and 1 usable.
        Host.idleUntil(() -> goods(shop).getAdapter() != null && ((BaseQuickAdapter) goods(shop).getAdapter()).getData().size() == 2, 5000);
        frame();
        return shop;
    }

    static RecyclerView goods(Activity shop) {
        return (RecyclerView) shop.findViewById(R.id.rv_material_list);
    }

    /**
     * findViewByPosition returns null for a position that is not laid out, so callers run frame()
     * first.
     */
    static View shown(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Answers the confirmation dialog on the screen with ok. */
    static void okDialog(FragmentActivity screen) {
        // Idling first lets a just-shown dialog fragment attach. Every YDConfirmDialog found gets
        // ok; if none is found nothing is clicked.
        Host.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof YDConfirmDialog) {
                ((YDConfirmDialog) f).getDialog().findViewById(R.id.tvOk).performClick();
            }
        }
    }

    @Test
    public void chooseSuppliesIntoTheCart() {
        // Partner type 1 with a balance of 500.
        MaterialSelectActivity shop = shop(admin("13712350001", 1, 500));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ll_partner).getVisibility());
        assertEquals("¥500.0", Host.text(shop, R.id.tv_balance_value));
        View paper = shown(goods(shop), 0);
        assertEquals("A4打印纸（500张/包） HC-A4-500 ¥20.0", text(paper, R.id.tv_name_value) + " " + text(paper, R.id.tv_id_value)
                + " " + text(paper, R.id.tv_unit));
        paper.findViewById(R.id.btn_add).performClick();
        paper.findViewById(R.id.btn_add).performClick();
        shown(goods(shop), 1).findViewById(R.id.btn_add).performClick();
        // Two packs of paper at ¥20.0 and one toner at ¥150.0 give 3 items and 2×20 + 150 = 190.
        assertEquals("3 ¥190.0", Host.text(shop, R.id.tv_count_partner) + " " + Host.text(shop, R.id.tv_sum_value));
        // Delivery stays enabled because 190 does not exceed the balance of 500.
        assertTrue(shop.findViewById(R.id.rl_delivery_partner).isEnabled());

        // other tabs keep their own goods, once the server has answered for them
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The test waits until OkHttp has no running or queued calls, so the second tab's goods
        // have arrived before the tab is selected.
        Host.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, 5000);
        Host.idle();
        ((TabLayout) shop.findViewById(R.id.tl_material_list)).getTabAt(1).select();
        // The second tab shows its own list, whose first entry is named 进纸辊.
        assertEquals("进纸辊", ((MaterialListResp.DataBean) ((BaseQuickAdapter) goods(shop).getAdapter()).getData().get(0)).getName());
        ((TabLayout) shop.findViewById(R.id.tl_material_list)).getTabAt(0).select();

        // the cart sheet lists both with their counts and partner prices
        shop.findViewById(R.id.rl_shipping_cart).performClick();
        BottomSheetLayout sheet = (BottomSheetLayout) shop.findViewById(R.id.bottomSheetLayout);
        assertTrue(sheet.isSheetShowing());
        RecyclerView cart = (RecyclerView) sheet.findViewById(R.id.rv_shipping_cart);
        // The cart holds one row per distinct item, 2 here, not one row per unit.
        assertEquals(2, cart.getAdapter().getItemCount());
        View toner = row(cart, 1);
        assertEquals("黑色硒鼓 ¥150.0 1", text(toner, R.id.tv_name) + " " + text(toner, R.id.tv_unit) + " " + text(toner, R.id.et_count));

        // more than the partner balance cannot be ordered
        sheet.dismissSheet();
        frame();
        ((EditText) shown(goods(shop), 1).findViewById(R.id.et_count)).setText("4");
        // A toner count of 4 gives 2 + 4 = 6 items and 2×20 + 4×150 = 640, which is over the
        // balance of 500.
        assertEquals("6 ¥640.0", Host.text(shop, R.id.tv_count_partner) + " " + Host.text(shop, R.id.tv_sum_value));
        // The delivery button is disabled because the sum exceeds the balance.
        assertFalse(shop.findViewById(R.id.rl_delivery_partner).isEnabled());

        // clearing the cart (confirmed) empties it
        shop.findViewById(R.id.rl_shipping_cart).performClick();
        frame();
        sheet.findViewById(R.id.tv_clear).performClick();
        // The clear action asks for confirmation, and okDialog answers it with ok.
        okDialog(shop);
        assertFalse(sheet.isSheetShowing());
        assertEquals("¥0.0", Host.text(shop, R.id.tv_sum_value));
        // With an empty cart the cart button itself is disabled.
        assertFalse(shop.findViewById(R.id.rl_shipping_cart).isEnabled());
    }
    /** The screen the program started last, opened with a controller kept (to bring it to the front again later). */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        // The program's start requests queue in the shadow application; the test takes the next
        // one and checks its target class. It then builds the activity from that intent and
        // returns the controller so the caller can pause and resume it.
        Host.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands a finished screen's result to the screen that started it. */
    static void result(Activity opener, Activity done) {
        // Only a finished screen has a result to hand back. receiveResult matches the request by
        // the intent that started the finished screen.
        assertTrue(done.isFinishing());
        shadowOf(opener).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** An address and an order of the logged-in partner, placed through the server's own calls. */
    static String order(String goods, String nums) {
        // The address uses default flag 1, and its id is read from the first entry of the address
        // list.
        Host.server(ApiMaterial.addAddress("王五", "13712359999", 1, 101, "颐和园路5号", 1));
        String addressId = new JsonParser().parse(Host.server(ApiMaterial.getAddressList())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // goods and nums are comma lists paired by position, one count per item id.
        Host.server(ApiMaterial.commitOrder(Integer.parseInt(addressId), goods, nums));
        // The id of the first order in the list is returned, and callers use it as the erpOrders
        // row id.
        return new JsonParser().parse(Host.server(ApiMaterial.getOrderList())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void confirmTheAddressAndSubmit() {
        MainActivity main = admin("13712350002", 1, 500);
        // The address exists before the shop opens, so the delivery screen finds it without the
        // address list.
        Host.server(ApiMaterial.addAddress("张三", "13712350002", 1, 101, "颐和园路5号", 1));
        // The shop is built directly with a kept controller because it must later receive the
        // delivery screen's result.
        ActivityController<MaterialSelectActivity> shop = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent(main, MaterialSelectActivity.class)).setup();
        Host.idleUntil(() -> goods(shop.get()).getAdapter() != null && ((BaseQuickAdapter) goods(shop.get()).getAdapter()).getData().size() == 2, 5000);
        frame();
        shown(goods(shop.get()), 0).findViewById(R.id.btn_add).performClick();
        shown(goods(shop.get()), 0).findViewById(R.id.btn_add).performClick();
        DeliveryInfoActivity delivery = click(shop.get(), R.id.rl_delivery_partner, DeliveryInfoActivity.class);
        Host.idleUntil(() -> Host.text(delivery, R.id.tv_receiver).equals("收货人：张三"), 5000);
        // Two packs at ¥20.0 give a sum of ¥40.0 against a balance of ¥500.0.
        assertEquals("13712350002 收货地址：北京市北京市颐和园路5号 ¥40.0 ¥500.0", Host.text(delivery, R.id.tv_phone) + " "
                + Host.text(delivery, R.id.tv_address) + " " + Host.text(delivery, R.id.tv_sum_value) + " " + Host.text(delivery, R.id.tv_balance_value));
        View line = row((RecyclerView) delivery.findViewById(R.id.rv_material_list), 0);
        assertEquals("2 ¥40.0", text(line, R.id.tv_count) + " " + text(line, R.id.tv_price));

        click(delivery, R.id.rl_commit_order, OrderSuccessActivity.class);
        // The delivery result goes back to the shop, which then reloads the balance and empties
        // the cart.
        result(shop.get(), delivery);
        // 500 − 40 = 460.
        Host.idleUntil(() -> "¥460.0".equals(Host.text(shop.get(), R.id.tv_balance_value)), 5000);
        assertEquals("¥0.0", Host.text(shop.get(), R.id.tv_sum_value));
        JsonObject order = new JsonParser().parse(Host.server(ApiMaterial.getOrderList())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The server holds the order with status 0, the receiver's name and a total of 40.0.
        assertEquals("0 张三 40.0", order.get("status").getAsString() + " " + order.get("addrUserName").getAsString() + " "
                + order.get("total").getAsString());
    }

    @Test
    public void manageDeliveryAddresses() {
        MaterialSelectActivity shop = shop(admin("13712350003", 1, 500));
        shown(goods(shop), 0).findViewById(R.id.btn_add).performClick();
        DeliveryInfoActivity delivery = click(shop, R.id.rl_delivery_partner, DeliveryInfoActivity.class);
        // with no address yet the order can't be sent, and the "add an address" row shows
        Host.idleUntil(() -> !delivery.findViewById(R.id.rl_commit_order).isEnabled(), 5000);
        assertEquals(View.VISIBLE, delivery.findViewById(R.id.rl_no_address).getVisibility());
        delivery.findViewById(R.id.rl_no_address).performClick();
        // The controller is kept so the list can be paused and resumed to reload later.
        ActivityController<AddressListActivity> list = next(AddressListActivity.class);

        // add one, the region picked from the region lists
        EditAddressActivity edit = click(list.get(), R.id.tv_operation, EditAddressActivity.class);
        assertEquals("添加收货地址", Host.text(edit, R.id.tv_title));
        WalletTest.type(edit, R.id.et_name_value, "张三");
        WalletTest.type(edit, R.id.et_phone_value, "13712350003");
        WalletTest.type(edit, R.id.et_address_detail, "颐和园路5号");
        // Save stays unclickable until a region is chosen.
        assertFalse(edit.findViewById(R.id.tv_operation).isClickable());
        SelectSchoolActivity region = click(edit, R.id.tv_address_value, SelectSchoolActivity.class);
        // The first call picks a province and the second a city, each from the region list on top.
        pickRegion(region);
        pickRegion(region);
        // The region screen's result fills the address field.
        result(edit, region);
        assertEquals("北京市北京市", Host.text(edit, R.id.tv_address_value));
        assertTrue(edit.findViewById(R.id.tv_operation).isClickable());
        edit.findViewById(R.id.tv_operation).performClick();
        Host.idleUntil(edit::isFinishing, 5000);

        // a second one added elsewhere; the list comes back to the front
        Host.server(ApiMaterial.addAddress("李四", "13712350004", 1, 101, "学院路1号", 0));
        // Pausing and resuming brings the list to the front again, which reloads its rows.
        list.pause().resume();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.rv_address_list);
        Host.idleUntil(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 2, 5000);
        // Each row shows its receiver, then the default label: 默认地址 for the default and 设为默认 for
        // the others.
        assertEquals("收货人：张三 默认地址|收货人：李四 设为默认", names(rows));

        // the second becomes the default, the first is deleted (confirmed), the second edited
        row(rows, 1).findViewById(R.id.cb_default).performClick();
        Host.idleUntil(() -> names(rows).equals("收货人：张三 设为默认|收货人：李四 默认地址"), 5000);
        // The delete is confirmed through okDialog, which leaves one row.
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        okDialog(list.get());
        Host.idleUntil(() -> names(rows).equals("收货人：李四 默认地址"), 5000);
        row(rows, 0).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity change = Host.follow(EditAddressActivity.class, 5000);
        // The edit screen opens with the edit title and the saved region.
        assertEquals("编辑地址 北京市北京市", Host.text(change, R.id.tv_title) + " " + Host.text(change, R.id.tv_address_value));
        WalletTest.type(change, R.id.et_address_detail, "学院路2号#3栋");
        change.findViewById(R.id.tv_operation).performClick();
        Host.idleUntil(change::isFinishing, 5000);
        // The list is resumed again so the edited address is reloaded.
        list.pause().resume();
        Host.idleUntil(() -> text(row(rows, 0), R.id.tv_address).equals("收货地址：北京市北京市学院路2号#3栋"), 5000);

        // picking a row hands it back to the order
        row(rows, 0).findViewById(R.id.rl_item).performClick();
        result(delivery, list.get());
        assertEquals("收货人：李四", Host.text(delivery, R.id.tv_receiver));
        // With an address chosen, the order can be sent.
        assertTrue(delivery.findViewById(R.id.rl_commit_order).isEnabled());
    }

    /**
     * Each row becomes its name text, a space and its default-label text, with rows joined by "|".
     */
    static String names(RecyclerView rows) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < ((BaseQuickAdapter) rows.getAdapter()).getData().size(); i++) {
            View r = row(rows, i);
            // The "|" is added only before the second row and later ones, so one row has no
            // separator.
            b.append(i > 0 ? "|" : "").append(text(r, R.id.tv_name)).append(' ').append(text(r, R.id.cb_default));
        }
        return b.toString();
    }

    /** Taps the first row of the region list on top (province, then city). */
    static void pickRegion(SelectSchoolActivity region) {
        // The last fragment in the manager is the region list on top.
        List<Fragment> shown = region.getSupportFragmentManager().getFragments();
        RecyclerView list = (RecyclerView) shown.get(shown.size() - 1).getView().findViewById(R.id.rv_data_list);
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 5000);
        row(list, 0).findViewById(R.id.tv_region_name).performClick();
        Host.idle();
    }

    @Test
    public void ordersListDetailsReceiptAndOrderAgain() {
        MainActivity main = admin("13712350005", 1, 500);
        // Items 1 and 3 are ordered with counts 2 and 1.
        String id = order("1,3", "2,1");
        set("erpOrders", id, "status", "1");
        set("erpOrders", id, "logisticsNumber", "SF123");
        ActivityController<MaterialSelectActivity> shop = Robolectric.buildActivity(MaterialSelectActivity.class,
                new Intent(main, MaterialSelectActivity.class)).setup();
        Host.idleUntil(() -> goods(shop.get()).getAdapter() != null && ((BaseQuickAdapter) goods(shop.get()).getAdapter()).getData().size() == 2, 5000);
        // On the shop screen this button opens the order list.
        shop.get().findViewById(R.id.tv_operation).performClick();
        ActivityController<OrderListActivity> orders = next(OrderListActivity.class);
        RecyclerView rows = (RecyclerView) orders.get().findViewById(R.id.rv_order_list);
        Host.idleUntil(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 1, 5000);
        View r = row(rows, 0);
        assertEquals("已发货 A4打印纸（500张/包） x2 ¥85.0", text(r, R.id.tv_order_state) + " " + text(r, R.id.tv_material_name) + " "
                + text(r, R.id.tv_material_num) + " " + text(r, R.id.tv_sum_price));
        // The confirm-receipt button shows only for a shipped order.
        assertEquals(View.VISIBLE, r.findViewById(R.id.btn_confirm).getVisibility());

        // details: copy the tracking number, confirm receipt
        r.findViewById(R.id.ll_item).performClick();
        OrderInfoActivity info = Host.follow(OrderInfoActivity.class, 5000);
        assertEquals("已配送等待送达 快递单号：SF123", Host.text(info, R.id.tv_state) + " " + Host.text(info, R.id.tv_order_num));
        info.findViewById(R.id.btn_copy_order_num).performClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the tracking number alone on the clipboard.
        assertEquals("SF123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        Host.idle();
        info.findViewById(R.id.btn_confirm).performClick();
        okDialog(info);
        Host.idleUntil(() -> "已送达".equals(Host.text(info, R.id.tv_state)), 5000);
        assertEquals(View.GONE, info.findViewById(R.id.btn_confirm).getVisibility());
        // After confirmation the server row holds status 2.
        assertEquals("2", record("erpOrders", id).get("status").getAsString());
        orders.pause().resume();
        // Resuming the list reloads it, and the row shows the finished state.
        Host.idleUntil(() -> text(row(rows, 0), R.id.tv_order_state).equals("已完成"), 5000);

        // order again: the open supplies screen gets the order and refills its cart
        frame();
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_1_more).performClick();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shop is singleTop in the manifest, and the intent carries CLEAR_TOP, so the open
        // shop receives the order instead of a new screen.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, launchMode(MaterialSelectActivity.class));
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Host.idleUntil(() -> ((BaseQuickAdapter) goods(shop.get()).getAdapter()).getData().size() == 2, 5000);
        Host.idle();
        // Robolectric does not route the intent by itself, so the test hands it to the kept shop
        // through newIntent.
        shop.newIntent(again);
        // The refilled cart holds 2 + 1 = 3 items for the same ¥85.0 the order list showed.
        assertEquals("3 ¥85.0", Host.text(shop.get(), R.id.tv_count_partner) + " " + Host.text(shop.get(), R.id.tv_sum_value));
        assertTrue(((BottomSheetLayout) shop.get().findViewById(R.id.bottomSheetLayout)).isSheetShowing());
    }

    /**
     * Reads the launch mode declared for the activity in the manifest; a class the package manager
     * does not know becomes an IllegalStateException.
     */
    static int launchMode(Class<?> type) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void browseTheDocumentLibrary() {
        // This account is logged into without being registered first.
        MainActivity main = Host.login("13800138000", "123456");
        main.findViewById(R.id.all_doc_lib).performClick();
        DoclistAllActivity all = Host.follow(DoclistAllActivity.class, 5000);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.swipe_target);
        Host.idleUntil(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3, 5000);
        assertEquals("四六级真题汇编 英语", text(row(list, 0), R.id.file_lib_title) + " " + text(row(list, 0), R.id.flag_message));
        frame();
        tap(list, 0);
        DocLibDetailActivity detail = Host.follow(DocLibDetailActivity.class, 5000);
        // The first entry opens its detail screen with library id 1.
        assertEquals(1L, detail.getIntent().getLongExtra("documentLibraryId", 0));
        tap(list, 2);
        WebviewActivity page = Host.follow(WebviewActivity.class, 5000);
        // The third entry opens a web page whose address is passed in the mUrl extra.
        assertEquals("http://www.print-app.example/h5issue_page/help.html", page.getIntent().getStringExtra("mUrl"));
    }

    @Test
    public void claimLibraryDocumentsIntoMyFiles() {
        MainActivity main = WalletTest.newUser("13712350006");
        // The id of the logged-in user is read for the file lookup below.
        String uid = YDApplication.getUser_2().getUserId();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.doc_list);
        Host.idleUntil(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 0, 5000);
        frame();
        tap(home, 1);
        DocLibDetailActivity detail = Host.follow(DocLibDetailActivity.class, 5000);
        RecyclerView files = (RecyclerView) detail.findViewById(R.id.file_list);
        Host.idleUntil(() -> ((BaseQuickAdapter) files.getAdapter()).getData().size() == 2, 5000);
        assertEquals("考研数学公式手册 考研 1浏览", Host.text(detail, R.id.file_lib_title) + " " + Host.text(detail, R.id.flag_message)
                + " " + Host.text(detail, R.id.look_num));
        // Printing with no file chosen only shows a toast.
        assertEquals("请选择文件", WalletTest.toastAfter(() -> detail.findViewById(R.id.print_btn).performClick()));
        frame();
        ((CompoundButton) files.getLayoutManager().findViewByPosition(1).findViewById(R.id.print_file_cb)).setChecked(true);
        assertEquals("领取成功！请在【打印-我的文件】查看", WalletTest.toastAfter(() -> detail.findViewById(R.id.print_btn).performClick()));
        List<JsonObject> mine = WalletTest.mine("files", uid);
        // Exactly one file record must exist for the user, and it carries the chosen file's name.
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).toString(), mine.get(0).toString().contains("线性代数要点.pdf"));
    }

    @Test
    public void inviteFriendsForRewards() {
        MainActivity main = WalletTest.newUser("13712350007");
        String uid = YDApplication.getUser_2().getUserId();
        main.findViewById(R.id.tab_mine).performClick();
        Host.idle();
        ShareActivity share = click(main, R.id.rl_share, ShareActivity.class);
        Host.idleUntil(() -> (Host.text(share, R.id.tv_award_details) + " " + Host.text(share, R.id.textInvitation) + " "
                + Host.text(share, R.id.textEarn)).equals("每邀请一位好友注册，奖励5元 已邀请0人 已赚取0元"), 5000);
        share.findViewById(R.id.btn_share).performClick();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);

        // a friend opens the shared link (it carries the promo code) and registers there
        String code = new JsonParser().parse(Host.server(UrlsDotNet.getMarketingCodeUrl())).getAsJsonObject().get("data").getAsString();
        // The shared page must carry the code in a hidden promo field.
        assertTrue(Host.server(UrlsDotNet.getShareUrl(code)).contains("name=\"promo\" value=\"" + code + "\""));
        Host.server(WalletTest.NET + "getcodebymobile&phone=13712350008");
        // The friend registers with the promo code.
        Host.server(WalletTest.NET + "registeruser&phone=13712350008&pwd=123456&promo=" + code + "&code=" + Host.smsCode("13712350008"));

        // Opening the share screen again reloads the counts.
        ShareActivity again = Host.open(ShareActivity.class, new Intent(main, ShareActivity.class));
        Host.idleUntil(() -> Host.text(again, R.id.textInvitation).equals("已邀请1人"), 5000);
        assertEquals("已赚取5元", Host.text(again, R.id.textEarn));
        // Exactly one wallet record of the inviting user mentions 邀请奖励.
        assertEquals(1, WalletTest.mine("wallet", uid).stream().filter(w -> w.toString().contains("邀请奖励")).count());
    }
}
