/*
 * Opens SettingActivity with a plain intent and checks each row in turn. The version label and its
 * check toast come first, then the three agreement rows, each starting AgreementActivity with type
 * 1 to 3. Then the cache row deletes a file in the image disk cache, and the account-cancellation
 * row answers only with a toast.
 */
package com.peltanix.zhiliao.account;

import android.content.Intent;

import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AgreementActivity;
import com.peltanix.zhiliao.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The settings: version and its check, the three agreements, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theSettingsShowTheVersionCheckItOpenTheAgreementsAndClearTheCache() throws Exception {
        // Starts the test server before the screen makes its first requests.
        TestServer.get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        assertEquals("V1.0.0", Screen.text(settings, "tv_number"));
        Person.tap(settings, "ll_up");
        TestServer.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())); // the server's 1.0.0

        // Each agreement row is named ll_type plus its type, and passes that same type as the type
        // extra.
        for (String type : new String[]{"1", "2", "3"}) {
            Person.tap(settings, "ll_type" + type);
            assertEquals(type, Person.started(settings, AgreementActivity.class).getStringExtra("type"));
        }

        // A 1 KB file in the image cache folder, so clearing the cache has something to delete.
        File cached = new File(new File(settings.getCacheDir(), "image_manager_disk_cache"), "a.0");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[1024]);
        }
        Person.tap(settings, "ll_cache");
        // The file being gone shows that the clear reaches the image cache directory.
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        Person.tap(settings, "tv_cancellation"); // no cancellation endpoint exists
        assertEquals("注销账号请联系客服", ShadowToast.getTextOfLatestToast());
    }
}
