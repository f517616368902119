/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * The Training area: the course library (seed "courseClassifies", "courses" with a day plan of
 * training ids, "trainings"), orders (table courseOrders; a payment never completes here, status
 * "0" until the payment service's notice, which only a test gives), joined courses (userCourses)
 * with one training record per planned training and day (trainingRecords), punch-ins, the
 * training calendar and the user's collections (courseCollections, trainingCollections; games and
 * posts are read from HomeRoutes' gameCollections and CommunityRoutes' collections).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;
import stubserver.ReplacementServer.Route;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ReplacementServer.need;
import static stubserver.Routes.AUTH;
import static stubserver.Routes.OPEN;

final class TrainRoutes {
    private static final int PAGE_SIZE = 10;

    static void register() {
        Routes.get("course/course-classify-list", OPEN, r -> r.store.seedArray("courseClassifies"));
        // HomeApi sends classifyId and page; UserApi (the course picker) sends queryString and page.
        Routes.get("course/course-list", OPEN, r -> {
            String classifyId = r.q("classifyId"), name = r.q("queryString");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : courses(r))
                if ((empty(classifyId) || classifyId.equals(s(c, "classifyId"))) && (empty(name) || s(c, "courseName").contains(name.trim())))
                    list.add(card(r, c));
            return page(list, r.q("page"));
        });
        // type "1": courses the child has not joined yet; "2": every course.
        Routes.get("course/course-recommend", OPEN, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : courses(r))
                if (!"1".equals(r.q("type")) || r.user == null || joined(r, r.q("patientId"), s(c, "id")) == null) a.add(card(r, c));
            return a;
        });
        Routes.get("course/user-course-List", AUTH, r -> page(myCourses(r), r.q("pages")));
        Routes.get("user/get-course-num", AUTH, r -> String.valueOf(myCourses(r).size()));
        Routes.get("course/course-detail", OPEN, r -> detail(r, course(r, r.q("courseId")), r.q("patientId")));
        Routes.post("course/collection-course", AUTH, r -> collect(r, "courseCollections", "courseId", s(course(r, r.b("courseId")), "id")));
        Routes.post("course/cancel-collection-course", AUTH, r -> uncollect(r, "courseCollections", "courseId", r.b("courseId")));
        Routes.post("course/by-course", AUTH, r -> {
            JsonObject c = course(r, r.b("courseId")), child = Routes.child(r, r.b("patientId"));
            if (free(c)) throw new ApiError(400, "免费课程无需购买");
            if (joined(r, s(child, "id"), s(c, "id")) != null) throw new ApiError(400, "已加入该课程");
            String method = need(r.b("payMethod"), "请选择支付方式");
            if (!method.equals("1") && !method.equals("2")) throw new ApiError(400, "支付方式错误");
            JsonObject o = row(r, "courseOrders", "courseId", s(c, "id"));
            o.addProperty("patientId", s(child, "id"));
            o.addProperty("payMethod", method);
            o.addProperty("price", s(c, "coursePrice"));
            o.addProperty("status", "0");
            JsonObject pay = new JsonObject(); // what the payment services need to open their cashier
            if (method.equals("2")) {
                // Each cashier field is filled with its own key name joined to the order id (for
                // example "prepayId-" plus the id) rather than with values a payment service
                // issues, so no cashier can take a real payment with them.
                for (String k : new String[]{"appid", "mchId", "prepayId", "noncestr", "timestamp", "sign"})
                    pay.addProperty(k, k + "-" + s(o, "id"));
            } else {
                // The order string carries only the order id, price and course name. It has no app
                // id and no signature, so a payment service would not accept it as a real order.
                pay.addProperty("orderString", "out_trade_no=" + s(o, "id") + "&total_fee=" + s(c, "coursePrice") + "&subject=" + s(c, "courseName"));
            }
            return pay;
        });
        Routes.post("course/join-training", AUTH, r -> {
            JsonObject c = course(r, r.b("courseId")), child = Routes.child(r, r.b("patientId"));
            String courseId = s(c, "id"), patientId = s(child, "id");
            if (joined(r, patientId, courseId) != null) throw new ApiError(400, "已加入该课程");
            if (!free(c) && !paid(r, courseId)) throw new ApiError(400, "请先购买课程");
            JsonObject uc = row(r, "userCourses", "courseId", courseId);
            uc.addProperty("patientId", patientId);
            LocalDate start = LocalDate.now();
            uc.addProperty("startDate", start.toString());
            JsonArray plan = c.getAsJsonArray("plan");
            for (int day = 0; day < plan.size(); day++)
                for (JsonElement t : plan.get(day).getAsJsonArray()) {
                    JsonObject rec = row(r, "trainingRecords", "courseId", courseId);
                    rec.addProperty("userCourseId", s(uc, "id"));
                    rec.addProperty("patientId", patientId);
                    rec.addProperty("trainingId", t.getAsString());
                    rec.addProperty("date", start.plusDays(day).toString());
                    rec.addProperty("clockTime", "");
                }
            return null;
        });
        // Today's trainings of each joined course; status "1" to do, "2" done.
        Routes.get("course/patient-training", AUTH, r -> {
            JsonArray a = new JsonArray();
            if (empty(r.q("patientId"))) return a;
            String patientId = s(Routes.child(r, r.q("patientId")), "id"), today = LocalDate.now().toString();
            for (JsonObject uc : r.store.table("userCourses")) {
                if (!s(uc, "patientId").equals(patientId)) continue;
                JsonObject g = new JsonObject();
                g.addProperty("courseName", s(course(r, s(uc, "courseId")), "courseName"));
                JsonArray list = new JsonArray();
                for (JsonObject rec : records(r, uc, today)) {
                    JsonObject t = training(r, s(rec, "trainingId")), o = new JsonObject();
                    o.addProperty("id", s(rec, "id"));
                    o.addProperty("traName", s(t, "trainingName"));
                    o.addProperty("duration", s(t, "duration"));
                    o.addProperty("status", status(rec));
                    list.add(o);
                }
                g.add("list", list);
                a.add(g);
            }
            return a;
        });
        Routes.get("course/patient-training-day", AUTH, r -> {
            String patientId = s(Routes.child(r, r.q("patientId")), "id"), date = day(r.q("date"));
            JsonArray a = new JsonArray();
            for (JsonObject rec : r.store.table("trainingRecords"))
                if (s(rec, "patientId").equals(patientId) && s(rec, "date").equals(date)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", s(rec, "id"));
                    o.addProperty("traName", s(training(r, s(rec, "trainingId")), "trainingName"));
                    o.addProperty("courseName", s(course(r, s(rec, "courseId")), "courseName"));
                    o.addProperty("status", status(rec));
                    a.add(o);
                }
            return a;
        });
        Routes.get("course/training-detail", OPEN, r -> trainingView(r, training(r, r.q("id"))));
        Routes.get("course/training-detail-user", AUTH, r -> {
            JsonObject rec = record(r, r.q("id")), v = trainingView(r, training(r, s(rec, "trainingId")));
            v.addProperty("buttonType", status(rec).equals("1") ? "1" : "2");
            return v;
        });
        Routes.post("course/training-clock", AUTH, r -> {
            JsonObject rec = record(r, r.b("id"));
            String st = status(rec);
            if (st.equals("0")) throw new ApiError(400, "训练尚未解锁");
            if (st.equals("2")) throw new ApiError(400, "该训练已打卡");
            rec.addProperty("clockTime", Routes.now());
            JsonObject v = trainingView(r, training(r, s(rec, "trainingId"))), c = course(r, s(rec, "courseId")), vo = new JsonObject();
            int done = 0;
            for (JsonObject o : r.store.table("trainingRecords"))
                if (s(o, "patientId").equals(s(rec, "patientId")) && !s(o, "clockTime").isEmpty()) done++;
            String next = "";
            for (JsonObject o : r.store.table("trainingRecords"))
                if (next.isEmpty() && s(o, "userCourseId").equals(s(rec, "userCourseId")) && s(o, "date").equals(s(rec, "date")) && status(o).equals("1")) next = s(o, "id");
            for (String k : new String[]{"id", "courseBanner", "courseName"}) vo.addProperty(k, s(c, k));
            v.add("courseVO", vo);
            v.addProperty("successNum", String.valueOf(done));
            v.addProperty("isAllSuccess", next.isEmpty());
            v.addProperty("userTrainingId", next);
            return v;
        });
        Routes.post("course/collection-training", AUTH, r -> collect(r, "trainingCollections", "trainingId", s(training(r, r.b("trainingId")), "id")));
        Routes.post("course/cancel-collection-training", AUTH, r -> uncollect(r, "trainingCollections", "trainingId", r.b("trainingId")));

        // My collection's four tabs.
        Routes.get("collection/user-course", AUTH, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : mine(r, "courseCollections")) list.add(card(r, course(r, s(c, "courseId"))));
            return page(list, r.q("page"));
        });
        Routes.get("collection/user-training", AUTH, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : mine(r, "trainingCollections")) list.add(trainingView(r, training(r, s(c, "trainingId"))));
            return page(list, r.q("page"));
        });
        Routes.get("collection/user-game", AUTH, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : mine(r, "gameCollections"))
                for (JsonElement g : r.store.seedArray("games")) if (s(g.getAsJsonObject(), "id").equals(s(c, "gameId"))) list.add(g.getAsJsonObject());
            return page(list, "1", Integer.MAX_VALUE);
        });
        Routes.get("collection/user-dynamic", AUTH, r -> {
            CommunityRoutes.seed(r.store);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : mine(r, "collections"))
                for (JsonObject d : r.store.table("dynamics")) if (s(d, "id").equals(s(c, "dynamicId"))) list.add(CommunityRoutes.view(r, d));
            return page(list, r.q("page"));
        });

        // The training calendar (source "1") marks each day of the child's trainings: "2" all done,
        // "3" partly done, "4" none done (due); later days are not marked. Other sources keep the
        // appointment calendar that was registered before.
        Route appointments = Routes.ALL.get("GET appointment/calendar-date-color");
        Routes.get("appointment/calendar-date-color", AUTH, r -> {
            if (!"1".equals(r.q("source")) && appointments != null) return appointments.handler().handle(r);
            String patientId = s(Routes.child(r, r.q("patientId")), "id"), from = day(r.q("startDate")), to = day(r.q("endDate"));
            Map<String, int[]> days = new LinkedHashMap<>(); // date -> {records, done}
            for (JsonObject rec : r.store.table("trainingRecords")) {
                String d = s(rec, "date");
                if (!s(rec, "patientId").equals(patientId) || d.compareTo(from) < 0 || d.compareTo(to) > 0 || status(rec).equals("0")) continue;
                int[] n = days.computeIfAbsent(d, k -> new int[2]);
                n[0]++;
                if (status(rec).equals("2")) n[1]++;
            }
            JsonArray a = new JsonArray();
            for (Map.Entry<String, int[]> e : days.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("time", e.getKey());
                o.addProperty("status", e.getValue()[1] == e.getValue()[0] ? "2" : e.getValue()[1] > 0 ? "3" : "4");
                a.add(o);
            }
            return a;
        });
    }

    private TrainRoutes() {}

    /** How many trainings of its joined courses the child has punched in (sysPatient/selectCount's trainCount). */
    static int trainCount(Store store, String patientId) {
        int n = 0;
        for (JsonObject rec : store.table("trainingRecords")) if (s(rec, "patientId").equals(patientId) && !s(rec, "clockTime").isEmpty()) n++;
        return n;
    }

    private static List<JsonObject> courses(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.seedArray("courses")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject course(Req r, String id) {
        need(id, "缺少课程id");
        for (JsonObject c : courses(r)) if (s(c, "id").equals(id)) return c;
        throw new ApiError(404, "课程不存在");
    }

    private static JsonObject training(Req r, String id) {
        need(id, "缺少训练id");
        for (JsonElement e : r.store.seedArray("trainings")) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new ApiError(404, "训练不存在");
    }

    /** The signed-in user's training record with this id, or 404. */
    private static JsonObject record(Req r, String id) {
        need(id, "缺少训练记录id");
        for (JsonObject rec : r.store.table("trainingRecords"))
            if (s(rec, "id").equals(id) && s(rec, "userId").equals(r.uid())) return rec;
        throw new ApiError(404, "训练记录不存在");
    }

    /** "2" punched in, "1" due (its day has come), "0" locked (a later day). */
    private static String status(JsonObject rec) {
        if (!s(rec, "clockTime").isEmpty()) return "2";
        return s(rec, "date").compareTo(LocalDate.now().toString()) <= 0 ? "1" : "0";
    }

    private static List<JsonObject> records(Req r, JsonObject userCourse, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : r.store.table("trainingRecords"))
            if (s(rec, "userCourseId").equals(s(userCourse, "id")) && s(rec, "date").equals(date)) list.add(rec);
        return list;
    }

    private static boolean free(JsonObject c) { return Integer.parseInt(s(c, "coursePrice")) == 0; }

    private static boolean paid(Req r, String courseId) {
        for (JsonObject o : mine(r, "courseOrders")) if (s(o, "courseId").equals(courseId) && s(o, "status").equals("1")) return true;
        return false;
    }

    /** The child's joined course, or null (also for no child). */
    private static JsonObject joined(Req r, String patientId, String courseId) {
        if (empty(patientId) || r.user == null) return null;
        for (JsonObject uc : mine(r, "userCourses"))
            if (s(uc, "patientId").equals(patientId) && s(uc, "courseId").equals(courseId)) return uc;
        return null;
    }

    /** The user's joined courses (any child), newest first, each once. */
    private static List<JsonObject> myCourses(Req r) {
        Map<String, JsonObject> byCourse = new LinkedHashMap<>();
        List<JsonObject> rows = mine(r, "userCourses");
        for (int i = rows.size() - 1; i >= 0; i--) byCourse.putIfAbsent(s(rows.get(i), "courseId"), card(r, course(r, s(rows.get(i), "courseId"))));
        return new ArrayList<>(byCourse.values());
    }

    /** A course as the lists show it; buyNum counts the joins on top of the seed's number. */
    private static JsonObject card(Req r, JsonObject c) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"id", "courseBanner", "courseName", "coursePrice", "crossedPrice", "lessonTime"}) v.addProperty(k, s(c, k));
        v.add("labels", c.getAsJsonArray("labels"));
        int joins = 0;
        for (JsonObject uc : r.store.table("userCourses")) if (s(uc, "courseId").equals(s(c, "id"))) joins++;
        v.addProperty("buyNum", String.valueOf(Integer.parseInt(s(c, "buyNum")) + joins));
        return v;
    }

    /**
     * TrainDetailsBean: the card, texts, the plan as weeks of days of trainings (a day without
     * training is one entry with an empty trainingId), isCollection, and buttonType: "3" the child
     * has joined, "2" free or paid for (join), "1" to buy.
     */
    private static JsonObject detail(Req r, JsonObject c, String patientId) {
        JsonObject v = card(r, c);
        for (String k : new String[]{"startMonthAge", "endMonthAge", "courseIntroduce", "userNotice"}) v.addProperty(k, s(c, k));
        JsonArray weeks = new JsonArray(), plan = c.getAsJsonArray("plan");
        for (int day = 0; day < plan.size(); day++) {
            String week = String.valueOf(day / 7 + 1), dayNo = String.valueOf(day + 1);
            if (day % 7 == 0) {
                JsonObject w = new JsonObject();
                w.addProperty("intervalWeek", week);
                w.add("intervalDay", new JsonArray());
                weeks.add(w);
            }
            JsonObject d = new JsonObject();
            d.addProperty("intervalDay", dayNo);
            d.addProperty("intervalWeek", week);
            JsonArray rel = new JsonArray();
            List<String> ids = new ArrayList<>();
            for (JsonElement t : plan.get(day).getAsJsonArray()) ids.add(t.getAsString());
            if (ids.isEmpty()) ids.add("");
            for (String id : ids) {
                JsonObject o = new JsonObject();
                o.addProperty("intervalDay", dayNo);
                o.addProperty("intervalWeek", week);
                o.addProperty("trainingId", id);
                o.addProperty("trainingName", id.isEmpty() ? "" : s(training(r, id), "trainingName"));
                o.addProperty("duration", id.isEmpty() ? "" : s(training(r, id), "duration"));
                rel.add(o);
            }
            d.add("relationVO", rel);
            weeks.get(weeks.size() - 1).getAsJsonObject().getAsJsonArray("intervalDay").add(d);
        }
        v.add("relationVO", weeks);
        v.addProperty("isCollection", r.user != null && collected(r, "courseCollections", "courseId", s(c, "id")));
        v.addProperty("buttonType", joined(r, patientId, s(c, "id")) != null ? "3" : free(c) || (r.user != null && paid(r, s(c, "id"))) ? "2" : "1");
        return v;
    }

    private static JsonObject trainingView(Req r, JsonObject t) {
        JsonObject v = t.deepCopy();
        v.addProperty("isCollection", r.user != null && collected(r, "trainingCollections", "trainingId", s(t, "id")));
        return v;
    }

    private static Object collect(Req r, String table, String key, String id) {
        if (collected(r, table, key, id)) throw new ApiError(400, "已收藏");
        row(r, table, key, id);
        return null;
    }

    private static Object uncollect(Req r, String table, String key, String id) {
        need(id, "缺少id");
        if (!r.store.table(table).removeIf(c -> s(c, key).equals(id) && s(c, "userId").equals(r.uid()))) throw new ApiError(400, "尚未收藏");
        return null;
    }

    private static boolean collected(Req r, String table, String key, String id) {
        for (JsonObject c : mine(r, table)) if (s(c, key).equals(id)) return true;
        return false;
    }

    /** Adds a row {id, userId, key: value, createTime} of the signed-in user to table. */
    private static JsonObject row(Req r, String table, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.store.newId());
        o.addProperty("userId", r.uid());
        o.addProperty(key, value);
        o.addProperty("createTime", Routes.now());
        r.store.table(table).add(o);
        return o;
    }

    private static List<JsonObject> mine(Req r, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : r.store.table(table)) if (s(o, "userId").equals(r.uid())) list.add(o);
        return list;
    }

    private static JsonObject page(List<JsonObject> list, String page) { return page(list, page, PAGE_SIZE); }

    private static JsonObject page(List<JsonObject> list, String page, int size) {
        int p;
        try { p = empty(page) ? 1 : Integer.parseInt(page.trim()); } catch (NumberFormatException e) { throw new ApiError(400, "页码错误"); }
        if (p < 1) throw new ApiError(400, "页码从1开始");
        JsonArray records = new JsonArray();
        for (int i = (int) Math.min((long) (p - 1) * size, list.size()); i < Math.min((long) p * size, list.size()); i++) records.add(list.get(i));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", list.size());
        return o;
    }

    /** A date as the app sends it ("2024-5-6" or "2024-05-06"), as yyyy-MM-dd. */
    private static String day(String s) {
        String[] p = need(s, "缺少日期").split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim())).toString();
        } catch (RuntimeException e) {
            throw new ApiError(400, "日期格式错误");
        }
    }

    private static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
