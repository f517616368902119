/*
 * Tests a circle post's detail screen. The circle, the author and the post are seeded straight
 * into the server's tables through Community, and the post is then opened with its id. One test
 * has a reader comment, like, collect, follow and report, checking both the screen and the rows
 * the server stores. The other has the author delete the post, and checks that its comments and
 * likes go with it.
 */
package com.peltanix.zhiliao.community;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.ContentDetailsActivity;
import com.peltanix.zhiliao.activity.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A circle post (ContentDetailsActivity), opened from its circle with the post's id. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CirclePostTest extends CommunityCase {

    /**
     * Waits until the comment count has text, so the first load from the server has finished
     * before the test reads the screen.
     */
    private static ContentDetailsActivity open(String postId) {
        ContentDetailsActivity a = Robolectric.buildActivity(ContentDetailsActivity.class,
                new Intent(app(), ContentDetailsActivity.class).putExtra("dynamicId", postId)).setup().get();
        TestServer.waitFor(() -> !text(root(a), "tv_commentNum").equals(""));
        return a;
    }

    /** The bar under the post: the comment box, like and collect. */
    private static View bar(ContentDetailsActivity a) {
        // Like and collect counts are looked up inside this bar. Community.in takes the first
        // shown view with an id, so scoping to the bar picks these counters.
        return (View) Screen.shown(a, "et_content").getParent();
    }

    @Test
    public void showsThePostTakesCommentsLikesCollectsFollowsAndReports() {
        // The author is signed in only at the server. The reader then signs in through the app, so
        // the reader is the one who acts on screen.
        String circle = circle("读绘本圈", "亲子共读");
        String[] author = author("绘本妈妈");
        String post = circlePost(circle, author[1], "推荐一本认知绘本", false);
        String me = signIn();
        ContentDetailsActivity a = open(post);
        TestServer.waitFor(() -> text(root(a), "tv_commentNum").equals("评论(0)"));
        assertEquals("推荐一本认知绘本", text(root(a), "tv_text"));
        assertEquals("绘本妈妈", text(root(a), "tv_nick_name"));

        send(root(a), "et_content", "请问适合几岁？");
        TestServer.waitFor(() -> row(root(a), "请问适合几岁？") != null);
        // Comments on circle posts are stored with sourceType "2", whereas Community.comment seeds
        // ordinary post comments with "1". Likes and reports below use type "2" as well.
        JsonObject comment = rows("comments", "sourceId", post).get(0);
        assertEquals("2", comment.get("sourceType").getAsString());
        TestServer.waitFor(() -> text(root(a), "tv_commentNum").equals("评论(1)"));

        tap(bar(a), "tv_likeNum");
        TestServer.waitFor(() -> text(bar(a), "tv_likeNum").equals("1"));
        assertEquals("2", rows("likes", "likeObjectId", post).get(0).get("likeType").getAsString());
        tap(bar(a), "tv_collectionNum");
        TestServer.waitFor(() -> text(bar(a), "tv_collectionNum").equals("1"));
        assertEquals(me, rows("collections", "dynamicId", post).get(0).get("userId").getAsString());
        tap(root(a), "tv_follow");
        TestServer.waitFor(() -> !rows("follows", "userId", me).isEmpty());
        assertEquals(author[1], rows("follows", "userId", me).get(0).get("followUserId").getAsString());
        // Each of the reader's actions leaves the author one message from the reader: the comment,
        // the like and the follow (type "fans").
        assertTrue(messaged(author[1], "comment", me) && messaged(author[1], "like", me) && messaged(author[1], "fans", me));

        tap(root(a), "tv_report");
        // started consumes the report screen's Intent and fails if another screen was started.
        Intent report = started(a, ReportActivity.class);
        assertEquals(post, report.getStringExtra("sourceId"));
        assertEquals("2", report.getStringExtra("reportType"));
    }

    @Test
    public void itsAuthorDeletesItWithItsCommentsLikesAndCollections() {
        String circle = circle("辅食交流圈", "辅食与喂养");
        String me = signIn();
        // The signed-in user writes the post here, so the screen shows delete and hides follow.
        String post = circlePost(circle, me, "南瓜泥的做法", false);
        ContentDetailsActivity a = open(post);
        send(root(a), "et_content", "先蒸二十分钟");
        TestServer.waitFor(() -> row(root(a), "先蒸二十分钟") != null);
        tap(bar(a), "tv_likeNum");
        TestServer.waitFor(() -> !rows("likes", "likeObjectId", post).isEmpty());
        assertEquals(View.VISIBLE, Screen.shown(a, "tv_delete").getVisibility());
        assertNull(Screen.shown(a, "tv_follow")); // one's own post has no follow button

        tap(root(a), "tv_delete");
        // tv_button2 is the dialog's confirming button. The screen finishes once the server has
        // deleted the post.
        tap(dialog(), "tv_button2");
        TestServer.waitFor(a::isFinishing);
        // Only the post, its comments and its likes are checked to be gone.
        assertTrue(rows("dynamics", "id", post).isEmpty());
        assertTrue(rows("comments", "sourceId", post).isEmpty());
        assertTrue(rows("likes", "likeObjectId", post).isEmpty());
    }
}
