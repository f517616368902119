/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * Booking a service and the treatment schedule: cities, institutions and their projects and free
 * times come from seed.json; each user's appointments (table "appointments") and orders (table
 * "orders") are kept in the store. An order holds its time at once: a booked time is no longer
 * free, and a cancelled appointment frees it; the same user's unpaid order for the same child is
 * issued again when that time is booked again. A time that has begun is neither offered nor
 * booked. Payment itself never reaches this server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import static stubserver.ReplacementServer.need;
import static stubserver.Routes.AUTH;
import static stubserver.Routes.OPEN;

final class BookingRoutes {
    private static final int PAGE_SIZE = 10;

    static void register() {
        Routes.get("dict/city-list", OPEN, r -> {
            JsonObject o = new JsonObject();
            o.add("regions", r.store.seedArray("regions"));
            return o;
        });
        Routes.get("sysTenant/selectTwo", OPEN, r -> {
            JsonArray a = new JsonArray();
            for (JsonElement t : r.store.seedArray("tenants"))
                if (t.getAsJsonObject().get("regionId").getAsString().equals(r.q("regionId"))) a.add(t);
            return a;
        });
        Routes.get("sysTenant/selectAll", OPEN, r -> tenant(r, need(r.q("tenantId"), "缺少机构id")));
        Routes.get("maAppointment/getDetail", AUTH, r -> project(r, need(r.q("bookingId"), "缺少项目id")));
        Routes.post("maAppointment/getBookingTime", AUTH, r -> {
            String projectId = need(r.b("id"), "缺少项目id"), day = day(r.b("toDay"));
            project(r, projectId);
            JsonArray free = new JsonArray();
            for (JsonElement slot : r.store.seedArray("timeSlots")) {
                String[] t = slot.getAsString().split("-");
                if (!begun(day, t[0]) && taken(r, projectId, day, t[0]) == null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("startTime", t[0]);
                    o.addProperty("endTime", t[1]);
                    free.add(o);
                }
            }
            return free;
        });
        Routes.post("businessOrder/order-add", AUTH, r -> {
            String projectId = need(r.b("businessId"), "缺少项目id"), day = day(r.b("toDay"));
            String start = need(r.b("startTime"), "请选择预约时间");
            JsonObject project = project(r, projectId), child = Routes.child(r, r.b("patientId"));
            if (begun(day, start)) throw new ApiError(400, "该时间已过，请选择其他时间");
            JsonObject held = taken(r, projectId, day, start);
            if (held != null && held.get("userId").getAsString().equals(r.uid()) && held.get("patientId").getAsString().equals(child.get("id").getAsString())
                    && r.store.table("orders").removeIf(o -> o.get("appointmentId").getAsString().equals(held.get("id").getAsString()) && o.get("status").getAsString().equals("unpaid")))
                r.store.table("appointments").remove(held); // the user's own unpaid order for this time is issued again below
            else if (held != null) throw new ApiError(400, "该时间已被预约");
            JsonObject a = new JsonObject();
            a.addProperty("id", r.store.newId());
            a.addProperty("userId", r.uid());
            a.addProperty("patientId", child.get("id").getAsString());
            a.addProperty("projectId", projectId);
            a.addProperty("tenantId", project.get("tenantId").getAsString());
            a.addProperty("toDay", day);
            a.addProperty("startTime", start);
            a.addProperty("endTime", need(r.b("endTime"), "请选择预约时间"));
            a.addProperty("appointmentType", "1");
            a.addProperty("leave", false);
            r.store.table("appointments").add(a);
            JsonObject order = new JsonObject();
            order.addProperty("id", r.store.newId());
            order.addProperty("appointmentId", a.get("id").getAsString());
            order.addProperty("payMethod", r.b("payMethod"));
            order.addProperty("price", project.get("price").getAsString());
            order.addProperty("status", "unpaid");
            r.store.table("orders").add(order);
            JsonObject pay = new JsonObject();
            if ("2".equals(r.b("payMethod"))) { // what the WeChat pay SDK is handed
                // Each WeChat Pay field here is only its own name joined to the order id, such as
                // "prepayId-" plus the id. A real server would send a prepay id and signature
                // issued by WeChat Pay instead. So a payment started with these values cannot go
                // through, and the order is left "unpaid".
                for (String k : new String[]{"appid", "mchId", "prepayId", "noncestr", "timestamp", "sign"})
                    pay.addProperty(k, k + "-" + order.get("id").getAsString());
            } else {
                pay.addProperty("orderString", "out_trade_no=" + order.get("id").getAsString() + "&total_fee=" + order.get("price").getAsString());
            }
            return pay;
        });
        Routes.get("maAppointment/user-appointment", AUTH, r -> {
            JsonArray all = new JsonArray();
            for (JsonObject a : r.store.table("appointments"))
                if (a.get("userId").getAsString().equals(r.uid())
                        && (r.q("type") == null || r.q("type").isEmpty() || r.q("type").equals(a.get("appointmentType").getAsString())))
                    all.add(detail(r, a));
            int page = Integer.parseInt(r.q("page") == null || r.q("page").isEmpty() ? "1" : r.q("page"));
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) records.add(all.get(i));
            JsonObject o = new JsonObject();
            o.add("records", records);
            o.addProperty("total", all.size());
            return o;
        });
        Routes.get("maAppointment/user-appointment-detail", AUTH, r -> detail(r, appointment(r, r.q("id"))));
        Routes.post("maAppointment/cancel-appointment", AUTH, r -> {
            JsonObject a = appointment(r, r.b("id"));
            if (!"1".equals(a.get("appointmentType").getAsString())) throw new ApiError(400, "该预约不能取消");
            a.addProperty("appointmentType", "3");
            return null;
        });

        // The treatment schedule: the child's booked appointments, day by day.
        Routes.get("appointment/appointment", AUTH, r -> {
            String day = day(r.q("date"));
            JsonArray a = new JsonArray();
            for (JsonObject e : schedule(r, r.q("patientId")))
                if (e.get("toDay").getAsString().equals(day)) {
                    JsonObject p = project(r, e.get("projectId").getAsString()), o = new JsonObject();
                    o.addProperty("id", e.get("id").getAsString());
                    o.addProperty("projectName", p.get("projectName").getAsString());
                    o.addProperty("treatmentName", p.get("treatmentName").getAsString());
                    o.addProperty("dateTime", day + " " + e.get("startTime").getAsString());
                    a.add(o);
                }
            return a;
        });
        Routes.get("appointment/calendar-date-color", AUTH, r -> {
            LocalDate from = LocalDate.parse(day(r.q("startDate"))), to = LocalDate.parse(day(r.q("endDate")));
            JsonObject status = new JsonObject(); // "2" booked, "4" on leave
            for (JsonObject e : schedule(r, r.q("patientId"))) {
                LocalDate d = LocalDate.parse(e.get("toDay").getAsString());
                if (d.isBefore(from) || d.isAfter(to)) continue;
                String key = d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
                if (e.get("leave").getAsBoolean() || !status.has(key)) status.addProperty(key, e.get("leave").getAsBoolean() ? "4" : "2");
            }
            JsonArray a = new JsonArray();
            for (String key : status.keySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("time", key);
                o.add("status", status.get(key));
                a.add(o);
            }
            return a;
        });
        Routes.get("appointment/treatment-detail", AUTH, r -> {
            JsonObject a = appointment(r, r.q("id")), o = project(r, a.get("projectId").getAsString()).deepCopy();
            o.addProperty("record", a.get("leave").getAsBoolean() ? "已请假：" + a.get("leaveReason").getAsString() : "");
            return o;
        });
        Routes.post("appointment/treatment-leave", AUTH, r -> {
            JsonElement ids = r.body.get("ids");
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw new ApiError(400, "请选择请假课程");
            for (JsonElement id : ids.getAsJsonArray()) appointment(r, id.getAsString());
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject a = appointment(r, id.getAsString());
                a.addProperty("leave", true);
                a.addProperty("leaveReason", r.b("reason") == null ? "" : r.b("reason"));
            }
            return null;
        });
    }

    private static JsonObject tenant(Req r, String id) {
        for (JsonElement t : r.store.seedArray("tenants"))
            if (t.getAsJsonObject().get("id").getAsString().equals(id)) return t.getAsJsonObject();
        throw new ApiError(404, "机构不存在");
    }

    /** A project of any institution, with its tenantId and tenantName. */
    private static JsonObject project(Req r, String id) {
        for (JsonElement t : r.store.seedArray("tenants"))
            for (JsonElement p : t.getAsJsonObject().getAsJsonArray("booking"))
                if (p.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject o = p.getAsJsonObject().deepCopy();
                    o.add("tenantId", t.getAsJsonObject().get("id"));
                    o.add("tenantName", t.getAsJsonObject().get("tenantName"));
                    o.add("address", t.getAsJsonObject().get("address"));
                    return o;
                }
        throw new ApiError(404, "项目不存在");
    }

    /** The appointment holding project's time on day, unless cancelled; null when free. */
    private static JsonObject taken(Req r, String projectId, String day, String start) {
        for (JsonObject a : r.store.table("appointments"))
            if (a.get("projectId").getAsString().equals(projectId) && a.get("toDay").getAsString().equals(day)
                    && a.get("startTime").getAsString().equals(start) && !"3".equals(a.get("appointmentType").getAsString()))
                return a;
        return null;
    }

    /** Whether the time starting at start ("09:00") on day has begun. */
    private static boolean begun(String day, String start) {
        return !LocalDateTime.of(LocalDate.parse(day), LocalTime.parse(start)).isAfter(LocalDateTime.now());
    }

    /** How many appointments the child has that are not cancelled (sysPatient/selectCount's reserveCount). */
    static int reserveCount(Store store, String patientId) {
        int n = 0;
        for (JsonObject a : store.table("appointments"))
            if (a.get("patientId").getAsString().equals(patientId) && !"3".equals(a.get("appointmentType").getAsString())) n++;
        return n;
    }

    /** The signed-in user's appointment with this id, or 404. */
    private static JsonObject appointment(Req r, String id) {
        need(id, "缺少预约id");
        for (JsonObject a : r.store.table("appointments"))
            if (a.get("id").getAsString().equals(id) && a.get("userId").getAsString().equals(r.uid())) return a;
        throw new ApiError(404, "预约不存在");
    }

    /** The child's appointments that are not cancelled. */
    private static java.util.List<JsonObject> schedule(Req r, String patientId) {
        String id = Routes.child(r, patientId).get("id").getAsString();
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonObject a : r.store.table("appointments"))
            if (a.get("patientId").getAsString().equals(id) && !"3".equals(a.get("appointmentType").getAsString())) list.add(a);
        return list;
    }

    private static JsonObject detail(Req r, JsonObject a) {
        JsonObject p = project(r, a.get("projectId").getAsString());
        JsonObject child = Routes.view(Routes.child(r, a.get("patientId").getAsString())), o = new JsonObject();
        o.add("id", a.get("id"));
        o.addProperty("startTime", a.get("toDay").getAsString() + " " + a.get("startTime").getAsString() + "-" + a.get("endTime").getAsString());
        o.add("projectName", p.get("projectName"));
        o.add("tenantName", p.get("tenantName"));
        o.add("address", p.get("address"));
        o.add("contactTel", r.user.get("phone"));
        o.add("appointmentType", a.get("appointmentType"));
        o.add("patientName", child.get("patientName"));
        o.add("age", child.get("age"));
        o.add("sex", child.get("sex"));
        o.add("price", p.get("price"));
        return o;
    }

    /** A day as the app writes it ("2024-3-5" or "2024-03-05"), as yyyy-MM-dd. */
    private static String day(String s) {
        try {
            return Routes.parseDate(need(s, "缺少日期")).toString();
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "日期格式错误");
        }
    }
}
