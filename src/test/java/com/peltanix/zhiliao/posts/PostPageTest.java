/*
 * Robolectric tests of a post's page, opened with a dynamicId extra. They cover the post, paged
 * comments and their reply threads, sending comments and replies, likes, collecting, following the
 * author, sharing to WeChat, reporting, the links to the author and a course, and deleting one's
 * own comment and post. open waits until the comment count has text before a test goes on; send
 * and bar work on the comment box under the post. One test swaps MyApp.wxApi for a recording
 * proxy, so the field is saved before each test and put back after it. Server state is checked
 * through Posts.api and Posts.records.
 */
package com.peltanix.zhiliao.posts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.activity.ReportActivity;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.activity.UserHomePageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's page (DynamicDetailsActivity), opened as the feeds open it. */
@RunWith(RobolectricTestRunner.class)
public class PostPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The MyApp.wxApi value from before the test, restored after it.
     */
    private IWXAPI wx;

    @Before
    public void signedOut() {
        TestServer.get();
        // Clears the static token before each test, so each test's own sign-in decides who is
        // using the screen.
        MyApp.Token = "";
        wx = MyApp.wxApi;
    }

    @After
    public void realWeChat() {
        MyApp.wxApi = wx;
    }

    /** Opens the post as the feed does (its dynamicId) and waits for the post to show. */
    static DynamicDetailsActivity open(Application app, String postId) {
        DynamicDetailsActivity a = Robolectric.buildActivity(DynamicDetailsActivity.class,
                new Intent(app, DynamicDetailsActivity.class).putExtra("dynamicId", postId)).setup().get();
        // For this screen, DEBUG also reports how many dynamic/thumbs-up requests the server has
        // seen.
        Posts.DEBUG = () -> Posts.texts(a) + " hits like=" + TestServer.get().store().hits("dynamic/thumbs-up");
        // tv_commentNum is empty until the post has loaded, so non-empty text marks the page as
        // ready.
        Posts.await(() -> !Posts.text(root(a), "tv_commentNum").isEmpty());
        return a;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The bar under the post: the comment box, like, collect and report. */
    static View bar(Activity a) {
        // The bar is found as the comment box's parent, so tv_likeNum inside it is the post's own
        // and not one from a comment row, which uses the same id.
        return (View) Screen.shown(a, "et_content").getParent();
    }

    /** Types into the comment box and presses the keyboard's send key. */
    static void send(Activity a, String text) {
        EditText box = (EditText) Screen.shown(a, "et_content");
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Idles the main looper so work posted by the send runs before the caller waits or checks.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsThePostItsPagedCommentsAndRepliesAndTakesACommentAndAReply() {
        String[] author = Posts.person("小林妈妈");
        String post = Posts.post(author[1], "周末训练", "今天练了发音");
        // Eleven comments, then 最新评论, then eight replies to it: 11 + 1 + 8 = 20, which matches
        // 评论(20), so replies are counted too.
        for (int i = 1; i <= 11; i++) Posts.comment(author[1], post, "评论" + i, "");
        String first = Posts.comment(author[1], post, "最新评论", "");
        for (int i = 1; i <= 8; i++) Posts.comment(author[1], post, "回复" + i, first);
        SignIn.as("13911110001");
        DynamicDetailsActivity a = open(app, post);

        assertEquals("周末训练", Posts.text(root(a), "tv_title1"));
        assertEquals("今天练了发音", Posts.text(root(a), "tv_text"));
        assertEquals("评论(20)", Posts.text(root(a), "tv_commentNum"));
        Posts.await(() -> Posts.shows(root(a), "最新评论"));
        assertFalse(Posts.shows(root(a), "评论1")); // on the second page
        ((SmartRefreshLayout) Screen.shown(a, "refreshLayout")).autoLoadMore();
        // Idles for 2 seconds so the load-more work runs before the wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Posts.await(() -> Posts.shows(root(a), "评论1"));

        View thread = Posts.row(root(a), "最新评论");
        // The thread shows replies up to 回复6 but not 回复7. Tapping tv_more_comments then shows 回复8,
        // the last reply.
        assertTrue(Posts.shows(thread, "回复6"));
        assertFalse(Posts.shows(thread, "回复7"));
        Posts.tapIn(thread, "tv_more_comments");
        Posts.await(() -> Posts.shows(Posts.row(root(a), "最新评论"), "回复8"));

        send(a, "写得真好");
        // 21 is the 20 seeded comments plus this one.
        Posts.await(() -> Posts.shows(root(a), "写得真好") && Posts.text(root(a), "tv_commentNum").equals("评论(21)"));
        // The feed's comment sheet asks the same server, and the author finds the comment in their messages.
        assertTrue(Posts.records(Posts.api(null, "GET", "comment/get-comment-by-source?sourceId=" + post
                + "&sourceType=1&eventId=&page=1", null)).toString().contains("写得真好"));
        assertTrue(Posts.records(Posts.api(author[0], "GET", "messageRemind/comment-message?page=1", null)).toString().contains("写得真好"));

        // Tapping reply on 评论11 puts @ and the author's nickname in the box's hint. The next send
        // then appears inside that comment's row.
        Posts.tapIn(Posts.row(root(a), "评论11"), "tv_pinglun_huifu");
        assertEquals("@小林妈妈", ((EditText) Screen.shown(a, "et_content")).getHint().toString());
        send(a, "谢谢分享");
        Posts.await(() -> Posts.shows(Posts.row(root(a), "评论11"), "谢谢分享"));
    }

    @Test
    public void likesCollectsFollowsSharesReportsAndOpensTheAuthorAndALinkedCourse() {
        String[] author = Posts.person("康复小助手");
        // The extra argument, 801, is the course the post links to; ll_view later opens
        // TrainDetailsActivity with it as courseId.
        String post = Posts.post(author[1], "", "发音练习的三个要点", "801");
        Posts.comment(author[1], post, "第一条评论", "");
        SignIn.as("13911110002");
        DynamicDetailsActivity a = open(app, post);

        // The post's like in the bar, then the comment's own like, each rises to 1.
        Posts.tapIn(bar(a), "tv_likeNum");
        Posts.await(() -> Posts.text(bar(a), "tv_likeNum").equals("1"));
        Posts.tapIn(Posts.row(root(a), "第一条评论"), "tv_likeNum");
        Posts.await(() -> Posts.text(Posts.row(root(a), "第一条评论"), "tv_likeNum").equals("1"));
        Posts.tap(a, "tv_collectionNum");
        Posts.await(() -> Posts.text(root(a), "tv_collectionNum").equals("1"));
        Posts.tap(a, "tv_follow");
        // Following the author hides tv_follow.
        Posts.await(() -> Screen.shown(a, "tv_follow") == null);
        JsonElement detail = Posts.api(author[0], "GET", "user/detail?userId=" + author[1], null);
        assertEquals("1", detail.getAsJsonObject().get("fansNum").getAsString());
        // The author's fansNum of 1 is this follow. praisedNum of 2 counts the post like and the
        // comment like, both on the author's content.
        assertEquals("2", detail.getAsJsonObject().get("praisedNum").getAsString());

        // Sharing hands the post's H5 link to the real WeChat SDK; the sheet closes.
        List<BaseReq> sent = new ArrayList<>();
        // The proxy passes every IWXAPI call to the real object and records each sendReq argument,
        // so the real SDK still runs while the request is inspected.
        IWXAPI real = MyApp.wxApi;
        MyApp.wxApi = (IWXAPI) java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object out = method.invoke(real, args);
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return out;
                });
        Posts.tap(a, "iv_share");
        // ll_share2 gives the timeline scene, and sent.get(0) is the first request recorded.
        Posts.tapIn(Posts.dialog(), "ll_share2");
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("康复小助手发布了一条有趣的内容", req.message.title);
        // Only the end of the URL is checked, so the test does not fix the H5 host.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/#/pages/dynamic?dynamicId=" + post));
        assertNull(Posts.dialog());

        Posts.tap(a, "tv_report");
        Intent report = Posts.started(a, ReportActivity.class);
        // The report screen gets the post id as sourceId and "1" as reportType.
        assertEquals(post, report.getStringExtra("sourceId"));
        assertEquals("1", report.getStringExtra("reportType"));
        Posts.tap(a, "rl_layout");
        assertEquals(author[1], Posts.started(a, UserHomePageActivity.class).getStringExtra("userId"));
        Posts.tap(a, "ll_view");
        assertEquals("801", Posts.started(a, TrainDetailsActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void deletingOnesOwnCommentAndThenOnesOwnPostGivesResultTwo() {
        String me = SignIn.as("13911110003").getUserId();
        String post = Posts.post(me, "我的动态", "要删掉的动态");
        Posts.comment(me, post, "要删掉的评论", "");
        DynamicDetailsActivity a = open(app, post);
        Posts.await(() -> Posts.shows(root(a), "要删掉的评论"));

        Posts.tapIn(Posts.row(root(a), "要删掉的评论"), "tv_delete");
        assertEquals("确定要删除这条评论吗？", Posts.text(Posts.dialog(), "tv_text"));
        // Deleting a comment asks first; tv_button2 confirms, and the count falls to 评论(0).
        Posts.tapIn(Posts.dialog(), "tv_button2");
        Posts.await(() -> !Posts.shows(root(a), "要删掉的评论") && Posts.text(root(a), "tv_commentNum").equals("评论(0)"));

        // The page's own tv_delete is for the post. Confirming finishes the activity with result
        // code 2, and the post is gone from the first page of the post list.
        Posts.tap(a, "tv_delete");
        Posts.tapIn(Posts.dialog(), "tv_button2");
        Posts.await(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
        assertFalse(Posts.records(Posts.api(null, "GET", "dynamic/get-dynamic-page?page=1", null)).toString().contains("要删掉的动态"));
    }
}
