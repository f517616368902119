package com.peltanix.zhiliao.posts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the post and home page tests share: people, posts and comments on the server, and finding things on screen. */
final class Posts {
    static java.util.function.Supplier<Object> DEBUG = () -> "";
    private static int next = (int) (System.nanoTime() % 100000);

    /** A new person signed in at the server (not in the app): {token, userId}. */
    static String[] person(String nickname) {
        String token = TestServer.get().store().signIn(String.format("1370%07d", next++));
        JsonObject me = api(token, "POST", "user/edit-user-info", "{\"nickname\":\"" + nickname + "\"}").getAsJsonObject();
        return new String[]{token, me.get("id").getAsString()};
    }

    /** A public feed post of the user, stored on the server as its posting route stores one; returns its id. */
    static String post(String userId, String title, String content, String... courseIds) {
        api(null, "GET", "dynamic/get-dynamic-page?page=1", null); // the community's seed goes in first
        JsonObject d = new JsonObject();
        String id = newId();
        for (String k : new String[]{"id", "dynamicId"}) d.addProperty(k, id);
        d.addProperty("userId", userId);
        d.addProperty("title", title);
        d.addProperty("content", content);
        d.addProperty("materialType", "0");
        d.add("materialVOS", new JsonArray());
        JsonArray courses = new JsonArray();
        for (String c : courseIds) courses.add(c);
        d.add("courseIds", courses);
        d.addProperty("type", "1");
        d.addProperty("circleId", "");
        d.addProperty("privacyStatus", "0");
        d.addProperty("isTop", "0");
        d.addProperty("createTime", "2026-05-01 10:00:00");
        add("dynamics", d);
        return id;
    }

    /** A comment (or, with parentId, a reply) by the user on the post, as publish-comment stores it; returns its id. */
    static String comment(String userId, String postId, String content, String parentId) {
        JsonObject c = new JsonObject();
        String id = newId();
        c.addProperty("commentId", id);
        c.addProperty("sourceId", postId);
        c.addProperty("sourceType", "1");
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("replyCommentId", parentId);
        c.addProperty("parentId", parentId);
        c.addProperty("createTime", "2026-05-01 11:00:00");
        add("comments", c);
        return id;
    }

    /** Ids far above the server's own, so rows added here never collide with rows it makes. */
    private static String newId() {
        return String.valueOf(900_000_000L + next++);
    }

    /** Adds a row to a server table. */
    static void add(String table, JsonObject row) {
        synchronized (TestServer.get().store()) {
            TestServer.get().store().table(table).add(row);
        }
    }

    /** A call to the server as the app makes it; returns the envelope's data, failing on a non-200 httpStatus. */
    static JsonElement api(String token, String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().url() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("token", "Bear " + token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            JsonObject o = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(o.toString(), 200, o.get("httpStatus").getAsInt());
            return o.get("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run, the clock going on so that views are laid out, until the condition holds. */
    static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; shown: " + DEBUG.get());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The records of a paged answer. */
    static JsonArray records(JsonElement page) {
        return page.getAsJsonObject().getAsJsonArray("records");
    }

    /** The first shown view with this id inside root. */
    static View in(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        if (!root.isShown()) return null;
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = in(((ViewGroup) root).getChildAt(i), idName);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The shown list row (a direct child of a list) whose texts include text. */
    static View row(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                if (g instanceof androidx.recyclerview.widget.RecyclerView && Screen.texts(child).contains(text)) return child;
                View v = row(child, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the shown view with this id on the screen. */
    static void tap(Activity a, String idName) {
        tapIn(a.getWindow().getDecorView(), idName);
    }

    static String text(View root, String idName) {
        View v = in(root, idName);
        if (v == null) throw new AssertionError("nothing shown with id " + idName);
        return ((TextView) v).getText().toString();
    }

    /** Taps the view with this id inside root, past the double-tap guard. */
    static void tapIn(View root, String idName) {
        View v = in(root, idName);
        if (v == null) throw new AssertionError("nothing shown with id " + idName);
        click(v);
    }

    /** Taps the view, past the double-tap guard. */
    static void click(View v) {
        Screen.tap(v);
    }

    /** The dialog on top, while it shows. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** The screen the activity started last, checked to be of the class. */
    static Intent started(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !screen.getName().equals(i.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + i);
        return i;
    }

    static boolean shows(View root, String text) {
        return root != null && Screen.texts(root).contains(text);
    }

    static List<String> texts(Activity a) {
        return Screen.texts(a.getWindow().getDecorView());
    }

    private Posts() {}
}
