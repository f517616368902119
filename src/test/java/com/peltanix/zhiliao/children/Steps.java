package com.peltanix.zhiliao.children;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.utils.SPHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A person's steps on the children and assessment screens, and the server's side of them. */
final class Steps {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * A returning user: the children (name, sex "1"/"2" alternating) were added before, then the
     * person signs in through LoginActivity, which makes the first child current. Returns their ids.
     */
    static List<String> signInWithChildren(String phone, String... names) throws Exception {
        String token = "Bear " + TestServer.get().store().signIn(phone);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < names.length; i++) ids.add(addChild(token, names[i], i % 2 == 0 ? "1" : "2"));
        SignIn.as(phone);
        return ids;
    }

    static String addChild(String token, String name, String sex) throws Exception {
        String kid = "{\"patientName\":\"" + name + "\",\"sex\":\"" + sex + "\",\"birthday\":\"2021-06-09\"}";
        JsonObject added = ApiUtil.getUserApi().postSysPatientAdd(token, RequestBody.create(JSON, kid)).execute().body();
        return added.getAsJsonObject("data").get("id").getAsString();
    }

    /** An answer sheet saved at the server as AssessmentActivity sends it: questionId:optionId pairs. */
    static void answer(String patientId, String questionnaireId, String... picks) throws Exception {
        StringBuilder list = new StringBuilder();
        for (String p : picks) {
            String[] qo = p.split(":");
            list.append(list.length() == 0 ? "" : ",").append("{\"optionId\":\"").append(qo[1])
                    .append("\",\"patientAnswer\":\"\",\"questionId\":\"").append(qo[0]).append("\"}");
        }
        String body = "{\"patientId\":\"" + patientId + "\",\"questionList\":[" + list + "],\"questionnaireId\":\"" + questionnaireId + "\"}";
        JsonObject answer = ApiUtil.getHomeApi().postSaveQuestionInfo(MyApp.Token, RequestBody.create(JSON, body)).execute().body();
        assertEquals(answer.toString(), 200, answer.get("httpStatus").getAsInt());
    }

    /** The child as the server keeps it (sysPatient/selectById). */
    static JsonObject serverChild(String id) {
        try {
            return ApiUtil.getHomeApi().getSysPatientSelectById(MyApp.Token, id).execute().body().getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's start (after the guide) on one of its tabs: 0 home, 3 mine. */
    static MainActivity start(int tab) {
        Context context = RuntimeEnvironment.getApplication();
        SPHelper.setString(context, "SP_GUIDE", "SP_GUIDE");
        return Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra("CheckPosition", tab)).setup().get();
    }

    /** Opens the screen the activity started last, with the Intent it built. */
    static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Taps a view, past the app's double-tap guards. */
    static void tap(View v) {
        assertNotNull("nothing to tap", v);
        Screen.tap(v);
    }

    /** The row of a list that shows text, once the list shows it. */
    static View row(View list, String text) {
        View[] found = new View[1];
        TestServer.waitFor(() -> {
            RecyclerView rv = (RecyclerView) list;
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (Screen.texts(rv.getChildAt(i)).contains(text)) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view with this id name inside a row or page. */
    static View in(View parent, String idName) {
        View v = parent.findViewById(parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName()));
        assertNotNull("no " + idName, v);
        return v;
    }

    /** The view of the sheet shown last with this id name. */
    static View inSheet(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        return in(d.getWindow().getDecorView(), idName);
    }

    static List<String> texts(View v) {
        return Screen.texts(v);
    }

    /** How many pixels of the chart, as drawn, show this colour (at any opacity). */
    static int pixels(View chart, int color) {
        Bitmap b = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(b));
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                if (Color.alpha(p) > 0 && Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 40) n++;
            }
        }
        return n;
    }

    /** Lays out a list of a dialog, which Robolectric leaves unmeasured. */
    static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    private Steps() {
    }
}
