/*
 * Seeds authors and posts through the server helpers, starts the main screen and drives the public
 * feed by tapping, then checks both the rows shown and the server's tables and messages. Most
 * steps finish asynchronously, so each action is followed by TestServer.waitFor on the view or
 * table it should change. comeBack makes the feed ask the server again, so the tests can check
 * that shown counts come from the server and that a reload does not duplicate rows. The comment
 * sheet is reached as the dialog opened from a row's comment count.
 */
package com.peltanix.zhiliao.community;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.MyHomePageActivity;
import com.peltanix.zhiliao.activity.WebViewActivity;
import com.peltanix.zhiliao.bean.HomeBannerBean;
import com.peltanix.zhiliao.fragment.DynamicFragment;
import com.previewlibrary.GPreviewActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The public feed (DynamicFragment): banners, media, like, collect, follow and the comment sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedTest extends CommunityCase {

    @Test
    public void showsPostsWithBannerImagesAndVideoAndOpensBannerAndPreview() {
        String[] author = author("康康爸爸");
        // The kind argument changes with the media passed after it: "1" with two image URLs here,
        // "2" with one video URL next, whose row is expected to show its video view.
        post(author[1], "两张训练照片", "1", "https://img.example/p/1.jpg", "https://img.example/p/2.jpg");
        post(author[1], "康复训练视频", "2", "https://img.example/v/1.mp4");
        MainActivity main = start();
        View feed = page(main, DynamicFragment.class);
        assertTrue(Screen.texts(feed).contains("两张训练照片"));
        assertEquals(View.VISIBLE, in(rowOf(feed, "康复训练视频"), "rl_video_view").getVisibility());

        // The banner strip (activeType "5") opens its page.
        ViewGroup banners = (ViewGroup) in(feed, "rv_header_view");
        // Banners arrive after the feed, so the test waits for the single banner before tapping
        // it.
        TestServer.waitFor(() -> banners.getChildCount() == 1);
        tap(banners.getChildAt(0));
        // The tapped banner's bean travels as the "data" serializable extra.
        HomeBannerBean banner = (HomeBannerBean) started(main, WebViewActivity.class).getSerializableExtra("data");
        assertEquals("晒出宝宝的进步", banner.getTitle());

        // A two-image post shows a grid; a tapped image opens the preview of both.
        ViewGroup grid = (ViewGroup) in(rowOf(feed, "两张训练照片"), "rv_image");
        assertEquals(2, grid.getChildCount());
        // The second image is tapped, index 1, which is why the built preview shows "2/2":
        // position 2 of the 2 URLs passed.
        tap(grid.getChildAt(1));
        Intent preview = started(main, GPreviewActivity.class);
        assertEquals(Arrays.asList("https://img.example/p/1.jpg", "https://img.example/p/2.jpg"),
                preview.getStringArrayListExtra(GPreviewActivity.EXTRA_URLS));
        // Robolectric does not launch the preview intent, so the activity is built from it to
        // check its counter.
        GPreviewActivity shown = Robolectric.buildActivity(GPreviewActivity.class, preview).setup().get();
        assertTrue(Screen.texts(root(shown)).contains("2/2"));
    }

    @Test
    public void likeCollectAndFollowAreKeptByTheServerAndItsCountsShow() {
        String[] author = author("乐乐妈妈");
        String postId = post(author[1], "乐乐会自己穿鞋了", "0");
        String me = signIn();
        MainActivity main = start();
        tap(rowOf(root(main), "乐乐妈妈"), "tv_likeNum");
        // Each tap toggles the like: first the count reads 1, one likes row exists and the author
        // gets a "like" message; then the count reads 0 and the row is gone.
        TestServer.waitFor(() -> text(rowOf(root(main), "乐乐妈妈"), "tv_likeNum").equals("1"));
        assertEquals(1, rows("likes", "likeObjectId", postId).size());
        assertTrue(messaged(author[1], "like", me));
        tap(rowOf(root(main), "乐乐妈妈"), "tv_likeNum");
        TestServer.waitFor(() -> text(rowOf(root(main), "乐乐妈妈"), "tv_likeNum").equals("0"));
        assertTrue(rows("likes", "likeObjectId", postId).isEmpty());

        tap(rowOf(root(main), "乐乐妈妈"), "tv_collectionNum");
        TestServer.waitFor(() -> text(rowOf(root(main), "乐乐妈妈"), "tv_collectionNum").equals("1"));
        assertEquals(me, rows("collections", "dynamicId", postId).get(0).get("userId").getAsString());

        tap(rowOf(root(main), "乐乐妈妈"), "tv_follow");
        // A followed author's row hides its follow button, so waiting for the button to vanish
        // marks the follow as done.
        TestServer.waitFor(() -> Screen.shown(rowOf(root(main), "乐乐妈妈"), "tv_follow") == null);
        assertEquals(author[1], rows("follows", "userId", me).get(0).get("followUserId").getAsString());

        // Coming back to the feed asks the server again: the counts it computes are those shown.
        comeBack();
        // After the reload the like stays at 0 and the collection at 1, matching the tables the
        // taps left. The author's "fans" message is checked only after this wait.
        TestServer.waitFor(() -> text(rowOf(root(main), "乐乐妈妈"), "tv_likeNum").equals("0"));
        assertTrue(messaged(author[1], "fans", me));
        View again = rowOf(root(main), "乐乐妈妈");
        assertEquals("0", text(again, "tv_likeNum"));
        assertEquals("1", text(again, "tv_collectionNum"));
        assertNull(Screen.shown(again, "tv_follow"));
        // Tapping a post that is already collected removes its collection row.
        tap(again, "tv_collectionNum");
        TestServer.waitFor(() -> rows("collections", "dynamicId", postId).isEmpty());
    }

    @Test
    public void commentSheetListsRepliesTakesACommentAndAReplyLikesAndDeletesOnesOwn() {
        String[] author = author("语训老师");
        String postId = post(author[1], "发音练习的小技巧", "0");
        String me = signIn();
        MainActivity main = start();
        // The comment count opens the sheet, whose title counts the comments and starts at 0 for a
        // new post.
        tap(rowOf(root(main), "发音练习的小技巧"), "tv_commentNum");
        TestServer.waitFor(() -> dialog() != null);
        View sheet = dialog();
        assertEquals("共0条评论", text(sheet, "tv_dialog_title"));

        // The title goes from 0 to 1 to 2 as the comment and then the reply arrive.
        send(sheet, "et_text_dialog", "学到了，谢谢老师");
        TestServer.waitFor(() -> row(sheet, "学到了，谢谢老师") != null);
        assertEquals("共1条评论", text(sheet, "tv_dialog_title"));
        JsonObject comment = rows("comments", "sourceId", postId).get(0);
        assertEquals("1", comment.get("sourceType").getAsString());
        assertTrue(messaged(author[1], "comment", me));

        // Tapping the reply control on the first comment makes the next send a reply, so the
        // stored reply's parentId is that comment's id.
        tap(rowOf(sheet, "学到了，谢谢老师"), "tv_pinglun_huifu");
        send(sheet, "et_text_dialog", "我也来补充");
        TestServer.waitFor(() -> row(sheet, "我也来补充") != null);
        assertEquals(comment.get("commentId").getAsString(), rows("comments", "content", "我也来补充").get(0).get("parentId").getAsString());
        assertEquals("共2条评论", text(sheet, "tv_dialog_title"));

        View top = rowOf(sheet, "学到了，谢谢老师");
        tap(top, "tv_likeNum");
        TestServer.waitFor(() -> text(rowOf(sheet, "学到了，谢谢老师"), "tv_likeNum").equals("1"));
        // A like on a comment is stored with likeType "3", while the post likes in
        // CommunityRulesTest use "1".
        assertEquals("3", rows("likes", "likeObjectId", comment.get("commentId").getAsString()).get(0).get("likeType").getAsString());

        tap(rowOf(sheet, "学到了，谢谢老师"), "tv_delete");
        // Deleting asks first; tv_button2 on the confirmation dialog goes ahead.
        View confirm = dialog();
        tap(confirm, "tv_button2");
        TestServer.waitFor(() -> row(sheet, "学到了，谢谢老师") == null);
        assertTrue(rows("comments", "sourceId", postId).isEmpty()); // the reply went with it
        // comment was read before the deletion, so its userId still shows the comment was the
        // signed-in person's own, which the server requires for a delete.
        assertEquals(me, comment.get("userId").getAsString());
    }

    @Test
    public void theSheetPagesCommentsAndEachCommentPagesItsOwnReplies() {
        String[] author = author("多多妈妈");
        String postId = post(author[1], "大家来聊聊", "0");
        // Eleven plain comments plus 楼A and 楼B make 13 top-level comments, and 8 replies each then
        // go under A and under B.
        for (int i = 1; i <= 11; i++) comment(author[1], postId, "评论" + i, "");
        String first = comment(author[1], postId, "楼A", ""), second = comment(author[1], postId, "楼B", "");
        for (int i = 1; i <= 8; i++) comment(author[1], postId, "A的回复" + i, first);
        for (int i = 1; i <= 8; i++) comment(author[1], postId, "B的回复" + i, second);
        signIn();
        MainActivity main = start();
        tap(rowOf(root(main), "大家来聊聊"), "tv_commentNum");
        TestServer.waitFor(() -> dialog() != null);
        View sheet = dialog();
        TestServer.waitFor(() -> row(sheet, "楼A") != null);

        // Each comment's more-replies control loads further replies for that comment alone; reply
        // 8 is the last one created.
        tap(rowOf(sheet, "楼B"), "tv_more_comments");
        TestServer.waitFor(() -> shows(rowOf(sheet, "楼B"), "B的回复8"));
        tap(rowOf(sheet, "楼A"), "tv_more_comments"); // another comment's replies start at their second page too
        TestServer.waitFor(() -> shows(rowOf(sheet, "楼A"), "A的回复8"));

        RecyclerView list = (RecyclerView) in(sheet, "rv_dialog_data");
        // The first page holds 10 of the 13 top-level comments.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) in(sheet, "refreshLayout")).autoLoadMore(0, 300, 1f, false); // pulled up at the end
        // Idling the looper for two seconds lets the load-more request start before the wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 10 + 3 = 13 once the second page arrives.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 13);
        // Index 12 is the last of the 13 rows; 评论1, the earliest one created, is expected to
        // appear only once the list is scrolled there.
        list.scrollToPosition(12);
        shadowOf(getMainLooper()).idle();
        TestServer.waitFor(() -> row(sheet, "评论1") != null);
    }

    @Test
    public void comingBackAfterLoadingMoreShowsEachPostOnce() {
        String[] author = author("多多妈妈");
        // Eleven posts are enough that loading more adds rows beyond the first page.
        for (int i = 1; i <= 11; i++) post(author[1], "多多第" + i + "天", "0");
        MainActivity main = start();
        RecyclerView list = (RecyclerView) in(page(main, DynamicFragment.class), "rv_data");
        int first = list.getAdapter().getItemCount();
        ((SmartRefreshLayout) in(page(main, DynamicFragment.class), "refreshLayout")).autoLoadMore();
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > first);
        comeBack();
        // After comeBack the list returns to the first page's count instead of keeping or doubling
        // the rows already loaded.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == first);
    }

    @Test
    public void aMutedPersonGetsTheMuteMessageAndTheirCommentIsNotSent() {
        String[] author = author("豆豆妈妈");
        post(author[1], "豆豆今天很棒", "0");
        String me = signIn();
        // Muting for "7" is what puts 【7】 into the notice checked below.
        mute(me, "7");
        MainActivity main = start();
        tap(rowOf(root(main), "豆豆今天很棒"), "tv_commentNum");
        TestServer.waitFor(() -> dialog() != null);
        View sheet = dialog();
        send(sheet, "et_text_dialog", "想说两句");
        View notice = dialog();
        assertTrue(text(notice, "tv_text").contains("禁言【7】天"));
        tap(notice, "tv_button2");
        // Once the notice is dismissed, no comment row exists.
        assertTrue(rows("comments", "content", "想说两句").isEmpty());

        // Posting is gated the same way.
        tap(root(main), "iv_post");
        // The same notice comes up from the post button.
        assertTrue(text(dialog(), "tv_text").contains("禁言【7】天"));
        tap(dialog(), "tv_button2");

        // Once the back office lifts the mute, the next visit to the feed lets the comment through.
        synchronized (TestServer.get().store()) {
            // Holding the store's monitor while editing the mutes table keeps the removal from
            // interleaving with any other code that locks the same store.
            TestServer.get().store().table("mutes").removeIf(m -> m.get("userId").getAsString().equals(me));
        }
        // The lifted mute takes effect only after comeBack; the comment sent next is then stored.
        comeBack();
        TestServer.waitFor(() -> true);
        tap(rowOf(root(main), "豆豆今天很棒"), "tv_commentNum");
        TestServer.waitFor(() -> dialog() != null);
        send(dialog(), "et_text_dialog", "想说两句");
        TestServer.waitFor(() -> !rows("comments", "content", "想说两句").isEmpty());
    }

    @Test
    public void aSignedOutLikeOpensSignInAndKeepsNothingAndBackSignedInOnesOwnPostIsOnesOwn() {
        String[] author = author("小米妈妈");
        String postId = post(author[1], "小米会数数了", "0");
        MainActivity main = start();
        // Signed out, the like tap starts LoginActivity instead; the count stays 0 and no likes
        // row is written.
        tap(rowOf(root(main), "小米会数数了"), "tv_likeNum");
        started(main, LoginActivity.class);
        assertEquals("0", text(rowOf(root(main), "小米会数数了"), "tv_likeNum"));
        List<JsonObject> likes = rows("likes", "likeObjectId", postId);
        assertTrue(likes.isEmpty());

        post(signIn(), "我也会数数了", "0"); // signed in on LoginActivity, then back on the feed
        comeBack();
        TestServer.waitFor(() -> row(root(main), "我也会数数了") != null);
        // One's own post shows no follow button, and tapping one's own nickname opens
        // MyHomePageActivity.
        assertNull(Screen.shown(rowOf(root(main), "我也会数数了"), "tv_follow"));
        tap(rowOf(root(main), "我也会数数了"), "tv_nick_name");
        started(main, MyHomePageActivity.class);
    }
}
