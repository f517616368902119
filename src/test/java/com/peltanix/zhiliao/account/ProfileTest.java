/*
 * Drives MyInfoActivity against the test server. Setup signs in a new random number, writes a
 * known profile through the edit endpoint, opens the screen with no extras and waits for the
 * nickname to show. Each test then opens the nickname or signature screen, or the sex, birthday,
 * address or avatar sheet. It checks the screen's labels and the user record read back through
 * getUserInfo. Saves are awaited through the success toast in awaitSaved, which resets toasts so a
 * later wait cannot match an old one. The last test counts edit requests in the store to show that
 * invalid input sends nothing.
 */
package com.peltanix.zhiliao.account;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.MyInfoActivity;
import com.peltanix.zhiliao.activity.PersonalProfileActivity;
import com.peltanix.zhiliao.activity.SetNickNameActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

import static com.peltanix.zhiliao.account.PickSteps.inSheet;
import static com.peltanix.zhiliao.account.PickSteps.serverUser;
import static com.peltanix.zhiliao.account.PickSteps.tap;
import static com.peltanix.zhiliao.account.PickSteps.tapRow;
import static com.peltanix.zhiliao.Screen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (MyInfoActivity) shows the server's data and saves each edit with user/edit-user-info. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The avatar test points the upload storage at this folder and reads the stored file back from
     * beneath it.
     */
    @Rule
    public TemporaryFolder oss = new TemporaryFolder();
    /**
     * The test server's store, used here to count the requests made to a path.
     */
    private final Store store = TestServer.get().store();
    private ActivityController<MyInfoActivity> controller;
    private MyInfoActivity info;

    @Before
    public void signInWithAProfile() throws Exception {
        // Math.random() * 899 lies in [0, 899), so the suffix runs from 100 to 998. Each run signs
        // in as its own user, and edits from other runs do not show up.
        SignIn.as("13900000" + (int) (100 + Math.random() * 899));
        // Stored sex 2 shows as 女, and the province and city names show joined by a space, as the
        // first test's assertions check.
        String profile = "{\"nickname\":\"小明\",\"sex\":\"2\",\"birthday\":\"1990-05-07\",\"provinceName\":\"广东省\","
                + "\"cityName\":\"广州市\",\"signature\":\"喜欢画画\"}";
        // Written through the app's own API before the screen exists, so the screen's first load
        // reads exactly this profile.
        ApiUtil.getUserApi().postEditUserInfo(MyApp.Token,
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), profile)).execute();
        // Opened the way MyHomePageActivity opens it: no extras.
        controller = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup();
        info = controller.get();
        // Loading is asynchronous. Waiting for the nickname keeps every test from reading labels
        // before the server has answered.
        TestServer.waitFor(() -> text(info, "tv_nick_name").equals("小明"));
    }

    /** Waits until the screen's edit was saved: the toast "编辑成功" comes before the profile is read again. */
    private void awaitSaved() {
        // The toast is reset after it matches, so the next awaitSaved cannot be satisfied by this
        // save's toast.
        TestServer.waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void showsTheServersProfileAndSavesEachEdit() throws Exception {
        // The first assertions check how the stored values are shown: sex 2 as 女, the birthday as
        // stored, and the address as province and city separated by a space.
        assertEquals("女", text(info, "tv_sex"));
        assertEquals("1990-05-07", text(info, "tv_age"));
        assertEquals("广东省 广州市", text(info, "tv_address"));
        assertEquals("喜欢画画", text(info, "tv_personal_profile"));

        // Nickname and signature on their own screens; the profile reloads on return.
        tap(info, "ll_nickname");
        // The nickname row starts SetNickNameActivity and passes the current nickname as the
        // nickName extra.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals("小明", next.getStringExtra("nickName"));
        // The profile is paused before the next screen is built, so controller.resume() later runs
        // its reload the way a return from a real screen would.
        controller.pause();
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class, next).setup().get();
        assertEquals("小明", text(nick, "et_name"));
        ((EditText) Screen.shown(nick, "et_name")).setText("大明");
        tap(nick, "tv_save");
        // The nickname screen finishes after its save is answered. Waiting on isFinishing makes
        // the save land before the profile resumes and reloads.
        TestServer.waitFor(nick::isFinishing);
        controller.resume();
        TestServer.waitFor(() -> text(info, "tv_nick_name").equals("大明"));

        tap(info, "ll_personal_profile");
        next = shadowOf(info).getNextStartedActivity();
        assertEquals("喜欢画画", next.getStringExtra("signature"));
        controller.pause();
        // The signature screen is built from the intent the row started. That intent carries the
        // current signature as its signature extra.
        PersonalProfileActivity sign = Robolectric.buildActivity(PersonalProfileActivity.class, next).setup().get();
        ((EditText) Screen.shown(sign, "et_text")).setText("每天练习走路");
        tap(sign, "tv_save");
        TestServer.waitFor(sign::isFinishing);
        controller.resume();
        TestServer.waitFor(() -> text(info, "tv_personal_profile").equals("每天练习走路"));
        ShadowToast.reset(); // the signature screen's own "编辑成功"

        // Sex, birthday and residence in their sheets on this screen.
        tap(info, "ll_gender");
        // tapRow measures and lays out the sheet's list so its rows exist as child views, then
        // taps the one showing 男.
        tapRow("rv_dialog_data", "男");
        // Confirming with tv_content sends the edit. The second test shows that picking and then
        // tapping tv_cancel sends nothing.
        tap(inSheet("tv_content"));
        awaitSaved();
        // The picked 男 is stored as sex 1.
        assertEquals("1", serverUser().get("sex").getAsString());

        tap(info, "ll_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 5 is June and the saved birthday reads
        // 2015-06-01.
        date.updateDate(2015, 5, 1);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitSaved();
        assertEquals("2015-06-01", serverUser().get("birthday").getAsString());

        tap(info, "ll_address");
        // Province and city are separate lists in one sheet. The city list is picked after the
        // province.
        tapRow("rv_dialog_data1", "浙江省");
        tapRow("rv_dialog_data2", "杭州市");
        tap(inSheet("tv_content"));
        awaitSaved();
        // The address label refreshes only after the reload, so it is waited for instead of
        // asserted at once.
        TestServer.waitFor(() -> text(info, "tv_address").equals("浙江省 杭州市"));

        JsonObject user = serverUser();
        assertEquals("大明", user.get("nickname").getAsString());
        assertEquals("每天练习走路", user.get("signature").getAsString());
        // The server keeps codes for the picked province and city next to their names. These are
        // the codes it stored for 浙江省 and 杭州市.
        assertEquals("330000", user.get("province").getAsString());
        assertEquals("330100", user.get("city").getAsString());
        assertEquals("1", user.get("sex").getAsString());
        assertEquals("2015-06-01", user.get("birthday").getAsString());
        assertEquals("男", text(info, "tv_sex"));
        assertEquals("2015-06-01", text(info, "tv_age"));
    }

    @Test
    public void theGenderSheetKeepsTheStoredSexUnlessAnotherIsPickedAndConfirmed() throws Exception {
        tap(info, "ll_gender");
        // Confirming the sheet without picking a row saves the stored sex 2 unchanged.
        tap(inSheet("tv_content"));
        awaitSaved();
        assertEquals("2", serverUser().get("sex").getAsString());

        tap(info, "ll_gender");
        tapRow("rv_dialog_data", "男");
        // 男 is picked and then the sheet is cancelled, so no sex edit should be pending.
        tap(inSheet("tv_cancel"));
        // A birthday save is the next edit sent. Sex still reading 2 afterwards shows that the
        // cancelled pick did not ride along with it.
        tap(info, "ll_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2015, 5, 1);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        awaitSaved();
        assertEquals("2", serverUser().get("sex").getAsString());
        assertEquals("女", text(info, "tv_sex"));
    }

    @Test
    public void aPickedAvatarIsStoredWithOssAndSavedAsHeadUrl() throws Exception {
        // Points the avatar storage at the rule's temporary folder, where the assertions below
        // look for the stored file.
        System.setProperty("zhiliao.oss.dir", oss.getRoot().getPath());
        // Storage and media permissions are granted up front, so choosing the album opens the
        // image picker that pickImages expects as the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // A 16×16 blue JPEG written to the cache dir, as the picker returns paths.
        String photo = PickSteps.image(info, "avatar", Color.BLUE);

        tap(info, "ll_head");
        tap(inSheet("tv_album"));
        PickSteps.pickImages(info, photo);
        awaitSaved();

        // Exactly one stored file whose bytes equal the picked photo's shows that the upload keeps
        // the file as it is.
        File[] stored = new File(oss.getRoot(), "daidai-zhiliao/user").listFiles();
        assertEquals(1, stored.length);
        assertArrayEquals(Files.readAllBytes(new File(photo).toPath()), Files.readAllBytes(stored[0].toPath()));
        // headUrl is the media address followed by the stored file's name. The nickname and
        // province staying as set up show that the avatar save leaves the rest of the profile
        // alone.
        assertEquals("https://media-bucket.example/user/" + stored[0].getName(), serverUser().get("headUrl").getAsString());
        assertEquals("小明", serverUser().get("nickname").getAsString());
        assertEquals("广东省", serverUser().get("provinceName").getAsString());
    }

    @Test
    public void anEmptyNicknameAFutureBirthdayAndAProvinceWithoutACitySaveNothing() throws Exception {
        // The hit count taken before the three invalid edits. An equal count at the end means none
        // of them reached user/edit-user-info.
        int edits = store.hits("user/edit-user-info");
        tap(info, "ll_nickname");
        SetNickNameActivity nick = Robolectric.buildActivity(SetNickNameActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) Screen.shown(nick, "et_name")).setText("  ");
        tap(nick, "tv_save");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertTrue(!nick.isFinishing());

        tap(info, "ll_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A date in 2080 is later than today. It is refused with a toast, and the label keeps
        // 1990-05-07.
        date.updateDate(2080, 0, 1);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请选择合理时间", ShadowToast.getTextOfLatestToast());
        assertEquals("1990-05-07", text(info, "tv_age"));

        tap(info, "ll_address");
        // Only a province is picked. Confirming leaves the sheet showing instead of saving.
        tapRow("rv_dialog_data1", "四川省");
        tap(inSheet("tv_content"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Gives any request the steps above might have queued a pass before the hit count is
        // compared.
        TestServer.waitFor(() -> true);
        assertEquals(edits, store.hits("user/edit-user-info"));
        assertEquals("小明", serverUser().get("nickname").getAsString());
    }
}
