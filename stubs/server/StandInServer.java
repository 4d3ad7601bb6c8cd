// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.gardatra.control.util.DESUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the app's back end: a loopback HTTP server whose routes (registered by the
 * Routes* classes) answer from the records in stubs/server/data/*.json, read anew at each start.
 */
public class StandInServer {
    public static final String HOST_HEADER = "X-Stand-In-Host";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Short names for the app's hosts (UrlUtil): data, maintenance, activity, pictures. */
    private static final Map<String, String> HOSTS = new HashMap<>();

    static {
        HOSTS.put("D", "app.carservice.example");
        HOSTS.put("M", "msb.carservice.example");
        HOSTS.put("H", "revision.carservice.example");
        HOSTS.put("I", "pic.carservice.example");
    }

    public interface Handler {
        /** Returns the reply: a String as it is, bytes as a file, null as an empty body, anything else as JSON. */
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String method, host;
        String[] parts;
        boolean des;
        Handler h;
    }

    public final Store store;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    private StandInServer(File data) throws IOException {
        store = new Store(data);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer(new File(System.getProperty("standin.data", "stubs/server/data")));
            RoutesAccount.register(s);
            RoutesHome.register(s);
            RoutesMine.register(s);
            RoutesMerchants.register(s);
            RoutesTraffic.register(s);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A client that sends every request, whatever its host, to this server. */
    public OkHttpClient client() {
        return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request q = chain.request();
                HttpUrl url = q.url().newBuilder().scheme("http").host("127.0.0.1").port(port()).build();
                return chain.proceed(q.newBuilder().url(url).header(HOST_HEADER, q.url().host()).build());
            }
        }).build();
    }

    /**
     * Registers a handler. host: "D", "M", "H", "I" or a literal host name.
     * method: "GET" or "POST". A path segment "{name}" matches any one segment (Req.p(name)).
     * des: the form field formData is DESUtil-decoded into the params and the reply is encoded.
     */
    public void route(String method, String host, String pattern, boolean des, Handler h) {
        Route r = new Route();
        r.method = method;
        r.host = HOSTS.containsKey(host) ? HOSTS.get(host) : host;
        r.parts = pattern.split("/");
        r.des = des;
        r.h = h;
        routes.add(r);
    }

    public void get(String host, String pattern, Handler h) {
        route("GET", host, pattern, false, h);
    }

    public void post(String host, String pattern, Handler h) {
        route("POST", host, pattern, false, h);
    }

    public void des(String host, String pattern, Handler h) {
        route("POST", host, pattern, true, h);
    }

    /** The HBDriverResult-style reply {"code":code,"desc":desc}. */
    public static JsonObject result(String code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    static final Random RANDOM = new Random();
    static final String PHONE = "1[3456789]\\d{9}";
    private static final String[] SCHOOL_STATUS = {"已报名", "待付款", "已评价"};
    private static final String[] COACH_STATUS = {"已付款", "待付款", "已完成", "已评价"};

    /** A stand-in signature: a stable hash of the text. */
    static String sign(String text) {
        return String.format("%08x%08x", text.hashCode(), text.length() * 2654435761L);
    }

    /** Now (or that many days from now) in the given format. */
    static String now(String format, int... days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days.length > 0 ? days[0] : 0);
        return new SimpleDateFormat(format).format(c.getTime());
    }

    /** A JSON object from field, value pairs (strings, numbers, booleans, JSON, lists of records or null). */
    static JsonObject o(Object... kv) {
        return with(new JsonObject(), kv);
    }

    static JsonObject with(JsonObject j, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                j.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                j.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                j.addProperty((String) kv[i], (Boolean) v);
            } else if (v instanceof List) {
                j.add((String) kv[i], GSON.toJsonTree(v));
            } else {
                j.addProperty((String) kv[i], (String) v);
            }
        }
        return j;
    }

    /** Records are stored oldest first; lists show them newest first. */
    static List<JsonObject> newest(List<JsonObject> l) {
        Collections.reverse(l);
        return l;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    /**
     * A merchant, school or coach order with the names its lists show: a voucher order (enterpriseId), a school sign-up (eid)
     * or a coach booking (coachId); anything else as it is.
     */
    static JsonObject named(Store st, JsonObject c) {
        if (c.has("enterpriseId")) {
            JsonObject m = st.find("merchant_merchants", "id", Store.s(c, "enterpriseId")), v = st.find("merchant_vouchers", "id", Store.s(c, "voucherId"));
            with(c, "enterpriseName", f(m, "name"), "voucherName", f(v, "title"), "imageUrl", f(v, "imageUrl"));
        } else if (c.has("eid")) {
            JsonObject m = st.find("merchant_merchants", "id", Store.s(c, "eid")), g = st.find("merchant_grades", "id", Store.s(c, "gradeId"));
            JsonObject area = m == null ? null : st.find("merchant_areas", "id", Store.s(m, "areaId"));
            with(c, "statusName", SCHOOL_STATUS[Integer.parseInt(Store.s(c, "status"))], "gradeName", f(g, "name"), "areaName", f(area, "name"),
                    "schoolName", f(m, "name"), "schoolMp", f(m, "mp"), "lat", f(m, "lat"), "lng", f(m, "lng"));
        } else if (c.has("coachId")) {
            JsonObject coach = st.find("merchant_coaches", "id", Store.s(c, "coachId"));
            if (!c.has("statusName")) {
                c.addProperty("statusName", COACH_STATUS[Integer.parseInt(Store.s(c, "status"))]);
            }
            with(c, "name", f(coach, "name"), "mp", f(coach, "mp"));
        }
        return c;
    }

    /** A field of a record that may be missing, "" then. */
    static String f(JsonObject o, String field) {
        return o == null ? "" : Store.s(o, field);
    }

    /** Great-circle distance in metres. */
    static double meters(String lat1, String lng1, String lat2, String lng2) {
        double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
        double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The reply of a pay host: what the channel needs to start (Alipay order string, CCB page, else
     * WeChat fields); nothing is paid here.
     */
    static JsonObject channel(String kind, String orderId, String amount, String subject) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (kind.equals("alipay")) {
            String biz = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=RSA2&timestamp=" + now("yyyy-MM-dd HH:mm:ss") + "&version=1.0";
            return result("1", biz + "&sign=" + sign(biz));
        }
        if (kind.equals("jhpay")) {
            return result("1", "http://pay.carservice.example/ccb/pay.html?orderId=" + orderId + "&amount=" + amount);
        }
        String nonce = Long.toHexString(RANDOM.nextLong());
        return o("code", "1", "desc", "", "appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + ts + orderId,
                "noncestr", nonce, "stamp", ts, "sign", sign(orderId + nonce + ts).toUpperCase());
    }

    /** The points balance of a member (home_points), shared by maintenance, the mall, sign-in and exams. */
    static int points(Store st, String mp) {
        JsonObject p = st.find("home_points", "mp", mp);
        return p == null ? 0 : p.get("score").getAsInt();
    }

    /** Adds (or, negative, takes) points and writes the history row: type 1 income, 2 expense. */
    static void addPoints(Store st, String mp, int n, String source) {
        JsonObject p = st.find("home_points", "mp", mp);
        if (p == null) {
            p = st.insert("home_points", o("mp", mp, "score", 0));
        }
        p.addProperty("score", p.get("score").getAsInt() + n);
        if (n != 0) {
            st.insert("mine_score_details", o("mp", mp, "type", n > 0 ? "1" : "2", "score", String.valueOf(Math.abs(n)), "source", source,
                    "date", now("yyyy-MM-dd HH:mm:ss")));
        }
    }

    /** The best match: the route with the most literal segments. */
    private Route match(Req r, String[] path) {
        Route best = null;
        int bestScore = -1;
        for (Route rt : routes) {
            if (rt.parts.length != path.length || !rt.method.equals(r.method) || !rt.host.equals(r.host)) {
                continue;
            }
            int score = 0;
            for (int i = 0; i < path.length && score >= 0; i++) {
                if (rt.parts[i].startsWith("{")) {
                    continue;
                }
                score = rt.parts[i].equals(path[i]) ? score + 1 : -1;
            }
            if (score > bestScore) {
                best = rt;
                bestScore = score;
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        byte[] file = null;
        try {
            Req r = new Req(ex);
            String[] path = r.path.split("/");
            Route rt = match(r, path);
            if (rt == null) {
                status = 404;
                reply = "no stand-in route for " + r.method + " " + r.host + r.path;
            } else {
                for (int i = 0; i < path.length; i++) {
                    if (rt.parts[i].startsWith("{")) {
                        r.vars.put(rt.parts[i].substring(1, rt.parts[i].length() - 1), path[i]);
                    }
                }
                if (rt.des) {
                    r.putPairs(DESUtil.decode(r.params.get("formData")));
                }
                Object o;
                synchronized (this) {
                    o = rt.h.handle(r);
                }
                file = o instanceof byte[] ? (byte[]) o : null;
                reply = o == null || file != null ? "" : o instanceof String ? (String) o : GSON.toJson(o);
                if (rt.des) {
                    reply = DESUtil.encode(reply);
                }
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        byte[] out = file != null ? file : reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
