// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.gardatra.control.util.DESUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static server.StandInServer.PHONE;
import static server.StandInServer.RANDOM;
import static server.StandInServer.addPoints;
import static server.StandInServer.channel;
import static server.StandInServer.empty;
import static server.StandInServer.newest;
import static server.StandInServer.now;
import static server.StandInServer.o;
import static server.StandInServer.result;

/**
 * Routes of theory practice and learners (kaoshi, learner, rank, ksdiscuss), news, the car market
 * and car pickers (market, auto, member/update), used cars, violation and licence queries (wz hosts), the
 * insurance list, snapshots, traffic fines and vehicle-admin bookings with their pay hosts. Collections: traffic_*.json
 * (reads members, home_cities, home_insurance; exam points go to home_points and mine_score_details).
 */
class RoutesTraffic {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss", SLASH_TIME = "yyyy/MM/dd HH:mm:ss";
    /** Sections of expert stages 1-3: subject 1, then subject 4. */
    private static final int[][] STAGES = {{20, 20, 25}, {20, 20, 15}};
    /** Used-car price bands in 万: listbyprice type n covers BANDS[n-1]..BANDS[n]; type 0 lists all. */
    private static final double[] BANDS = {0, 5, 10, 15, 20, 1e9};
    /** member/update type → member field. */
    private static final String[] MEMBER_FIELDS = {null, "carNum", "modelId", "sfz", "sex", "buyCarDate", null, null, "carEngineNum"};
    private static final int EXAM_POINTS = 10;
    /** Digits 0-9 as 3x5 pixel masks, top row first. */
    private static final int[] FONT = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    static void register(StandInServer s) {
        final Store st = s.store;
        // Seeded questions leave out what is empty or zero (judge questions: the two fixed options).
        for (JsonObject t : st.all("traffic_topics")) {
            boolean judge = "2".equals(Store.s(t, "type"));
            for (String[] d : new String[][]{{"answerA", judge ? "正确" : ""}, {"answerB", judge ? "错误" : ""}, {"answerC", ""}, {"answerD", ""},
                    {"isImg", "0"}, {"isDifficult", "0"}, {"isEasyError", "0"}, {"errorTimes", "0"}, {"topicExplain", ""}}) {
                if (!t.has(d[0])) {
                    t.addProperty(d[0], d[1]);
                }
            }
        }
        for (JsonObject e : st.all("traffic_exams")) {
            e.addProperty("createTime", now(TIME, -e.get("daysAgo").getAsInt()));
        }
        theory(s, st);
        market(s, st);
        usedCars(s, st);
        queries(s, st);
        services(s, st);
    }

    /** Driving-theory practice (驾考宝典): bank, wrong questions, exams, rank, expert course, learners, discussion. */
    private static void theory(StandInServer s, Store st) {
        s.get("D", "/rest/kaoshi/alltopic", r -> o("list1", Store.array(st.where("traffic_topics", "subject", "1")),
                "list4", Store.array(st.where("traffic_topics", "subject", "4")), "listBus1", new JsonArray(), "listTruck1", new JsonArray()));
        s.get("D", "/rest/kaoshi/onlinenum", r -> o("code", "1", "desc", "", "onlineNum", String.valueOf(st.all("traffic_learners").size())));
        s.get("D", "/rest/kaoshi/errortotal/{mp}/{subject}", r -> o("code", "0", "errorTotal", String.valueOf(errors(st, r).size())));
        // Every wrong answer counts for the commonly-missed list; only a learner's goes into a wrong-question book.
        s.get("D", "/rest/kaoshi/adderror/{mp}/{subject}/{topicId}", r -> {
            JsonObject t = st.find("traffic_topics", "topicId", r.p("topicId"), "subject", r.p("subject"));
            if (t != null) {
                t.addProperty("errorTimes", String.valueOf((int) num(t, "errorTimes") + 1));
            }
            if (t == null || learner(st, r.p("mp")) == null) {
                return result("0", t == null ? "试题不存在" : "请先登录");
            }
            if (st.find("traffic_errors", "mp", r.p("mp"), "subject", r.p("subject"), "topicId", r.p("topicId")) == null) {
                st.insert("traffic_errors", o("mp", r.p("mp"), "subject", r.p("subject"), "topicId", r.p("topicId")));
            }
            return result("1", "已加入错题本");
        });
        s.get("D", "/rest/kaoshi/delerror/{mp}/{subject}/{topicId}", r -> st.delete("traffic_errors", "mp", r.p("mp"), "subject", r.p("subject"),
                "topicId", r.p("topicId")) == 0 ? result("0", "错题不存在") : result("1", "已移出错题本"));
        s.get("D", "/rest/kaoshi/clearerror/{mp}/{subject}", r -> st.delete("traffic_errors", "mp", r.p("mp"), "subject", r.p("subject")) == 0
                ? result("0", "暂无错题") : result("1", "错题已清空"));
        s.get("D", "/rest/kaoshi/errorlist/{mp}/{subject}", r -> o("list", ids(errors(st, r), "topicId")));
        s.get("D", "/rest/kaoshi/errorlist/{subject}", r -> {
            List<JsonObject> l = topics(st, r, t -> num(t, "errorTimes") > 0 || "1".equals(Store.s(t, "isEasyError")));
            l.sort(Comparator.comparingDouble(t -> -num(t, "errorTimes")));
            return ids(l, "topicId");
        });
        // Chapter lists: mode 1 in bank order, mode 2 shuffled.
        s.get("D", "/rest/kaoshi/section/{subject}/{chapter}/{mode}", r -> {
            List<JsonObject> l = topics(st, r, t -> r.p("chapter").equals(Store.s(t, "sectionCategory")));
            if ("2".equals(r.p("mode"))) {
                Collections.shuffle(l, RANDOM);
            }
            return ids(l, "id");
        });
        s.get("D", "/rest/kaoshi/type/{subject}/{img}", r -> ids(topics(st, r, t -> "0".equals(Store.s(t, "isImg")) == "0".equals(r.p("img"))), "id"));
        s.get("D", "/rest/kaoshi/category/{subject}/{category}", r -> ids(topics(st, r, t -> r.p("category").equals(Store.s(t, "categoryId"))), "id"));
        // Hot (desc) and cold (asc) questions: by the number of discussion posts.
        s.get("D", "/rest/kaoshi/discusslist/{subject}/{order}", r -> {
            List<JsonObject> l = topics(st, r, t -> true);
            int sign = "asc".equals(r.p("order")) ? 1 : -1;
            l.sort(Comparator.comparingInt(t -> sign * st.where("traffic_discuss", "topicId", Store.s(t, "topicId")).size()));
            return ids(l, "topicId");
        });
        s.get("D", "/rest/kaoshi/bankimglist/{view}", r -> st.where("traffic_signs", "categoryId", r.p("view")));
        // An exam paper of 100 (subject 1) or 50 questions; a section of the expert course always gets the same 20.
        s.get("D", "/rest/kaoshi/true/{subject}", r -> paper(topics(st, r, t -> true), "1".equals(r.p("subject")) ? 100 : 50, RANDOM));
        s.get("D", "/rest/kaoshi/expert/{subject}/{stage}/{section}", r -> ids(paper(topics(st, r, t -> true), 20,
                new Random(r.i("stage", 1) * 100 + r.i("section", 1))), "topicId"));
        s.post("D", "/rest/kaoshi/subscore", r -> {
            JsonObject q = r.json("formData");
            String mp = Store.s(q, "phone"), subject = Store.s(q, "subject");
            if (learner(st, mp) == null) {
                return o("code", "0", "desc", "请先登录", "score", "0");
            }
            int score = q.get("rightCount").getAsInt() * ("1".equals(subject) ? 1 : 2);
            st.insert("traffic_exams", o("mp", mp, "subject", subject, "score", score, "minutes", q.get("minutes").getAsInt(),
                    "seconds", q.get("seconds").getAsInt(), "createTime", now(TIME)));
            if (score < 90) {
                return o("code", "1", "desc", "成绩已提交", "score", "0");
            }
            addPoints(st, mp, EXAM_POINTS, "模拟考试奖励");
            return o("code", "1", "desc", "恭喜您通过模拟考试，获得" + EXAM_POINTS + "积分", "score", String.valueOf(EXAM_POINTS));
        });
        s.get("D", "/rest/kaoshi/record/{mp}", r -> {
            JsonObject res = new JsonObject();
            for (String[] k : new String[][]{{"1", "one"}, {"4", "four"}}) {
                List<JsonObject> exams = st.where("traffic_exams", "mp", r.p("mp"), "subject", k[0]);
                exams.sort(Comparator.comparing((JsonObject e) -> Store.s(e, "createTime")).reversed());
                JsonArray rows = new JsonArray();
                for (JsonObject e : exams) {
                    JsonArray row = new JsonArray();
                    for (String f : new String[]{"score", "minutes", "seconds", "createTime"}) {
                        row.add(e.get(f));
                    }
                    rows.add(row);
                }
                res.addProperty(k[1] + "Times", exams.size());
                res.addProperty(k[1] + "ErrorNum", st.where("traffic_errors", "mp", r.p("mp"), "subject", k[0]).size());
                res.add(k[1] + "List", rows);
            }
            return res;
        });
        // Each learner's best exam of the day, month or year (tday), in the city or in one school.
        StandInServer.Handler rank = r -> {
            Map<String, JsonObject> best = new LinkedHashMap<>();
            for (JsonObject e : st.where("traffic_exams", "subject", r.p("subject"))) {
                JsonObject l = learner(st, Store.s(e, "mp")), b = best.get(Store.s(e, "mp"));
                if (l != null && r.p("cityId").equals(Store.s(l, "cityId")) && Store.s(e, "createTime").startsWith(r.p("tday"))
                        && (r.p("schoolId") == null || r.p("schoolId").equals(Store.s(l, "schoolId"))) && (b == null || rankKey(e) > rankKey(b))) {
                    best.put(Store.s(e, "mp"), e);
                }
            }
            List<JsonObject> l = new ArrayList<>(best.values());
            l.sort(Comparator.comparingInt(e -> -rankKey(e)));
            JsonArray a = new JsonArray();
            for (JsonObject e : page(l, r, 10)) {
                JsonObject lr = learner(st, Store.s(e, "mp"));
                a.add(o("schoolName", name(st.find("traffic_schools", "id", Store.s(lr, "schoolId"))), "name", Store.s(lr, "name"), "score", e.get("score"),
                        "time", Store.s(e, "minutes") + "分" + Store.s(e, "seconds") + "秒", "dateStr", Store.s(e, "createTime")));
            }
            return a;
        };
        s.get("D", "/rest/rank/{kind}/{cityId}/{subject}/{tday}/{page}/{size}", rank);
        s.get("D", "/rest/rank/{kind}/{cityId}/{schoolId}/{subject}/{tday}/{page}/{size}", rank);
        s.get("D", "/rest/kaoshi/expertstep/{mp}/{subject}", r -> {
            JsonObject p = st.find("traffic_expert", "mp", r.p("mp"), "subject", r.p("subject"));
            return p != null ? Store.copy(p, "mp", "subject") : o("step", "1", "section", "1");
        });
        // Passing the current section unlocks the next one; a later section may not be passed first.
        s.post("D", "/rest/kaoshi/expert", r -> {
            JsonObject q = r.json("formData");
            String mp = Store.s(q, "mp"), subject = Store.s(q, "subject");
            if (learner(st, mp) == null) {
                return result("0", "请先登录");
            }
            JsonObject p = st.find("traffic_expert", "mp", mp, "subject", subject);
            if (p == null) {
                p = st.insert("traffic_expert", o("mp", mp, "subject", subject, "step", "1", "section", "1"));
            }
            int step = q.get("step").getAsInt(), sec = q.get("section").getAsInt(), cs = p.get("step").getAsInt(), cn = p.get("section").getAsInt();
            if (step > cs || step == cs && sec > cn) {
                return result("0", "请按顺序练习");
            }
            if (step == cs && sec == cn) {
                boolean next = cn >= STAGES["1".equals(subject) ? 0 : 1][cs - 1] && cs < 3;
                p.addProperty("step", String.valueOf(next ? cs + 1 : cs));
                p.addProperty("section", String.valueOf(next ? 1 : cn + 1));
            }
            return result("1", "恭喜您通过本节测试");
        });

        s.post("D", "/rest/learner/jkbd/login", r -> {
            JsonObject q = r.json("formData"), l = learner(st, Store.s(q, "mp"));
            if (l == null || !Store.s(l, "kl").equals(Store.s(q, "kl"))) {
                return result("0", l == null ? "该手机号未注册" : "密码错误");
            }
            JsonObject res = result("1", "登录成功");
            res.add("learner", o("name", Store.s(l, "name"), "mp", Store.s(l, "mp"), "jxmc", name(st.find("traffic_schools", "id", Store.s(l, "schoolId"))),
                    "zjcx", name(st.find("traffic_licmodels", "id", Store.s(l, "modelId"))), "ywlx", Store.s(l, "ywlx")));
            return res;
        });
        s.get("D", "/rest/learner/regview/{cityId}", r -> o("modelList", Store.array(st.all("traffic_licmodels")),
                "schoolList", Store.array(st.where("traffic_schools", "cityId", r.p("cityId")))));
        s.post("D", "/rest/sms/jkbd/regcode", r -> {
            String mp = Store.s(r.json("formData"), "mp"), code = String.format("%04d", RANDOM.nextInt(10000));
            if (mp == null || !mp.matches(PHONE) || learner(st, mp) != null) {
                return result("0", mp != null && mp.matches(PHONE) ? "该手机号已注册" : "手机号码不完整或有误");
            }
            st.delete("traffic_codes", "mp", mp);
            st.insert("traffic_codes", o("mp", mp, "code", code));
            return o("code", "1", "desc", "验证码已发送", "smsCode", code);
        });
        s.post("D", "/rest/learner/jkbd/reg", r -> {
            JsonObject q = r.json("formData");
            String mp = Store.s(q, "mp"), err = learner(st, mp) != null ? "该手机号已注册" : st.find("traffic_schools", "id", Store.s(q, "schoolId")) == null
                    || st.find("traffic_licmodels", "id", Store.s(q, "modelId")) == null ? "请选择所属驾校和准驾车型"
                    : st.delete("traffic_codes", "mp", mp, "code", Store.s(q, "smsCode")) == 0 ? "短信验证码错误" : null;
            if (err != null) {
                return result("0", err);
            }
            st.insert("traffic_learners", o("mp", mp, "kl", Store.s(q, "kl"), "name", Store.s(q, "name"), "cityId", Store.s(q, "cityId"),
                    "schoolId", Store.s(q, "schoolId"), "modelId", Store.s(q, "modelId"), "ywlx", "初次申领"));
            return result("1", "注册成功，请登录");
        });
        s.get("D", "/rest/ksdiscuss/list/{subject}/{topicId}/{page}/{size}", r -> page(newest(st.where("traffic_discuss",
                "subject", r.p("subject"), "topicId", r.p("topicId"))), r, 50));
        s.post("D", "/rest/ksdiscuss/submit", r -> {
            JsonObject q = r.json("formData");
            if (learner(st, Store.s(q, "learnerId")) == null || empty(Store.s(q, "content"))) {
                return result("0", empty(Store.s(q, "content")) ? "请填写讨论内容" : "本功能需登录才能使用，请先登录");
            }
            st.insert("traffic_discuss", o("subject", Store.s(q, "subject"), "topicId", Store.s(q, "topicId"), "mp", Store.s(q, "learnerId"),
                    "content", Store.s(q, "content").trim(), "create_time", now("yyyy-MM-dd HH:mm")));
            return result("1", "发表成功");
        });
        // News (资讯 tabs 1/4/5, subject 2/3 articles 13/14) and the recommended ones.
        s.get("D", "/rest/news/list/{cityId}/{kind}/{page}/{size}", r -> news(st, r, "kind", r.p("kind")));
        s.get("D", "/rest/news/listbygood/{cityId}/{page}/{size}", r -> news(st, r, "good", "1"));
    }

    /** Online car market (网上车市), the brand/series/model pickers, test drives and group buys. */
    private static void market(StandInServer s, Store st) {
        s.get("D", "/rest/market/index/{cityId}", r -> {
            JsonObject m = st.find("traffic_market", "cityId", r.p("cityId"));
            JsonObject res = o("newsList", m == null ? new JsonArray() : m.get("newsList"));
            for (String[] k : new String[][]{{"brandList", "traffic_brands"}, {"seriesList", "traffic_series"}}) {
                JsonArray a = new JsonArray();
                for (JsonObject b : st.where(k[1], "hot", "1")) {
                    a.add(o("brandId", b.get("id"), "brandName", Store.s(b, "name"), "imageUrl", Store.s(b, "pic")));
                }
                res.add(k[0], a);
            }
            return res;
        });
        s.get("D", "/rest/auto/searchpriceList", r -> st.all("traffic_prices"));
        for (String[] k : new String[][]{{"indexnews", "market"}, {"newslist", "group"}, {"carnewslist", "head"}, {"buycarnewslist", "guide"}}) {
            s.get("D", "/rest/market/" + k[0] + "/{cityId}/{page}/{size}", r -> news(st, r, "kind", k[1]));
        }
        s.get("D", "/rest/market/loanpath", r -> result("1", URLEncoder.encode(Store.s(st.find("traffic_market", "cityId", "0"), "loanUrl"), "UTF-8")));
        // Brand 0 lists the brands; a brand lists its series grouped by maker.
        s.get("D", "/rest/auto/getlist/{brandId}/{cityId}", r -> {
            if ("0".equals(r.p("brandId"))) {
                return st.all("traffic_brands");
            }
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject x : st.where("traffic_series", "topId", r.p("brandId"))) {
                groups.computeIfAbsent(Store.s(x, "maker"), g -> new JsonArray()).add(series(st, x));
            }
            JsonArray a = new JsonArray();
            groups.forEach((maker, l) -> a.add(o("name", maker, "brandList", l)));
            return a;
        });
        s.get("D", "/rest/auto/pricerange/{low}/{high}/{page}/{size}", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.all("traffic_series")) {
                JsonObject b = series(st, x);
                if (num(b, "lowPrice") <= Double.parseDouble(r.p("high")) && num(b, "highPrice") >= Double.parseDouble(r.p("low"))) {
                    l.add(b);
                }
            }
            return page(l, r, 15);
        });
        s.get("D", "/rest/market/carinfo/{seriesId}/{cityId}", r -> {
            JsonObject x = st.find("traffic_series", "id", r.p("seriesId"));
            if (x == null) {
                return result("0", "车系不存在");
            }
            JsonArray models = new JsonArray();
            for (JsonObject m : st.where("traffic_models", "brandId", r.p("seriesId"))) {
                JsonObject c = Store.copy(m);
                c.addProperty("brandName", Store.s(x, "name"));
                models.add(c);
            }
            return o("autoBrand", series(st, x), "modelList", models, "pingceList", list(x, "pingce"), "ticheList", list(x, "tiche"), "picList", list(x, "pics"));
        });
        s.get("D", "/rest/auto/pkmodelList/{seriesId}", r -> st.where("traffic_models", "brandId", r.p("seriesId")));
        s.get("D", "/rest/auto/modellist/{seriesId}", r -> st.where("traffic_models", "brandId", r.p("seriesId")));
        s.get("D", "/rest/auto/alllist/{cityId}", r -> o("topList", Store.array(st.all("traffic_brands"))));
        s.get("D", "/rest/auto/childlist/{topId}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : st.where("traffic_series", "topId", r.p("topId"))) {
                a.add(o("id", x.get("id"), "name", Store.s(x, "name"), "pic", Store.s(x, "pic")));
            }
            return a;
        });
        s.des("D", "/rest/member/update", r -> {
            JsonObject m = st.find("members", "mp", r.p("mp")), md = st.find("traffic_models", "id", r.p("info"));
            int type = r.i("type", 0);
            String field = type < MEMBER_FIELDS.length ? MEMBER_FIELDS[type] : null;
            if (m == null || field == null || type == 2 && md == null) {
                return result("0", m == null ? "该手机号未注册" : field == null ? "不支持的修改类型" : "车型不存在");
            }
            if (type == 2) {
                m.addProperty("carModelName", name(st.find("traffic_series", "id", Store.s(md, "brandId"))) + " " + Store.s(md, "year") + " " + Store.s(md, "name"));
            }
            m.addProperty(field, r.p("info"));
            return result("1", "修改成功");
        });
        // How many booked a test drive (0) or joined the group buy (1) of a model; code 1 shows the notice.
        s.get("D", "/rest/market/driveorbuycount/{modelId}/{type}", r -> {
            int n = st.where("traffic_drivebuy", "modelId", r.p("modelId"), "type", r.p("type")).size();
            return n == 0 ? result("0", "") : result("1", "已有" + n + "人报名" + ("0".equals(r.p("type")) ? "试驾" : "团购") + "该车型");
        });
        StandInServer.Handler signUp = r -> {
            JsonObject q = r.json("formData");
            String type = q.has("type") ? Store.s(q, "type") : "2", err = !"2".equals(type) && st.find("traffic_models", "id", Store.s(q, "modelId")) == null
                    ? "车型不存在" : empty(Store.s(q, "name")) ? "请输入正确的姓名!" : !Store.s(q, "mp").matches(PHONE) ? "请输入正确的手机号!"
                    : st.find("traffic_drivebuy", "memberMp", Store.s(q, "memberMp"), "type", type, "modelId", Store.s(q, "modelId"), "title", Store.s(q, "title")) != null
                    ? "您已报名，请勿重复提交" : null;
            if (err != null) {
                return result("0", err);
            }
            q.addProperty("type", type);
            q.addProperty("createTime", now(TIME));
            st.insert("traffic_drivebuy", q);
            return result("1", ("0".equals(type) ? "预约试驾" : "团购报名") + "成功，稍后将有专人与您联系");
        };
        s.post("D", "/rest/market/drivebuy", signUp);
        s.post("D", "/rest/market/newsmember", signUp);
    }

    /** Used cars (二手车): public lists, my listings and the 4-step listing (its photos go to upload.example, RoutesMerchants). */
    private static void usedCars(StandInServer s, Store st) {
        s.get("D", "/rest/usedcar/goodlist/{cityId}/{page}/{size}", r -> usedList(st, r, c -> "1".equals(Store.s(c, "isGood"))));
        s.get("D", "/rest/usedcar/listbyprice/{cityId}/{type}/{page}/{size}", r -> usedList(st, r,
                c -> "0".equals(r.p("type")) || String.valueOf(band(num(c, "price"))).equals(r.p("type"))));
        s.get("D", "/rest/usedcar/listbyMemberMp/{mp}/{page}/{size}", r -> listings(page(newest(st.where("traffic_usedcars", "memberMp", r.p("mp"))), r, 10)));
        s.get("D", "/rest/usedcar/carinfo/{id}", r -> {
            JsonObject c = st.find("traffic_usedcars", "id", r.p("id"));
            if (c == null) {
                return result("0", "车源不存在");
            }
            JsonObject info = Store.copy(c, "isCheck", "saleStatus", "isGood", "shortName");
            JsonArray images = new JsonArray();
            for (String u : Store.s(c, "imageUrl").split("#")) {
                images.add(o("imageUrl", u));
            }
            info.add("imageList", images);
            info.add("color", st.find("traffic_colors", "id", Store.s(c, "carColorId")));
            info.addProperty("licenseCityName", name(st.find("home_cities", "id", Store.s(c, "licenseCity"))));
            return info;
        });
        s.get("D", "/rest/usedcar/delusedcar/{id}", r -> st.delete("traffic_usedcars", "id", r.p("id")) == 0 ? result("0", "车源不存在") : result("1", "操作成功"));
        s.get("D", "/rest/usedcar/upsale/{id}", r -> st.update("traffic_usedcars", o("saleStatus", "1"), "id", r.p("id"), "isCheck", "1", "saleStatus", "0") == 0
                ? result("0", "当前状态不能上架") : result("1", "上架成功"));
        s.get("D", "/rest/usedcar/downsale/{id}", r -> st.update("traffic_usedcars", o("saleStatus", "0"), "id", r.p("id"), "isCheck", "1", "saleStatus", "1") == 0
                ? result("0", "当前状态不能下架") : result("1", "下架成功"));
        s.get("D", "/rest/usedcar/colorlist", r -> st.all("traffic_colors"));
        // A new listing, or an edited one (id ≠ 0), waits for review off sale.
        s.post("D", "/rest/usedcar/addcar", r -> {
            JsonObject q = r.json("formData");
            for (String f : new String[]{"linkman", "mp", "title", "brandName", "price", "imageUrl", "memberMp"}) {
                if (!q.has(f) || empty(q.get(f).getAsString())) {
                    return result("0", "请完善车辆信息");
                }
            }
            if (Store.s(q, "imageUrl").split("#").length < 4) {
                return result("0", "请上传4张以上车辆图片");
            }
            int id = q.has("id") ? q.get("id").getAsInt() : 0;
            for (String f : new String[]{"id", "imageList", "color"}) {
                q.remove(f);
            }
            q.addProperty("isCheck", "0");
            q.addProperty("saleStatus", "0");
            q.addProperty("dateTime", now(TIME));
            if (id != 0) {
                return st.update("traffic_usedcars", q, "id", String.valueOf(id), "memberMp", Store.s(q, "memberMp")) == 0
                        ? result("0", "车源不存在") : result("1", "修改成功，请等待审核");
            }
            q.addProperty("isGood", "0");
            q.addProperty("shortName", "个人车源");
            st.insert("traffic_usedcars", q);
            return result("1", "发布成功，请等待审核");
        });
    }

    /** Violation and licence queries (captcha image, DES forms) and insurance. */
    private static void queries(StandInServer s, Store st) {
        for (String host : new String[]{"wz.traffic.example", "wz.example"}) {
            s.route("POST", host, "/rest/pic/code", false, r -> {
                r.putPairs(DESUtil.decode(r.p("formData")));
                String code = String.format("%04d", RANDOM.nextInt(10000));
                st.delete("traffic_captcha", "uid", r.p("uid"), "type", r.p("type"));
                st.insert("traffic_captcha", o("uid", r.p("uid"), "type", r.p("type"), "code", code));
                return bmp(code);
            });
        }
        StandInServer.Handler wz = r -> {
            JsonObject c = st.find("traffic_wz", "carNum", r.p("carnum"), "hpzl", r.p("hpzl"));
            if (st.delete("traffic_captcha", "uid", r.p("uid"), "type", "1", "code", r.p("piccode")) == 0) {
                return o("resCode", "0", "resDesc", "验证码错误");
            }
            if (c == null || r.p("clsbdh") != null && !r.p("clsbdh").equalsIgnoreCase(Store.s(c, "clsbdh"))) {
                return o("resCode", "0", "resDesc", c == null ? "未查询到该车辆，请核对车牌号和号牌种类" : "车架号后四位不正确");
            }
            int fine = 0, score = 0;
            JsonArray list = c.getAsJsonArray("wzDataList");
            for (JsonElement e : list) {
                fine += e.getAsJsonObject().get("fine").getAsInt();
                score += e.getAsJsonObject().get("score").getAsInt();
            }
            long days = (new SimpleDateFormat("yyyy-MM-dd").parse(Store.s(c, "check_date")).getTime() - System.currentTimeMillis()) / 86400000L;
            JsonObject sum = Store.copy(c, "hpzl", "clsbdh", "encode", "wzDataList");
            for (Object[] kv : new Object[][]{{"times", list.size()}, {"fine", fine}, {"score", score}, {"between_days", days}}) {
                sum.addProperty((String) kv[0], String.valueOf(kv[1]));
            }
            return o("resCode", "1", "resDesc", "查询成功", "uid", r.p("uid"), "encode", Store.s(c, "encode"), "wzall", o("wzSum", sum, "wzDataList", list));
        };
        s.des("wz.traffic.example", "/rest/wzapp/dzjc1", wz);
        s.des("wz.traffic.example", "/rest/wzapp/dzjcbycls1", wz);
        // Adding a licence needs the captcha (and the archive number if given); the detail needs the encode it returned.
        StandInServer.Handler licence = r -> {
            JsonObject d = st.find("traffic_licences", "sfzh", r.p("sfzhm"));
            boolean add = r.p("encode") == null;
            if (add && st.delete("traffic_captcha", "uid", r.p("uid"), "type", "2", "code", r.p("piccode")) == 0) {
                return o("resCode", "0", "resDesc", "验证码错误");
            }
            if (d == null || r.p("dabh") != null && !r.p("dabh").equals(Store.s(d, "dabh")) || !add && !r.p("encode").equals(Store.s(d, "encode"))) {
                return o("resCode", "0", "resDesc", "未查询到驾驶证信息，请核对身份证号和档案编号");
            }
            return o("resCode", "1", "resDesc", "查询成功", "allDriver", o("encode", Store.s(d, "encode"), "driverInfo", Store.copy(d, "sfzh", "encode")));
        };
        s.des("wz.example", "/rest/dabh/app", licence);
        s.des("wz.example", "/rest/dabh/appbydabh", licence);
        s.des("wz.service.example", "/rest/dabh/appnocode", licence);
        // The policies a member applied for (BaoxianActivity stores them in home_insurance).
        s.get("H", "/api/insurance/list", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject i : st.where("home_insurance", "uid", r.p("uid"))) {
                a.add(o("id", i.get("id"), "name", Store.s(i, "name"), "phone", Store.s(i, "phone")));
            }
            return o("code", 200, "msg", "", "data", o("list", a));
        });
        s.post("D", "/rest/memberinsurance/save", r -> {
            String mp = r.p("formData");
            if (mp == null || !mp.matches(PHONE)) {
                return result("0", "请输入正确的手机号码");
            }
            st.insert("traffic_ins_apply", o("mp", mp, "createTime", now(TIME)));
            return result("1", "提交成功");
        });
    }

    /** Snapshots (随手拍), traffic fines (缴纳罚款) and vehicle-admin bookings (车管业务), with their pay hosts. */
    private static void services(StandInServer s, Store st) {
        s.post("upload.snapshot.example", "/uploadclientpic", r -> {
            if (r.files.isEmpty()) {
                return result("0", "请选择要上传的图片");
            }
            StringBuilder b = new StringBuilder();
            for (JsonObject f : r.files) {
                b.append('#').append("/upfile/").append(r.p("file")).append('/').append(Store.s(f, "name"));
            }
            JsonObject res = result("1", "上传成功");
            res.addProperty("iconUrl", b.substring(1));
            return res;
        });
        s.post("D", "/rest/snap/add", r -> {
            JsonObject q = r.json("formData");
            if (empty(Store.s(q, "theme")) || empty(Store.s(q, "imageUrl"))) {
                return result("0", empty(Store.s(q, "theme")) ? "说点新鲜事吧…" : "请至少上传一张图片");
            }
            st.insert("traffic_snaps", o("mp", Store.s(q, "mp"), "theme", Store.s(q, "theme"), "imageUrl", Store.s(q, "imageUrl"), "goodCount", 0,
                    "createtime", now(SLASH_TIME)));
            return result("1", "发布成功");
        });
        s.get("D", "/rest/snap/getlist/{page}/{size}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject p : page(newest(st.all("traffic_snaps")), r, 15)) {
                JsonObject c = Store.copy(p);
                c.addProperty("commentCount", String.valueOf(st.where("traffic_snapcomments", "snapId", Store.s(p, "id")).size()));
                c.addProperty("good", false);
                a.add(c);
            }
            return a;
        });
        s.get("D", "/rest/snap/good/{id}/{flag}", r -> {
            JsonObject p = st.find("traffic_snaps", "id", r.p("id"));
            if (p == null) {
                return result("0", "该曝光不存在");
            }
            p.addProperty("goodCount", Math.max(0, p.get("goodCount").getAsInt() + ("1".equals(r.p("flag")) ? 1 : -1)));
            return result("1", Store.s(p, "goodCount"));
        });
        s.post("D", "/rest/snap/comment", r -> {
            JsonObject q = r.json("formData");
            if (st.find("traffic_snaps", "id", Store.s(q, "snapId")) == null || empty(Store.s(q, "comment"))) {
                return result("0", empty(Store.s(q, "comment")) ? "说点什么吧" : "该曝光不存在");
            }
            st.insert("traffic_snapcomments", o("snapId", q.get("snapId"), "memMp", Store.s(q, "memMp"), "comment", Store.s(q, "comment"), "createtime", now(SLASH_TIME)));
            return result("1", "评论成功");
        });
        s.get("D", "/rest/snap/getcomment/{id}/{page}/{size}", r -> {
            List<JsonObject> l = newest(st.where("traffic_snapcomments", "snapId", r.p("id")));
            return o("commentCount", l.size(), "list", Store.array(page(l, r, 10)));
        });

        // Fine orders: status 0 + tradeStatus "" unpaid, 0/1 being handled, 1/1 paid, 1/2 refunded.
        s.post("D", "/rest/payfine/saveorder", r -> {
            JsonObject q = r.json("formData");
            String num = Store.s(q, "num"), money = Store.s(q, "money"), err = num == null || !num.matches("\\w{15,16}") ? "请认真填写处罚决定书编号(15或16位)"
                    : money == null || !money.matches("[1-9]\\d*") ? "罚款金额须为整数元" : null;
            for (JsonObject f : st.where("traffic_fines", "num", num)) {
                err = "2".equals(Store.s(f, "tradeStatus")) ? err : "该处罚决定书已有缴费订单，请在我的罚单中查看";
            }
            if (err != null) {
                return result("0", err);
            }
            double fee = Integer.parseInt(money) * 0.01;
            JsonObject f = st.insert("traffic_fines", o("num", num, "memberMp", Store.s(q, "memberMp"), "mp", Store.s(q, "mp"), "name", Store.s(q, "name"),
                    "money", money, "serviceMoney", fee, "cityId", Store.s(q, "cityId"), "status", "0", "tradeStatus", "", "isServer", "1",
                    "imageUrl", "", "jhUrl", "", "createTime", now(SLASH_TIME)));
            f.addProperty("payFineId", Store.s(f, "id"));
            f.addProperty("orderId", Store.s(f, "id"));
            return o("code", "1", "desc", "订单已生成，请尽快支付", "orderId", Store.s(f, "id"), "isServer", "1", "serverMoney", fee);
        });
        s.get("D", "/rest/payfine/orderlist/{cityId}/{mp}", r -> newest(st.where("traffic_fines", "cityId", r.p("cityId"), "memberMp", r.p("mp"))));
        s.get("D", "/rest/payfine/delete/{id}", r -> {
            JsonObject f = st.find("traffic_fines", "payFineId", r.p("id"));
            if (f == null || "1".equals(Store.s(f, "tradeStatus")) && "0".equals(Store.s(f, "status"))) {
                return result("0", f == null ? "订单不存在" : "订单处理中，暂不能删除");
            }
            st.delete("traffic_fines", "payFineId", r.p("id"));
            return result("1", "0".equals(Store.s(f, "status")) ? "订单已取消" : "订单已删除");
        });
        s.get("pay.carservice.example", "/rest/payfine/{kind}/{orderId}", r -> {
            JsonObject f = st.find("traffic_fines", "payFineId", r.p("orderId"), "status", "0", "tradeStatus", "");
            return f == null ? result("0", "订单不存在或已支付") : pay(r.p("kind"), r.p("orderId"), num(f, "money") + num(f, "serviceMoney"), "交通罚款");
        });

        s.get("D", "/rest/carbusiness/getinfo/{cityId}", r -> {
            JsonObject office = st.find("traffic_offices", "cityId", r.p("cityId"));
            return office != null ? office : result("0", "当前城市暂未开通车管业务");
        });
        s.post("D", "/rest/carbusiness/add", r -> {
            JsonObject q = r.json("formData"), office = st.find("traffic_offices", "id", Store.s(q, "departmentId")), item = null;
            for (JsonElement e : office == null ? new JsonArray() : office.getAsJsonArray("list")) {
                if (Store.s(e.getAsJsonObject(), "id").equals(Store.s(q, "categoryId")) && "1".equals(Store.s(e.getAsJsonObject(), "isPay"))) {
                    item = e.getAsJsonObject();
                }
            }
            SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
            day.setLenient(false);
            String date = Store.s(q, "ordertime"), err = item == null ? "该业务不支持在线预约" : empty(Store.s(q, "name")) ? "请输入姓名"
                    : Store.s(q, "mp") == null || !Store.s(q, "mp").matches(PHONE) ? "请输入正确手机号码" : empty(date) ? "请选择预约日期"
                    : day.parse(date).before(day.parse(now("yyyy-M-d"))) ? "所选未在规定时间范围内，请重新选择" : null;
            if (err != null) {
                return result("0", err);
            }
            JsonObject ord = st.insert("traffic_cg_orders", o("name", Store.s(q, "name"), "mp", Store.s(q, "mp"), "mem_mp", Store.s(q, "mem_mp"), "orderTime", date,
                    "money", Store.s(item, "money"), "serviceMoney", item.get("serviceMoney"), "categoryName", Store.s(item, "name"),
                    "address", Store.s(office, "address"), "status", "0", "payStatus", "0"));
            return o("code", "1", "desc", "预约成功，请尽快支付", "orderId", Store.s(ord, "id"));
        });
        s.get("D", "/rest/carbusiness/mylist/{mp}", r -> newest(st.where("traffic_cg_orders", "mem_mp", r.p("mp"))));
        s.get("pay.service.example", "/rest/carbusiness/{kind}/{orderId}", r -> {
            JsonObject ord = st.find("traffic_cg_orders", "id", r.p("orderId"), "payStatus", "0");
            return ord == null ? result("0", "订单不存在或已支付") : pay(r.p("kind"), r.p("orderId"), num(ord, "money") + num(ord, "serviceMoney"), Store.s(ord, "categoryName"));
        });
    }

    private static JsonObject learner(Store st, String mp) {
        return st.find("traffic_learners", "mp", mp);
    }

    private static List<JsonObject> errors(Store st, Req r) {
        return st.where("traffic_errors", "mp", r.p("mp"), "subject", r.p("subject"));
    }

    /** The questions of the request's subject that pass the test. */
    private static List<JsonObject> topics(Store st, Req r, Predicate<JsonObject> test) {
        List<JsonObject> l = st.where("traffic_topics", "subject", r.p("subject"));
        l.removeIf(test.negate());
        return l;
    }

    /** Score first, then the shorter time. */
    private static int rankKey(JsonObject e) {
        return e.get("score").getAsInt() * 10000 - e.get("minutes").getAsInt() * 60 - e.get("seconds").getAsInt();
    }

    /** n questions: the bank shuffled round after round until the paper is full. */
    private static List<JsonObject> paper(List<JsonObject> bank, int n, Random rnd) {
        List<JsonObject> out = new ArrayList<>(), round = new ArrayList<>();
        while (out.size() < n && !bank.isEmpty()) {
            if (round.isEmpty()) {
                round.addAll(bank);
                Collections.shuffle(round, rnd);
            }
            out.add(round.remove(0));
        }
        return out;
    }

    /** [{key: topicId}] of the given questions. */
    private static JsonArray ids(List<JsonObject> l, String key) {
        JsonArray a = new JsonArray();
        for (JsonObject t : l) {
            a.add(o(key, Store.s(t, "topicId")));
        }
        return a;
    }

    /** A page of articles where field = value in the request's city, with every naming the article beans use
     * (create_time in the slash form that DateUtil.getDatePoor parses). */
    private static JsonArray news(Store st, Req r, String field, String value) {
        JsonArray a = new JsonArray();
        for (JsonObject n : page(st.where("traffic_news", "cityId", r.p("cityId"), field, value), r, 15)) {
            String src = Store.s(n, "source"), img = Store.s(n, "imageUrl"), time = Store.s(n, "createTime");
            a.add(o("title", Store.s(n, "title"), "url", Store.s(n, "url"), "imageUrl", img, "image_url", img, "source", src, "sourceName", src,
                    "source_name", src, "createTime", time, "create_time", time.replace('-', '/'), "isMember", Store.s(n, "isMember")));
        }
        return a;
    }

    /** A series with its price range and model count taken from its models. */
    private static JsonObject series(Store st, JsonObject x) {
        double lo = 1e9, hi = 0;
        List<JsonObject> models = st.where("traffic_models", "brandId", Store.s(x, "id"));
        for (JsonObject m : models) {
            lo = Math.min(lo, num(m, "price"));
            hi = Math.max(hi, num(m, "price"));
        }
        return o("id", x.get("id"), "name", Store.s(x, "name"), "pic", Store.s(x, "pic"), "initial", Store.s(x, "initial"),
                "lowPrice", plain(models.isEmpty() ? 0 : lo), "highPrice", plain(hi), "num", String.valueOf(models.size()));
    }

    private static JsonArray list(JsonObject o, String field) {
        return o.has(field) ? o.getAsJsonArray(field) : new JsonArray();
    }

    /** A page of the approved listings on sale in the city that pass the test. */
    private static JsonArray usedList(Store st, Req r, Predicate<JsonObject> test) {
        List<JsonObject> l = newest(st.where("traffic_usedcars", "cityId", r.p("cityId"), "isCheck", "1", "saleStatus", "1"));
        l.removeIf(test.negate());
        return listings(page(l, r, 15));
    }

    private static int band(double price) {
        int i = 1;
        while (price >= BANDS[i]) {
            i++;
        }
        return i;
    }

    /** Stored listings (camelCase, as posted) in the snake_case list shape. */
    private static JsonArray listings(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                o.add(e.getKey().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(), e.getValue());
            }
            o.addProperty("image_url", Store.s(c, "imageUrl").split("#")[0]);
            o.addProperty("datetime", Store.s(c, "dateTime"));
            o.addProperty("price_rank_id", band(num(c, "price")));
            o.addProperty("url", "http://m.carservice.example/usedcar/detail.html?id=" + Store.s(c, "id"));
            a.add(o);
        }
        return a;
    }

    /** What each channel needs to start paying; nothing is paid here. */
    private static JsonObject pay(String kind, String orderId, double amount, String subject) {
        return kind.equals("alipay") || kind.equals("jhpay") || kind.equals("wxpay")
                ? channel(kind, orderId, String.format("%.2f", amount), subject) : result("0", "不支持的支付方式");
    }

    /** The 4 digits as a 64x28 24-bit BMP whose bytes all stay below 0x80, so the text reply carries it unchanged. */
    private static String bmp(String code) {
        int w = 64, h = 28;
        StringBuilder b = new StringBuilder("BM");
        for (int[] v : new int[][]{{54 + w * h * 3, 4}, {0, 4}, {54, 4}, {40, 4}, {w, 4}, {h, 4}, {1, 2}, {24, 2}, {0, 4}, {w * h * 3, 4}, {0, 16}}) {
            for (int i = 0; i < v[1]; i++) {
                b.append((char) (i < 4 ? v[0] >> 8 * i & 0xFF : 0));
            }
        }
        for (int y = h - 1; y >= 0; y--) {
            for (int x = 0; x < w; x++) {
                int cx = (x % 16 - 2) / 4, cy = (y - 4) / 4;
                boolean on = x % 16 >= 2 && cx < 3 && y >= 4 && cy < 5 && (FONT[code.charAt(x / 16) - '0'] >> (14 - cy * 3 - cx) & 1) == 1;
                b.append(on ? "\u0010\u0010\u0010" : "\u007f\u007f\u007f");
            }
        }
        return b.toString();
    }

    private static <T> List<T> page(List<T> l, Req r, int size) {
        return Store.page(l, r.i("page", 1), r.i("size", size), 1);
    }

    private static String name(JsonObject o) {
        return o == null ? "" : Store.s(o, "name");
    }

    private static double num(JsonObject o, String field) {
        return o.get(field).getAsDouble();
    }

    private static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

}
