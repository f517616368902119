package com.peltanix.zhiliao;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltanix.zhiliao.utils.ClickUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What a person does with a screen: swipe it, find what is shown, tap it, read it. */
public final class Screen {

    /** A right-to-left swipe across the view. */
    public static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id name, or null. */
    public static View shown(Activity activity, String idName) {
        return shown(activity.getWindow().getDecorView(), idName);
    }

    /** The shown view with this id name inside root, or null. */
    public static View shown(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return find(root, id);
    }

    private static View find(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a shown view, past the app's 500 ms double-tap guard. */
    public static void tap(Activity activity, String idName) {
        tap(activity.getWindow().getDecorView(), idName);
    }

    /** Taps a shown view of a dialog. */
    public static void tap(android.app.Dialog dialog, String idName) {
        tap(dialog.getWindow().getDecorView(), idName);
    }

    private static void tap(View root, String idName) {
        View v = shown(root, idName);
        if (v == null) throw new AssertionError("nothing shown with id " + idName);
        pastDoubleTapGuard();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits out the app's double-tap guard (ClickUtils: 500 ms since the last accepted tap, a real
     * half second in which the server answers) and ButterKnife's, which lets a tap through once the
     * main looper has run.
     */
    public static void pastDoubleTapGuard() {
        long wait = lastTap + 510 - System.currentTimeMillis();
        try {
            if (wait > 0) Thread.sleep(wait);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        lastTap = System.currentTimeMillis();
        forgetLastTap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static long lastTap;

    /** Taps a view at once, past the app's double-tap guards (the tests' helpers wait for answers themselves). */
    public static void tap(View v) {
        forgetLastTap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forgets ClickUtils' last accepted tap: its 500 ms guard compares the clock with a static field
     * that is kept across tests, so a person's pause between taps is made here.
     */
    public static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the shown TextView with this id name, or null when none is shown. */
    public static String text(Activity activity, String idName) {
        View v = shown(activity, idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The texts a person sees on the screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
