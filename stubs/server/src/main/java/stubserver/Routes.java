/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * The route table: one map from "METHOD path" to a handler. A "*" path segment stands for a
 * number in the request path (its value is in Req.pathArgs). To add a route, add a get(...) or
 * post(...) line below; AUTH routes answer 401 unless the "token" header names a live session.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Handler;
import stubserver.ReplacementServer.Req;
import stubserver.ReplacementServer.Route;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.need;

final class Routes {
    static final Map<String, Route> ALL = new HashMap<>();
    static final boolean AUTH = true, OPEN = false;
    private static final int MAX_CHILDREN = 3, PAGE_SIZE = 10;
    /** user/edit-user-info keys; the app always sends province/city codes, "" when unchanged. */
    private static final String[] PROFILE_KEYS = {"nickname", "headUrl", "sex", "birthday", "province",
            "provinceName", "city", "cityName", "signature"};

    static void get(String path, boolean auth, Handler h) { ALL.put("GET " + path, new Route(auth, h)); }

    static void post(String path, boolean auth, Handler h) { ALL.put("POST " + path, new Route(auth, h)); }

    static {
        // Sign-in by SMS code and sessions.
        post("login/send-sms", OPEN, r -> {
            String phone = need(r.b("phone"), "请输入手机号");
            System.out.println("SMS to " + phone + ": " + r.store.newSmsCode(phone)); // stand-in for the SMS gateway
            return null;
        });
        post("login/login-by-sms", OPEN, r -> {
            String phone = need(r.b("phone"), "请输入手机号");
            String code = need(r.b("code"), "请输入验证码");
            if (!code.equals(r.store.smsCode(phone))) throw new ApiError(400, "验证码错误");
            r.store.smsCodes.remove(phone);
            String token = r.store.signIn(phone);
            JsonObject user = r.store.userByToken(token).deepCopy();
            user.addProperty("token", token);
            return user;
        });
        post("user/login-out", AUTH, r -> { r.store.signOut(r.token); return null; });

        // Profile and feedback.
        get("user/user-info", AUTH, r -> r.user);
        post("user/edit-user-info", AUTH, r -> {
            String sex = r.b("sex"), nickname = r.b("nickname");
            if (sex != null && !sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw new ApiError(400, "性别参数错误");
            if (nickname != null) need(nickname, "昵称不能为空");
            for (String k : PROFILE_KEYS) {
                String v = r.b(k);
                if (v != null && !(v.isEmpty() && (k.equals("province") || k.equals("city")))) r.user.addProperty(k, v.trim());
            }
            return r.user;
        });
        post("user/user-feedback", AUTH, r -> {
            need(r.b("content"), "请输入反馈内容");
            JsonObject f = r.body.deepCopy();
            f.addProperty("id", r.store.newId());
            f.addProperty("userId", r.uid());
            f.addProperty("createTime", now());
            r.store.feedback.add(f);
            return null;
        });

        // Children (patients) of the signed-in user.
        post("sysPatient/add", AUTH, r -> {
            List<JsonObject> kids = r.store.childrenOf(r.uid());
            if (kids.size() >= MAX_CHILDREN) throw new ApiError(400, "最多只能添加" + MAX_CHILDREN + "个宝宝");
            String name = need(r.b("patientName"), "请输入宝宝姓名"), sex = sex(r.b("sex")), birthday = birthday(r.b("birthday"));
            JsonObject c = new JsonObject();
            c.addProperty("id", r.store.newId());
            c.addProperty("patientName", name);
            c.addProperty("sex", sex);
            c.addProperty("birthday", birthday);
            String img = r.b("headUrl") != null ? r.b("headUrl") : r.b("imgUrl");
            c.addProperty("imgUrl", img == null ? "" : img);
            c.addProperty("defPatient", kids.isEmpty() ? "1" : "0");
            c.addProperty("arrive", "0");
            c.addProperty("contactTel", r.user.get("phone").getAsString());
            kids.add(c);
            return view(c);
        });
        get("sysPatient/selectAll", AUTH, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : r.store.childrenOf(r.uid())) a.add(view(c));
            return a;
        });
        get("sysPatient/selectById", AUTH, r -> view(child(r, r.q("patientId"))));
        get("sysPatient/default", AUTH, r -> {
            JsonObject chosen = child(r, r.q("patientId"));
            for (JsonObject c : r.store.childrenOf(r.uid())) c.addProperty("defPatient", c == chosen ? "1" : "0");
            return null;
        });
        post("sysPatient/update", AUTH, r -> {
            JsonObject c = child(r, r.b("id"));
            String name = r.b("patientName"), sex = r.b("sex"), birthday = r.b("birthday"), img = r.b("imgUrl");
            if (name != null) name = need(name, "请输入宝宝姓名");
            if (sex != null) sex = sex(sex);
            if (birthday != null) birthday = birthday(birthday);
            if (name != null) c.addProperty("patientName", name);
            if (sex != null) c.addProperty("sex", sex);
            if (birthday != null) c.addProperty("birthday", birthday);
            if (img != null) c.addProperty("imgUrl", img);
            return view(c);
        });
        get("sysPatient/selectCount", AUTH, r -> {
            String id = r.q("patientId");
            boolean none = id == null || id.isEmpty();
            if (!none) child(r, id);
            JsonObject o = new JsonObject();
            o.addProperty("reserveCount", none ? "0" : String.valueOf(BookingRoutes.reserveCount(r.store, id)));
            o.addProperty("assessCount", none ? "0" : String.valueOf(ChildRoutes.assessCount(r.store, id)));
            o.addProperty("trainCount", none ? "0" : String.valueOf(TrainRoutes.trainCount(r.store, id)));
            return o;
        });

        // Catalog content from seed.json.
        get("label/get-by-label", OPEN, r -> {
            String type = r.q("labelType");
            JsonArray a = new JsonArray();
            for (JsonElement e : r.store.seedArray("labels"))
                if (type == null || type.isEmpty() || type.equals(e.getAsJsonObject().get("labelType").getAsString())) a.add(e);
            return a;
        });
        get("agreement/agreement-content", OPEN, r -> {
            JsonElement html = r.store.seed.getAsJsonObject("agreements").get(need(r.q("type"), "缺少协议类型type"));
            if (html == null) throw new ApiError(400, "协议类型错误");
            return html;
        });
        get("system/get-version", OPEN, r -> r.store.seed.get("version"));

        // The base module's typed demo API (ProjectApi, TreeApi).
        get("project/tree/json", OPEN, r -> r.store.seedArray("projectTree"));
        get("project/list/*/json", OPEN, r -> {
            int page = Integer.parseInt(r.pathArgs.get(0));
            if (page < 1) throw new ApiError(400, "页码从1开始");
            String cid = r.q("cid");
            JsonArray all = new JsonArray(), datas = new JsonArray();
            for (JsonElement e : r.store.seedArray("projects"))
                if (cid == null || cid.isEmpty() || cid.equals(e.getAsJsonObject().get("chapterId").getAsString())) all.add(e);
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) datas.add(all.get(i));
            JsonObject o = new JsonObject();
            o.addProperty("curPage", page);
            o.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            o.addProperty("total", all.size());
            o.add("datas", datas);
            return o;
        });
        get("tree/json", OPEN, r -> r.store.seedArray("tree"));
        get("navi/json", OPEN, r -> r.store.seedArray("navi"));
        CommunityRoutes.register();
        LiveRoutes.register();
        PostRoutes.register();
        ChildRoutes.register();
        HomeRoutes.register();
        BookingRoutes.register();
        TrainRoutes.register();
    }

    private Routes() {}

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    /** The signed-in user's child with this id, or 404. */
    static JsonObject child(Req r, String id) {
        need(id, "缺少宝宝id");
        for (JsonObject c : r.store.childrenOf(r.uid())) if (c.get("id").getAsString().equals(id)) return c;
        throw new ApiError(404, "宝宝不存在");
    }

    /** A child as the app reads it: the stored fields plus age computed from the birthday. */
    static JsonObject view(JsonObject c) {
        JsonObject v = c.deepCopy();
        Period p = Period.between(parseDate(c.get("birthday").getAsString()), LocalDate.now());
        v.addProperty("age", p.getYears() > 0 ? p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "")
                : p.getMonths() > 0 ? p.getMonths() + "个月" : p.getDays() + "天");
        return v;
    }

    private static String sex(String s) {
        if (!"1".equals(s) && !"2".equals(s)) throw new ApiError(400, "请选择性别");
        return s;
    }

    /** Checks a birthday as the app writes it ("2021-6-9" or "2021-06-09"); returns it trimmed. */
    private static String birthday(String s) {
        s = need(s, "请选择生日");
        LocalDate d;
        try { d = parseDate(s); } catch (RuntimeException e) { throw new ApiError(400, "生日格式错误"); }
        if (d.isAfter(LocalDate.now())) throw new ApiError(400, "生日不能晚于今天");
        return s;
    }

    static LocalDate parseDate(String s) {
        String[] p = s.split("-");
        if (p.length != 3) throw new IllegalArgumentException(s);
        return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
    }
}
