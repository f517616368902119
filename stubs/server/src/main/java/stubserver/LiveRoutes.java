/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * Live streams: the lives (table "lives", seeded from seed.json "lives" on first use, each start and
 * end given there in minutes from the moment of seeding), bookings per user (table "liveBookings")
 * and the IM signature per user (table "imUserSigs"). A live's status follows the clock: "0" before
 * its startTime, "1" until its endTime, "2" (replay) after it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static stubserver.ReplacementServer.need;
import static stubserver.Routes.AUTH;
import static stubserver.Routes.OPEN;

final class LiveRoutes {
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register() {
        // The card of the live list and of the home tab: the live on air, else the next one.
        Routes.get("liveDetail/selectAll", OPEN, LiveRoutes::current);
        Routes.get("liveDetail/live-home", OPEN, LiveRoutes::current);
        Routes.get("liveDetail/live-banner", OPEN, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : sorted(r, false)) if (!status(l).equals("2")) a.add(view(r, l));
            return a;
        });
        Routes.get("liveDetail/before-live-list", OPEN, r -> {
            int page;
            try { page = Integer.parseInt(need(r.q("page"), "缺少页码page")); } catch (NumberFormatException e) { throw new ApiError(400, "页码错误"); }
            if (page < 1) throw new ApiError(400, "页码从1开始");
            List<JsonObject> past = new ArrayList<>();
            for (JsonObject l : sorted(r, true)) if (status(l).equals("2")) past.add(l);
            JsonArray records = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(past.size(), page * PAGE_SIZE); i++) {
                JsonObject l = past.get(i), o = new JsonObject();
                for (String k : new String[]{"id", "title", "bannerUrl", "imgUrl"}) o.add(k, l.get(k));
                o.addProperty("duration", String.valueOf(ChronoUnit.SECONDS.between(time(l, "startTime"), time(l, "endTime"))));
                records.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("records", records);
            o.addProperty("total", past.size());
            return o;
        });
        Routes.get("liveDetail/live-detail", OPEN, r -> view(r, live(r, r.q("id"))));
        Routes.get("liveDetail/before-live-detail", OPEN, r -> {
            JsonObject l = live(r, r.q("id"));
            if (!status(l).equals("2")) throw new ApiError(400, "直播尚未结束，暂无回放");
            JsonObject o = new JsonObject(), url = new JsonObject();
            for (String k : new String[]{"id", "title", "imgUrl", "description", "startTime"}) o.add(k, l.get(k));
            url.add("fileUrl", l.get("fileUrl"));
            o.add("urlVOS", url);
            return o;
        });
        // Books the live for the user, or cancels the booking made before: data true / false.
        Routes.get("subscribeLiveRecord/booking", AUTH, r -> {
            JsonObject l = live(r, r.q("liveId"));
            if (!status(l).equals("0")) throw new ApiError(400, "直播已开始，无法预约");
            List<JsonObject> bookings = r.store.table("liveBookings");
            JsonObject mine = booking(r, l);
            if (mine != null) {
                bookings.remove(mine);
                return false;
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", r.store.newId());
            b.addProperty("userId", r.uid());
            b.add("liveId", l.get("id"));
            b.addProperty("createTime", Routes.now());
            bookings.add(b);
            return true;
        });
        // The user's IM identity: the user id and a signature kept for that user.
        Routes.get("im/user-sign", AUTH, r -> {
            for (JsonObject s : r.store.table("imUserSigs")) if (s.get("userId").getAsString().equals(r.uid())) return s;
            JsonObject s = new JsonObject();
            s.addProperty("userId", r.uid());
            s.addProperty("userSig", UUID.randomUUID().toString().replace("-", ""));
            r.store.table("imUserSigs").add(s);
            return s;
        });
    }

    private LiveRoutes() {}

    /** The lives, seeded from seed.json on first use. */
    private static List<JsonObject> lives(Req r) {
        List<JsonObject> lives = r.store.table("lives");
        if (r.store.table("livesSeeded").isEmpty()) {
            r.store.table("livesSeeded").add(new JsonObject());
            LocalDateTime now = LocalDateTime.now().withNano(0);
            for (JsonElement e : r.store.seedArray("lives")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                LocalDateTime start = now.plusMinutes(l.remove("startInMinutes").getAsLong());
                l.addProperty("startTime", start.format(TIME));
                l.addProperty("endTime", start.plusMinutes(l.remove("minutes").getAsLong()).format(TIME));
                lives.add(l);
            }
        }
        return lives;
    }

    private static List<JsonObject> sorted(Req r, boolean newestFirst) {
        List<JsonObject> all = new ArrayList<>(lives(r));
        all.sort(Comparator.comparing(l -> time(l, "startTime")));
        if (newestFirst) java.util.Collections.reverse(all);
        return all;
    }

    private static Object current(Req r) {
        JsonObject next = null;
        for (JsonObject l : sorted(r, false)) {
            if (status(l).equals("1")) return view(r, l);
            if (next == null && status(l).equals("0")) next = l;
        }
        return next == null ? null : view(r, next);
    }

    private static JsonObject live(Req r, String id) {
        need(id, "缺少直播id");
        for (JsonObject l : lives(r)) if (l.get("id").getAsString().equals(id)) return l;
        throw new ApiError(404, "直播不存在");
    }

    private static LocalDateTime time(JsonObject l, String key) { return LocalDateTime.parse(l.get(key).getAsString(), TIME); }

    static String status(JsonObject l) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(time(l, "startTime")) ? "0" : now.isBefore(time(l, "endTime")) ? "1" : "2";
    }

    private static JsonObject booking(Req r, JsonObject l) {
        if (r.user == null) return null;
        for (JsonObject b : r.store.table("liveBookings"))
            if (b.get("userId").getAsString().equals(r.uid()) && b.get("liveId").equals(l.get("id"))) return b;
        return null;
    }

    /** A live as the app reads it: stored fields plus status, booking ("1" booked, "2" not) and appointmentNum. */
    private static JsonObject view(Req r, JsonObject l) {
        JsonObject v = l.deepCopy();
        v.remove("fileUrl");
        v.addProperty("status", status(l));
        v.addProperty("booking", booking(r, l) != null ? "1" : "2");
        int n = 0;
        for (JsonObject b : r.store.table("liveBookings")) if (b.get("liveId").equals(l.get("id"))) n++;
        v.addProperty("appointmentNum", String.valueOf(n));
        return v;
    }
}
