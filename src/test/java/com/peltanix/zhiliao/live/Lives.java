package com.peltanix.zhiliao.live;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.MyApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the live tests share: lives of their own on the replacement server, and finding views in a part of a screen. */
final class Lives {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<JsonObject> added = new ArrayList<>();

    /** Adds a live to the server that starts minutes from now (negative: already started) and lasts an hour. */
    static JsonObject add(String title, long startInMinutes) {
        JsonObject l = new JsonObject();
        l.addProperty("id", String.valueOf(System.nanoTime() % 1_000_000_000L));
        l.addProperty("title", title);
        l.addProperty("description", "<p>" + title + "的介绍</p>");
        l.addProperty("imgUrl", "");
        l.addProperty("bannerUrl", "");
        l.addProperty("liveUrl", "rtmp://live.example/app/" + l.get("id").getAsString());
        l.addProperty("fileUrl", "https://video.example/live/" + l.get("id").getAsString() + ".mp4");
        LocalDateTime start = LocalDateTime.now().plusMinutes(startInMinutes).withNano(0);
        l.addProperty("startTime", start.format(TIME));
        l.addProperty("endTime", start.plusHours(1).format(TIME));
        List<JsonObject> lives = lives();
        synchronized (TestServer.get().store()) {
            lives.add(l);
        }
        added.add(l);
        return l;
    }

    /** Moves the live's start and end (seconds from now) on the server. */
    static void move(JsonObject live, long startInSeconds, long endInSeconds) {
        synchronized (TestServer.get().store()) {
            live.addProperty("startTime", LocalDateTime.now().plusSeconds(startInSeconds).format(TIME));
            live.addProperty("endTime", LocalDateTime.now().plusSeconds(endInSeconds).format(TIME));
        }
    }

    /** Takes the lives the test added off the server again. */
    static void removeAdded() {
        List<JsonObject> lives = lives();
        synchronized (TestServer.get().store()) {
            lives.removeAll(added);
        }
        added.clear();
    }

    /** The server's lives (seeded on the first live request, which this makes if none was made). */
    static List<JsonObject> lives() {
        try {
            new java.net.URL(TestServer.get().url() + "liveDetail/live-banner").openStream().close();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return TestServer.get().store().table("lives");
    }

    /** Signs phone in through the sign-in screen and forgets the screens that opened (adding a first baby). */
    static com.peltanix.zhiliao.bean.UserBean signIn(String phone) {
        com.peltanix.zhiliao.bean.UserBean user = com.peltanix.zhiliao.SignIn.as(phone);
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return user;
    }

    /** Lets time pass on the screen (frames are drawn, timers fire) until the condition holds. */
    static void await(java.util.function.BooleanSupplier done) {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** The first shown view with this id inside root. */
    static View in(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = in(((ViewGroup) root).getChildAt(i), idName);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the view with this id inside root (a dialog, a list row, a pager page), past the double-tap guard. */
    static void tapIn(View root, String idName) {
        View v = in(root, idName);
        if (v == null) throw new AssertionError("nothing shown with id " + idName);
        tap(v);
    }

    /** Taps the view, past the app's double-tap guards. */
    static void tap(View v) {
        Screen.tap(v);
    }

    /** Taps the shown view with this id on the screen, as Screen.tap does, past the double-tap guard. */
    static void tap(Activity a, String idName) {
        Screen.tap(a, idName);
    }

    /** A private field of the screen (the player it made, for instance). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Puts a recorder between the app and the real WeChat SDK: each request the app sends is kept in
     * sent, and what the SDK answered in answers.
     */
    static void recordWeChat(List<BaseReq> sent, List<Boolean> answers) {
        IWXAPI real = MyApp.wxApi;
        MyApp.wxApi = (IWXAPI) java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    Object out = method.invoke(real, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                        answers.add((Boolean) out);
                    }
                    return out;
                });
    }

    private Lives() {}
}
