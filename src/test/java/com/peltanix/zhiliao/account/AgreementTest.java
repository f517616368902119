/*
 * Opens AgreementActivity for the types 1 to 3, passed as the string extra "type", and waits until
 * its WebView has received HTML from the replacement server. It then checks the title and that the
 * HTML starts with that same title as an h3 heading. Types map to titles by position, so type "1"
 * goes with titles[0].
 */
package com.peltanix.zhiliao.account;

import android.content.Intent;
import android.webkit.WebView;

import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each agreement screen shows the HTML of its type. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void eachTypeShowsItsTitleAndTheServersHtml() {
        TestServer.get();
        String[] titles = {"用户协议", "隐私协议", "线上课程售后协议"};
        for (int i = 0; i < 3; i++) {
            String type = String.valueOf(i + 1);
            AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class).putExtra("type", type)).setup().get();
            WebView web = (WebView) Screen.shown(page, "wv_view1");
            // HTML is loaded only once the server's answer arrives, so waitFor idles the main
            // looper until the shadow has recorded a loadDataWithBaseURL call.
            TestServer.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertEquals(titles[i], Screen.text(page, "tv_title"));
            String html = shadowOf(web).getLastLoadDataWithBaseURL().data; // the seed's HTML of this type
            assertTrue(html, html.startsWith("<h3>" + titles[i] + "</h3><p>"));
        }
    }
}
