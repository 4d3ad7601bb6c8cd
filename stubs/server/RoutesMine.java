// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.StandInServer.PHONE;
import static server.StandInServer.addPoints;
import static server.StandInServer.channel;
import static server.StandInServer.empty;
import static server.StandInServer.f;
import static server.StandInServer.named;
import static server.StandInServer.newest;
import static server.StandInServer.now;
import static server.StandInServer.o;
import static server.StandInServer.points;
import static server.StandInServer.sign;
import static server.StandInServer.with;
import static server.StandInServer.result;

/**
 * Routes of the Mine tab, points, addresses, the mall and its pay hosts, the orders overview,
 * packages and gifts, red packets, appointments, invite gifts. Collections: mine_*.json, plus the points
 * (home_points), packages, appointments and the other route classes' orders, read and changed in memory.
 */
class RoutesMine {
    private static final String[] MALL_STATUS = {"", "待付款", "待发货", "待收货", "已取消", "交易完成"};

    static void register(StandInServer s) {
        final Store st = s.store;
        mine(s, st);
        mall(s, st);
        orders(s, st);
        packages(s, st);
        redPacks(s, st);
    }

    /** Mine tab counters, sign-in, feedback, avatar, coupons, points history, exchange records, addresses. */
    private static void mine(StandInServer s, Store st) {
        s.get("D", "/rest/app/count/{type}/{cityId}", r -> {
            JsonObject c = st.find("mine_misc", "kind", "count", "type", r.p("type"), "cityId", r.p("cityId"));
            return o("size", c == null ? "0" : Store.s(c, "size"));
        });
        s.get("H", "/api/member/score", r -> {
            JsonObject c = st.find("mine_misc", "kind", "hdscore", "uid", r.p("uid"));
            return o("success", true, "data", o("score", c == null ? "0" : Store.s(c, "score")));
        });
        // The app shows the code of this reply as the points balance.
        s.get("D", "/rest/score/num/{mp}", r -> result(String.valueOf(points(st, r.p("mp"))), ""));
        s.get("D", "/rest/score/detaillist/{mp}/{type}/{page}/{size}", r -> Store.page(newest(st.where("mine_score_details", "mp", r.p("mp"),
                "type", r.p("type"))), r.i("page", 1), r.i("size", 10), 1));
        // One sign-in a day; consecutive days count 1..7 and start again, day 7 gives more points.
        s.post("D", "/rest/score/detail", r -> {
            String mp = Store.s(r.json("formData"), "mp"), today = now("yyyy-MM-dd");
            if (st.find("members", "mp", mp) == null) {
                return with(result("0", "该手机号未注册"), "nextDay", "0", "score", "0", "totalScore", "0");
            }
            List<JsonObject> signs = st.where("mine_signins", "mp", mp);
            JsonObject last = signs.isEmpty() ? null : signs.get(signs.size() - 1);
            if (last != null && today.equals(Store.s(last, "date"))) {
                return with(result("0", "今日已签到"), "nextDay", Store.s(last, "day"), "score", Store.s(last, "score"),
                        "totalScore", String.valueOf(points(st, mp)));
            }
            int day = last != null && now("yyyy-MM-dd", -1).equals(Store.s(last, "date")) ? Integer.parseInt(Store.s(last, "day")) % 7 + 1 : 1;
            int score = day == 7 ? 30 : 5;
            st.insert("mine_signins", o("mp", mp, "date", today, "day", String.valueOf(day), "score", String.valueOf(score)));
            addPoints(st, mp, score, "每日签到");
            return with(result("1", "签到成功"), "nextDay", String.valueOf(day), "score", String.valueOf(score), "totalScore", String.valueOf(points(st, mp)));
        });
        s.des("D", "/rest/member/opinion", r -> {
            if (st.find("members", "mp", r.p("mp")) == null || empty(r.p("content"))) {
                return result("0", empty(r.p("content")) ? "请填写您的意见" : "该手机号未注册");
            }
            st.insert("mine_opinions", o("mp", r.p("mp"), "cityId", r.p("cityid"), "content", r.p("content"), "createTime", now("yyyy-MM-dd HH:mm:ss")));
            return result("1", "感谢您的宝贵意见，我们会尽快处理");
        });
        // iconUrl is the path under the picture host; it becomes the member's photo.
        s.post("upload.app.example", "/uploadmemberpic", r -> {
            JsonObject m = st.find("members", "mp", r.p("mp"));
            if (m == null || r.files.isEmpty()) {
                return result("0", m == null ? "该手机号未注册" : "请选择头像图片");
            }
            String path = Store.s(r.files.get(0), "url").replaceFirst("^https?://[^/]+", "");
            m.addProperty("photo", path);
            return with(result("1", "头像修改成功"), "iconUrl", path);
        });
        // Every unused coupon of the member: maintenance and inspection coupons.
        s.get("D", "/rest/coupon/all/list/{mp}", r -> {
            List<JsonObject> l = st.where("home_yyby_coupons", "mp", r.p("mp"), "orderId", "");
            l.addAll(st.where("home_jc_coupons", "mp", r.p("mp"), "used", "0"));
            return l;
        });
        s.get("D", "/rest/mallchange/orderlist/{cityId}/{mp}", r -> newest(st.where("mine_exchanges", "cityId", r.p("cityId"), "mp", r.p("mp"))));
        s.get("D", "/rest/mallchange/receive/{orderId}/{mp}", r -> st.update("mine_exchanges", o("status", "1"), "orderId", r.p("orderId"),
                "mp", r.p("mp"), "status", "0") == 0 ? result("0", "该订单不能确认收货") : result("1", "确认收货成功"));
        // The points shop: goods of a city (mine_points_goods); an exchange takes price × num points and adds an exchange record.
        s.get("D", "/rest/mallchange/changelist/{cityId}/{page}/{size}", r -> Store.page(st.where("mine_points_goods", "cityId", r.p("cityId")),
                r.i("page", 1), r.i("size", 10), 1));
        s.post("D", "/rest/mallchange/change", r -> {
            JsonObject b = r.json("formData"), g = st.find("mine_points_goods", "id", Store.s(b, "productId"));
            String mp = Store.s(b, "mp");
            int n = b.has("num") ? b.get("num").getAsInt() : 0;
            if (st.find("members", "mp", mp) == null || g == null || n < 1) {
                return result("0", g == null ? "商品不存在" : "兑换失败");
            }
            int cost = g.get("price").getAsInt() * n;
            if (cost > points(st, mp)) {
                return result("0", "积分不足");
            }
            addPoints(st, mp, -cost, "兑换" + Store.s(g, "title"));
            st.insert("mine_exchanges", o("orderId", Store.s(b, "id"), "mp", mp, "cityId", Store.s(b, "cityId"), "productTitle", Store.s(g, "title"),
                    "productImageUrl", Store.s(g, "imageUrl"), "memberPrice", g.get("price"), "num", n, "status", "0", "createTime", now("yyyy-MM-dd HH:mm:ss"),
                    "receiverName", Store.s(b, "receiverName"), "receiverMp", Store.s(b, "receiverMp"), "receiverAddress", Store.s(b, "receiverAddress")));
            return result("1", "兑换成功，请在兑换记录中查看");
        });
        // Pictures under /upload/<dir>/ (ShowImgActivity saves them): a small SVG, as the stand-in answers text only.
        s.get("I", "/upload/{dir}/{name}", r -> "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"8\" height=\"8\"><rect width=\"8\" height=\"8\"/></svg>");

        s.get("D", "/rest/malldistrict/getdeliveraddress/{memberId}", r -> st.where("mine_addresses", "memberId", r.p("memberId")));
        s.get("D", "/rest/malldistrict/setdefaultaddress/{id}", r -> {
            JsonObject a = st.find("mine_addresses", "id", r.p("id"));
            if (a == null) {
                return result("0", "地址不存在");
            }
            setDefault(st, a);
            return result("1", "已设为默认地址");
        });
        // A deleted default address hands the default to the member's first remaining one.
        s.get("D", "/rest/malldistrict/deleteaddress/{id}", r -> {
            JsonObject a = st.find("mine_addresses", "id", r.p("id"));
            if (a == null) {
                return result("0", "地址不存在");
            }
            st.delete("mine_addresses", "id", r.p("id"));
            List<JsonObject> rest = st.where("mine_addresses", "memberId", Store.s(a, "memberId"));
            if (a.get("isDefault").getAsInt() == 1 && !rest.isEmpty()) {
                setDefault(st, rest.get(0));
            }
            return result("1", "删除成功");
        });
        s.get("D", "/rest/malldistrict/getprovinces", r -> st.where("mine_districts", "parentId", "0"));
        s.get("D", "/rest/malldistrict/getdistricts/{parentId}", r -> st.where("mine_districts", "parentId", r.p("parentId")));
        s.post("D", "/rest/malldistrict/saveaddress", r -> saveAddress(st, r.json("formData"), true));
        s.post("D", "/rest/malldistrict/modifyaddress", r -> saveAddress(st, r.json("formData"), false));
    }

    private static JsonObject saveAddress(Store st, JsonObject b, boolean add) {
        String name = Store.s(b, "name"), mp = Store.s(b, "mp"), member = Store.s(b, "memberId");
        if (name == null || name.trim().length() < 2 || mp == null || !mp.matches(PHONE) || empty(Store.s(b, "district"))
                || empty(Store.s(b, "detailAddress")) || st.find("members", "id", member) == null) {
            return result("0", "请完整填写收货人、手机号和收货地址");
        }
        boolean first = st.where("mine_addresses", "memberId", member).isEmpty();
        JsonObject a = add ? null : st.find("mine_addresses", "id", Store.s(b, "id"), "memberId", member);
        if (add) {
            b.remove("id");
            a = st.insert("mine_addresses", b);
        } else if (a == null) {
            return result("0", "地址不存在");
        } else {
            for (String f : new String[]{"name", "mp", "district", "detailAddress", "isDefault"}) {
                a.add(f, b.get(f));
            }
        }
        if (first || a.get("isDefault").getAsInt() == 1) {
            setDefault(st, a);
        }
        return result("1", add ? "地址添加成功" : "地址修改成功");
    }

    private static void setDefault(Store st, JsonObject a) {
        for (JsonObject x : st.where("mine_addresses", "memberId", Store.s(a, "memberId"))) {
            x.addProperty("isDefault", x == a ? 1 : 0);
        }
    }

    /** Mall home, categories, lists, detail, points rules, cart, orders, shipment, reviews, pay hosts. */
    private static void mall(StandInServer s, Store st) {
        s.get("D", "/rest/mall/getindexinfo/{cityId}", r -> {
            JsonArray slides = new JsonArray(), recommend = new JsonArray(), flash = new JsonArray();
            for (JsonObject p : st.where("mine_products", "cityId", r.p("cityId"))) {
                if (!empty(Store.s(p, "slide"))) {
                    slides.add(o("id", Store.s(p, "id"), "imgUrl", Store.s(p, "slide")));
                }
                if ("1".equals(Store.s(p, "recommend"))) {
                    recommend.add(o("productId", Store.s(p, "id"), "productTitle", Store.s(p, "title"), "url", image(p),
                            "productCategory", Store.s(st.find("mine_categories", "id", Store.s(p, "cid")), "name")));
                }
                if ("1".equals(Store.s(p, "miaosha"))) {
                    flash.add(item(p));
                }
            }
            return o("slidershowBeanList", slides, "categoryInfoBeanList", Store.array(st.where("mine_categories", "parentId", "0")),
                    "recommendBeanList", recommend, "miaoShaBeanList", flash);
        });
        s.get("D", "/rest/mall/categorysbyid/{cityId}/{cid}", r -> st.where("mine_categories", "parentId", r.p("cid")));
        // A category lists its own products and those of its sub-categories.
        s.get("D", "/rest/mall/getlistbycid/{cityId}/{cid}/{page}/{size}", r -> products(st, r, p -> r.p("cid").equals(Store.s(p, "cid"))
                || r.p("cid").equals(Store.s(st.find("mine_categories", "id", Store.s(p, "cid")), "parentId"))));
        s.get("D", "/rest/mall/getlistbysearch/{cityId}/{term}/{page}/{size}", r -> products(st, r, p -> Store.s(p, "title")
                .contains(URLDecoder.decode(r.p("term"), "UTF-8"))));
        s.get("D", "/rest/mall/getmiaoshalist/{cityId}/{page}/{size}", r -> products(st, r, p -> "1".equals(Store.s(p, "miaosha"))));
        s.get("D", "/rest/mall/getinfobyid/{pid}", r -> detail(st, st.find("mine_products", "id", r.p("pid"))));
        s.get("D", "/rest/mall/getmiaoshainfobyid/{pid}", r -> detail(st, st.find("mine_products", "id", r.p("pid"), "miaosha", "1")));
        s.get("D", "/rest/mall/getscorerule/{cityId}", r -> {
            JsonObject c = st.find("mine_misc", "kind", "scorerule", "cityId", r.p("cityId"));
            return c == null ? result("0", "暂无积分规则") : result("1", Store.s(c, "desc"));
        });
        // Points usable for one unit (price × rat% yuan, 100 points a yuan), or for the checked cart.
        s.get("D", "/rest/mall/availableScores/{mp}/{rat}/{price}", r -> o("TotalScore", points(st, r.p("mp")),
                "singleProductScore", unitScore(Double.parseDouble(r.p("price")), r.i("rat", 0))));
        s.get("D", "/rest/mall/availableScores/{mp}", r -> {
            int sum = 0, total = points(st, r.p("mp"));
            for (JsonObject c : st.where("mine_cart", "mp", r.p("mp"), "checked", "1")) {
                JsonObject p = st.find("mine_products", "id", Store.s(c, "pid"));
                sum += unitScore(spec(p, Store.s(c, "psid")).get("dicprice").getAsDouble(), p.get("scoreRat").getAsInt()) * c.get("quantity").getAsInt();
            }
            return o("TotalScore", total, "singleProductScore", Math.min(sum, total));
        });

        s.post("D", "/rest/mall/addtocart", r -> {
            JsonObject b = r.json("formData");
            String mp = Store.s(b, "mp");
            JsonObject p = st.find("mine_products", "id", Store.s(b, "pid")), sp = p == null ? null : spec(p, Store.s(b, "psid"));
            int n = b.has("quantity") ? b.get("quantity").getAsInt() : 1;
            if (st.find("members", "mp", mp) == null || sp == null || n < 1) {
                return result("0", sp == null ? "请选择商品规格" : "加入购物车失败");
            }
            JsonObject c = st.find("mine_cart", "mp", mp, "pid", Store.s(b, "pid"), "psid", Store.s(b, "psid"));
            int have = c == null ? 0 : c.get("quantity").getAsInt();
            if (have + n > sp.get("stocknum").getAsInt()) {
                return result("0", "该规格产品库存不足，请选择其他规格");
            }
            if (c == null) {
                st.insert("mine_cart", o("mp", mp, "eid", p.get("eid"), "pid", p.get("id"), "psid", sp.get("sid"), "quantity", n, "checked", 1));
            } else {
                c.addProperty("quantity", have + n);
            }
            return result("1", "已加入购物车");
        });
        s.get("D", "/rest/mall/getcartlist/{mp}", r -> cart(st, r.p("mp"), false));
        s.get("D", "/rest/mall/getcheckedcartlist/{mp}", r -> cart(st, r.p("mp"), true).get("cartEnterpriseBeanList"));
        // Each cart change answers with the whole cart; a change the stock does not allow leaves it as it was.
        s.post("D", "/rest/mall/selorunselallcart", r -> checkCart(st, r.json("formData"), "mp"));
        s.post("D", "/rest/mall/selorunselallecart", r -> checkCart(st, r.json("formData"), "eid"));
        s.post("D", "/rest/mall/selorunselcart", r -> checkCart(st, r.json("formData"), "id"));
        s.post("D", "/rest/mall/updatecart", r -> {
            JsonObject b = r.json("formData");
            JsonObject c = st.find("mine_cart", "mp", Store.s(b, "mp"), "id", Store.s(b, "cartId"));
            int n = b.get("quantity").getAsInt();
            if (c != null && n >= 1 && n <= spec(st.find("mine_products", "id", Store.s(c, "pid")), Store.s(c, "psid")).get("stocknum").getAsInt()) {
                c.addProperty("quantity", n);
            }
            return cart(st, Store.s(b, "mp"), false);
        });
        s.post("D", "/rest/mall/deletecart", r -> {
            JsonObject b = r.json("formData");
            st.delete("mine_cart", "mp", Store.s(b, "mp"), "id", Store.s(b, "cartId"));
            return cart(st, Store.s(b, "mp"), false);
        });

        s.post("D", "/rest/mall/orderinfo", r -> {
            JsonObject b = r.json("formData");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("pList")) {
                lines.add(e.getAsJsonObject());
            }
            return placeOrder(st, b, lines);
        });
        s.post("D", "/rest/mall/carttoorder", r -> {
            JsonObject b = r.json("formData");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject c : st.where("mine_cart", "mp", Store.s(b, "mp"), "checked", "1")) {
                lines.add(o("pId", c.get("pid"), "specificId", c.get("psid"), "nums", c.get("quantity")));
            }
            JsonObject res = placeOrder(st, b, lines);
            if ("1".equals(Store.s(res, "code"))) {
                st.delete("mine_cart", "mp", Store.s(b, "mp"), "checked", "1");
            }
            return res;
        });
        s.get("D", "/rest/mall/orderlist/{mp}", r -> newest(st.where("mine_mall_orders", "mp", r.p("mp"))));
        s.get("D", "/rest/mall/orderinfo/{orderId}", r -> {
            JsonObject ord = st.find("mine_mall_orders", "orderId", r.p("orderId"));
            return ord != null ? ord : result("0", "订单不存在");
        });
        // An unpaid order is cancelled (stock and points come back); a cancelled or finished one is deleted.
        s.get("D", "/rest/mall/deleteorder/{orderId}", r -> {
            JsonObject ord = st.find("mine_mall_orders", "orderId", r.p("orderId"));
            String status = f(ord, "status");
            if (status.equals("1")) {
                for (JsonElement e : ord.getAsJsonArray("pList")) {
                    JsonObject l = e.getAsJsonObject(), sp = spec(st.find("mine_products", "id", Store.s(l, "pId")), Store.s(l, "sid"));
                    sp.addProperty("stocknum", sp.get("stocknum").getAsInt() + Integer.parseInt(Store.s(l, "nums")));
                }
                ord.addProperty("status", "4");
                ord.addProperty("statusDetail", MALL_STATUS[4]);
                addPoints(st, Store.s(ord, "mp"), ord.get("costScore").getAsInt(), "订单取消退还积分");
                return result("1", "订单已取消");
            }
            if (status.equals("4") || status.equals("5")) {
                st.delete("mine_mall_orders", "orderId", r.p("orderId"));
                return result("1", "订单已删除");
            }
            return result("0", ord == null ? "订单不存在" : "订单已付款，不能取消");
        });
        s.get("D", "/rest/mall/okorder/{orderId}", r -> st.update("mine_mall_orders", o("status", "5", "statusDetail", MALL_STATUS[5]), "orderId", r.p("orderId"), "status", "3")
                + st.update("mine_mall_orders", o("status", "5", "statusDetail", MALL_STATUS[5]), "orderId", r.p("orderId"), "status", "2") == 0
                ? result("0", "该订单不能确认收货") : result("1", "确认收货成功"));
        s.get("D", "/rest/mall/getorderexpressinfo/{orderId}", r -> {
            JsonObject ord = st.find("mine_mall_orders", "orderId", r.p("orderId"));
            if (ord == null) {
                return result("0", "订单不存在");
            }
            JsonArray steps = ord.getAsJsonArray("expressDetail");
            if (steps.size() == 0) {
                steps = Store.array(Collections.singletonList(o("time", Store.s(ord, "createTime"), "context", "2".equals(Store.s(ord, "status"))
                        ? "订单已付款，等待商家发货" : "订单尚未发货")));
            }
            return o("statusDetail", Store.s(ord, "statusDetail"), "expressName", Store.s(ord, "expressName"), "expressNo", Store.s(ord, "expressNo"),
                    "deliverAddress", Store.s(ord, "deliverAddress"), "pList", ord.get("pList"), "expressDetail", steps);
        });
        s.get("D", "/rest/mall/orderdetail/{orderId}", r -> {
            JsonObject ord = st.find("mine_mall_orders", "orderId", r.p("orderId"));
            return ord == null ? new JsonArray() : ord.get("pList");
        });
        // One review per product of a finished order; it earns 10 points.
        s.post("D", "/rest/mall/comment", r -> {
            JsonObject b = r.json("formData"), line = null;
            JsonObject ord = st.find("mine_mall_orders", "orderId", Store.s(b, "orderId"), "status", "5");
            for (JsonElement e : ord == null ? new JsonArray() : ord.getAsJsonArray("pList")) {
                line = Store.s(e.getAsJsonObject(), "pId").equals(Store.s(b, "productId")) ? e.getAsJsonObject() : line;
            }
            String star = Store.s(b, "star");
            if (line == null || "1".equals(Store.s(line, "isComment"))) {
                return result("0", line == null ? "该商品暂不能评价" : "该商品已评价");
            }
            if (empty(Store.s(b, "content")) || star == null || !star.matches("[1-5]")) {
                return result("0", "请填写评价内容并评星");
            }
            line.addProperty("isComment", "1");
            boolean all = true;
            for (JsonElement e : ord.getAsJsonArray("pList")) {
                all &= "1".equals(Store.s(e.getAsJsonObject(), "isComment"));
            }
            ord.addProperty("isComment", all ? "1" : "0");
            st.insert("mine_mall_comments", o("orderId", Store.s(ord, "orderId"), "productId", Store.s(b, "productId"), "mp", Store.s(ord, "mp"),
                    "content", Store.s(b, "content"), "imageUrl", Store.s(b, "imageUrl"), "star", star, "createTime", now("yyyy-MM-dd HH:mm:ss")));
            addPoints(st, Store.s(ord, "mp"), 10, "商品评价奖励");
            return with(result("1", "评价成功"), "score", "10");
        });
        for (String host : new String[]{"pay.mallpay.example", "pay.mall.example", "pay.paygate.example", "pay.shop.example", "pay.example"}) {
            s.get(host, "/rest/mall/{kind}/{orderId}", r -> pay(st, r.p("kind"), r.p("orderId")));
        }
        s.get("H", "/api/merchants/add", r -> {
            if (empty(r.p("name")) || r.p("phone") == null || !r.p("phone").matches(PHONE) || empty(r.p("storeName")) || empty(r.p("address"))
                    || empty(r.p("sign")) || empty(r.p("images"))) {
                return o("success", false, "code", 400, "msg", "请完整填写入驻信息并上传营业执照");
            }
            if (st.find("mine_merchant_apps", "phone", r.p("phone"), "status", "0") != null) {
                return o("success", false, "code", 400, "msg", "您的入驻申请正在审核中，请勿重复提交");
            }
            st.insert("mine_merchant_apps", o("name", r.p("name"), "phone", r.p("phone"), "storeName", r.p("storeName"), "address", r.p("address"),
                    "sign", r.p("sign"), "images", r.p("images"), "status", "0", "createTime", now("yyyy-MM-dd HH:mm:ss")));
            return o("success", true, "code", 200, "msg", "提交成功，我们会尽快与您联系");
        });
    }

    interface Filter {
        boolean test(JsonObject p) throws Exception;
    }

    /** One page of the city's products that pass the filter, as list rows. */
    private static List<JsonObject> products(Store st, Req r, Filter f) throws Exception {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : st.where("mine_products", "cityId", r.p("cityId"))) {
            if (f.test(p)) {
                l.add(item(p));
            }
        }
        return Store.page(l, r.i("page", 1), r.i("size", 15), 1);
    }

    /** A list row: the product with its first spec's prices and first image. */
    private static JsonObject item(JsonObject p) {
        JsonObject sp = p.getAsJsonArray("specs").get(0).getAsJsonObject();
        boolean sold = true;
        for (JsonElement e : p.getAsJsonArray("specs")) {
            sold &= e.getAsJsonObject().get("stocknum").getAsInt() == 0;
        }
        return o("id", p.get("id"), "title", Store.s(p, "title"), "imageUrl", image(p), "scoreRat", p.get("scoreRat"),
                "expressFeeType", Store.s(p, "expressFeeType"), "orgPrice", sp.get("orgprice"), "dicPrice", sp.get("dicprice"), "isSellOut", sold);
    }

    private static JsonObject detail(Store st, JsonObject p) {
        if (p == null) {
            return result("0", "商品不存在");
        }
        JsonArray specs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("specs")) {
            JsonObject sp = e.getAsJsonObject();
            specs.add(with(sp.deepCopy(), "discount", (int) Math.round(sp.get("dicprice").getAsDouble() * 10 / sp.get("orgprice").getAsDouble()), "selected", false));
        }
        JsonObject m = st.find("merchant_merchants", "id", Store.s(p, "eid"));
        return o("productId", p.get("id"), "title", Store.s(p, "title"), "imageUrl", Store.s(p, "images"), "scoreRat", p.get("scoreRat"),
                "url", "http://m.carservice.example/mall/detail/" + Store.s(p, "id") + ".html", "shareUrl", "http://m.carservice.example/mall/share/"
                + Store.s(p, "id") + ".html", "expressDes", Store.s(p, "expressDes"), "expressfeeType", Store.s(p, "expressFeeType"), "eid", p.get("eid"),
                "eCityId", Integer.parseInt(Store.s(p, "cityId")), "eMp", f(m, "mp"), "specificBeans", specs);
    }

    private static String image(JsonObject p) {
        return Store.s(p, "images").split("#")[0];
    }

    private static JsonObject spec(JsonObject p, String sid) {
        for (JsonElement e : p.getAsJsonArray("specs")) {
            if (Store.s(e.getAsJsonObject(), "sid").equals(sid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int unitScore(double price, int rat) {
        return (int) Math.round(price * rat);
    }

    /** The member's cart grouped by shop, with the checked total; onlyChecked leaves out unchecked items. */
    private static JsonObject cart(Store st, String mp, boolean onlyChecked) {
        JsonArray shops = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int num = 0, unchecked = 0;
        List<JsonObject> items = st.where("mine_cart", "mp", mp);
        for (JsonObject c : items) {
            int q = c.get("quantity").getAsInt(), checked = c.get("checked").getAsInt();
            if (onlyChecked && checked == 0) {
                continue;
            }
            JsonObject p = st.find("mine_products", "id", Store.s(c, "pid")), sp = spec(p, Store.s(c, "psid")), shop = null;
            int stock = sp.get("stocknum").getAsInt();
            for (JsonElement e : shops) {
                shop = Store.s(e.getAsJsonObject(), "eid").equals(Store.s(c, "eid")) ? e.getAsJsonObject() : shop;
            }
            if (shop == null) {
                JsonObject m = st.find("merchant_merchants", "id", Store.s(c, "eid"));
                shops.add(shop = o("eid", c.get("eid"), "eName", f(m, "name"), "checked", 1, "cartProductBeanList", new JsonArray()));
            }
            shop.getAsJsonArray("cartProductBeanList").add(o("cartId", c.get("id"), "productId", p.get("id"), "productName", Store.s(p, "title"),
                    "productSName", Store.s(sp, "spec") + " " + Store.s(sp, "color"), "imgUrl", image(p), "productPrice", Store.s(sp, "dicprice"),
                    "quantity", q, "productChecked", checked, "overMaxnum", q >= stock ? 1 : 0, "status", stock == 0 ? "已售罄" : "库存仅剩" + stock + "件"));
            if (checked == 1) {
                total = total.add(new BigDecimal(Store.s(sp, "dicprice")).multiply(BigDecimal.valueOf(q)));
                num += q;
            } else {
                shop.addProperty("checked", 0);
                unchecked++;
            }
        }
        return o("cartEnterpriseBeanList", shops, "cartTotalPrice", total.setScale(2, RoundingMode.HALF_UP), "cartTotalNum", num,
                "checked", unchecked == 0 && !items.isEmpty() ? 1 : 0);
    }

    /** Checks or unchecks the member's cart items: all of them, one shop's (eid) or one (id = cartId). */
    private static JsonObject checkCart(Store st, JsonObject b, String by) {
        String mp = Store.s(b, "mp");
        String[] kv = by.equals("mp") ? new String[]{"mp", mp} : new String[]{"mp", mp, by, Store.s(b, by.equals("id") ? "cartId" : "eid")};
        st.update("mine_cart", o("checked", b.get("checked").getAsInt()), kv);
        return cart(st, mp, false);
    }

    /** Checks stock, points and amount, then stores the order and takes the stock and the points. */
    private static JsonObject placeOrder(Store st, JsonObject b, List<JsonObject> lines) {
        String mp = Store.s(b, "mp");
        if (st.find("members", "mp", mp) == null || lines.isEmpty()) {
            return result("0", lines.isEmpty() ? "请选择要购买的商品" : "该手机号未注册");
        }
        if (empty(Store.s(b, "consignee")) || empty(Store.s(b, "consigneePhone")) || empty(Store.s(b, "deliverAddress"))) {
            return result("0", "请添加收货地址");
        }
        BigDecimal total = BigDecimal.ZERO;
        int maxScore = 0, num = 0;
        JsonArray pList = new JsonArray();
        JsonObject first = null;
        for (JsonObject l : lines) {
            JsonObject p = st.find("mine_products", "id", Store.s(l, "pId")), sp = p == null ? null : spec(p, Store.s(l, "specificId"));
            int n = l.get("nums").getAsInt();
            if (sp == null || n < 1) {
                return result("0", "商品不存在");
            }
            if (n > sp.get("stocknum").getAsInt()) {
                return result("0", Store.s(p, "title") + " 库存不足");
            }
            first = first == null ? p : first;
            total = total.add(new BigDecimal(Store.s(sp, "dicprice")).multiply(BigDecimal.valueOf(n)));
            maxScore += unitScore(sp.get("dicprice").getAsDouble(), p.get("scoreRat").getAsInt()) * n;
            num += n;
            pList.add(o("pId", p.get("id"), "sid", sp.get("sid"), "title", Store.s(p, "title"), "imageUrl", image(p), "specific", Store.s(sp, "spec")
                    + " " + Store.s(sp, "color"), "discountPrice", Store.s(sp, "dicprice"), "nums", String.valueOf(n), "isComment", "0"));
        }
        int cost = b.has("costScore") ? b.get("costScore").getAsInt() : 0;
        if (cost < 0 || cost > Math.min(points(st, mp), maxScore)) {
            return result("0", "可用积分不足");
        }
        BigDecimal pay = total.subtract(BigDecimal.valueOf(cost, 2)).max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
        if (pay.subtract(new BigDecimal(b.get("payPrice").getAsString())).abs().compareTo(new BigDecimal("0.01")) > 0) {
            return result("0", "订单金额有误，请重新下单");
        }
        for (JsonElement e : pList) {
            JsonObject l = e.getAsJsonObject(), sp = spec(st.find("mine_products", "id", Store.s(l, "pId")), Store.s(l, "sid"));
            sp.addProperty("stocknum", sp.get("stocknum").getAsInt() - Integer.parseInt(Store.s(l, "nums")));
        }
        String status = pay.signum() > 0 ? "1" : "2";
        JsonObject ord = st.insert("mine_mall_orders", o("mp", mp, "status", status, "statusDetail", MALL_STATUS[Integer.parseInt(status)],
                "totalNum", String.valueOf(num), "payPrice", pay.toPlainString(), "costScore", cost, "isComment", "0", "consignee", Store.s(b, "consignee"),
                "consigneePhone", Store.s(b, "consigneePhone"), "deliverAddress", Store.s(b, "deliverAddress"), "expressFeeType", Store.s(first, "expressFeeType"),
                "message", b.has("messageMap") ? b.get("messageMap") : b.get("message"), "createTime", now("yyyy/MM/dd HH:mm:ss"), "pList", pList,
                "expressName", "", "expressNo", "", "expressDetail", new JsonArray()));
        ord.addProperty("orderId", "SC" + now("yyyyMMddHHmmss") + ord.get("id").getAsInt());
        if (cost > 0) {
            addPoints(st, mp, -cost, "商城购物抵扣");
        }
        return with(result("1", "下单成功"), "orderId", Store.s(ord, "orderId"), "isPay", status.equals("1") ? "1" : "0");
    }

    /** What the channel needs to start paying an unpaid mall order; nothing is paid here. */
    private static JsonObject pay(Store st, String kind, String orderId) {
        JsonObject ord = st.find("mine_mall_orders", "orderId", orderId, "status", "1");
        return ord == null ? result("0", "订单不存在或已支付") : channel(kind, orderId, Store.s(ord, "payPrice"), "商城订单" + orderId);
    }

    /** The orders overview: the latest order of each service with its count (orderNum "0" when none). */
    private static void orders(StandInServer s, Store st) {
        s.get("D", "/rest/order/order/{cityId}/{mp}", r -> {
            String city = r.p("cityId"), mp = r.p("mp");
            List<JsonObject> vouchers = new ArrayList<>();
            for (JsonObject v : st.where("merchant_orders", "mp", mp)) {
                if (!"-1".equals(Store.s(v, "tradeStatus"))) {
                    vouchers.add(v);
                }
            }
            return o("payFine", latest(st.where("traffic_fines", "cityId", city, "memberMp", mp)), "checkCar", latest(st.where("home_checkcar_orders", "cityId", city, "mp", mp)),
                    "projectOrder", latest(st.where("home_yyby_orders", "memberMp", mp)), "mallOrder", latest(st.where("mine_mall_orders", "mp", mp)),
                    "schoolOrder", named(st, latest(st.where("merchant_sorders", "memberMp", mp))),
                    "voucherOrder", named(st, latest(vouchers)), "coachOrder", named(st, latest(st.where("merchant_porders", "memberMp", mp))));
        });
    }

    /** A copy of the newest record with orderNum, the count of the list. */
    private static JsonObject latest(List<JsonObject> l) {
        return with(l.isEmpty() ? new JsonObject() : l.get(l.size() - 1).deepCopy(), "orderNum", String.valueOf(l.size()));
    }

    /** My packages, package gifts (mine_gifts: status 1 pending, 2 accepted, 3 declined or cancelled), codes, appointments, invite gifts. */
    private static void packages(StandInServer s, Store st) {
        // The member's paid packages, plus those gifted to the phone and not yet answered (mealIdFlag 1, isGiving 1).
        s.post("H", "/api/meal/myCoupon", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : st.where("home_meal_orders", "uid", r.p("uid"), "payStatus", "1")) {
                boolean giving = st.find("mine_gifts", "orderId", Store.s(m, "orderId"), "status", "1") != null;
                a.add(with(Store.copy(m), "mealIdFlag", giving ? "1" : "0", "isGiving", "0", "update", !giving && m.get("mealId").getAsInt() != 3));
            }
            for (JsonObject g : st.where("mine_gifts", "recipientPhone", r.p("phone"), "status", "1")) {
                a.add(with(Store.copy(st.find("home_meal_orders", "orderId", Store.s(g, "orderId"))), "mealIdFlag", "1", "isGiving", "1", "update", false));
            }
            return a.size() == 0 ? o("success", false, "code", 400, "msg", "暂无可用套餐", "data", a) : o("success", true, "code", 200, "data", a);
        });
        s.post("H", "/api/givingRecords/apply", r -> {
            JsonObject m = st.find("home_meal_orders", "orderId", r.p("orderId"), "uid", r.p("purchaserUid"), "payStatus", "1");
            String to = r.p("recipientPhone");
            if (m == null || !"0".equals(Store.s(m, "isPresent"))) {
                return fail(m == null ? "套餐不存在" : "受赠的套餐不能再次赠送");
            }
            if (to == null || !to.matches(PHONE) || to.equals(r.p("purchaserPhone"))) {
                return fail("请输入正确手机号");
            }
            if (st.find("mine_gifts", "orderId", r.p("orderId"), "status", "1") != null) {
                return fail("该套餐正在赠送中");
            }
            st.insert("mine_gifts", o("orderId", r.p("orderId"), "purchaserUid", r.p("purchaserUid"), "purchaserPhone", r.p("purchaserPhone"),
                    "recipientPhone", to, "orderName", Store.s(m, "mealTitle"), "status", "1", "presentTime", now("yyyy-MM-dd HH:mm:ss")));
            return o("success", true, "msg", "赠送成功，等待对方接受");
        });
        // status 2: the recipient accepts and the package moves to them; status 3: declined or cancelled.
        s.post("H", "/api/givingRecords/mealVerify", r -> {
            JsonObject g = st.find("mine_gifts", "orderId", r.p("orderId"), "status", "1");
            if (g == null || !"2".equals(r.p("status")) && !"3".equals(r.p("status"))) {
                return fail("赠送记录不存在");
            }
            if ("2".equals(r.p("status"))) {
                JsonObject me = st.find("members", "id", r.p("recipientUid")), hm = st.find("home_hd_members", "id", r.p("memberId"));
                if (me == null || hm == null || !Store.s(me, "mp").equals(Store.s(g, "recipientPhone"))) {
                    return fail("该套餐不是赠送给您的");
                }
                st.update("home_meal_orders", o("uid", r.p("recipientUid"), "memberId", Store.s(hm, "id"), "memberName", Store.s(hm, "name"),
                        "memberPhone", Store.s(hm, "phone"), "plate", Store.s(hm, "plate"), "type", Store.s(hm, "type"), "isPresent", "1"), "orderId", r.p("orderId"));
            }
            g.addProperty("status", r.p("status"));
            return o("success", true, "msg", "2".equals(r.p("status")) ? "已成功领取套餐" : "已取消赠送");
        });
        s.post("H", "/api/givingRecords/list", r -> o("success", true, "data", o("list", Store.array(newest(st.where("mine_gifts", "purchaserUid", r.p("uid")))))));
        // An unused activation code; a failure must not mention mealId (the app looks for it).
        s.post("H", "/api/mealCard/info", r -> {
            JsonObject c = st.find("home_mealcards", "psw", r.p("psw"), "used", "0");
            return c == null ? fail("该卡券不存在或已被使用") : o("success", true, "mealId", Store.s(c, "mealId"), "msg", "");
        });

        s.post("H", "/sign/list", r -> o("code", 200, "data", Store.array(st.all("mine_signs"))));
        // Filters: status ("" all), service signId ("" or 0 all), text in store, name, plate or order id.
        s.post("H", "/api/appointmentorder/list", r -> {
            String status = r.p("status"), text = r.p("text");
            JsonObject sign = empty(r.p("signId")) || "0".equals(r.p("signId")) ? null : st.find("mine_signs", "id", r.p("signId"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : newest(st.where("home_appointments", "uid", r.p("uid")))) {
                String all = Store.s(a, "storeName") + Store.s(a, "memberName") + Store.s(a, "memberPlate") + Store.s(a, "orderId") + Store.s(a, "signName");
                if ((empty(status) || status.equals(Store.s(a, "status"))) && (sign == null || Store.s(sign, "title").equals(Store.s(a, "signName")))
                        && (empty(text) || all.contains(text))) {
                    l.add(a);
                }
            }
            int page = r.i("pageNum", 1), size = r.i("pageSize", 10), pages = (l.size() + size - 1) / size;
            if (page > 1 && page > pages) {
                return fail("没有更多了");
            }
            return o("success", true, "data", o("list", Store.array(Store.page(l, page, size, 1)), "total", String.valueOf(l.size()), "pages", String.valueOf(pages)));
        });
        // The member confirms a served appointment (status 2) with a rating.
        s.get("H", "/api/appointmentorder/updateStatus", r -> {
            int n = !"3".equals(r.p("status")) || empty(r.p("notes")) ? 0
                    : st.update("home_appointments", o("status", "3", "notes", r.p("notes")), "id", r.p("id"), "status", "2");
            return o("success", n > 0, "msg", n > 0 ? "评价成功" : "该预约不能确认");
        });

        s.get("H", "/api/prize/list", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : st.all("mine_prizes")) {
                if (r.p("field") == null || p.get("need").getAsInt() <= r.i("field", 0)) {
                    l.add(p);
                }
            }
            return o("success", true, "code", 200, "data", Store.array(l));
        });
        // uid is the phone here; one exchange of each gift per member.
        s.get("H", "/api/prize/add", r -> {
            JsonObject p = st.find("mine_prizes", "id", r.p("prizeId"));
            if (st.find("members", "mp", r.p("uid")) == null || p == null || p.get("need").getAsInt() > r.i("num", 0)) {
                return fail("邀请人数不足，不能兑换该礼品");
            }
            if (empty(r.p("wechat"))) {
                return fail("请填写微信号");
            }
            if (st.find("mine_prize_orders", "uid", r.p("uid"), "prizeId", r.p("prizeId")) != null) {
                return fail("您已兑换过该礼品");
            }
            st.insert("mine_prize_orders", o("uid", r.p("uid"), "prizeId", r.p("prizeId"), "num", r.p("num"), "wechat", r.p("wechat"),
                    "address", r.p("address"), "createTime", now("yyyy-MM-dd HH:mm:ss")));
            return o("success", true, "msg", "兑换成功，客服将通过微信与您联系");
        });
    }

    /** Red packets: commissions earned (mine_commissions), withdrawals (mine_cash), limits, leaderboard, bank card. */
    private static void redPacks(StandInServer s, Store st) {
        s.get("H", "/api/Commission/getCommissionInfo", r -> o("data", Store.array(Collections.singletonList(redPack(st, r.p("memberId"))))));
        // year and month ("" for all) pick the month of the earnings list and of its totals.
        s.get("H", "/api/Commission/getCommissionList", r -> {
            String month = empty(r.p("year")) ? "" : r.p("year") + "-" + r.p("month");
            List<JsonObject> in = since(newest(st.where("mine_commissions", "memberId", r.p("memberId"))), "createTime", month);
            List<JsonObject> out = since(st.where("mine_cash", "memberId", r.p("memberId")), "time", month);
            return o("data", o("commissionEntity", o("bounty", sum(in, "money").toPlainString(), "cash", sum(out, "cash").toPlainString()),
                    "list", Store.array(Store.page(in, r.i("pageNum", 1), r.i("pageSize", 10), 1))));
        });
        s.get("H", "/api/Commission/getCommissionInfoList", r -> o("data", Store.array(newest(st.where("mine_commissions", "memberId", r.p("memberId"))))));
        s.get("H", "/api/rank/getList", r -> {
            List<JsonObject> l = new ArrayList<>(st.all("mine_cash"));
            Collections.sort(l, (a, b) -> new BigDecimal(Store.s(b, "cash")).compareTo(new BigDecimal(Store.s(a, "cash"))));
            return o("data", Store.array(Store.page(l, 1, 10, 1)));
        });
        s.get("H", "/api/Commission/getLimitList", r -> o("data", Store.array(st.all("mine_cash_limits"))));
        s.get("H", "/api/Commission/getBankcardOrderInfo", r -> o("data", Store.array(cards(st, r.p("memberId")))));
        s.get("H", "/api/Commission/addBankcardOrder", r -> {
            String card = String.valueOf(r.p("cardNum")).replace(" ", "");
            if (!card.matches("\\d{16,19}") || r.p("phone") == null || !r.p("phone").matches(PHONE) || empty(r.p("name"))
                    || st.find("members", "id", r.p("memberId")) == null) {
                return refuse("请填写正确的银行卡号、手机号和姓名");
            }
            if (!cards(st, r.p("memberId")).isEmpty()) {
                return refuse("您已提交过银行卡信息");
            }
            st.insert("mine_bankcards", o("memberId", r.p("memberId"), "cardNum", card, "phone", r.p("phone"), "name", r.p("name"), "status", "0"));
            return o("code", 200, "msg", "提交成功，请等待审核");
        });
        s.get("H", "/api/Commission/updateBankcardOrder", r -> !"3".equals(r.p("status"))
                || st.update("mine_bankcards", o("status", "3"), "id", r.p("id")) == 0 ? refuse("银行卡不存在") : o("code", 200, "msg", "解绑成功"));
        // A withdrawal needs an approved card, an offered amount and enough balance.
        s.get("H", "/api/Commission/getCash", r -> {
            String id = r.p("memberId"), money = r.p("money");
            JsonObject m = st.find("members", "id", id);
            if (m == null || st.find("mine_bankcards", "memberId", id, "status", "1") == null) {
                return refuse("请先绑定招行联名卡");
            }
            if (money == null || st.find("mine_cash_limits", "money", money) == null) {
                return refuse("请选择提现金额");
            }
            if (new BigDecimal(money).compareTo(new BigDecimal(Store.s(redPack(st, id), "balance"))) > 0) {
                return refuse("红包余额不足");
            }
            st.insert("mine_cash", o("memberId", id, "userName", Store.s(m, "name"), "modelName", Store.s(m, "carModelName"), "photoUrl", "",
                    "cash", money, "time", now("yyyy-MM-dd HH:mm:ss"), "status", "0", "cityCode", r.p("cityCode"), "adCode", r.p("adCode")));
            return o("code", 200, "msg", "提现申请已提交，请留意到账信息");
        });
    }

    private static JsonObject redPack(Store st, String memberId) {
        List<JsonObject> in = st.where("mine_commissions", "memberId", memberId);
        BigDecimal bounty = sum(in, "money"), cash = sum(st.where("mine_cash", "memberId", memberId), "cash");
        return o("balance", bounty.subtract(cash).toPlainString(), "bounty", bounty.toPlainString(), "cash", cash.toPlainString(),
                "total", bounty.toPlainString(), "inviteNum", in.size());
    }

    /** The member's bank card records that are not unbound (status 0 pending, 1 approved, 2 refused). */
    private static List<JsonObject> cards(Store st, String memberId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : st.where("mine_bankcards", "memberId", memberId)) {
            if (!"3".equals(Store.s(c, "status"))) {
                l.add(c);
            }
        }
        return l;
    }

    private static List<JsonObject> since(List<JsonObject> l, String field, String prefix) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : l) {
            if (Store.s(x, field).startsWith(prefix)) {
                out.add(x);
            }
        }
        return out;
    }

    private static BigDecimal sum(List<JsonObject> l, String field) {
        BigDecimal t = BigDecimal.ZERO;
        for (JsonObject x : l) {
            t = t.add(new BigDecimal(Store.s(x, field)));
        }
        return t;
    }

    private static JsonObject fail(String msg) {
        return o("success", false, "msg", msg);
    }

    private static JsonObject refuse(String msg) {
        return o("code", 400, "msg", msg);
    }

}
