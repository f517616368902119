/*
 * Follows an author from the public feed, switches to the following tab and checks that
 * FollowFragment lists that author's post and takes a like and a comment on it. Each step waits
 * for the view or the server table it changes. The stored like and comment are then checked
 * against the signed-in person and the post id.
 */
package com.peltanix.zhiliao.community;

import android.view.View;

import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.fragment.DynamicFragment;
import com.peltanix.zhiliao.fragment.FollowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The following feed (FollowFragment) shows the posts of followed people, with the same actions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FollowFeedTest extends CommunityCase {

    @Test
    public void showsThePostsOfFollowedPeopleAndTakesLikesAndComments() {
        String[] author = author("跟练爸爸");
        String postId = post(author[1], "今天完成了全部训练", "0");
        String me = signIn();
        MainActivity main = start();
        tap(rowOf(page(main, DynamicFragment.class), "今天完成了全部训练"), "tv_follow");
        // The follow row is stored before the tab is switched, so the following feed has something
        // to load.
        TestServer.waitFor(() -> !rows("follows", "userId", me).isEmpty());

        // When signed in, the third tab opens the following feed rather than the sign-in screen.
        tap(root(main), "tv_type3");
        TestServer.waitFor(() -> row(page(main, FollowFragment.class), "跟练爸爸") != null);
        View following = page(main, FollowFragment.class);
        assertNull(row(following, "小雨妈妈")); // not followed
        View post = rowOf(following, "跟练爸爸");
        assertTrue(Screen.texts(post).contains("今天完成了全部训练"));
        // The followed author's row has no follow button.
        assertNull(Screen.shown(post, "tv_follow"));

        tap(post, "tv_likeNum");
        TestServer.waitFor(() -> text(rowOf(page(main, FollowFragment.class), "跟练爸爸"), "tv_likeNum").equals("1"));
        // The stored like belongs to the signed-in person.
        assertEquals(me, rows("likes", "likeObjectId", postId).get(0).get("userId").getAsString());

        tap(rowOf(page(main, FollowFragment.class), "跟练爸爸"), "tv_commentNum");
        TestServer.waitFor(() -> dialog() != null);
        View sheet = dialog();
        send(sheet, "et_text_dialog", "关注了，期待更多分享");
        TestServer.waitFor(() -> row(sheet, "关注了，期待更多分享") != null);
        // The sheet counts 1, and the stored comment's sourceId is the followed post.
        assertEquals("共1条评论", text(sheet, "tv_dialog_title"));
        assertEquals(postId, rows("comments", "content", "关注了，期待更多分享").get(0).get("sourceId").getAsString());
    }
}
