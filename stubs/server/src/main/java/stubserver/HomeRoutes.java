/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * The Home tab's routes: banners, the home course list, game guides (labels, paged list, details,
 * collections), follows and the message center. Catalog content comes from seed.json ("banners",
 * "courses", "games", "gameLabels", "systemMessages").
 *
 * Tables: "follows" {userId, followUserId}; "gameCollections" {userId, gameId, createTime};
 * "messages" {id, userId (receiver), fromUserId, type "comment"|"like"|"fans"|"system", objectId,
 * likeType, read "0"|"1", createTime} (see message(...)). Comment and like messages are shown from
 * the community tables they point at ("comments", "dynamics"); a message whose comment or post is
 * gone is left out.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.ReplacementServer.need;
import static stubserver.Routes.AUTH;
import static stubserver.Routes.OPEN;
import static stubserver.Routes.get;
import static stubserver.Routes.post;

final class HomeRoutes {
    private static final int PAGE_SIZE = 10, HOME_GAMES = 3;
    private static final List<String> TYPES = Arrays.asList("comment", "like", "fans", "system");

    static void register() {
        // Catalog: banners ("1" home, "5" community), courses, games and their filter labels.
        get("actActive/selectAll", OPEN, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : seed(r, "banners")) if (r.q("activeType") == null || r.q("activeType").equals(s(b, "activeType"))) a.add(b);
            return a;
        });
        // The home page's courses; buyNum counts the joins (TrainRoutes' "userCourses") on top of the seed's number.
        get("cuCourse/selectAll", OPEN, r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : seed(r, "courses")) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"id", "courseBanner", "courseName"}) v.addProperty(k, s(c, k));
                int joins = 0;
                for (JsonObject uc : r.store.table("userCourses")) if (s(uc, "courseId").equals(s(c, "id"))) joins++;
                v.addProperty("buyNum", String.valueOf(Integer.parseInt(s(c, "buyNum")) + joins));
                list.add(v);
            }
            return page(list, "1", Integer.MAX_VALUE);
        });
        get("cuCourse/getGameAgeList", OPEN, r -> {
            String key = need(r.q("dictKey"), "缺少dictKey");
            JsonArray a = new JsonArray();
            for (JsonObject l : seed(r, "gameLabels")) if (s(l, "dictKey").equals(key)) a.add(l);
            return a;
        });
        get("gaGame/game-home", OPEN, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject g : seed(r, "games")) if (a.size() < HOME_GAMES) a.add(g);
            return a;
        });
        // labId holds the ids chosen in both filter dialogs; a game must carry one of the chosen
        // labels of each kind (age, goal) that has a choice.
        post("gaGame/selectAll", OPEN, r -> {
            Set<String> chosen = new HashSet<>();
            if (r.body.has("labId") && r.body.get("labId").isJsonArray())
                for (JsonElement e : r.body.getAsJsonArray("labId")) chosen.add(e.getAsString());
            List<JsonObject> games = new ArrayList<>();
            for (JsonObject g : seed(r, "games")) {
                boolean ok = true;
                for (String kind : new String[]{"1", "2"}) {
                    Set<String> want = new HashSet<>();
                    for (JsonObject l : seed(r, "gameLabels")) if (s(l, "dictKey").equals(kind) && chosen.contains(s(l, "id"))) want.add(s(l, "id"));
                    if (!want.isEmpty() && Collections.disjoint(want, ids(g.getAsJsonArray("labIds")))) ok = false;
                }
                if (ok) games.add(g);
            }
            return page(games, r.b("page"), PAGE_SIZE);
        });
        get("gaGame/detail", AUTH, r -> {
            JsonObject g = game(r, r.q("gameId")).deepCopy();
            g.addProperty("isCollection", collected(r, s(g, "id")));
            return g;
        });
        post("gaGame/collection-game", AUTH, r -> {
            String id = s(game(r, r.b("gameId")), "id");
            if (collected(r, id)) throw new ApiError(400, "已收藏");
            JsonObject c = new JsonObject();
            c.addProperty("userId", r.uid());
            c.addProperty("gameId", id);
            c.addProperty("createTime", Routes.now());
            r.store.table("gameCollections").add(c);
            return null;
        });
        post("gaGame/cancel-collection-game", AUTH, r -> {
            String id = need(r.b("gameId"), "缺少游戏id");
            if (!r.store.table("gameCollections").removeIf(c -> s(c, "gameId").equals(id) && s(c, "userId").equals(r.uid())))
                throw new ApiError(400, "尚未收藏");
            return null;
        });

        // Follows; a new follow puts a "fans" message into the followed user's inbox.
        post("user/user-follow", AUTH, r -> {
            String id = followee(r);
            if (follows(r, id)) throw new ApiError(400, "已关注");
            JsonObject f = new JsonObject();
            f.addProperty("userId", r.uid());
            f.addProperty("followUserId", id);
            r.store.table("follows").add(f);
            r.store.table("messages").removeIf(m -> s(m, "type").equals("fans") && s(m, "userId").equals(id) && s(m, "fromUserId").equals(r.uid()));
            message(r, id, "fans", r.uid(), "");
            return null;
        });
        post("user/cancel-user-follow", AUTH, r -> {
            String id = followee(r);
            if (!r.store.table("follows").removeIf(f -> s(f, "userId").equals(r.uid()) && s(f, "followUserId").equals(id)))
                throw new ApiError(400, "尚未关注");
            return null;
        });

        // The message center.
        get("messageRemind/selectAll", AUTH, r -> {
            int n = 0;
            for (JsonObject m : inbox(r, null)) if (s(m, "read").equals("0")) n++;
            return n;
        });
        get("messageRemind/not-read-num", AUTH, r -> {
            JsonObject o = new JsonObject();
            for (String type : TYPES) {
                int n = 0;
                for (JsonObject m : inbox(r, type)) if (s(m, "read").equals("0")) n++;
                o.addProperty(type + "Num", String.valueOf(n));
            }
            return o;
        });
        post("messageRemind/update-read-state", AUTH, r -> {
            String type = need(r.b("type"), "缺少消息类型");
            if (!TYPES.contains(type)) throw new ApiError(400, "消息类型错误");
            for (JsonObject m : inbox(r, type)) m.addProperty("read", "1");
            return null;
        });
        get("messageRemind/system-message", AUTH, r -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : inbox(r, "system")) a.add(m);
            return a;
        });
        get("messageRemind/comment-message", AUTH, r -> page(views(r, "comment"), r.q("page"), PAGE_SIZE));
        get("messageRemind/like-message", AUTH, r -> page(views(r, "like"), r.q("page"), PAGE_SIZE));
        get("messageRemind/fans-message", AUTH, r -> page(views(r, "fans"), r.q("page"), PAGE_SIZE));
    }

    private HomeRoutes() {}

    /**
     * Puts a message into toUser's inbox when the signed-in user acts on their content: type
     * "comment" (objectId = the new comment's commentId), "like" (objectId = likeObjectId, with its
     * likeType "1"/"2" post, "3" comment) or "fans" (objectId = the follower's id). None to oneself.
     */
    static void message(Req r, String toUser, String type, String objectId, String likeType) {
        if (toUser == null || toUser.equals(r.uid())) return;
        JsonObject m = new JsonObject();
        m.addProperty("id", r.store.newId());
        m.addProperty("userId", toUser);
        m.addProperty("fromUserId", r.uid());
        m.addProperty("type", type);
        m.addProperty("objectId", objectId);
        m.addProperty("likeType", likeType == null ? "" : likeType);
        m.addProperty("read", "0");
        m.addProperty("createTime", Routes.now());
        r.store.table("messages").add(m);
    }

    /** The user's messages of a type (all when null), newest first; the seed's system notices join on first look. */
    private static List<JsonObject> inbox(Req r, String type) {
        List<JsonObject> all = r.store.table("messages");
        for (JsonObject n : seed(r, "systemMessages")) {
            boolean has = false;
            for (JsonObject m : all) has |= s(m, "type").equals("system") && s(m, "userId").equals(r.uid()) && s(m, "objectId").equals(s(n, "id"));
            if (has) continue;
            JsonObject m = n.deepCopy();
            m.addProperty("id", r.store.newId());
            m.addProperty("userId", r.uid());
            m.addProperty("type", "system");
            m.addProperty("objectId", s(n, "id"));
            m.addProperty("read", "0");
            all.add(m);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : all) if (s(m, "userId").equals(r.uid()) && (type == null || s(m, "type").equals(type))) out.add(m);
        out.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")) != 0 ? s(b, "createTime").compareTo(s(a, "createTime"))
                : Long.compare(Long.parseLong(s(b, "id")), Long.parseLong(s(a, "id"))));
        return out;
    }

    /** The messages of a type as the app reads them: sender, and the comment and post they are about. */
    private static List<JsonObject> views(Req r, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : inbox(r, type)) {
            JsonObject v = new JsonObject(), from = r.store.usersById.get(s(m, "fromUserId"));
            v.addProperty("userId", s(m, "fromUserId"));
            v.addProperty("nickname", from == null ? "" : s(from, "nickname"));
            v.addProperty("headUrl", from == null ? "" : s(from, "headUrl"));
            v.addProperty("createTime", s(m, "createTime"));
            String dynamicId = null;
            if (type.equals("fans")) {
                boolean mine = follows(r, s(m, "fromUserId")), theirs = false;
                for (JsonObject f : r.store.table("follows")) theirs |= s(f, "userId").equals(s(m, "fromUserId")) && s(f, "followUserId").equals(r.uid());
                v.addProperty("mutualState", mine && theirs ? "3" : mine ? "2" : "1");
            } else if (type.equals("comment")) {
                JsonObject c = row(r, "comments", "commentId", s(m, "objectId"));
                if (c == null) continue;
                JsonObject to = row(r, "comments", "commentId", s(c, "replyCommentId"));
                dynamicId = s(c, "sourceId");
                v.addProperty("commentId", s(c, "commentId"));
                v.addProperty("commentContent", s(c, "content"));
                v.addProperty("replyComment", to == null ? "" : s(to, "content"));
                v.addProperty("lv", s(c, "replyCommentId").isEmpty() ? "1" : "2");
            } else {
                dynamicId = s(m, "objectId");
                v.addProperty("likeType", s(m, "likeType"));
                if (s(m, "likeType").equals("3")) {
                    JsonObject c = row(r, "comments", "commentId", s(m, "objectId"));
                    if (c == null) continue;
                    dynamicId = s(c, "sourceId");
                    v.addProperty("comment", s(c, "content"));
                }
            }
            if (dynamicId != null) {
                JsonObject d = row(r, "dynamics", "id", dynamicId);
                if (d == null) continue;
                JsonObject author = r.store.usersById.get(s(d, "userId"));
                v.addProperty("dynamicId", s(d, "id"));
                v.addProperty("dynamicNickname", author == null ? "" : s(author, "nickname"));
                v.addProperty("content", s(d, "content"));
                v.addProperty("materialType", d.has("materialType") ? s(d, "materialType") : "0");
                v.add("materialVOS", d.has("materialVOS") ? d.get("materialVOS") : new JsonArray());
            }
            out.add(v);
        }
        return out;
    }

    /** {"records": page n of list, "total": its size}; pages start at 1. */
    private static JsonObject page(List<JsonObject> list, String page, int size) {
        int n;
        try { n = Integer.parseInt(need(page, "缺少页码")); } catch (NumberFormatException e) { throw new ApiError(400, "页码错误"); }
        if (n < 1) throw new ApiError(400, "页码从1开始");
        JsonArray records = new JsonArray();
        for (long i = (long) (n - 1) * size; i < Math.min(list.size(), (long) n * size); i++) records.add(list.get((int) i));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", list.size());
        return o;
    }

    private static List<JsonObject> seed(Req r, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = r.store.seed.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject game(Req r, String id) {
        need(id, "缺少游戏id");
        for (JsonObject g : seed(r, "games")) if (s(g, "id").equals(id)) return g;
        throw new ApiError(404, "游戏不存在");
    }

    private static boolean collected(Req r, String gameId) {
        for (JsonObject c : r.store.table("gameCollections")) if (s(c, "gameId").equals(gameId) && s(c, "userId").equals(r.uid())) return true;
        return false;
    }

    /** The followUserId of the body: an existing user other than oneself. */
    private static String followee(Req r) {
        CommunityRoutes.seed(r.store);
        String id = need(r.b("followUserId"), "缺少关注用户id");
        if (id.equals(r.uid())) throw new ApiError(400, "不能关注自己");
        if (!r.store.usersById.containsKey(id)) throw new ApiError(404, "用户不存在");
        return id;
    }

    private static boolean follows(Req r, String id) {
        for (JsonObject f : r.store.table("follows")) if (s(f, "userId").equals(r.uid()) && s(f, "followUserId").equals(id)) return true;
        return false;
    }

    private static JsonObject row(Req r, String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : r.store.table(table)) if (s(o, key).equals(value)) return o;
        return null;
    }

    private static Set<String> ids(JsonArray a) {
        Set<String> out = new HashSet<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
