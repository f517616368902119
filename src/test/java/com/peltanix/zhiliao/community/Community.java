package com.peltanix.zhiliao.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.fragment.CommunityFragment;
import com.peltanix.zhiliao.fragment.DynamicFragment;
import com.peltanix.zhiliao.utils.SPHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A person's steps in the community screens, and the server's tables they end up in. */
final class Community {
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<MainActivity> controller;

    /** Leaves the app and comes back to it: the shown screens resume and ask the server again. */
    static void comeBack() {
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app (after its guide) signed out, or as whoever SignIn left, and opens the Community tab. */
    static MainActivity start() {
        TestServer.get();
        if (SPHelper.getString(app(), "SP_TOKEN").isEmpty()) MyApp.Token = "";
        SPHelper.setString(app(), "SP_GUIDE", "SP_GUIDE");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(root(main), "rb_community");
        TestServer.waitFor(() -> ((RecyclerView) in(page(main, DynamicFragment.class), "rv_data")).getChildCount() > 1);
        return main;
    }

    /** The view of the Community tab's page showing this fragment class. */
    static View page(MainActivity main, Class<?> fragment) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            if (tab instanceof CommunityFragment)
                for (Fragment f : tab.getChildFragmentManager().getFragments())
                    if (fragment.isInstance(f) && f.getView() != null) return f.getView();
        throw new AssertionError("no " + fragment.getSimpleName() + " page");
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first shown view with this id inside root. */
    static View in(View root, String idName) {
        View v = Screen.shown(root, idName);
        if (v == null) throw new AssertionError("nothing shown with id " + idName + " in " + Screen.texts(root));
        return v;
    }

    static String text(View root, String idName) {
        return ((TextView) in(root, idName)).getText().toString();
    }

    /** Taps the view with this id inside root, past the double-tap guard. */
    static void tap(View root, String idName) {
        tap(in(root, idName));
    }

    static void tap(View v) {
        Screen.tap(v);
    }

    /** The shown list row (a direct child of a list) showing a text that contains text, or null. */
    static View row(View root, String text) {
        return row(root, text, null);
    }

    /** Like row(root, text), for rows that also show a view with this id name. */
    static View row(View root, String text, String idName) {
        if (root == null || !root.isShown()) return null;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                if (g instanceof RecyclerView && shows(child, text) && (idName == null || Screen.shown(child, idName) != null)) return child;
                View v = row(child, text, idName);
                if (v != null) return v;
            }
        }
        return null;
    }

    static boolean shows(View root, String text) {
        for (String t : Screen.texts(root)) if (t.contains(text)) return true;
        return false;
    }

    static View rowOf(View root, String text) {
        View r = row(root, text);
        if (r == null) throw new AssertionError("no row " + text + " in " + Screen.texts(root));
        return r;
    }

    /** The dialog on top while it shows, else null. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** Types into a box and presses the keyboard's send key. */
    static void send(View root, String idName, String text) {
        EditText box = (EditText) in(root, idName);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the activity started last, checked to be of the class. */
    static Intent started(Activity from, Class<?> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !screen.getName().equals(i.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + i);
        return i;
    }

    /** Whether the user got a message of this type from the sender. */
    static boolean messaged(String userId, String type, String fromUserId) {
        for (JsonObject m : rows("messages", "userId", userId))
            if (m.get("type").getAsString().equals(type) && m.get("fromUserId").getAsString().equals(fromUserId)) return true;
        return false;
    }

    /** Rows of a server table whose key has this value. */
    static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (TestServer.get().store()) {
            for (JsonObject o : TestServer.get().store().table(table))
                if (o.has(key) && o.get(key).getAsString().equals(value)) out.add(o);
        }
        return out;
    }

    /** Adds a row to a server table, as a back office would (a mute, a follow). */
    static void add(String table, JsonObject row) {
        synchronized (TestServer.get().store()) {
            TestServer.get().store().table(table).add(row);
        }
    }

    private static int next = (int) (System.nanoTime() % 100000);

    /** Signs a new person in through the app's login screen; returns their user id. */
    static String signIn() {
        String id = SignIn.as(String.format("1390%07d", next++)).getUserId();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // leaves add-baby for later
        return id;
    }

    /** A new person signed in at the server only (not in the app), named nickname: {token, userId}. */
    static String[] author(String nickname) {
        String token = TestServer.get().store().signIn(String.format("1380%07d", next++));
        JsonObject me = api(token, "POST", "user/edit-user-info", "{\"nickname\":\"" + nickname + "\"}").getAsJsonObject();
        return new String[]{token, me.get("id").getAsString()};
    }

    /** A call to the server as the app makes it; returns the envelope's data, failing on a non-200 httpStatus. */
    static JsonElement api(String token, String method, String path, String json) {
        JsonObject o = call(token, method, path, json);
        if (o.get("httpStatus").getAsInt() != 200) throw new AssertionError(o.toString());
        return o.get("data");
    }

    /** The whole envelope of a call to the server. */
    static JsonObject call(String token, String method, String path, String json) {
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
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A post of the user stored as the posting route stores one (materialType "0", "1" or "2"); returns its id. */
    static String post(String userId, String content, String materialType, String... urls) {
        JsonObject d = new JsonObject();
        String id = String.valueOf(800_000_000L + next++);
        for (String k : new String[]{"id", "dynamicId"}) d.addProperty(k, id);
        d.addProperty("userId", userId);
        d.addProperty("title", "");
        d.addProperty("content", content);
        d.addProperty("materialType", materialType);
        JsonArray m = new JsonArray();
        for (String u : urls) {
            JsonObject o = new JsonObject();
            o.addProperty("materialUrl", u);
            m.add(o);
        }
        d.add("materialVOS", m);
        d.add("courseIds", new JsonArray());
        d.addProperty("type", "1");
        d.addProperty("circleId", "");
        d.addProperty("privacyStatus", "0");
        d.addProperty("isTop", "0");
        d.addProperty("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        add("dynamics", d);
        return id;
    }

    /** A comment (or, with parentId, a reply) of the user on a post, as publish-comment stores it; returns its id. */
    static String comment(String userId, String postId, String content, String parentId) {
        JsonObject c = new JsonObject();
        String id = String.valueOf(800_000_000L + next++);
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

    /** A new circle, as the back office adds one; returns its id. */
    static String circle(String name, String description) {
        call(null, "GET", "circle/all-circle-list?page=1", null); // the seed circles go in first
        JsonObject c = new JsonObject();
        String id = String.valueOf(800_000_000L + next++);
        c.addProperty("id", id);
        c.addProperty("circleName", name);
        c.addProperty("logUrl", "https://img.example/circle/" + id + ".png");
        c.addProperty("description", description);
        c.addProperty("createTime", "2026-01-01 09:00:00");
        add("circles", c);
        return id;
    }

    /** A post of the user in a circle (pinned or not); returns its id. */
    static String circlePost(String circleId, String userId, String content, boolean pinned) {
        String id = post(userId, content, "0");
        synchronized (TestServer.get().store()) {
            JsonObject d = rows("dynamics", "id", id).get(0);
            d.addProperty("type", "2");
            d.addProperty("circleId", circleId);
            d.addProperty("isTop", pinned ? "1" : "0");
        }
        return id;
    }

    /** Mutes the user for some days, as the back office does. */
    static void mute(String userId, String days) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("mutedType", "1");
        m.addProperty("isPermanent", "0");
        m.addProperty("mutedDays", days);
        m.addProperty("mutedEndDate", "2099-01-01");
        add("mutes", m);
    }

    private Community() {}
}
