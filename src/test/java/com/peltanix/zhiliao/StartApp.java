package com.peltanix.zhiliao;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: it does the host's part of starting the app. It starts
 * the replacement server, launches the manifest's LAUNCHER activity as Android does (MyApp is
 * already created), then carries out the person's actions given in -Dactions (comma-separated:
 * swipe, tap:ID, type:ID=TEXT, sms:ID=PHONE (types the code last texted to PHONE), back, restart)
 * and after each one prints the screen's visible texts and saves it as target/start/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    private Activity current;
    /** The open screens, the current one on top, each paused while another covers it. */
    private final java.util.Deque<org.robolectric.android.controller.ActivityController<? extends Activity>> stack = new java.util.ArrayDeque<>();
    private int screen;

    @Test
    public void start() throws IOException {
        System.out.println("replacement server: " + TestServer.get().url());
        launch();
        show("start");
        String actions = System.getProperty("actions", "");
        for (String action : actions.split(",")) {
            if (action.isEmpty()) continue;
            if (action.equals("restart")) {
                launch();
            } else if (action.equals("swipe")) {
                Screen.swipeLeft(current.getWindow().getDecorView());
            } else if (action.startsWith("tap:")) {
                Screen.tap(current, action.substring(4));
            } else if (action.startsWith("sms:")) { // the code the SMS gateway's stand-in sent to PHONE
                String[] idPhone = action.substring(4).split("=", 2);
                ((android.widget.TextView) Screen.shown(current, idPhone[0])).setText(TestServer.get().store().smsCode(idPhone[1]));
            } else if (action.equals("back")) {
                current.onBackPressed();
            } else if (action.startsWith("type:")) {
                String[] idText = action.substring(5).split("=", 2);
                ((android.widget.TextView) Screen.shown(current, idText[0])).setText(idText[1]);
            } else {
                throw new IllegalArgumentException("unknown action " + action);
            }
            follow();
            show(action);
        }
    }

    private void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        stack.clear();
        current = start(main);
        follow();
    }

    /** Opens what the current screen started, and goes back past finished screens, as Android would. */
    private void follow() {
        settle();
        while (true) {
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = start(next);
            } else if (current.isFinishing() && stack.size() > 1) {
                while (stack.size() > 1 && stack.peek().get().isFinishing()) stack.pop().destroy();
                current = stack.peek().resume().get();
                settle();
            } else {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            settle();
            return stack.peek().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Half a second of the main looper, for the server's answers to land. */
    private static void settle() {
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    private void show(String after) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View root = current.getWindow().getDecorView();
        File file = new File("target/start/screen-" + (++screen) + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== after " + after + ": " + current.getClass().getSimpleName() + " (" + file + ")");
        System.out.println("   " + String.join(" | ", Screen.texts(root)));
    }
}
