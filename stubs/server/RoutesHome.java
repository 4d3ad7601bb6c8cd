// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static server.StandInServer.GSON;
import static server.StandInServer.RANDOM;
import static server.StandInServer.addPoints;
import static server.StandInServer.channel;
import static server.StandInServer.empty;
import static server.StandInServer.meters;
import static server.StandInServer.newest;
import static server.StandInServer.now;
import static server.StandInServer.o;
import static server.StandInServer.points;
import static server.StandInServer.with;
import static server.StandInServer.sign;
import static server.StandInServer.result;

/**
 * Routes of the home feed, cities, messages, tile access, maintenance (M host), packages,
 * card bookings and insurance (H host), vehicle inspection, rescue, car move, member completion,
 * and the pay and upload hosts these screens use. Collections: home_*.json (rescue stations: merchant_merchants).
 */
class RoutesHome {
    private static final String[] SIGNS = {"", "保养", "洗车", "检车", "四轮定位", "动平衡"};
    private static final String[] CHECK_STATUS = {"待检车", "已完成", "待付款", "已取消"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static void register(StandInServer s) {
        final Store st = s.store;
        // Home, cities, tile access, messages.
        s.get("D", "/rest/app/online180/{cityId}/{imei}/{version}/{flag}", r -> {
            JsonObject h = st.find("home_home", "cityId", r.p("cityId"));
            return h != null ? h : GSON.fromJson("{slideImageList:[],topAd:{imageUrl:''},newsList:[],middleAdList:[],cheapAdList:[],bottomAdList:[]}", JsonObject.class);
        });
        s.get("D", "/rest/app/citylist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : st.all("home_cities")) {
                a.add(o("id", Store.s(c, "id"), "name", Store.s(c, "name")));
            }
            return o("openList", a);
        });
        s.get("D", "/rest/app/city/arealist/{cityName}", r -> {
            JsonObject c = st.find("home_cities", "name", URLDecoder.decode(r.p("cityName"), "UTF-8"));
            return c == null ? new JsonArray() : c.get("areas");
        });
        // code "1" = the service runs in the city; isMember "0" = it opens without logging in.
        s.get("D", "/rest/app/access/{type}/{cityId}", r -> {
            JsonObject c = st.find("home_cities", "id", r.p("cityId"));
            if (c == null || !has(c, "open", r.p("type"))) {
                return result("0", "当前城市暂未开通该服务，敬请期待");
            }
            return with(result("1", "已开通"), "isMember", has(c, "free", r.p("type")) ? "0" : "1");
        });
        s.get("D", "/rest/msg/msgInfo/{mp}", r -> st.where("home_messages", "mp", r.p("mp"), "cityId", r.p("cityId"), "isRead", "0").isEmpty()
                ? result("0", "暂无新消息") : result("1", "您有新消息"));
        s.get("D", "/rest/msg/msgInfolist/{mp}", r -> newest(st.where("home_messages", "mp", r.p("mp"), "cityId", r.p("cityId"))));
        s.get("D", "/rest/msg/saveread/{mp}/{id}", r -> st.update("home_messages", o("isRead", "1"), "mp", r.p("mp"), "id", r.p("id")) == 0
                ? result("0", "消息不存在") : result("1", "已读"));
        s.get("D", "/rest/CCB/getUrl/{mp}", r -> st.find("members", "mp", r.p("mp")) == null ? result("0", "请先注册会员")
                : result("1", "http://m.carservice.example/ccb/life.html?mp=" + r.p("mp")));

        maintenance(s, st);
        packages(s, st);
        inspection(s, st);
        others(s, st);
        for (String host : new String[]{"pay.example", "pay.shop.example", "pay.carpay.example", "pay.carservice.example"}) {
            s.get(host, "/rest/partorder/{kind}/{orderId}", r -> pay(st, r.p("kind"), r.p("orderId")));
            s.get(host, "/rest/checkcar/{kind}/{orderId}", r -> pay(st, r.p("kind"), r.p("orderId")));
        }
        for (String host : new String[]{"upload.vendor.example", "upload.carapp.example"}) {
            // The reply only names the uploads: each url is UPLOAD_URL plus the client's filename,
            // and Req drops the bytes. An upload host keeps the picture its url points to, so
            // these urls load nothing from this stub.
            s.post(host, "/uploadclientpic", r -> r.files.isEmpty() ? result("0", "请选择要上传的图片") : with(result("1", "上传成功"), "iconUrl", urls(r, "#")));
        }
    }

    /** Maintenance booking (预约保养): projects, shops, parts, points, coupons, orders, reviews. */
    private static void maintenance(StandInServer s, Store st) {
        s.get("M", "/rest/yyby/projectlist", r -> st.all("home_projects"));
        s.get("M", "/rest/yyby/factorylistbycity/{modelId}/{projectId}/{cityId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : st.where("home_factories", "cityId", r.p("cityId"))) {
                if (has(f, "projects", r.p("projectId"))) {
                    l.add(f);
                }
            }
            return l;
        });
        s.get("M", "/rest/yyby/factorylistbyaround/{lngLat}/{modelId}/{projectId}", r -> {
            String[] p = r.p("lngLat").split(",");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : st.all("home_factories")) {
                if (has(f, "projects", r.p("projectId"))) {
                    JsonObject c = f.deepCopy();
                    double m = meters(p[1], p[0], Store.s(f, "lat"), Store.s(f, "lng"));
                    c.addProperty("distance", km(m));
                    c.addProperty("sort", m);
                    l.add(c);
                }
            }
            nearest(l);
            return l;
        });
        // The plan of a project at a shop: the default part of each item plus the labour price.
        s.get("M", "/rest/yyby/partlist/{factoryId}/{modelId}/{projectId}", r -> {
            JsonObject f = st.find("home_factories", "id", r.p("factoryId")), pr = st.find("home_projects", "id", r.p("projectId"));
            if (f == null || pr == null || !has(f, "projects", r.p("projectId"))) {
                return result("0", "该门店不提供此项目");
            }
            JsonArray parts = new JsonArray();
            for (JsonElement item : pr.getAsJsonArray("items")) {
                parts.add(st.find("home_parts", "itemId", item.getAsString(), "def", "1"));
            }
            return with(result("1", ""), "workPrice", pr.get("workPrice"), "partList", parts);
        });
        s.get("M", "/rest/yyby/changepart/{factoryId}/{modelId}/{projectId}/{itemId}", r -> st.where("home_parts", "itemId", r.p("itemId")));
        s.get("M", "/rest/yyby/getscore/{mp}", r -> {
            int score = points(st, r.p("mp"));
            return o("TotalScore", score, "singleProductScore", Math.min(score, 500));
        });
        s.get("M", "/rest/yyby/couponlist/{mp}/{factoryId}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : st.where("home_yyby_coupons", "mp", r.p("mp"), "orderId", "")) {
                if ("0".equals(Store.s(c, "factoryId")) || r.p("factoryId").equals(Store.s(c, "factoryId"))) {
                    l.add(c);
                }
            }
            return l;
        });
        s.post("M", "/rest/yyby/order", r -> {
            JsonObject b = r.json("formData");
            String mp = Store.s(b, "memberMp"), couponId = Store.s(b, "couponId");
            JsonObject f = st.find("home_factories", "id", Store.s(b, "factoryId")), coupon = null;
            if (f == null || st.find("home_projects", "id", Store.s(b, "projectId")) == null || !has(f, "projects", Store.s(b, "projectId"))) {
                return result("0", "该门店不提供此项目");
            }
            if (!b.has("partList") || b.getAsJsonArray("partList").size() == 0) {
                return result("0", "请选择保养配件");
            }
            if (couponId != null && !couponId.isEmpty() && ((coupon = st.find("home_yyby_coupons", "id", couponId, "mp", mp, "orderId", "")) == null
                    || !("0".equals(Store.s(coupon, "factoryId")) || Store.s(f, "id").equals(Store.s(coupon, "factoryId"))))) {
                return result("0", "该优惠券不可用");
            }
            int score = b.has("score") ? b.get("score").getAsInt() : 0;
            if (score > points(st, mp)) {
                return result("0", "可用积分不足");
            }
            double money = b.get("money").getAsDouble();
            String status = money > 0 ? "0" : "1";
            JsonObject ord = st.insert("home_yyby_orders", with(b, "memberName", Store.s(b, "name"), "factoryName", Store.s(f, "name"), "factoryUrl", Store.s(f, "url"),
                    "factoryAddress", Store.s(f, "address"), "num", String.valueOf(b.getAsJsonArray("partList").size()), "money", String.valueOf(money),
                    "payPrice", String.format(Locale.ROOT, "%.2f", money), "score", score, "status", status, "payStatus", status, "createTime", now("yyyy-MM-dd HH:mm:ss")));
            ord.addProperty("orderId", "BY" + now("yyyyMMddHHmmss") + ord.get("id").getAsInt());
            if (coupon != null) {
                coupon.addProperty("orderId", Store.s(ord, "orderId"));
            }
            addPoints(st, mp, -score, "预约保养积分抵扣");
            return with(result("1", "下单成功"), "orderId", Store.s(ord, "orderId"));
        });
        s.get("M", "/rest/yyby/orderlist/{mp}", r -> newest(st.where("home_yyby_orders", "memberMp", r.p("mp"))));
        // Cancels an unpaid order (its coupon and points come back) or deletes a finished one.
        s.get("M", "/rest/yyby/deleteorder/{id}", r -> {
            JsonObject ord = st.find("home_yyby_orders", "id", r.p("id"));
            if (ord == null || "1".equals(Store.s(ord, "status"))) {
                return result("0", ord == null ? "订单不存在" : "订单待使用，不能取消");
            }
            boolean unpaid = "0".equals(Store.s(ord, "status"));
            if (unpaid) {
                st.update("home_yyby_coupons", o("orderId", ""), "orderId", Store.s(ord, "orderId"));
                addPoints(st, Store.s(ord, "memberMp"), ord.get("score").getAsInt(), "订单取消退还积分");
            }
            st.delete("home_yyby_orders", "id", r.p("id"));
            return result("1", unpaid ? "订单已取消" : "订单已删除");
        });
        s.get("M", "/rest/yyby/orderinfo/{id}", r -> {
            JsonObject ord = st.find("home_yyby_orders", "id", r.p("id"));
            return ord != null ? ord : result("0", "订单不存在");
        });
        s.get("M", "/rest/yyby/usecouponlist/{id}", r -> {
            JsonObject ord = st.find("home_yyby_orders", "id", r.p("id"));
            return ord == null ? null : st.find("home_yyby_coupons", "orderId", Store.s(ord, "orderId"));
        });
        s.post("M", "/rest/yyby/comment", r -> {
            JsonObject b = r.json("formData");
            JsonObject ord = st.find("home_yyby_orders", "id", Store.s(b, "orderId"));
            String star = Store.s(b, "star"), content = Store.s(b, "content");
            if (ord == null || !"2".equals(Store.s(ord, "status"))) {
                return result("0", ord == null ? "订单不存在" : "该订单暂不能评价");
            }
            if (content == null || content.trim().isEmpty() || star == null || !star.matches("[1-5]")) {
                return result("0", "请填写评价内容并评星");
            }
            ord.addProperty("status", "3");
            st.insert("home_yyby_comments", o("orderId", Store.s(ord, "orderId"), "factoryId", Store.s(ord, "factoryId"), "mp", Store.s(ord, "memberMp"),
                    "content", content, "star", star, "imageUrl", Store.s(b, "imageUrl"), "createTime", now("yyyy-MM-dd HH:mm:ss")));
            addPoints(st, Store.s(ord, "memberMp"), 10, "保养评价奖励");
            return with(result("1", "评价成功"), "score", "10");
        });
    }

    /** Activity packages (H host): catalogue, members, orders, activation codes, card bookings, insurance. */
    private static void packages(StandInServer s, Store st) {
        s.post("H", "/meal/list", r -> o("code", 200, "data", Store.array(st.all("home_meals"))));
        s.get("H", "/api/member/add", r -> {
            if (empty(r.p("name")) || r.p("phone") == null || !r.p("phone").matches("1\\d{10}") || empty(r.p("plate"))) {
                return o("success", false, "code", 0, "data", 0, "msg", "请填写正确的姓名、手机号和车牌号");
            }
            JsonObject m = st.find("home_hd_members", "phone", r.p("phone"));
            if (m != null) {
                return o("success", false, "code", 400, "data", m.get("id").getAsInt(), "msg", "该手机号已登记过活动信息，是否继续办理？");
            }
            m = st.insert("home_hd_members", o("uid", r.p("uid"), "name", r.p("name"), "phone", r.p("phone"), "plate", r.p("plate"), "type", r.p("type")));
            return o("success", true, "code", 200, "data", m.get("id").getAsInt(), "msg", "添加成功");
        });
        s.get("H", "/api/meal/add", r -> {
            JsonObject m = st.find("home_hd_members", "id", r.p("memberId")), meal = st.find("home_meals", "id", r.p("mealId"));
            if (m == null || meal == null) {
                return o("success", false, "msg", m == null ? "会员信息不存在" : "套餐不存在");
            }
            if (!empty(r.p("phone")) && st.find("members", "mp", r.p("phone")) == null) {
                return o("success", false, "msg", "邀请码无效");
            }
            // The option the app sends as couponId: 2 = item 3 (检车), 3 = item 2 (洗车); package 4 holds 洗车.
            boolean check = "2".equals(r.p("couponId")) && !"4".equals(r.p("mealId"));
            JsonArray list = new JsonArray();
            String end = now("yyyy-MM-dd", 365);
            for (JsonElement e : meal.getAsJsonArray("list")) {
                JsonObject item = e.getAsJsonObject();
                int id = item.get("id").getAsInt();
                if (id == 1 || id == 4 || id == 5 || id == (check ? 3 : 2)) {
                    list.add(o("couponName", SIGNS[id], "num", item.get("num").getAsInt(), "endTime", end));
                }
            }
            JsonObject ord = st.insert("home_meal_orders", o("uid", m.get("uid"), "memberId", Store.s(m, "id"), "memberName", Store.s(m, "name"),
                    "memberPhone", Store.s(m, "phone"), "plate", Store.s(m, "plate"), "type", Store.s(m, "type"), "mealId", meal.get("id").getAsInt(),
                    "mealTitle", Store.s(meal, "title"), "mealPrice", Store.s(meal, "price"), "payPrice", Store.s(meal, "price"), "couponId", r.p("couponId"),
                    "invitePhone", r.p("phone"), "list", list, "isGiving", "0", "isPresent", "0", "update", false, "payStatus", "0", "payTime", "",
                    "createTime", now("yyyy-MM-dd HH:mm:ss")));
            ord.addProperty("orderId", "TC" + now("yyyyMMddHHmmss") + ord.get("id").getAsInt());
            return o("success", true, "orderId", Store.s(ord, "orderId"), "msg", "下单成功");
        });
        s.get("H", "/api/mealCard/change", r -> {
            JsonObject card = st.find("home_mealcards", "psw", r.p("psw"), "used", "0"), ord = st.find("home_meal_orders", "orderId", r.p("orderId"));
            if (card == null || ord == null || !Store.s(card, "mealId").equals(Store.s(ord, "mealId"))) {
                return o("code", 400, "msg", card == null ? "该卡券不存在或已被使用" : ord == null ? "订单不存在" : "激活码与套餐不符");
            }
            card.addProperty("used", "1");
            st.update("home_meal_orders", o("payStatus", "1", "payTime", now("yyyy-MM-dd HH:mm:ss")), "orderId", r.p("orderId"));
            return o("code", 200, "msg", "激活成功");
        });
        s.get("H", "/api/meal/successInfo", r -> {
            JsonObject ord = st.find("home_meal_orders", "orderId", r.p("orderId"));
            return ord == null ? o("success", false) : o("success", true, "data", with(Store.copy(ord), "memberPlate", Store.s(ord, "plate")));
        });
        // The member's package cards: paid or activated package orders.
        s.get("H", "/api/meal/couponList", r -> o("success", true, "code", 200, "data", Store.array(st.where("home_meal_orders", "uid", r.p("uid"), "payStatus", "1"))));
        s.get("H", "/api/store/list", r -> {
            if (empty(r.p("signIds"))) {
                return o("success", false, "code", 400, "msg", "请选择服务项目");
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject sto : st.all("home_stores")) {
                if (offers(sto, r.p("signIds")) && (!"m3".equals(r.p("text")) || sto.get("m3").getAsBoolean())) {
                    JsonArray signs = new JsonArray();
                    for (JsonElement e : sto.getAsJsonArray("signs")) {
                        signs.add(o("title", SIGNS[e.getAsInt()]));
                    }
                    double m = empty(r.p("lat")) ? -1 : meters(r.p("lat"), r.p("lon"), Store.s(sto, "lat"), Store.s(sto, "lon"));
                    l.add(o("storeEntity", o("id", Store.s(sto, "id"), "name", Store.s(sto, "name"), "area", Store.s(sto, "area"), "phone", Store.s(sto, "phone"),
                            "address", Store.s(sto, "address"), "img", Store.s(sto, "img")), "distance", m < 0 ? null : String.valueOf((int) m),
                            "signEntity", signs, "lat", Store.s(sto, "lat"), "lon", Store.s(sto, "lon"), "sort", m));
                }
            }
            nearest(l);
            return o("success", true, "code", 200, "data", o("total", String.valueOf(l.size()), "list", Store.array(l)));
        });
        // One booking per service; each uses one count of the card.
        s.get("H", "/api/appointmentorder/add", r -> {
            JsonObject ord = st.find("home_meal_orders", "orderId", r.p("orderId"), "memberId", r.p("memberId"), "payStatus", "1");
            JsonObject sto = st.find("home_stores", "id", r.p("storeId"));
            if (ord == null || sto == null || empty(r.p("signIds")) || !offers(sto, r.p("signIds"))) {
                return o("code", 400, "msg", ord == null ? "卡券不存在" : "该门店不提供所选服务");
            }
            if (empty(r.p("time")) || r.p("time").compareTo(now("yyyy-MM-dd")) < 0) {
                return o("code", 400, "msg", "请选择今天以后的预约时间");
            }
            List<JsonObject> uses = new ArrayList<>();
            for (String id : r.p("signIds").split(",")) {
                JsonObject use = null;
                for (JsonElement e : ord.getAsJsonArray("list")) {
                    if (SIGNS[Integer.parseInt(id)].equals(Store.s(e.getAsJsonObject(), "couponName"))) {
                        use = e.getAsJsonObject();
                    }
                }
                if (use == null || use.get("num").getAsInt() < 1) {
                    return o("code", 400, "msg", SIGNS[Integer.parseInt(id)] + "卡券次数不足");
                }
                uses.add(use);
            }
            StringBuilder ids = new StringBuilder();
            for (JsonObject use : uses) {
                use.addProperty("num", use.get("num").getAsInt() - 1);
                JsonObject a = st.insert("home_appointments", o("uid", Store.s(ord, "uid"), "memberId", r.p("memberId"), "orderId", r.p("orderId"),
                        "signName", Store.s(use, "couponName"), "storeId", r.p("storeId"), "storeName", Store.s(sto, "name"), "lat", Store.s(sto, "lat"),
                        "lon", Store.s(sto, "lon"), "time", r.p("time"), "status", "0", "memberName", Store.s(ord, "memberName"),
                        "memberPhone", Store.s(ord, "memberPhone"), "memberPlate", Store.s(ord, "plate"), "type", Store.s(ord, "type")));
                ids.append(ids.length() > 0 ? "," : "").append(a.get("id").getAsInt());
            }
            return o("code", 200, "ids", ids.toString(), "msg", "预约成功");
        });
        s.get("H", "/api/appointmentorder/successInfo", r -> {
            String names = "";
            JsonObject a = null;
            for (String id : String.valueOf(r.p("ids")).split(",")) {
                a = st.find("home_appointments", "id", id);
                if (a == null) {
                    return o("code", 400, "msg", "预约不存在");
                }
                names += (names.isEmpty() ? "" : ",") + Store.s(a, "signName");
            }
            JsonObject ord = st.find("home_meal_orders", "orderId", Store.s(a, "orderId")), sto = st.find("home_stores", "id", Store.s(a, "storeId"));
            return o("code", 200, "data", o("address", Store.s(sto, "address"), "phone", Store.s(sto, "phone"), "storeName", Store.s(sto, "name"),
                    "mealTitle", Store.s(ord, "mealTitle"), "mealPrice", Store.s(ord, "mealPrice"), "memberName", Store.s(a, "memberName"),
                    "memberPhone", Store.s(a, "memberPhone"), "memberPlate", Store.s(a, "memberPlate"), "type", Store.s(a, "type"),
                    "time", Store.s(a, "time"), "signNames", names));
        });
        s.get("H", "/api/invite/inviteDetails", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject ord : st.where("home_meal_orders", "invitePhone", r.p("phone"))) {
                a.add(o("memberName", Store.s(ord, "memberName"), "phone", Store.s(ord, "memberPhone"), "plate", Store.s(ord, "plate"),
                        "createTime", Store.s(ord, "createTime")));
            }
            return o("success", true, "count", o("num", String.valueOf(a.size())), "data", a);
        });
        // As on the other upload hosts, success only means that at least one file part arrived,
        // and data lists urls built from filenames with no stored file behind them.
        s.post("H", "/upload/multipartUpload", r -> o("success", !r.files.isEmpty(), "data", urls(r, ",")));
        s.get("H", "/api/insurance/add", r -> {
            if (empty(r.p("name")) || r.p("phone") == null || !r.p("phone").matches("1\\d{10}") || empty(r.p("drive")) || r.p("drive").split(",").length < 2) {
                return o("success", false, "code", 400, "msg", "请填写姓名、手机号并上传行车本正副页");
            }
            st.insert("home_insurance", o("uid", r.p("uid"), "name", r.p("name"), "phone", r.p("phone"), "drive", r.p("drive"), "card", "",
                    "address", "", "createTime", now("yyyy-MM-dd HH:mm:ss")));
            return o("success", true, "code", 200, "msg", "提交成功，客服将尽快与您联系");
        });
        s.get("H", "/api/insurance/info", r -> {
            JsonObject i = st.find("home_insurance", "id", r.p("id"));
            return i == null ? o("success", false, "msg", "保单不存在") : o("success", true, "msg", "", "data", i);
        });
        s.get("H", "/api/insurance/update", r -> {
            if (empty(r.p("name")) || empty(r.p("address")) || empty(r.p("drive")) || (r.p("drive") + r.p("card")).contains("null")) {
                return o("success", false, "code", 400, "msg", "请完整填写保单信息");
            }
            return st.update("home_insurance", o("name", r.p("name"), "phone", r.p("phone"), "drive", r.p("drive"), "card", r.p("card"),
                    "address", r.p("address")), "id", r.p("id")) == 0 ? o("success", false, "code", 400, "msg", "保单不存在")
                    : o("success", true, "code", 200, "msg", "保单信息已提交");
        });
        s.post("H", "/pay/alipay", r -> {
            JsonObject p = pay("alipay", r.p("orderId"), payable(st, r));
            return o("success", "1".equals(Store.s(p, "code")), "data", Store.s(p, "desc"));
        });
        s.post("H", "/pay/payinfo", r -> {
            JsonObject p = pay("wxpay", r.p("orderId"), payable(st, r));
            p.addProperty("retcode", Store.s(p, "code"));
            return o("success", "1".equals(Store.s(p, "code")), "data", p);
        });
        s.post("H", "/pay/cmbpayinfo", r -> {
            JsonObject ord = payable(st, r);
            if (ord == null) {
                return o("success", false, "msg", "订单不存在或已支付");
            }
            JsonObject req = o("dateTime", now("yyyyMMddHHmmss"), "branchNo", "0000", "merchantNo", "000000", "date", now("yyyyMMdd"),
                    "orderNo", r.p("orderId"), "amount", Store.s(ord, "payPrice"), "payNoticeUrl", "http://pay.carservice.example/rest/cmb/notice");
            return o("success", true, "msg", "", "jsonRequestData", GSON.toJson(o("version", "1.0", "charset", "UTF-8", "signType", "SHA-256",
                    "sign", sign(req.toString()), "reqData", req)));
        });
    }

    /** Vehicle inspection booking (预约检车) and its orders. */
    private static void inspection(StandInServer s, Store st) {
        s.get("D", "/rest/checkcar/cartypebycityid/{cityId}", r -> st.where("home_cartypes", "cityId", r.p("cityId")));
        s.get("D", "/rest/newcheckcar/getAd/{cityId}", r -> {
            JsonObject p = st.find("home_pics", "cityId", r.p("cityId"), "type", "ad");
            return p != null ? p : new JsonObject();
        });
        s.get("D", "/rest/newcheckcar/getcheccarkday", r -> {
            JsonArray days = new JsonArray();
            Calendar c = Calendar.getInstance();
            for (int i = 1; i <= 7; i++) {
                c.add(Calendar.DAY_OF_MONTH, 1);
                days.add(o("date", new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), "week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], "selected", false));
            }
            return o("code", "1", "checkDayList", days);
        });
        // The stations of a city for a car type, grouped by area (for the station picker).
        s.get("D", "/rest/newcheckcar/departlist/{cityId}/{carTypeId}", r -> {
            List<JsonObject> areas = new ArrayList<>();
            for (JsonObject sta : st.where("home_stations", "cityId", r.p("cityId"))) {
                JsonElement price = sta.getAsJsonObject("prices").get(r.p("carTypeId"));
                if (price == null) {
                    continue;
                }
                JsonObject area = null;
                for (JsonObject a : areas) {
                    area = Store.s(sta, "area").equals(Store.s(a, "name")) ? a : area;
                }
                if (area == null) {
                    areas.add(area = o("name", Store.s(sta, "area"), "chosed", false, "depaterList", new JsonArray()));
                }
                area.getAsJsonArray("depaterList").add(o("id", Store.s(sta, "id"), "name", Store.s(sta, "name"), "address", Store.s(sta, "address"),
                        "lat", Store.s(sta, "lat"), "lng", Store.s(sta, "lng"), "price", price.getAsString(), "priceDisplay", price.getAsString(),
                        "score", sta.get("score"), "selected", false));
            }
            return areas;
        });
        s.get("D", "/rest/coupon/checkcar/listbytype/{cityId}/{mp}/{flag}", r -> st.where("home_jc_coupons", "cityId", r.p("cityId"), "mp", r.p("mp"),
                "flag", r.p("flag"), "used", "0"));
        // Gives the member each coupon on offer (records with an empty mp) that they have not claimed yet.
        s.get("D", "/rest/coupon/checkcar/receive/{mp}", r -> {
            int n = 0;
            for (JsonObject t : st.where("home_jc_coupons", "mp", "")) {
                if (st.find("home_jc_coupons", "mp", r.p("mp"), "tpl", Store.s(t, "id")) == null) {
                    JsonObject c = Store.copy(t, "id");
                    c.addProperty("mp", r.p("mp"));
                    c.addProperty("tpl", Store.s(t, "id"));
                    st.insert("home_jc_coupons", c).addProperty("couponId", c.get("id").getAsInt());
                    n++;
                }
            }
            return n == 0 ? result("0", "暂无可领取的检车券") : result("1", "成功领取" + n + "张检车券");
        });
        s.post("D", "/rest/newcheckcar/saveorder", r -> {
            JsonObject b = r.json("formData");
            JsonObject sta = st.find("home_stations", "id", Store.s(b, "departmentId"));
            int price = b.get("price").getAsInt(), discount = b.get("discountPrice").getAsInt(), pay = price - discount;
            if (sta == null || empty(Store.s(b, "carNum")) || empty(Store.s(b, "checkDate")) || st.find("members", "mp", Store.s(b, "mp")) == null) {
                return result("0", sta == null ? "请选择检测线" : "请完整填写预约信息");
            }
            if (price <= 0 || discount < 0 || discount > price || b.get("payPrice").getAsInt() != pay) {
                return result("0", "订单金额有误");
            }
            // A discount is a coupon of the member's (couponId), spent by the order.
            JsonObject coupon = discount == 0 ? null : st.find("home_jc_coupons", "couponId", Store.s(b, "couponId"), "mp", Store.s(b, "mp"), "used", "0");
            if (discount > 0 && (coupon == null || coupon.get("price").getAsInt() != discount)) {
                return result("0", "该检车券不可用");
            }
            for (JsonObject old : st.where("home_checkcar_orders", "carNum", Store.s(b, "carNum"))) {
                if ("0".equals(Store.s(old, "status")) || "2".equals(Store.s(old, "status"))) {
                    return result("0", "该车辆已有未完成的检车预约");
                }
            }
            String status = pay > 0 ? "2" : "0";
            JsonObject ord = st.insert("home_checkcar_orders", with(b, "name", Store.s(sta, "name"), "lng", Store.s(sta, "lng"), "lat", Store.s(sta, "lat"),
                    "price", String.valueOf(price), "status", status, "statusDetail", CHECK_STATUS[Integer.parseInt(status)], "payStatus", pay > 0 ? "0" : "1",
                    "redpacketStatus", "1", "checkcarType", Store.s(b, "checkCarType"), "createTime", now("yyyy-MM-dd HH:mm:ss")));
            ord.addProperty("orderId", "JC" + now("yyyyMMddHHmmss") + ord.get("id").getAsInt());
            if (coupon != null) {
                coupon.addProperty("used", "1");
            }
            return with(result("1", "预约成功"), "orderId", Store.s(ord, "orderId"));
        });
        // The last segment is a status (0 待检车, 1 已完成, 2 待付款, 3 已取消) or 4 for all.
        s.get("D", "/rest/checkcar/recordlistytype165/{cityId}/{mp}/{status}", r -> newest("4".equals(r.p("status"))
                ? st.where("home_checkcar_orders", "cityId", r.p("cityId"), "mp", r.p("mp"))
                : st.where("home_checkcar_orders", "cityId", r.p("cityId"), "mp", r.p("mp"), "status", r.p("status"))));
        s.get("D", "/rest/checkcar/cancelorderbyid/{orderId}", r -> st.update("home_checkcar_orders", o("status", "3", "statusDetail", CHECK_STATUS[3]),
                "orderId", r.p("orderId"), "status", "2") == 0 ? result("0", "该订单不能取消") : result("1", "订单已取消"));
        s.get("D", "/rest/checkcar/deleteorderbyid/{orderId}", r -> st.delete("home_checkcar_orders", "orderId", r.p("orderId"), "status", "1")
                + st.delete("home_checkcar_orders", "orderId", r.p("orderId"), "status", "3") == 0 ? result("0", "该订单不能删除") : result("1", "订单已删除"));
        s.get("D", "/rest/checkcar/getpicurlbytype/{cityId}/{type}", r -> st.find("home_pics", "cityId", r.p("cityId"), "type", r.p("type")));
        s.get("D", "/rest/checkcar/checkcarpiclist/{cityId}", r -> st.where("home_pics", "cityId", r.p("cityId"), "type", "guide"));
    }

    /** Rescue stations, car move, member completion. */
    private static void others(StandInServer s, Store st) {
        // The enterprises marked rescue, within the radius (km) of the point, nearest first; with no fix (0,0) all of the city, without distance.
        s.get("D", "/rest/enterprise/getrescue/{cityId}/{lngLat}/{radius}/{page}/{size}", r -> {
            String[] p = r.p("lngLat").split(",");
            boolean fix = Double.parseDouble(p[0]) != 0 || Double.parseDouble(p[1]) != 0;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.where("merchant_merchants", "cityId", r.p("cityId"), "rescue", "1")) {
                double m = meters(p[1], p[0], Store.s(x, "lat"), Store.s(x, "lng"));
                if (!fix || m <= r.i("radius", 30) * 1000) {
                    JsonObject c = x.deepCopy();
                    c.addProperty("distance", fix ? km(m) : null);
                    c.addProperty("sort", m);
                    l.add(c);
                }
            }
            nearest(l);
            return Store.page(l, r.i("page", 0), r.i("size", 15), 0);
        });
        s.des("D", "/rest/sms/carmovecode", r -> {
            if (r.p("mp") == null || !r.p("mp").matches("1\\d{10}")) {
                return result("0", "手机号码有误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            st.delete("home_smscodes", "mp", r.p("mp"));
            st.insert("home_smscodes", o("mp", r.p("mp"), "code", code, "cityId", r.p("cityid")));
            return with(result("1", "验证码已发送"), "smsCode", code);
        });
        s.post("D", "/rest/carmove/save", r -> {
            JsonObject b = r.json("formData");
            if (st.delete("home_smscodes", "mp", Store.s(b, "mp"), "code", Store.s(b, "smsCode")) == 0) {
                return result("0", "验证码错误");
            }
            if (empty(Store.s(b, "name")) || empty(Store.s(b, "carNum")) || empty(Store.s(b, "remark"))) {
                return result("0", "请完整填写挪车信息");
            }
            b.addProperty("createTime", now("yyyy-MM-dd HH:mm:ss"));
            st.insert("home_carmoves", b);
            return result("1", st.find("home_vehicles", "carNum", Store.s(b, "carNum")) != null
                    ? "已通知车主" + Store.s(b, "carNum") + "尽快挪车，请耐心等待" : "挪车请求已提交，我们将尽快联系车主");
        });
        // Looks up the vehicle registry by owner name or by the last 4 of the frame number; desc = the full frame number.
        // A match binds the plate, frame number and the name given to the member of mp.
        s.des("D", "/rest/member/clxx", r -> {
            String plate = plate(r.p("carNum"));
            JsonObject v = st.find("home_vehicles", "carNum", plate);
            boolean match = v != null && (r.p("name") != null ? r.p("name").equals(Store.s(v, "owner"))
                    : r.p("carFrameNum") != null && r.p("carFrameNum").length() == 4 && Store.s(v, "frameNum").endsWith(r.p("carFrameNum")));
            if (!match) {
                return result("0", "车辆信息不匹配，请核对后重试");
            }
            st.update("members", r.p("name") != null ? o("carNum", plate, "carFrameNum", Store.s(v, "frameNum"), "name", r.p("name"))
                    : o("carNum", plate, "carFrameNum", Store.s(v, "frameNum")), "mp", r.p("mp"));
            return result("1", Store.s(v, "frameNum"));
        });
        s.des("D", "/rest/member/regupdate", r -> {
            JsonObject m = st.find("members", "mp", r.p("mp"));
            if (m == null || r.p("sfz") == null || !r.p("sfz").matches("\\d{17}[\\dXx]") || empty(r.p("carNum")) || empty(r.p("carFrameNum"))) {
                return result("0", m == null ? "该手机号未注册" : "请完整填写会员及车辆信息");
            }
            st.update("members", o("carNum", plate(r.p("carNum")), "modelId", r.p("brandId"), "sfz", r.p("sfz"), "carFrameNum", r.p("carFrameNum"),
                    "carEngineNum", r.p("carEngineNum")), "mp", r.p("mp"));
            if (r.p("isEtc") != null) {
                m.addProperty("isetc", r.p("isEtc"));
            }
            return result("1", "信息完善成功");
        });
    }

    /** The reply of a pay host: what the channel needs to start (Alipay string, WeChat fields, CCB page); nothing is paid here. */
    private static JsonObject pay(Store st, String kind, String orderId) {
        return pay(kind, orderId, payable(st, orderId));
    }

    private static JsonObject pay(String kind, String orderId, JsonObject ord) {
        return ord == null ? result("0", "订单不存在或已支付") : channel(kind, orderId, Store.s(ord, "payPrice"), "订单" + orderId);
    }

    /** An unpaid order of a package, inspection or maintenance booking, or an unpaid mall order. */
    private static JsonObject payable(Store st, String orderId) {
        for (String coll : new String[]{"home_meal_orders", "home_checkcar_orders", "home_yyby_orders"}) {
            JsonObject ord = st.find(coll, "orderId", orderId, "payStatus", "0");
            if (ord != null) {
                return ord;
            }
        }
        return st.find("mine_mall_orders", "orderId", orderId, "status", "1");
    }

    /** An H pay request; an upgrade (isUpdate=true) pays the paid package's difference to the dearer mealId. */
    private static JsonObject payable(Store st, Req r) {
        if (!"true".equals(r.p("isUpdate"))) {
            return payable(st, r.p("orderId"));
        }
        JsonObject ord = st.find("home_meal_orders", "orderId", r.p("orderId"), "payStatus", "1"), meal = st.find("home_meals", "id", r.p("mealId"));
        int diff = ord == null || meal == null ? 0 : Integer.parseInt(Store.s(meal, "price").trim()) - Integer.parseInt(Store.s(ord, "mealPrice"));
        return diff > 0 ? with(Store.copy(ord), "payPrice", String.valueOf(diff)) : null;
    }

    /** A plate comes whole, or as the 6 characters after the province (冀 for this Hebei service). */
    private static String plate(String carNum) {
        return carNum.length() == 6 ? "冀" + carNum : carNum;
    }

    /** Whether the JSON array field holds the value. */
    private static boolean has(JsonObject o, String field, String value) {
        for (JsonElement e : o.getAsJsonArray(field)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean offers(JsonObject store, String signIds) {
        for (String id : signIds.split(",")) {
            if (!has(store, "signs", id)) {
                return false;
            }
        }
        return true;
    }

    private static String urls(Req r, String sep) {
        StringBuilder b = new StringBuilder();
        for (JsonObject f : r.files) {
            b.append(b.length() > 0 ? sep : "").append(Store.s(f, "url"));
        }
        return b.toString();
    }

    private static String km(double m) {
        return String.format(Locale.ROOT, "%.1fkm", m / 1000);
    }

    private static void nearest(List<JsonObject> l) {
        Collections.sort(l, (a, b) -> Double.compare(a.get("sort").getAsDouble(), b.get("sort").getAsDouble()));
    }

}
