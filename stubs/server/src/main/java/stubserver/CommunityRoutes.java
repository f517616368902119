/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * The community: posts (table "dynamics"), comments and replies ("comments"), likes ("likes"),
 * collections ("collections"), circles ("circles", "circleMembers"), reports ("reports") and mutes
 * ("mutes"). Counts are computed from the tables on every read. Table keys: /tmp/community-tables.md.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.ReplacementServer.need;
import static stubserver.Routes.AUTH;
import static stubserver.Routes.OPEN;
import static stubserver.Routes.get;
import static stubserver.Routes.post;

final class CommunityRoutes {
    private static final int PAGE_SIZE = 10, REPLIES = 6;

    static void register() {
        // Posts.
        get("dynamic/get-dynamic-page", OPEN, r -> page(r, posts(r, d -> s(d, "type").equals("1")
                && (s(d, "privacyStatus").equals("0") || s(d, "userId").equals(viewer(r)))), r.q("page"), PAGE_SIZE));
        get("dynamic/user-followed-dynamic", AUTH, r -> page(r, posts(r, d -> !s(d, "type").equals("2")
                && s(d, "privacyStatus").equals("0") && follows(r.store, r.uid(), s(d, "userId"))), r.q("page"), PAGE_SIZE));
        get("dynamic/get-dynamic-detail", OPEN, r -> view(r, dynamic(r, r.q("dynamicId"))));
        get("dynamic/circle-dynamic", OPEN, r -> {
            String circleId = need(r.q("circleId"), "缺少圈子id"), author = r.q("userId");
            List<JsonObject> list = posts(r, d -> s(d, "circleId").equals(circleId)
                    && (author == null || author.isEmpty() || s(d, "userId").equals(author)));
            list.sort(Comparator.comparing(d -> s(d, "isTop").equals("1") ? 0 : 1)); // pinned first, stable
            return page(r, list, r.q("page"), PAGE_SIZE);
        });
        post("dynamic/publish-dynamic", AUTH, r -> {
            JsonArray media = r.body.has("materialList") && r.body.get("materialList").isJsonArray()
                    ? r.body.getAsJsonArray("materialList") : new JsonArray();
            String title = t(r.b("title")), content = t(r.b("content")), type = "2".equals(r.b("type")) ? "2" : "1";
            if (title.isEmpty() && content.isEmpty() && media.size() == 0) throw new ApiError(400, "请输入内容");
            String circleId = t(r.b("circleId"));
            if (type.equals("2")) {
                circle(r, circleId);
                if (!member(r.store, circleId, r.uid())) throw new ApiError(400, "请先加入圈子");
            }
            JsonObject d = row(r, "dynamicId");
            d.addProperty("id", s(d, "dynamicId"));
            d.addProperty("title", title);
            d.addProperty("content", content);
            JsonArray vos = new JsonArray();
            for (JsonElement e : media) {
                JsonObject m = new JsonObject(), in = e.getAsJsonObject();
                m.addProperty("materialUrl", need(s(in, "publicMaterialUrl"), "素材地址为空"));
                if (in.has("videoLength")) m.addProperty("videoLength", s(in, "videoLength"));
                vos.add(m);
            }
            d.addProperty("materialType", media.size() == 0 ? "0" : "2".equals(r.b("materialType")) ? "2" : "1");
            d.add("materialVOS", vos);
            d.add("courseIds", r.body.has("courseIdList") && r.body.get("courseIdList").isJsonArray()
                    ? r.body.get("courseIdList") : new JsonArray());
            d.addProperty("type", type);
            d.addProperty("circleId", circleId);
            d.addProperty("privacyStatus", "1".equals(r.b("privacyStatus")) ? "1" : "0");
            d.addProperty("isTop", "0");
            r.store.table("dynamics").add(d);
            return "发布成功";
        });
        post("dynamic/delete-dynamic", AUTH, r -> {
            JsonObject d = dynamic(r, r.b("dynamicId"));
            if (!s(d, "userId").equals(r.uid())) throw new ApiError(403, "只能删除自己的动态");
            String id = s(d, "id");
            r.store.table("dynamics").remove(d);
            for (JsonObject c : find(r.store, "comments", c -> s(c, "sourceId").equals(id))) removeComment(r.store, c);
            r.store.table("likes").removeIf(l -> s(l, "likeObjectId").equals(id));
            r.store.table("collections").removeIf(c -> s(c, "dynamicId").equals(id));
            return "删除成功";
        });

        // Likes (of posts "1", circle posts "2" and comments "3") and collections.
        post("dynamic/thumbs-up", AUTH, r -> {
            String id = need(r.b("likeObjectId"), "缺少点赞对象"), type = need(r.b("likeType"), "缺少点赞类型");
            String owner = owner(r, id, type);
            if (mine(r.store, "likes", "likeObjectId", id, r.uid())) throw new ApiError(400, "已点赞");
            JsonObject l = row(r, "likeId");
            l.addProperty("likeObjectId", id);
            l.addProperty("likeType", type);
            r.store.table("likes").add(l);
            HomeRoutes.message(r, owner, "like", id, type); // the message center shows it
            return null;
        });
        post("dynamic/cancel-thumbs-up", AUTH, r -> {
            String id = need(r.b("likeObjectId"), "缺少点赞对象");
            if (!r.store.table("likes").removeIf(l -> s(l, "likeObjectId").equals(id) && s(l, "userId").equals(r.uid())))
                throw new ApiError(400, "尚未点赞");
            return null;
        });
        post("dynamic/dynamic-collection", AUTH, r -> {
            String id = s(dynamic(r, r.b("dynamicId")), "id");
            if (mine(r.store, "collections", "dynamicId", id, r.uid())) throw new ApiError(400, "已收藏");
            JsonObject c = row(r, "collectionId");
            c.addProperty("dynamicId", id);
            r.store.table("collections").add(c);
            return null;
        });
        post("dynamic/cancel-dynamic-collection", AUTH, r -> {
            String id = need(r.b("dynamicId"), "缺少动态id");
            if (!r.store.table("collections").removeIf(c -> s(c, "dynamicId").equals(id) && s(c, "userId").equals(r.uid())))
                throw new ApiError(400, "尚未收藏");
            return null;
        });

        // Comments: top level (replyCommentId "") and replies, which hang under their top-level comment.
        get("comment/get-comment-by-source", OPEN, r -> {
            String id = need(r.q("sourceId"), "缺少sourceId");
            List<JsonObject> list = find(r.store, "comments", c -> s(c, "sourceId").equals(id) && s(c, "parentId").isEmpty());
            list.sort(Comparator.comparing((JsonObject c) -> s(c, "createTime")).thenComparing(c -> Long.parseLong(s(c, "commentId"))).reversed());
            return page(r, list, r.q("page"), PAGE_SIZE);
        });
        get("comment/get-comment-by-comment", OPEN, r -> {
            String id = need(r.q("commentId"), "缺少commentId");
            int size = r.q("size") == null || r.q("size").isEmpty() ? REPLIES : Integer.parseInt(r.q("size"));
            return page(r, find(r.store, "comments", c -> s(c, "parentId").equals(id)), r.q("page"), size);
        });
        post("comment/publish-comment", AUTH, r -> {
            if (muted(r.store, r.uid()) != null) throw new ApiError(400, "您已被禁言，暂时不能评论");
            String content = need(r.b("content"), "请输入评论内容"), sourceId = need(r.b("sourceId"), "缺少sourceId");
            String type = "2".equals(r.b("sourceType")) ? "2" : "1", reply = t(r.b("replyCommentId"));
            String owner = s(dynamic(r, sourceId), "userId");
            JsonObject c = row(r, "commentId"), to = null;
            if (!reply.isEmpty()) {
                to = comment(r.store, reply);
                if (!s(to, "sourceId").equals(sourceId)) throw new ApiError(400, "回复的评论不属于该内容");
                owner = s(to, "userId");
            }
            c.addProperty("sourceId", sourceId);
            c.addProperty("sourceType", type);
            c.addProperty("content", content);
            c.addProperty("replyCommentId", reply);
            c.addProperty("parentId", to == null ? "" : s(to, "parentId").isEmpty() ? s(to, "commentId") : s(to, "parentId"));
            r.store.table("comments").add(c);
            HomeRoutes.message(r, owner, "comment", s(c, "commentId"), "");
            return null;
        });
        post("comment/delete-comment", AUTH, r -> {
            JsonObject c = comment(r.store, r.b("commentId"));
            if (!s(c, "userId").equals(r.uid())) throw new ApiError(403, "只能删除自己的评论");
            removeComment(r.store, c);
            return null;
        });
        get("user/get-user-muted-detail", AUTH, r -> {
            JsonObject m = muted(r.store, r.uid());
            if (m != null) return m;
            JsonObject o = new JsonObject();
            o.addProperty("mutedType", "0");
            return o;
        });

        // Circles and membership.
        get("circle/all-circle-list", OPEN, r -> page(r, new ArrayList<>(circles(r.store)), r.q("page"), PAGE_SIZE));
        get("circle/user-circle-list", OPEN, r -> {
            String uid = r.q("userId") == null || r.q("userId").isEmpty() ? viewer(r) : r.q("userId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : find(r.store, "circleMembers", m -> s(m, "userId").equals(uid))) {
                JsonObject c = circle(r, s(m, "circleId")), v = new JsonObject();
                v.addProperty("circleId", s(c, "id"));
                for (String k : new String[]{"circleName", "logUrl", "description"}) v.addProperty(k, s(c, k));
                v.addProperty("memberNum", String.valueOf(count(r.store, "circleMembers", "circleId", s(c, "id"))));
                list.add(v);
            }
            return page(r, list, r.q("page"), PAGE_SIZE);
        });
        get("circle/circle-info", OPEN, r -> circleView(r, circle(r, r.q("id"))));
        post("circle/join-circle", AUTH, r -> {
            String id = s(circle(r, r.b("circleId")), "id");
            if (member(r.store, id, r.uid())) throw new ApiError(400, "已加入该圈子");
            JsonObject m = row(r, "memberId");
            m.addProperty("circleId", id);
            r.store.table("circleMembers").add(m);
            return "加入成功";
        });
        post("circle/quit-circle", AUTH, r -> {
            String id = s(circle(r, r.b("circleId")), "id");
            if (!r.store.table("circleMembers").removeIf(m -> s(m, "circleId").equals(id) && s(m, "userId").equals(r.uid())))
                throw new ApiError(400, "尚未加入该圈子");
            return "已退出圈子";
        });

        post("report/publish-report", AUTH, r -> {
            JsonObject rep = r.body.deepCopy();
            need(r.b("reasonName"), "请选择举报原因");
            JsonObject meta = row(r, "id");
            for (String k : meta.keySet()) rep.add(k, meta.get(k));
            r.store.table("reports").add(rep);
            return null;
        });
    }

    private CommunityRoutes() {}

    /** Copies the seed's community users, circles and posts into the store, once per store. */
    static void seed(Store st) {
        if (!st.table("communitySeeded").isEmpty()) return;
        st.table("communitySeeded").add(new JsonObject());
        for (JsonElement e : st.seedArray("communityUsers")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            st.usersById.putIfAbsent(s(u, "id"), u);
        }
        for (JsonElement e : st.seedArray("circles")) st.table("circles").add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : st.seedArray("dynamics")) st.table("dynamics").add(e.getAsJsonObject().deepCopy());
    }

    /** A post as the app reads it: the row plus author, counts and the viewer's like/collect/follow flags. */
    static JsonObject view(Req r, JsonObject d) {
        JsonObject v = d.deepCopy();
        String id = s(d, "id"), me = viewer(r);
        author(r.store, v, s(d, "userId"), "nickname");
        v.addProperty("likeNum", String.valueOf(count(r.store, "likes", "likeObjectId", id)));
        v.addProperty("commentNum", String.valueOf(count(r.store, "comments", "sourceId", id)));
        v.addProperty("collectionNum", String.valueOf(count(r.store, "collections", "dynamicId", id)));
        v.addProperty("isLike", mine(r.store, "likes", "likeObjectId", id, me));
        v.addProperty("isCollection", mine(r.store, "collections", "dynamicId", id, me));
        v.addProperty("isFollow", follows(r.store, me, s(d, "userId")));
        JsonArray courses = new JsonArray();
        for (JsonElement cid : d.has("courseIds") ? d.getAsJsonArray("courseIds") : new JsonArray()) {
            JsonObject c = new JsonObject(), src = course(r.store, cid.getAsString());
            c.addProperty("courseId", cid.getAsString());
            c.addProperty("courseName", src == null ? "" : s(src, "courseName"));
            c.addProperty("courseBanner", src == null ? "" : s(src, "courseBanner"));
            JsonArray labels = new JsonArray(); // the course's labels as {labelName}
            if (src != null && src.has("labels") && src.get("labels").isJsonArray())
                for (JsonElement l : src.getAsJsonArray("labels")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("labelName", l.isJsonObject() ? s(l.getAsJsonObject(), "labelName") : l.getAsString());
                    labels.add(o);
                }
            c.add("labelList", labels);
            courses.add(c);
        }
        v.add("courseVOS", courses);
        return v;
    }

    /** Posts matching the filter, newest first. */
    static List<JsonObject> posts(Req r, Predicate<JsonObject> f) {
        List<JsonObject> list = find(r.store, "dynamics", f);
        list.sort(Comparator.comparing((JsonObject d) -> s(d, "createTime")).thenComparing(d -> Long.parseLong(s(d, "id"))).reversed());
        return list;
    }

    /** {"records": views of the page's rows, "total": all rows}; pages are 1-based. */
    static JsonObject page(Req r, List<JsonObject> all, String page, int size) {
        int p = page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
        if (p < 1) throw new ApiError(400, "页码从1开始");
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) a.add(anyView(r, all.get(i)));
        JsonObject o = new JsonObject();
        o.add("records", a);
        o.addProperty("total", all.size());
        return o;
    }

    private static JsonObject anyView(Req r, JsonObject row) {
        if (row.has("dynamicId") && row.has("materialType")) return view(r, row);
        if (row.has("commentId")) return commentView(r, row);
        if (row.has("circleName") && !row.has("circleId")) return circleView(r, row);
        return row;
    }

    private static JsonObject commentView(Req r, JsonObject c) {
        JsonObject v = c.deepCopy();
        String id = s(c, "commentId");
        author(r.store, v, s(c, "userId"), "nickName");
        v.addProperty("likeNum", String.valueOf(count(r.store, "likes", "likeObjectId", id)));
        v.addProperty("isLike", mine(r.store, "likes", "likeObjectId", id, viewer(r)));
        if (s(c, "parentId").isEmpty()) {
            List<JsonObject> replies = find(r.store, "comments", x -> s(x, "parentId").equals(id));
            v.addProperty("commentNum", String.valueOf(replies.size()));
            JsonArray kids = new JsonArray();
            for (int i = 0; i < Math.min(REPLIES, replies.size()); i++) kids.add(commentView(r, replies.get(i)));
            v.add("childCommentList", kids);
        } else {
            String to = s(c, "replyCommentId");
            JsonObject target = to.equals(s(c, "parentId")) ? null : find(r.store, "comments", x -> s(x, "commentId").equals(to)).stream().findFirst().orElse(null);
            JsonObject u = target == null ? null : r.store.usersById.get(s(target, "userId"));
            v.addProperty("highLight", u == null ? "" : s(u, "nickname"));
        }
        return v;
    }

    /** A circle as the app reads it: member count, the viewer's isJoin, and its hot and newest post. */
    private static JsonObject circleView(Req r, JsonObject c) {
        JsonObject v = c.deepCopy();
        String id = s(c, "id");
        v.addProperty("memberNum", String.valueOf(count(r.store, "circleMembers", "circleId", id)));
        v.addProperty("isJoin", member(r.store, id, viewer(r)) ? "1" : "0");
        List<JsonObject> list = posts(r, d -> s(d, "circleId").equals(id));
        if (!list.isEmpty()) {
            v.add("newDynamic", brief(r.store, list.get(0)));
            list.sort(Comparator.comparing((JsonObject d) -> -count(r.store, "comments", "sourceId", s(d, "id"))));
            v.add("hotDynamic", brief(r.store, list.get(0)));
        }
        return v;
    }

    private static JsonObject brief(Store st, JsonObject d) {
        JsonObject o = new JsonObject();
        o.addProperty("commentNum", String.valueOf(count(st, "comments", "sourceId", s(d, "id"))));
        o.addProperty("title", s(d, "title").isEmpty() ? s(d, "content") : s(d, "title"));
        return o;
    }

    private static List<JsonObject> circles(Store st) { return st.table("circles"); }

    private static JsonObject circle(Req r, String id) {
        seed(r.store);
        need(id, "缺少圈子id");
        for (JsonObject c : circles(r.store)) if (s(c, "id").equals(id)) return c;
        throw new ApiError(404, "圈子不存在");
    }

    static JsonObject dynamic(Req r, String id) {
        seed(r.store);
        need(id, "缺少动态id");
        for (JsonObject d : r.store.table("dynamics")) if (s(d, "id").equals(id)) return d;
        throw new ApiError(404, "动态不存在");
    }

    private static JsonObject comment(Store st, String id) {
        need(id, "缺少评论id");
        for (JsonObject c : st.table("comments")) if (s(c, "commentId").equals(id)) return c;
        throw new ApiError(404, "评论不存在");
    }

    /** The user id owning a liked object (a post, or a comment for likeType "3"). */
    private static String owner(Req r, String id, String type) {
        return s(type.equals("3") ? comment(r.store, id) : dynamic(r, id), "userId");
    }

    private static void removeComment(Store st, JsonObject c) {
        String id = s(c, "commentId");
        st.table("comments").remove(c);
        st.table("likes").removeIf(l -> s(l, "likeObjectId").equals(id));
        for (JsonObject x : find(st, "comments", x -> s(x, "parentId").equals(id))) removeComment(st, x);
    }

    /** The user's mute row (table "mutes", mutedType "1"), or null. */
    static JsonObject muted(Store st, String uid) {
        for (JsonObject m : st.table("mutes")) if (s(m, "userId").equals(uid) && s(m, "mutedType").equals("1")) return m;
        return null;
    }

    static boolean follows(Store st, String uid, String other) {
        return uid != null && !find(st, "follows", f -> s(f, "userId").equals(uid) && s(f, "followUserId").equals(other)).isEmpty();
    }

    static boolean member(Store st, String circleId, String uid) {
        return uid != null && !find(st, "circleMembers", m -> s(m, "circleId").equals(circleId) && s(m, "userId").equals(uid)).isEmpty();
    }

    private static JsonObject course(Store st, String id) {
        for (JsonObject c : st.table("courses")) if (s(c, "id").equals(id)) return c;
        JsonArray seedCourses = st.seed.getAsJsonArray("courses");
        if (seedCourses != null) for (JsonElement e : seedCourses) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static void author(Store st, JsonObject v, String uid, String nickKey) {
        JsonObject u = st.usersById.get(uid);
        v.addProperty("headUrl", u == null ? "" : s(u, "headUrl"));
        v.addProperty(nickKey, u == null ? "" : s(u, "nickname"));
    }

    /** A new row with id key, userId of the signed-in user and createTime. */
    private static JsonObject row(Req r, String idKey) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, r.store.newId());
        o.addProperty("userId", r.uid());
        o.addProperty("createTime", Routes.now());
        return o;
    }

    static String viewer(Req r) { seed(r.store); return r.user == null ? null : r.uid(); }

    static List<JsonObject> find(Store st, String table, Predicate<JsonObject> f) {
        seed(st);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.table(table)) if (f.test(o)) out.add(o);
        return out;
    }

    static int count(Store st, String table, String key, String value) {
        return find(st, table, o -> s(o, key).equals(value)).size();
    }

    private static boolean mine(Store st, String table, String key, String value, String uid) {
        return uid != null && !find(st, table, o -> s(o, key).equals(value) && s(o, "userId").equals(uid)).isEmpty();
    }

    /** A value as a string ("" when absent or null). */
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String t(String v) { return v == null ? "" : v.trim(); }
}
