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
 * swipe, tap:ID, type:ID=TEXT, restart) and after each one prints the screen's visible texts and
 * saves it as target/start/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {
    private Activity current;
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
        current = start(main);
        follow();
    }

    /** Opens what the current screen started, as Android would. */
    private void follow() {
        for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; ) {
            current = start(next);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            TestServer.waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
