/*
 * Opens the main screen and drives its three community tabs by tapping, all against one ViewPager.
 * A tapped tab moves the pager and takes the highlight color and a 17sp size. The following tab,
 * whether tapped or reached by setting the pager, starts LoginActivity when nobody is signed in
 * and leaves the pager on the page it was on.
 */
package com.peltanix.zhiliao.community;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Community tab with its three tabs; the following tab asks a signed-out person to sign in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CommunityTabTest extends CommunityCase {

    @Test
    public void threeTabsSwitchPagesAndFollowingAsksForSignInWhenSignedOut() {
        MainActivity main = start();
        ViewPager pager = (ViewPager) Screen.shown(main, "vp_view");
        assertEquals("动态", text(root(main), "tv_type1"));
        assertEquals(0, pager.getCurrentItem());

        tap(root(main), "tv_type2");
        assertEquals(1, pager.getCurrentItem());
        TextView circles = (TextView) Screen.shown(main, "tv_type2");
        assertEquals(Color.parseColor("#00A693"), circles.getCurrentTextColor());
        // 17 scaled pixels are converted with the display's scaledDensity, so the check holds at
        // whatever font scale is set; the 0.01 delta absorbs float rounding.
        assertEquals(17f * circles.getResources().getDisplayMetrics().scaledDensity, circles.getTextSize(), 0.01);

        tap(root(main), "tv_type3");
        // The intent of the sign-in start is kept so its extras can be checked at the end.
        Intent login = started(main, LoginActivity.class);
        assertEquals(1, pager.getCurrentItem()); // the pager stays on the circles

        pager.setCurrentItem(2); // a swipe to the following feed snaps back too
        started(main, LoginActivity.class);
        assertEquals(1, pager.getCurrentItem());
        // The sign-in request carries no extras at all.
        assertNull(login.getExtras());
    }
}
