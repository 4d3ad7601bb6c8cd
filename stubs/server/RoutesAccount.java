// Part of the stand-in for the app's back end (not the real server): see StandInServer.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import static server.StandInServer.RANDOM;
import static server.StandInServer.o;
import static server.StandInServer.result;

/** Launch, version, and the account jobs: login, register, SMS codes, password reset and change. */
class RoutesAccount {
    /** The MemberInfoBean text fields a new member starts with, empty. */
    private static final String[] MEMBER_FIELDS = {"photo", "sex", "carModelName", "modelId", "buyCarDate", "sfz", "carFrameNum", "carEngineNum"};

    static void register(StandInServer s) {
        final Store st = s.store;
        // The ad of a city for a slot (StartActivity uses slot 1); a city without one gets an ad with empty fields.
        s.get("D", "/rest/ad/{cityId}/{slot}", r -> {
            JsonObject ad = st.find("ads", "cityId", r.p("cityId"), "slot", r.p("slot"));
            return ad != null ? ad : o("title", "", "content", "", "imageUrl", "", "webUrl", "");
        });
        s.get("D", "/rest/ad/home/activity/{cityId}", r -> {
            JsonObject p = st.find("promos", "cityId", r.p("cityId"));
            if (p != null) {
                return p;
            }
            JsonObject none = result("1", "暂无活动");
            none.addProperty("status", "0");
            return none;
        });
        // A phone identifies one member in every city; the password never leaves the store.
        s.get("D", "/rest/member/getinfo/{cityId}/{mp}", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : st.where("members", "mp", r.p("mp"))) {
                a.add(Store.copy(m, "pwd"));
            }
            return a;
        });
        s.get("D", "/rest/member/isblack/{mp}", r -> {
            JsonObject m = st.find("members", "mp", r.p("mp"));
            return m != null && "1".equals(Store.s(m, "black"))
                    ? result("0", "您的账号已被冻结，请联系客服") : result("1", "账号正常");
        });
        s.get("D", "/rest/app/version", r -> st.all("version").get(0));
        // The file a version's url names: the app's own package as built, the only one there is.
        s.get("D", "/apk/{name}", r -> Files.readAllBytes(Paths.get("target", "resources.ap_")));

        s.des("D", "/rest/member/login", r -> {
            JsonObject m = st.find("members", "mp", r.p("account"));
            if (m == null) {
                return result("0", "该手机号未注册");
            }
            if (!r.p("pwd").equals(Store.s(m, "pwd"))) {
                return result("0", "密码错误");
            }
            JsonObject o = result("1", "登录成功");
            o.addProperty("memberId", Store.s(m, "id"));
            o.addProperty("memberMp", Store.s(m, "mp"));
            o.addProperty("realName", Store.s(m, "name"));
            o.addProperty("photo", Store.s(m, "photo"));
            return o;
        });
        s.des("D", "/rest/sms/regcode", r -> sendCode(st, r, "reg"));
        s.des("D", "/rest/sms/forget/regcode", r -> sendCode(st, r, "forget"));
        s.des("D", "/rest/member/regcarowner149", r -> {
            String mp = r.p("mp");
            if (st.find("members", "mp", mp) != null) {
                return result("0", "该手机号已注册");
            }
            if (st.delete("smscodes", "mp", mp, "kind", "reg", "code", r.p("regcode")) == 0) {
                return result("0", "验证码错误");
            }
            JsonObject m = new JsonObject();
            for (String f : MEMBER_FIELDS) {
                m.addProperty(f, "");
            }
            m.addProperty("mp", mp);
            m.addProperty("name", r.p("name"));
            m.addProperty("pwd", r.p("pwd"));
            m.addProperty("carNum", r.p("carNum"));
            m.addProperty("cityId", r.p("cityid"));
            m.addProperty("icode", r.p("icode"));
            m.addProperty("isetc", r.p("isetc"));
            m.addProperty("black", "0");
            st.insert("members", m);
            return result("1", "注册成功");
        });
        // Forgot password sends mp, newpwd, regcode; change password sends mp, oldpwd, newpwd.
        s.des("D", "/rest/member/changepwd", r -> {
            JsonObject m = st.find("members", "mp", r.p("mp"));
            if (m == null) {
                return result("0", "该手机号未注册");
            }
            boolean reset = r.p("regcode") != null;
            if (reset && st.delete("smscodes", "mp", r.p("mp"), "kind", "forget", "code", r.p("regcode")) == 0) {
                return result("0", "验证码错误");
            }
            if (!reset && !Store.s(m, "pwd").equals(r.p("oldpwd"))) {
                return result("0", "旧密码错误");
            }
            m.addProperty("pwd", r.p("newpwd"));
            return result("1", reset ? "密码重置成功，请使用新密码登录" : "密码修改成功，请重新登录");
        });
    }

    /** Stores a new 4-digit code for the phone (replacing an older one of the same kind) and returns it. */
    private static JsonObject sendCode(Store st, Req r, String kind) {
        String mp = r.p("mp");
        boolean member = st.find("members", "mp", mp) != null;
        if (member == kind.equals("reg")) {
            return result("0", member ? "该手机号已注册" : "该手机号未注册");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        st.delete("smscodes", "mp", mp, "kind", kind);
        JsonObject c = new JsonObject();
        c.addProperty("mp", mp);
        c.addProperty("kind", kind);
        c.addProperty("code", code);
        c.addProperty("cityId", r.p("cityid"));
        st.insert("smscodes", c);
        JsonObject o = result("1", "验证码已发送");
        o.addProperty("smsCode", code);
        return o;
    }
}
