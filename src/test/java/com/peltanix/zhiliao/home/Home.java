package com.peltanix.zhiliao.home;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the home tests share: other people acting on the replacement server, and finding shown texts. */
final class Home {

    /**
     * Taps a shown view as a person would: ClickUtils lets a tap through only 500 ms (wall clock)
     * after the last one, so this waits that long, then idles past the screen's own guards.
     */
    static void tap(View v) {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!v.performClick()) throw new AssertionError("not clickable: " + v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, String idName) {
        View v = Screen.shown(a, idName);
        if (v == null) throw new AssertionError("nothing shown with id " + idName);
        tap(v);
    }

    /** Signs phone in on the server directly (another person, not this app) and returns its token header. */
    static String otherUser(String phone) {
        call("POST", "login/send-sms", "", "{\"phone\":\"" + phone + "\"}");
        String code = TestServer.get().store().smsCode(phone);
        JsonObject user = call("POST", "login/login-by-sms", "", "{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}").getAsJsonObject();
        return "Bear " + user.get("token").getAsString();
    }

    /** Sends one request to the server as token and returns the envelope's data; fails unless httpStatus is 200. */
    static JsonElement call(String method, String path, String token, String body) {
        JsonObject env = envelope(method, path, token, body);
        if (env.get("httpStatus").getAsInt() != 200) throw new AssertionError(path + ": " + env);
        return env.get("data");
    }

    /** Sends one request to the server as token and returns its whole answer {httpStatus, msg, data}. */
    static JsonObject envelope(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown TextView under root whose text is exactly text, or null. */
    static TextView text(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView text(Activity a, String text) {
        return text(a.getWindow().getDecorView(), text);
    }
}
