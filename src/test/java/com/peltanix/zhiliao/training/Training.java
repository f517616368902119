package com.peltanix.zhiliao.training;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the training tests share: a signed-in parent with a child, the server's rows, finding things on screen. */
final class Training {
    private static int next = (int) (System.nanoTime() % 10000);

    /** Signs a new parent in through the app and adds a child "小明" as the add-child screen does; returns the child id. */
    static String parentWithChild() {
        SignIn.as(String.format("1360000%04d", next++ % 10000)); // 11 digits: the phone field keeps no more
        Map<String, String> child = new HashMap<>();
        child.put("patientName", "小明");
        child.put("sex", "1");
        child.put("birthday", "2022-5-1");
        MyApp.PATIENT_ID = call(ApiUtil.getUserApi().postSysPatientAdd(MyApp.Token, json(child))).getAsJsonObject("data").get("id").getAsString();
        forgetStarted();
        return MyApp.PATIENT_ID;
    }

    /** Forgets the screens started so far (sign-in starts the add-child screen for a new parent). */
    static void forgetStarted() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Joins the child to a free course as the course page's join button does. */
    static void join(String courseId) {
        Map<String, String> body = new HashMap<>();
        body.put("courseId", courseId);
        body.put("patientId", MyApp.PATIENT_ID);
        assertEquals(200, call(ApiUtil.getHomeApi().postJoinTraining(MyApp.Token, json(body))).get("httpStatus").getAsInt());
    }

    static JsonObject call(Call<JsonObject> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static RequestBody json(Object o) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(o));
    }

    /** The server's rows of a table. */
    static List<JsonObject> rows(String table) {
        return TestServer.get().store().table(table);
    }

    /** Lays a list out as on a phone screen, so its rows exist. */
    static RecyclerView laidOut(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 720, rv.getTop() + rv.getMeasuredHeight());
        return rv;
    }

    /** Waits until one of the shown lists with this id (a pager keeps its pages shown) has a row with this text; returns it. */
    static View waitForRow(Activity a, String idName, String text) {
        View[] found = new View[1];
        until(a, () -> (found[0] = listShowing(a.getWindow().getDecorView(), idName, text)) != null);
        return found[0];
    }

    private static View listShowing(View v, String idName, String text) {
        if (!v.isShown()) return null;
        if (v instanceof RecyclerView && v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName()) == v.getId()
                && Screen.texts(laidOut(v)).contains(text)) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = listShowing(((android.view.ViewGroup) v).getChildAt(i), idName, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the list shows a row with this text. */
    static void waitForRow(View list, String text) {
        until(list, () -> Screen.texts(laidOut(list)).contains(text));
    }

    /** Waits until done holds; on a timeout the failure tells what the screen shows. */
    static void until(Activity a, java.util.function.BooleanSupplier done) {
        until(a.getWindow().getDecorView(), done);
    }

    static void until(View root, java.util.function.BooleanSupplier done) {
        try {
            TestServer.waitFor(done);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; shown: " + Screen.texts(root.getRootView()) + "; toast: "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** Taps the row of a list that shows this text (the innermost row, in nested lists), past the app's double-tap guard. */
    static void tapRow(View list, String text) {
        RecyclerView rv = laidOut(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (!Screen.texts(row).contains(text)) continue;
            View inner = innerList(row, text);
            if (inner != null) {
                tapRow(inner, text);
                return;
            }
            Screen.pastDoubleTapGuard();
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        throw new AssertionError("no row shows " + text + " in " + Screen.texts(rv));
    }

    private static View innerList(View v, String text) {
        if (!(v instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View c = ((android.view.ViewGroup) v).getChildAt(i);
            if (c instanceof RecyclerView && Screen.texts(c).contains(text)) return c;
            View found = innerList(c, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The screen this one started last, checked to be of cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
