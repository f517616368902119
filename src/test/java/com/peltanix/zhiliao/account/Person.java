package com.peltanix.zhiliao.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltanix.zhiliao.Screen;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests do on a screen: type, tap (each tap past the app's double-tap guard), follow. */
final class Person {

    static void tap(Activity activity, String idName) {
        Screen.tap(activity, idName);
    }

    /** Taps a view found some other way (a row of a list, a dialog's button). */
    static void tap(View v) {
        Screen.forgetLastTap();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, String idName, String text) {
        ((TextView) Screen.shown(activity, idName)).setText(text);
    }

    /** The screen this one started last, checked to be of cls. */
    static Intent started(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }
}
