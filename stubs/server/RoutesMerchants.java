// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static server.StandInServer.PHONE;
import static server.StandInServer.channel;
import static server.StandInServer.empty;
import static server.StandInServer.meters;
import static server.StandInServer.named;
import static server.StandInServer.newest;
import static server.StandInServer.now;
import static server.StandInServer.o;
import static server.StandInServer.result;

/**
 * Routes of the alliance merchants (联盟商家) with vouchers, products and reviews, 4S dealers,
 * driving schools and practice coaches (陪练). The school screens' sign-up and login use RoutesAccount.
 */
class RoutesMerchants {
    static void register(StandInServer s) {
        final Store st = s.store;
        merchants(s, st);
        vouchers(s, st);
        dealers(s, st);
        schools(s, st);
        coaches(s, st);
        for (String host : new String[]{"pay.payhost.example", "pay.example", "pay.payserver.example", "pay.driverapp.example"}) {
            for (String area : new String[]{"enterprise", "school", "coach"}) {
                s.get(host, "/rest/" + area + "/{kind}/{orderId}", r -> pay(st, area, r.p("kind"), r.p("orderId")));
            }
        }
        // Each upload screen has its own host; iconUrl holds the paths under the picture host, joined by '#'.
        for (String host : new String[]{"upload.example", "upload.driverapp.example", "upload.app.example", "upload.service.example",
                "upload.driving-school.example"}) {
            s.post(host, "/uploadclientpic", r -> {
                if (r.files.isEmpty()) {
                    return result("0", "请选择要上传的图片");
                }
                StringBuilder b = new StringBuilder();
                for (JsonObject f : r.files) {
                    b.append(b.length() > 0 ? "#" : "").append(Store.s(f, "url").replaceFirst("^https?://[^/]+", ""));
                }
                JsonObject res = result("1", "上传成功");
                res.addProperty("iconUrl", b.toString());
                return res;
            });
        }
    }

    /** Categories, hot areas, merchant lists (nearest first), detail, reviews and products. */
    private static void merchants(StandInServer s, Store st) {
        // One category set for every city: the grid reads id, name, imageUrl; the filter panel id, name, categoryList.
        s.get("D", "/rest/enterprise/categorylist", r -> st.all("merchant_categories"));
        s.get("D", "/rest/enterprise/categorylist/{city}", r -> st.all("merchant_categories"));
        s.get("D", "/rest/enterprise/gethotareas/{city}", r -> st.where("merchant_areas", "cityId", r.p("city")));
        s.get("D", "/rest/enterprise/getnearareas/{city}/{ll}/{range}/{cid}/{flag}/{page}/{size}", r -> near(st, r, r.p("range"), "0", null));
        s.get("D", "/rest/enterprise/listbyarea/{ll}/{city}/{area}/{cid}/{flag}/{page}/{size}", r -> near(st, r, null, r.p("area"), null));
        s.get("D", "/rest/enterprise/searchenterlist/{ll}/{city}/{flag}/{kw}", r -> near(st, r, null, "0", URLDecoder.decode(r.p("kw"), "UTF-8")));
        s.get("D", "/rest/enterprise/getenterpriseinfo/{eid}/{city}", r -> {
            JsonObject m = st.find("merchant_merchants", "id", r.p("eid"));
            if (m == null) {
                return result("0", "商家不存在");
            }
            List<JsonObject> cs = newest(st.where("merchant_comments", "eid", r.p("eid")));
            JsonObject info = m.deepCopy();
            info.addProperty("star", avg(cs));
            return o("enterpriseInfo", info, "newsBeanList", st.where("merchant_news", "eid", r.p("eid")), "voucherBeanList", st.where("merchant_vouchers", "eid", r.p("eid")),
                    "productList", Store.page(st.where("merchant_products", "eid", r.p("eid")), 1, 4, 1), "commentBeanList", strip(Store.page(cs, 1, 3, 1), "mp"));
        });
        s.get("D", "/rest/enterprise/commentlist/{eid}/{page}/{size}", r -> strip(page(r, newest(st.where("merchant_comments", "eid", r.p("eid")))), "mp"));
        s.get("D", "/rest/enterprise/getproductlist/{city}/{eid}/{page}/{size}", r -> page(r, st.where("merchant_products", "eid", r.p("eid"))));
    }

    /**
     * Merchants of the city in a category or subcategory (0 = any) and hot area (0 = any), matching the keyword.
     * With a location fix they come nearest first with their distance, and in the city (flag 0) within range metres;
     * without a fix (0,0) they keep their stored order and have no distance.
     */
    private static List<JsonObject> near(Store st, Req r, String range, String area, String kw) {
        String[] ll = r.p("ll").split(",");
        boolean fix = Double.parseDouble(ll[0]) != 0 || Double.parseDouble(ll[1]) != 0;
        String cid = r.p("cid") == null ? "0" : r.p("cid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : st.where("merchant_merchants", "cityId", r.p("city"))) {
            double d = fix ? meters(ll[1], ll[0], Store.s(m, "lat"), Store.s(m, "lng")) : 0;
            if ((cid.equals("0") || cid.equals(Store.s(m, "cid")) || cid.equals(Store.s(m, "subId")))
                    && (area.equals("0") || area.equals(Store.s(m, "areaId"))) && (kw == null || Store.s(m, "name").contains(kw))
                    && (range == null || !fix || !"0".equals(r.p("flag")) || d <= Double.parseDouble(range))) {
                JsonObject row = row(st, m);
                if (fix) {
                    row.addProperty("distance", d < 1000 ? (int) d + "m" : String.format(Locale.ROOT, "%.1fkm", d / 1000));
                    row.addProperty("m", d);
                }
                rows.add(row);
            }
        }
        if (fix) {
            rows.sort(Comparator.comparingDouble(x -> x.get("m").getAsDouble()));
        }
        return strip(r.p("page") == null ? rows : page(r, rows), "m");
    }

    /** A merchant as a list row; category "1" is a 4S dealer, "2" a driving school, "0" any other. */
    private static JsonObject row(Store st, JsonObject m) {
        String id = Store.s(m, "id"), cid = Store.s(m, "cid"), img = Store.s(m, "imageUrl").split("#")[0];
        boolean school = cid.equals("10");
        List<JsonObject> cs = st.where(school ? "merchant_scomments" : "merchant_comments", "eid", id);
        JsonObject area = st.find("merchant_areas", "id", Store.s(m, "areaId"));
        JsonObject row = o("id", id, "name", Store.s(m, "name"), "category", cid.equals("1") ? "1" : school ? "2" : "0", "imageUrl", img,
                "star", cs.isEmpty() ? null : Math.round(avg(cs)), "area", area == null ? "" : Store.s(area, "name"), "commentNum", String.valueOf(cs.size()));
        JsonObject news = st.find("merchant_news", "eid", id), voucher = st.find("merchant_vouchers", "eid", id);
        if (news != null && !school) {
            row.add("newsBean", o("title", Store.s(news, "title")));
        }
        if (voucher != null) {
            row.add("voucherBean", o("title", Store.s(voucher, "title")));
        }
        if (cid.equals("1")) {
            row.addProperty("s4ImageUrl", img);
            row.addProperty("s4Car", Store.s(m, "s4Car"));
            row.addProperty("s4Address", Store.s(m, "address"));
            row.addProperty("s4Phone", Store.s(m, "mp"));
            row.addProperty("s4Url", Store.s(m, "s4Url"));
        }
        List<JsonObject> grades = st.where("merchant_grades", "eid", id);
        if (school && !grades.isEmpty()) {
            grades.sort(Comparator.comparingInt(g -> Integer.parseInt(Store.s(g, "price")) - g.get("discount").getAsInt()));
            row.addProperty("schoolName", Store.s(grades.get(0), "name"));
            row.addProperty("schoolPrice", String.valueOf(Integer.parseInt(Store.s(grades.get(0), "price")) - grades.get(0).get("discount").getAsInt()));
        }
        return row;
    }

    /** Voucher purchase, the member's voucher orders, consumption codes and order reviews. */
    private static void vouchers(StandInServer s, Store st) {
        s.get("D", "/rest/enterprise/voucherinfo/{id}", r -> {
            JsonObject v = st.find("merchant_vouchers", "id", r.p("id"));
            return v != null ? v : result("0", "该电子券已下架");
        });
        // formData: eid, voucherId, memberMp, num, price (= voucher price × num).
        s.post("D", "/rest/enterprise/saveorder", r -> {
            JsonObject b = r.json("formData");
            JsonObject v = st.find("merchant_vouchers", "id", Store.s(b, "voucherId"), "eid", Store.s(b, "eid"));
            String mp = Store.s(b, "memberMp"), num = Store.s(b, "num");
            if (v == null) {
                return result("0", "该电子券已下架");
            }
            if (mp == null || st.find("members", "mp", mp) == null) {
                return result("0", "请先登录");
            }
            if (num == null || !num.matches("[1-9]\\d*")) {
                return result("0", "请选择购买数量");
            }
            double total = v.get("price").getAsDouble() * Integer.parseInt(num);
            if (!b.has("price") || Math.abs(b.get("price").getAsDouble() - total) > 0.005) {
                return result("0", "订单金额有误，请刷新后重试");
            }
            JsonObject ord = st.insert("merchant_orders", o("mp", mp, "enterpriseId", Store.s(v, "eid"), "voucherId", Store.s(v, "id"), "price", money(v.get("price").getAsDouble()),
                    "num", num, "totalPrice", money(total), "tradeStatus", "0", "status", "0"));
            ord.addProperty("orderId", "LM" + now("yyyyMMdd") + String.format("%04d", ord.get("id").getAsInt()));
            JsonObject res = result("1", "下单成功");
            res.addProperty("orderId", Store.s(ord, "orderId"));
            return res;
        });
        // tradeStatus 0 unpaid, 1 paid (status 1 = used up), 2 refunded, 3 reviewed; -1 cancelled (not listed).
        s.get("D", "/rest/enterprise/voucherOrderList/{mp}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ord : newest(st.where("merchant_orders", "mp", r.p("mp")))) {
                if (!"-1".equals(Store.s(ord, "tradeStatus"))) {
                    out.add(named(st, Store.copy(ord, "mp")));
                }
            }
            return out;
        });
        s.get("D", "/rest/enterprise/cancelorder/{id}", r -> st.update("merchant_orders", o("tradeStatus", "-1"), "id", r.p("id"), "tradeStatus", "0") == 0
                ? result("0", "该订单不能取消") : result("1", "订单已取消"));
        s.get("D", "/rest/enterprise/deleteorder/{id}", r -> {
            JsonObject ord = st.find("merchant_orders", "id", r.p("id"));
            String t = ord == null ? "" : Store.s(ord, "tradeStatus");
            if (!(t.equals("2") || t.equals("3") || t.equals("1") && "1".equals(Store.s(ord, "status")))) {
                return result("0", "该订单不能删除");
            }
            st.delete("merchant_orders", "id", r.p("id"));
            return result("1", "订单已删除");
        });
        s.get("D", "/rest/enterprise/vouchercode/{orderId}", r -> st.where("merchant_codes", "orderId", r.p("orderId")));
        // formData: mp, orderId (the order's record id), eid, content, imageUrl, star; score is the points it earns.
        s.post("D", "/rest/enterprise/comment", r -> {
            JsonObject b = r.json("formData");
            String mp = Store.s(b, "mp"), img = Store.s(b, "imageUrl");
            JsonObject ord = st.find("merchant_orders", "id", Store.s(b, "orderId"), "mp", mp, "enterpriseId", Store.s(b, "eid"), "tradeStatus", "1", "status", "1");
            JsonObject bad = ord == null ? result("0", "该订单不能评价") : review(b);
            if (bad != null) {
                return bad;
            }
            st.insert("merchant_comments", o("eid", Store.s(ord, "enterpriseId"), "orderId", Store.s(ord, "orderId"), "mp", mp, "memberName", masked(st, mp),
                    "imageUrl", img == null ? "" : img, "star", Store.s(b, "star"), "time", now("yyyy-MM-dd HH:mm"), "content", Store.s(b, "content"), "econtent", ""));
            ord.addProperty("tradeStatus", "3");
            JsonObject res = result("1", "评价成功");
            res.addProperty("score", img == null || img.isEmpty() ? "5" : "10");
            return res;
        });
    }

    /** 4S dealers: shop page, models by series, promotions, the dealer list and price inquiries. */
    private static void dealers(StandInServer s, Store st) {
        s.get("D", "/rest/e-s4/index/{eid}", r -> o("s4GroupList", promos(st, r.p("eid")), "s4ModelList", st.where("merchant_s4models", "eid", r.p("eid"))));
        s.get("D", "/rest/e-s4/modellist/{eid}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sr : st.where("merchant_s4series", "eid", r.p("eid"))) {
                List<JsonObject> ms = st.where("merchant_s4models", "seriesId", Store.s(sr, "id"));
                JsonObject g = sr.deepCopy();
                g.addProperty("size", String.valueOf(ms.size()));
                g.add("modelList", Store.array(ms));
                out.add(g);
            }
            return out;
        });
        s.get("D", "/rest/e-s4/grouplist/{eid}/{page}/{size}", r -> page(r, promos(st, r.p("eid"))));
        s.get("D", "/rest/e-s4/list/{city}/{page}/{size}", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("merchant_merchants", "cityId", r.p("city"), "cid", "1")) {
                out.add(o("eid", Store.s(m, "id"), "name", Store.s(m, "name"), "address", Store.s(m, "address"), "telephonee", Store.s(m, "mp"),
                        "auto", Store.s(m, "s4Car"), "imageUrl", Store.s(m, "imageUrl").split("#")[0], "url", Store.s(m, "s4Url")));
            }
            return page(r, out);
        });
        s.des("D", "/rest/e-s4/add", r -> {
            JsonObject md = st.find("merchant_s4models", "id", r.p("modelid"));
            String mp = r.p("mp"), name = r.p("name") == null ? "" : r.p("name").trim();
            if (md == null) {
                return result("0", "该车型已停售");
            }
            if (mp == null || !mp.matches(PHONE)) {
                return result("0", "请输入正确的手机号!");
            }
            if (name.length() < 2 || name.length() > 6) {
                return result("0", "请输入正确的姓名!");
            }
            st.insert("merchant_s4asks", o("cityId", r.p("cityid"), "type", r.p("type"), "mp", mp, "name", name, "modelId", Store.s(md, "id"),
                    "eid", Store.s(md, "eid"), "time", now("yyyy-MM-dd HH:mm:ss")));
            return result("1", "提交成功，经销商将尽快与您联系");
        });
    }

    /** A dealer's running promotions, newest first, with the days left. */
    private static List<JsonObject> promos(Store st, String eid) {
        List<JsonObject> out = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (JsonObject p : newest(st.where("merchant_s4promos", "eid", eid))) {
            LocalDate end = LocalDate.parse(Store.s(p, "endDay"));
            if (!LocalDate.parse(Store.s(p, "startDay")).isAfter(today) && !end.isBefore(today)) {
                JsonObject c = Store.copy(p, "endDay");
                c.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(today, end)));
                out.add(c);
            }
        }
        return out;
    }

    /** School detail, class sign-up (code "0" = signed up), sign-up orders and school reviews. */
    private static void schools(StandInServer s, Store st) {
        s.get("D", "/rest/school/schooldetails/{eid}", r -> {
            String eid = r.p("eid");
            JsonObject m = st.find("merchant_merchants", "id", eid, "cid", "10");
            if (m == null) {
                return result("0", "驾校不存在");
            }
            List<JsonObject> cs = newest(st.where("merchant_scomments", "eid", eid));
            JsonObject info = m.deepCopy();
            info.addProperty("star", avg(cs));
            return o("enterpriseInfo", info, "gradeList", st.where("merchant_grades", "eid", eid), "commentList", strip(cs, "mp"),
                    "coachList", strip(st.where("merchant_coaches", "eid", eid, "category", "1", "status", "1"), "sfz", "sfzImage"), "newsList", newest(st.where("merchant_news", "eid", eid)));
        });
        // formData: eid, gradeId, coachId, memberMp, mp, name. The app goes on to payment only on code "0", so a refusal is "2".
        s.post("D", "/rest/school/saveorder", r -> {
            JsonObject b = r.json("formData");
            JsonObject g = st.find("merchant_grades", "id", Store.s(b, "gradeId"), "eid", Store.s(b, "eid"));
            String name = Store.s(b, "name"), mp = Store.s(b, "mp");
            if (g == null) {
                return result("2", "该班型已停止招生");
            }
            if (name == null || name.trim().length() < 2) {
                return result("2", "请输入姓名");
            }
            if (mp == null || !mp.matches(PHONE)) {
                return result("2", "请输入手机号");
            }
            int discount = g.get("discount").getAsInt();
            JsonObject ord = st.insert("merchant_sorders", o("eid", Store.s(g, "eid"), "gradeId", Store.s(g, "id"), "memberMp", Store.s(b, "memberMp"), "mp", mp,
                    "name", name.trim(), "price", String.valueOf(Integer.parseInt(Store.s(g, "price")) - discount), "discountPrice", discount, "status", "1"));
            JsonObject res = result("0", "报名成功，请尽快完成支付");
            res.addProperty("orderId", Store.s(ord, "id"));
            return res;
        });
        s.get("D", "/rest/school/orderbyid/{id}", r -> {
            JsonObject ord = st.find("merchant_sorders", "id", r.p("id"));
            return ord == null ? result("0", "订单不存在") : named(st, ord.deepCopy());
        });
        s.get("D", "/rest/school/orderinfo/{mp}", r -> namedAll(st, strip(newest(st.where("merchant_sorders", "memberMp", r.p("mp"))))));
        s.get("D", "/rest/school/deleteschoolorder/{id}", r -> {
            JsonObject ord = st.find("merchant_sorders", "id", r.p("id"));
            if (ord == null || "0".equals(Store.s(ord, "status"))) {
                return result("0", ord == null ? "订单不存在" : "已报名的订单不能删除");
            }
            st.delete("merchant_sorders", "id", r.p("id"));
            return result("1", "订单已删除");
        });
        s.get("D", "/rest/school/iscomment/{mp}", r -> st.find("merchant_sorders", "memberMp", r.p("mp"), "status", "0") == null
                ? result("0", "报名并完成支付后才能评价") : result("1", "可以评价"));
        // formData: orderId, eid, content, mp, star; without an order id the member's first order of that school awaiting review is meant.
        s.post("D", "/rest/school/saveschoolcomment", r -> {
            JsonObject b = r.json("formData");
            String mp = Store.s(b, "mp");
            JsonObject ord = Store.s(b, "orderId") != null ? st.find("merchant_sorders", "id", Store.s(b, "orderId"), "memberMp", mp, "status", "0")
                    : st.find("merchant_sorders", "memberMp", mp, "eid", Store.s(b, "eid"), "status", "0");
            JsonObject bad = ord == null ? result("0", "该订单不能评价") : review(b);
            if (bad != null) {
                return bad;
            }
            st.insert("merchant_scomments", o("eid", Store.s(ord, "eid"), "orderId", Store.s(ord, "id"), "mp", mp, "name", masked(st, mp), "star", Store.s(b, "star"),
                    "content", Store.s(b, "content"), "createTime", now("yyyy/MM/dd HH:mm:ss")));
            ord.addProperty("status", "2");
            return result("1", "评价成功，感谢您的反馈");
        });
    }

    /** Coach lists, practice-coach registration, bookings and coach reviews. */
    private static void coaches(StandInServer s, Store st) {
        // Category 2 lists practice companies; 1 school coaches and 3 individual practice coaches, approved ones only.
        s.get("D", "/rest/school/yuyue/{city}/{cat}/{page}/{size}", r -> page(r, "2".equals(r.p("cat")) ? st.where("merchant_companies", "cityId", r.p("city"))
                : strip(st.where("merchant_coaches", "cityId", r.p("city"), "category", r.p("cat"), "status", "1"), "sfz", "sfzImage")));
        s.get("D", "/rest/school/plgs/{id}", r -> strip(st.where("merchant_coaches", "eid", r.p("id"), "category", "2", "status", "1"), "sfz", "sfzImage"));
        // No registration gives an empty body, which lets the app offer registering.
        s.get("D", "/rest/school/coach/{mp}", r -> {
            JsonObject c = st.find("merchant_coaches", "memberMp", r.p("mp"));
            if (c == null) {
                return null;
            }
            JsonObject res = result("1", new String[]{"注册信息审核中", "审核通过", "审核失败"}[Integer.parseInt(Store.s(c, "status"))]);
            res.addProperty("status", Store.s(c, "status"));
            return res;
        });
        s.post("D", "/rest/school/savecoach", r -> {
            JsonObject b = r.json("formData");
            String mp = Store.s(b, "memberMp");
            if (mp == null || st.find("members", "mp", mp) == null) {
                return result("0", "请先登录");
            }
            if (st.find("merchant_coaches", "memberMp", mp) != null) {
                return result("0", "您已提交过注册信息，请勿重复提交");
            }
            for (String f : new String[]{"imageUrl", "name", "sfz", "sfzImage", "teachAge", "categoryName", "type", "jsz", "xsz", "plz", "clImage", "content"}) {
                if (empty(Store.s(b, f))) {
                    return result("0", "注册信息不完整，请补充后提交");
                }
            }
            if (Store.s(b, "mp") == null || !Store.s(b, "mp").matches(PHONE) || Store.s(b, "hours") == null || !Store.s(b, "hours").matches("[1-8]")
                    || !b.has("price") || b.get("price").getAsInt() <= 0) {
                return result("0", "手机号、起约时长或学时费用有误");
            }
            b.remove("id");
            st.update("merchant_coaches", o("eid", "", "category", "3", "status", "0", "star", "0", "score", "0", "isDelete", "0", "createTime", now("yyyy/MM/dd HH:mm:ss")),
                    "id", Store.s(st.insert("merchant_coaches", b), "id"));
            return result("1", "提交成功，请等待审核");
        });
        // formData: coachId, memberMp, mp, name, price (= coach price × hours), hours, startTime ("Y-M-D "), type (one of the coach's projects).
        s.post("D", "/rest/school/savecoachorder", r -> {
            JsonObject b = r.json("formData");
            JsonObject c = st.find("merchant_coaches", "id", Store.s(b, "coachId"), "status", "1");
            String mp = Store.s(b, "memberMp"), hours = Store.s(b, "hours"), type = Store.s(b, "type"), start = Store.s(b, "startTime");
            if (c == null) {
                return result("0", "该教练暂不接受预约");
            }
            if (mp == null) {
                return result("0", "请先登录");
            }
            if (hours == null || !hours.matches("\\d") || Integer.parseInt(hours) < Integer.parseInt(Store.s(c, "hours")) || Integer.parseInt(hours) > 8) {
                return result("0", "预约时长有误");
            }
            if (type == null || !("/" + Store.s(c, "type") + "/").contains("/" + type + "/")) {
                return result("0", "请选择陪练项目");
            }
            String[] ymd = start == null ? new String[0] : start.trim().split("-");
            if (ymd.length != 3 || LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).isBefore(LocalDate.now())) {
                return result("0", "请选择今天以后的预约日期");
            }
            int price = c.get("price").getAsInt() * Integer.parseInt(hours);
            if (!b.has("price") || b.get("price").getAsInt() != price) {
                return result("0", "订单金额有误");
            }
            JsonObject ord = st.insert("merchant_porders", o("memberMp", mp, "coachId", Store.s(c, "id"), "name", Store.s(b, "name"), "mp", Store.s(b, "mp"),
                    "price", String.valueOf(price), "hours", hours, "startTime", start, "type", type, "status", "1"));
            ord.addProperty("orderId", "PL" + now("yyyyMMdd") + String.format("%04d", ord.get("id").getAsInt()));
            JsonObject res = result("1", "预约成功，请尽快付款");
            res.addProperty("orderId", Store.s(ord, "orderId"));
            return res;
        });
        // The rows name the booked coach and the coach's phone; status 0 paid, 1 unpaid, 2 done, 3 reviewed or cancelled.
        s.get("D", "/rest/school/coachorder/{mp}", r -> namedAll(st, strip(newest(st.where("merchant_porders", "memberMp", r.p("mp"))), "memberMp")));
        // One path for both buttons: an open booking (0, 1) is cancelled, a closed one (2, 3) is removed.
        s.get("D", "/rest/school/deleteorderbyid/{id}", r -> {
            JsonObject ord = st.find("merchant_porders", "id", r.p("id"));
            if (ord == null) {
                return result("0", "订单不存在");
            }
            if (Store.s(ord, "status").matches("[01]")) {
                st.update("merchant_porders", o("status", "3", "statusName", "已取消"), "id", r.p("id"));
                return result("1", "订单已取消");
            }
            st.delete("merchant_porders", "id", r.p("id"));
            return result("1", "订单已删除");
        });
        // formData: orderId (the booking's record id), coachId, mp, content, star.
        s.post("D", "/rest/school/savecoachcomment", r -> {
            JsonObject b = r.json("formData");
            JsonObject ord = st.find("merchant_porders", "id", Store.s(b, "orderId"), "coachId", Store.s(b, "coachId"), "memberMp", Store.s(b, "mp"), "status", "2");
            JsonObject bad = ord == null ? result("0", "该订单不能评价") : review(b);
            if (bad != null) {
                return bad;
            }
            st.insert("merchant_pcomments", o("coachId", Store.s(ord, "coachId"), "orderId", Store.s(ord, "id"), "mp", Store.s(b, "mp"), "star", Store.s(b, "star"),
                    "content", Store.s(b, "content"), "createTime", now("yyyy/MM/dd HH:mm:ss")));
            st.update("merchant_porders", o("status", "3", "statusName", "已评价"), "id", Store.s(ord, "id"));
            return result("1", "评价成功，感谢您的反馈");
        });
    }

    /** The reply of a pay host: what the channel needs to start (Alipay order string, WeChat fields, CCB page); nothing is paid here. */
    private static JsonObject pay(Store st, String area, String kind, String orderId) {
        JsonObject ord = area.equals("enterprise") ? st.find("merchant_orders", "orderId", orderId, "tradeStatus", "0")
                : area.equals("school") ? st.find("merchant_sorders", "id", orderId, "status", "1") : st.find("merchant_porders", "orderId", orderId, "status", "1");
        if (ord == null) {
            return result("0", "订单不存在或已支付");
        }
        if (!kind.equals("alipay") && !kind.equals("jhpay") && !kind.equals("wxpay") && !kind.equals("payinfo")) {
            return result("0", "不支持的支付方式");
        }
        return channel(kind, orderId, Store.s(ord, area.equals("enterprise") ? "totalPrice" : "price"), "订单" + orderId);
    }

    /** A refusal when a review has no text or no whole star from 1 to 5, else null. */
    private static JsonObject review(JsonObject b) {
        if (empty(Store.s(b, "content"))) {
            return result("0", "评价内容不能为空");
        }
        return Store.s(b, "star") == null || !Store.s(b, "star").matches("[1-5]") ? result("0", "请选择1-5星评价") : null;
    }

    /** The member's name as reviews show it: the first character, then "*". */
    private static String masked(Store st, String mp) {
        JsonObject m = st.find("members", "mp", mp);
        String name = m == null || empty(Store.s(m, "name")) ? mp : Store.s(m, "name");
        return name.charAt(0) + "*";
    }

    private static float avg(List<JsonObject> l) {
        float sum = 0;
        for (JsonObject o : l) {
            sum += Float.parseFloat(Store.s(o, "star"));
        }
        return l.isEmpty() ? 0 : sum / l.size();
    }

    private static List<JsonObject> page(Req r, List<JsonObject> l) {
        return Store.page(l, r.i("page", 1), r.i("size", 15), 1);
    }

    /** Copies of the records without the given fields. */
    private static List<JsonObject> strip(List<JsonObject> l, String... drop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            out.add(Store.copy(o, drop));
        }
        return out;
    }

    /** The orders of the list with their names (see StandInServer.named). */
    private static List<JsonObject> namedAll(Store st, List<JsonObject> l) {
        for (JsonObject c : l) {
            named(st, c);
        }
        return l;
    }

    private static String money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
