/*
 * Replacement for the app's backend server, for tests and the start command; not the real server.
 * The users' home pages: a user's profile with counts (user/detail), their posts (dynamic/user-dynamic)
 * and whom they follow or who follows them (user/focus-list). Reads the community tables
 * (CommunityRoutes) and the "follows" table that HomeRoutes' user/user-follow writes.
 */
package stubserver;

import com.google.gson.JsonObject;
import stubserver.ReplacementServer.ApiError;
import stubserver.ReplacementServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.CommunityRoutes.count;
import static stubserver.CommunityRoutes.find;
import static stubserver.CommunityRoutes.follows;
import static stubserver.CommunityRoutes.s;
import static stubserver.ReplacementServer.need;
import static stubserver.Routes.OPEN;
import static stubserver.Routes.get;

final class PostRoutes {
    private static final int PAGE_SIZE = 10;

    static void register() {
        get("user/detail", OPEN, r -> {
            JsonObject u = user(r, r.q("userId")), v = new JsonObject();
            String id = s(u, "id");
            for (String k : new String[]{"headUrl", "nickname", "signature"}) v.addProperty(k, s(u, k));
            List<String> owned = new ArrayList<>(); // the user's posts and comments: likes of these praise the user
            for (JsonObject d : find(r.store, "dynamics", d -> s(d, "userId").equals(id))) owned.add(s(d, "id"));
            for (JsonObject c : find(r.store, "comments", c -> s(c, "userId").equals(id))) owned.add(s(c, "commentId"));
            v.addProperty("praisedNum", String.valueOf(find(r.store, "likes", l -> owned.contains(s(l, "likeObjectId"))).size()));
            v.addProperty("focusNum", String.valueOf(count(r.store, "follows", "userId", id)));
            v.addProperty("fansNum", String.valueOf(count(r.store, "follows", "followUserId", id)));
            v.addProperty("circleNum", String.valueOf(count(r.store, "circleMembers", "userId", id)));
            return v;
        });
        // A user's posts, newest first; others see only the public ones.
        get("dynamic/user-dynamic", OPEN, r -> {
            String id = s(user(r, r.q("id")), "id"), me = CommunityRoutes.viewer(r);
            return CommunityRoutes.page(r, CommunityRoutes.posts(r, d -> s(d, "userId").equals(id)
                    && (id.equals(me) || s(d, "privacyStatus").equals("0"))), r.q("page"), PAGE_SIZE);
        });
        // type "1": whom userId follows; "2": who follows userId. mutualState "1" when the two follow each other.
        get("user/focus-list", OPEN, r -> {
            String id = s(user(r, r.q("userId")), "id"), type = r.q("type");
            if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(400, "type参数错误");
            String mine = type.equals("1") ? "userId" : "followUserId", theirs = type.equals("1") ? "followUserId" : "userId";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : find(r.store, "follows", f -> s(f, mine).equals(id))) {
                JsonObject u = r.store.usersById.get(s(f, theirs)), v = new JsonObject();
                if (u == null) continue;
                v.addProperty("id", s(u, "id"));
                v.addProperty("headUrl", s(u, "headUrl"));
                v.addProperty("nickname", s(u, "nickname"));
                v.addProperty("mutualState", follows(r.store, id, s(u, "id")) && follows(r.store, s(u, "id"), id) ? "1" : "0");
                rows.add(v);
            }
            Collections.reverse(rows); // newest follow first
            return CommunityRoutes.page(r, rows, r.q("pages"), PAGE_SIZE);
        });
    }

    private PostRoutes() {}

    /** The user with this id (seed community users included), or 404. */
    private static JsonObject user(Req r, String id) {
        CommunityRoutes.seed(r.store);
        JsonObject u = r.store.usersById.get(need(id, "缺少用户id"));
        if (u == null) throw new ApiError(404, "用户不存在");
        return u;
    }
}
