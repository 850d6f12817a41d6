// Part of the backend stand-in: supplies ordering for partners (goods, delivery addresses, supply orders).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stubs.server.J.d;
import static stubs.server.J.i;
import static stubs.server.J.o;
import static stubs.server.J.s;
import static stubs.server.Server.NEW;

final class MaterialApi {
    private MaterialApi() {
    }

    static JsonObject address(Store st, JsonObject a) {
        return o("id", i(a, "id"), "userName", s(a, "userName"), "phone", s(a, "phone"), "provinceId", i(a, "provinceId"),
                "cityId", i(a, "cityId"), "provinceName", AccountApi.nameOf(st, "provinces", i(a, "provinceId")),
                "cityName", AccountApi.nameOf(st, "cities", i(a, "cityId")), "addressInfo", s(a, "addressInfo"), "isDefault", i(a, "isDefault"));
    }

    private static JsonObject ownAddress(Store st, JsonObject u, String id) {
        JsonObject a = st.find("addresses", "id", id);
        if (a == null || i(a, "userId") != i(u, "id")) {
            throw new J.Fail("地址不存在");
        }
        return a;
    }

    /** Fills an address from the request (add and edit); the default flag moves to it if set. */
    private static JsonObject fillAddress(Store st, Req q, JsonObject u, JsonObject a) {
        if (!q.need("phone").matches("1\\d{10}")) {
            throw new J.Fail("手机号格式不正确");
        }
        a.addProperty("userId", i(u, "id"));
        a.addProperty("userName", q.need("username"));
        a.addProperty("phone", q.str("phone"));
        a.addProperty("provinceId", q.num("provinceid", 0));
        a.addProperty("cityId", q.num("cityid", 0));
        a.addProperty("addressInfo", q.need("addressinfo"));
        if (q.num("isdefault", 0) == 1 || st.all("addresses", "userId", i(u, "id")).isEmpty()) {
            makeDefault(st, u, a);
        } else {
            a.addProperty("isDefault", 0);
        }
        return a;
    }

    private static void makeDefault(Store st, JsonObject u, JsonObject a) {
        for (JsonObject other : st.all("addresses", "userId", i(u, "id"))) {
            other.addProperty("isDefault", 0);
        }
        a.addProperty("isDefault", 1);
    }

    static void register(Server sv) {
        Store st = sv.store;

        sv.on(NEW, "/erpuser/canbuy", q -> {
            JsonObject u = q.user("uid");
            return J.ok(o("type", i(u, "partnerType"), "balance", d(u, "partnerBalance")));
        });
        sv.on(NEW, "/erpgoods/getgoodslistbytype", q -> {
            boolean partner = q.num("usertype", 0) == 1;
            return J.ok(J.arr(st.all("goods", "type", q.num("type", 0)), g -> o("goodsId", i(g, "id"), "name", s(g, "name"),
                    "code", s(g, "code"), "number", i(g, "stock"), "itemPrice", partner ? d(g, "partnerPrice") : d(g, "price"), "inputCount", 0)));
        });
        sv.on(NEW, "/erpaddress/getaddressbyuserid", q -> J.ok(J.arr(st.all("addresses", "userId", i(q.user("userid"), "id")), a -> address(st, a))));
        sv.on(NEW, "/erpaddress/getaddressbyid", q -> J.ok(address(st, ownAddress(st, q.me(), q.need("id")))));
        sv.on(NEW, "/erpaddress/addaddress", q -> {
            JsonObject u = q.user("userid");
            JsonObject a = fillAddress(st, q, u, new JsonObject());
            st.add("addresses", a);
            return J.ok(String.valueOf(i(a, "id")));
        });
        sv.on(NEW, "/erpaddress/updataddress", q -> {
            JsonObject u = q.user("userid");
            fillAddress(st, q, u, ownAddress(st, u, q.need("id")));
            return J.ok();
        });
        sv.on(NEW, "/erpaddress/updateisdefault", q -> {
            JsonObject u = q.user("userid");
            makeDefault(st, u, ownAddress(st, u, q.need("id")));
            return J.ok();
        });
        sv.on(NEW, "/erpaddress/deleteaddr", q -> {
            st.t("addresses").remove(ownAddress(st, q.me(), q.need("id")));
            return J.ok();
        });
        sv.on(NEW, "/erporder/addOrder", q -> {
            JsonObject u = q.user("uid");
            // partners (type 1) pay their price from the partner balance; the others' orders are not charged here
            boolean partner = i(u, "partnerType") == 1;
            JsonObject a = ownAddress(st, u, q.need("addressid"));
            String[] ids = q.need("goodsids").split(","), nums = q.need("nums").split(",");
            if (ids.length != nums.length) {
                return J.fail("商品和数量不一致");
            }
            JsonArray items = new JsonArray();
            double total = 0;
            for (int k = 0; k < ids.length; k++) {
                JsonObject g = st.get("goods", ids[k].trim());
                int n = Integer.parseInt(nums[k].trim());
                if (n <= 0 || n > i(g, "stock")) {
                    return J.fail(s(g, "name") + "库存不足");
                }
                double line = J.money(n * d(g, partner ? "partnerPrice" : "price"));
                total += line;
                items.add(o("goodsId", i(g, "id"), "itemNum", n, "name", s(g, "name"), "code", s(g, "code"), "oiPrice", line));
            }
            if (partner && total > d(u, "partnerBalance")) {
                return J.fail("余额不足");
            }
            for (int k = 0; k < ids.length; k++) {
                JsonObject g = st.get("goods", ids[k].trim());
                g.addProperty("stock", i(g, "stock") - Integer.parseInt(nums[k].trim()));
            }
            if (partner) {
                u.addProperty("partnerBalance", J.money(d(u, "partnerBalance") - total));
            }
            JsonObject ord = st.add("erpOrders", o("userId", i(u, "id"), "status", 0, "createTime", J.now(), "addrUserName", s(a, "userName"),
                    "phone", s(a, "phone"), "addressInfoAll", address(st, a).get("provinceName").getAsString()
                            + address(st, a).get("cityName").getAsString() + s(a, "addressInfo"),
                    "logisticsNumber", "", "refuseContent", "", "itemList", items, "total", J.money(total)));
            ord.addProperty("orderSn", "ERP" + J.today().replace("-", "") + s(ord, "id"));
            return J.ok(s(ord, "orderSn"));
        });
        sv.on(NEW, "/erporder/georderlistapp", q -> {
            List<JsonObject> mine = st.all("erpOrders", "userId", i(q.user("userid"), "id"));
            mine.sort(Comparator.comparing((JsonObject r) -> i(r, "id")).reversed());
            return J.ok(J.arr(mine, r -> {
                JsonObject c = r.deepCopy();
                c.remove("userId");
                return c;
            }));
        });
        sv.on(NEW, "/erporder/updateorderarrive", q -> {
            JsonObject ord = st.get("erpOrders", q.need("orderid"));
            if (i(ord, "userId") != i(q.me(), "id")) {
                return J.fail("订单不存在");
            }
            if (i(ord, "status") != 1) {
                return J.fail("订单尚未发货");
            }
            ord.addProperty("status", 2);
            return J.ok();
        });
        sv.on(NEW, "/erporder/copyorder", q -> {
            String[] ids = q.need("goodsids").split(","), nums = q.need("nums").split(",");
            for (int k = 0; k < ids.length && k < nums.length; k++) {
                JsonObject g = st.get("goods", ids[k].trim());
                if (Integer.parseInt(nums[k].trim()) > i(g, "stock")) {
                    return J.fail(s(g, "name") + "库存不足");
                }
            }
            return J.ok();
        });
    }
}
