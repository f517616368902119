/*
 * Robolectric tests of the live list screen against the test server: a card for the live on air, a
 * banner of the on-air and coming lives, and a paged list of past lives. Lives.add puts extra
 * coming lives on the server, and removeLives takes them off after each test. open() waits until
 * the card, the list and the banner have all loaded. The first test walks through paging, booking
 * from the banner, opening a live by its status, saving a share picture and sharing a cover
 * through a proxied WeChat API. The other tests cover booking while signed out, and reloading
 * after the list has loaded more.
 */
package com.peltanix.zhiliao.live;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LiveBroadcastPreviewDetailActivity;
import com.peltanix.zhiliao.activity.LiveDetailActivity;
import com.peltanix.zhiliao.activity.LiveListActivity;
import com.peltanix.zhiliao.activity.LivePlaybackActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.utils.SPHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static com.peltanix.zhiliao.live.Lives.TIME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live list (current live, banner of coming lives, past lives), booking, opening, sharing.
 * Native graphics: saving into the gallery decodes the saved picture again (ImageDecoder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test, passed or failed, so that lives added by one test do not change the
     * banner count or pastLives() in the next.
     */
    @After
    public void removeLives() {
        Lives.removeAdded();
    }

    /**
     * The card, the list and the banner load from separate requests, so the wait holds until all
     * three have content. Otherwise tests could read a half-filled screen.
     */
    private LiveListActivity open() {
        ActivityController<LiveListActivity> c = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(app, LiveListActivity.class)).setup();
        LiveListActivity a = c.get();
        RecyclerView rows = (RecyclerView) Screen.shown(a, "rv_data");
        ViewPager banner = (ViewPager) Screen.shown(a, "vp_view");
        TestServer.waitFor(() -> Screen.shown(a, "rl_live") != null && rows.getAdapter().getItemCount() > 0
                && banner.getAdapter() != null && banner.getAdapter().getCount() > 0);
        return a;
    }

    /** The banner page that shows the live starting at startTime. */
    private static View page(ViewPager banner, String startTime) {
        // Only looks at pages the ViewPager has attached as children, which are the current page
        // and its neighbours. That is why callers first move the pager to the right page, and why
        // this may return null.
        for (int i = 0; i < banner.getChildCount(); i++) {
            View p = banner.getChildAt(i);
            // Pages are matched by their start-time text, because an added live's start is precise
            // to the second and differs from the seeded lives'.
            if (((TextView) Lives.in(p, "tv_time")).getText().toString().equals("开播时间：" + startTime)) return p;
        }
        return null;
    }

    /** Pulls the list up past its end, which asks for the next page. */
    private static void loadMore(LiveListActivity a) {
        // A footer is attached only once. autoLoadMore then asks for the next page, and idling the
        // main looper for two seconds lets the animation and the request's callbacks run.
        SmartRefreshLayout layout = (SmartRefreshLayout) Screen.shown(a, "refreshLayout");
        if (layout.getRefreshFooter() == null) layout.setRefreshFooter(new Footer(a));
        layout.autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * The "pull up for more" footer. The app sets none and the build has no default one (the classic
     * footer needs refresh-drawable-paint, which the pom lacks), and without a footer nothing loads more.
     */
    private static final class Footer extends com.scwang.smart.refresh.layout.simple.SimpleComponent
            implements com.scwang.smart.refresh.layout.api.RefreshFooter {
        Footer(android.content.Context context) {
            // Uses the (context, attrs, defStyle) constructor with no attributes; the only content
            // is a padded text view, so the footer has a height to pull against.
            super(context, null, 0);
            TextView text = new TextView(context);
            text.setText("上拉加载更多");
            text.setPadding(0, 40, 0, 40);
            addView(text);
        }

        /**
         * Accepts the no-more-data state by returning true without changing the footer's look.
         */
        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return true;
        }
    }

    /**
     * Counts the server's lives whose end lies before now; after every page has loaded, the list
     * must hold exactly this many. For example, with 13 past lives the list shows 10, then 13
     * after loadMore.
     */
    private static int pastLives() {
        int n = 0;
        LocalDateTime now = LocalDateTime.now();
        // Lives.lives() first requests the banner, so the table has been seeded before it is
        // counted.
        for (JsonObject l : Lives.lives()) if (LocalDateTime.parse(l.get("endTime").getAsString(), TIME).isBefore(now)) n++;
        return n;
    }

    @Test
    public void listShowsTheLivesBooksOneOpensThemByStatusAndSharesTheirCovers() throws Exception {
        // Lives.signIn also drains the activities that signing in started, so each later
        // getNextStartedActivity sees only what this screen opened.
        Lives.signIn("13900001001");
        // 60 * 24 * 30 = 43200 minutes, so the live starts thirty days from now and appears among
        // the coming lives in the banner.
        JsonObject coming = Lives.add("周末家长课堂", 60 * 24 * 30);
        LiveListActivity a = open();

        // The card shows the live on air, the list the newest past lives, 10 to a page.
        View card = Screen.shown(a, "rl_live");
        assertEquals("康复师在线答疑", ((TextView) Lives.in(card, "tv_live_title")).getText().toString());
        assertTrue(((TextView) Lives.in(card, "tv_time")).getText().toString().startsWith("开播时间："));
        assertEquals("进入直播", Screen.text(a, "tv_make"));
        RecyclerView rows = (RecyclerView) Screen.shown(a, "rv_data");
        // The first page holds 10 rows, newest past live first.
        assertEquals(10, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("儿童语言发育的关键期", ((TextView) Lives.in(first, "tv_title")).getText().toString());
        // The duration is shown as hours:minutes:seconds, so a 45-minute live reads 00:45:00.
        assertEquals("时长:00:45:00", ((TextView) Lives.in(first, "tv_time")).getText().toString());
        loadMore(a);
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == pastLives());

        // The banner: the live on air and the coming ones; booking the new one marks it booked.
        ViewPager banner = (ViewPager) Screen.shown(a, "vp_view");
        // The banner holds 4 pages: the live on air plus the coming lives, one of which is the
        // live added above.
        assertEquals(4, banner.getAdapter().getCount());
        // Jumps without animation so the page holding the added live is attached at once for
        // page() to find.
        banner.setCurrentItem(3, false);
        View p = page(banner, coming.get("startTime").getAsString());
        assertEquals("立即预约", ((TextView) Lives.in(p, "tv_comment")).getText().toString());
        assertEquals("0人已预约", ((TextView) Lives.in(p, "tv_live_title")).getText().toString());
        // Booking pops a confirmation dialog; its tv_comment button closes it.
        Lives.tapIn(p, "tv_comment");
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog booked = ShadowDialog.getLatestDialog();
        assertNotNull(Lives.in(booked.getWindow().getDecorView(), "tv_text"));
        Lives.tapIn(booked.getWindow().getDecorView(), "tv_comment");
        assertFalse(booked.isShowing());
        // The banner is rebuilt from its first page; the booked live now shows as booked.
        Lives.await(() -> banner.getCurrentItem() == 0 && banner.getChildCount() > 0);
        banner.setCurrentItem(3, false);
        Lives.await(() -> page(banner, coming.get("startTime").getAsString()) != null);
        p = page(banner, coming.get("startTime").getAsString());
        assertEquals("已预约", ((TextView) Lives.in(p, "tv_comment")).getText().toString());
        assertEquals("1人已预约", ((TextView) Lives.in(p, "tv_live_title")).getText().toString());

        // Opening by status: booked → its preview, on air → the live, a past live → its replay.
        Lives.tapIn(p, "tv_comment");
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveBroadcastPreviewDetailActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(coming.get("id").getAsString(), preview.getStringExtra("id"));
        Lives.tap(a, "tv_make");
        Intent live = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        // "803" is the seeded live that is on air (LivePushTest treats it the same way).
        assertEquals("803", live.getStringExtra("id"));
        Lives.tap(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent replay = shadowOf(a).getNextStartedActivity();
        assertEquals(LivePlaybackActivity.class.getName(), replay.getComponent().getClassName());
        // Row 0 is the newest past live, "804", so its tap opens the replay screen.
        assertEquals("804", replay.getStringExtra("id"));

        // A past live's picture is saved into the pictures folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Lives.tapIn(rows.findViewHolderForAdapterPosition(0).itemView, "tv_share");
        Dialog share = ShadowDialog.getLatestDialog();
        Lives.tapIn(share.getWindow().getDecorView(), "ll_save");
        assertEquals("保存成功，请您到 相册/图库 中查看", ShadowToast.getTextOfLatestToast());
        File[] saved = a.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file, named ending in "code.png", lands in the app's pictures folder; the
        // native graphics mode lets the saved picture be decoded again.
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith("code.png"));

        // The booked live's preview shares its cover to a WeChat chat through the real SDK; the
        // dialog closes.
        List<BaseReq> sent = new ArrayList<>();
        List<Boolean> answers = new ArrayList<>();
        // From here on MyApp.wxApi is a proxy that passes every call on to the real API; only
        // sendReq calls are recorded.
        Lives.recordWeChat(sent, answers);
        // Reuses the intent captured when the banner opened the preview, so this screen shows the
        // live that was just booked.
        LiveBroadcastPreviewDetailActivity pre = Robolectric.buildActivity(LiveBroadcastPreviewDetailActivity.class, preview).setup().get();
        TestServer.waitFor(() -> Screen.text(pre, "tv_comment").equals("已预约"));
        Lives.tap(pre, "iv_share");
        Dialog cover = ShadowDialog.getLatestDialog();
        // ll_wx1 shares to a chat, so the request's scene must be WXSceneSession.
        Lives.tapIn(cover.getWindow().getDecorView(), "ll_wx1");
        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // Both the full image and the thumbnail must carry bytes; an empty picture would still
        // give a non-null but empty array.
        assertTrue(((WXImageObject) req.message.mediaObject).imageData.length > 0 && req.message.thumbData.length > 0);
        // The SDK hands the request to WeChat's entry screen (Robolectric records it; nothing runs it).
        assertEquals(true, answers.get(0));
        // The request is read from the application's started activities rather than the screen's;
        // the scene is checked again in the intent's extra.
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertFalse(cover.isShowing());
    }

    @Test
    public void signedOutBookingOpensTheSignInAndBooksNothing() {
        TestServer.get();
        // Clearing both the saved token and the in-memory MyApp.Token is what makes the app treat
        // the user as signed out.
        SPHelper.setString(app, "SP_TOKEN", "");
        MyApp.Token = "";
        JsonObject coming = Lives.add("周末家长课堂", 60 * 24 * 30);
        LiveListActivity a = open();
        ViewPager banner = (ViewPager) Screen.shown(a, "vp_view");
        // The added live is thirty days out, so it is on the last banner page; moving there
        // attaches it for page().
        banner.setCurrentItem(banner.getAdapter().getCount() - 1, false);
        Lives.tapIn(page(banner, coming.get("startTime").getAsString()), "tv_comment");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        // No booking row may name the added live; JsonElement.equals compares the ids by value.
        for (JsonObject b : TestServer.get().store().table("liveBookings")) assertFalse(b.get("liveId").equals(coming.get("id")));
    }

    @Test
    public void comingBackAfterLoadingMoreListsEachPastLiveOnce() {
        TestServer.get();
        ActivityController<LiveListActivity> c = Robolectric.buildActivity(LiveListActivity.class,
                new Intent(app, LiveListActivity.class)).setup();
        RecyclerView rows = (RecyclerView) Screen.shown(c.get(), "rv_data");
        // The first page holds 10 rows before more are loaded.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        loadMore(c.get());
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() == pastLives());
        // Leaving and coming back makes the screen load the list again; the rows must be replaced
        // by the first page, not added after the rows already shown.
        c.pause().stop().restart().start().resume();
        // Waits for the count to move away from the full count, then requires exactly 10, so a
        // list that only appended rows would fail.
        TestServer.waitFor(() -> rows.getAdapter().getItemCount() != pastLives());
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
