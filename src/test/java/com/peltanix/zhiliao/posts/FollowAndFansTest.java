/*
 * Robolectric tests of the following and fans lists, which are opened with a userId extra, and of
 * how follows show as counts on the home pages. Follows are stored directly through
 * MyHomePageTest.follow before any screen opens. The test then taps rows found by nickname and
 * waits through Posts.await for the screen to change. Each test starts with TestServer.get() and
 * an empty MyApp.Token, then signs in with SignIn.as.
 */
package com.peltanix.zhiliao.posts;

import android.app.Application;
import android.content.Intent;

import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.FansListActivity;
import com.peltanix.zhiliao.activity.FollowListActivity;
import com.peltanix.zhiliao.activity.MyHomePageActivity;
import com.peltanix.zhiliao.activity.UserHomePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.peltanix.zhiliao.posts.MyHomePageTest.follow;
import static com.peltanix.zhiliao.posts.MyHomePageTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Following and fans (FollowListActivity, FansListActivity), opened from a home page with a userId. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndFansTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() {
        // Gets the test server before each test and clears the static token, so a sign-in from an
        // earlier test in the same process does not carry over.
        TestServer.get();
        MyApp.Token = "";
    }

    private <T extends android.app.Activity> T open(Class<T> screen, String userId) {
        // Builds any of these screens with only the userId extra and runs it to resumed.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("userId", userId)).setup().get();
    }

    @Test
    public void unfollowFollowBackAndOpenAUserAndTheHomePageCountsFollow() {
        String me = SignIn.as("13911110041").getUserId();
        // Index 1 of each Posts.person pair is what follows and userId extras use as the user's
        // id.
        String[] friend = Posts.person("互相关注的朋友"), idol = Posts.person("我单向关注的人");
        follow(me, friend[1]);
        follow(me, idol[1]);
        // friend follows back, so friend is a mutual follow while idol is one-way. me then has two
        // follows and one fan.
        follow(friend[1], me);

        FollowListActivity following = open(FollowListActivity.class, me);
        // Posts.DEBUG is pointed at the texts of the screen currently being waited on.
        Posts.DEBUG = () -> Posts.texts(following);
        Posts.await(() -> Posts.text(root(following), "tv_text").equals("我的关注(2)"));
        assertEquals("我的关注", Posts.text(root(following), "tv_title"));
        assertEquals("互相关注", Posts.text(Posts.row(root(following), "互相关注的朋友"), "tv_follow"));
        assertEquals("已关注", Posts.text(Posts.row(root(following), "我单向关注的人"), "tv_follow"));
        // Tapping 已关注 on the one-way follow removes it: the count drops to 1 and the row
        // disappears.
        Posts.tapIn(Posts.row(root(following), "我单向关注的人"), "tv_follow");
        Posts.await(() -> Posts.text(root(following), "tv_text").equals("我的关注(1)") && Posts.row(root(following), "我单向关注的人") == null);

        FansListActivity fans = open(FansListActivity.class, me);
        Posts.DEBUG = () -> Posts.texts(fans);
        Posts.await(() -> Posts.text(root(fans), "tv_text").equals("我的粉丝(1)"));
        // On the fans list, the first tap on the mutual friend's button makes the label 回关, and
        // the second tap makes it 互相关注 again.
        Posts.tapIn(Posts.row(root(fans), "互相关注的朋友"), "tv_follow");
        Posts.await(() -> Posts.text(Posts.row(root(fans), "互相关注的朋友"), "tv_follow").equals("回关"));
        Posts.tapIn(Posts.row(root(fans), "互相关注的朋友"), "tv_follow");
        Posts.await(() -> Posts.text(Posts.row(root(fans), "互相关注的朋友"), "tv_follow").equals("互相关注"));
        Posts.tapIn(Posts.row(root(fans), "互相关注的朋友"), "tv_nick_name");
        // Tapping the nickname starts that user's home page with their id.
        assertEquals(friend[1], Posts.started(fans, UserHomePageActivity.class).getStringExtra("userId"));

        // Their lists as others see them, and the counts on the home pages.
        FansListActivity theirFans = open(FansListActivity.class, friend[1]);
        Posts.await(() -> Posts.text(root(theirFans), "tv_text").equals("TA的粉丝(1)"));
        assertEquals("TA的粉丝", Posts.text(root(theirFans), "tv_title"));
        MyHomePageActivity mine = Robolectric.buildActivity(MyHomePageActivity.class, new Intent(app, MyHomePageActivity.class)).setup().get();
        // me now follows one user, since idol was unfollowed above, and has one fan.
        Posts.await(() -> Posts.text(root(mine), "tv_focusNum").equals("1") && Posts.text(root(mine), "tv_fansNum").equals("1"));
        UserHomePageActivity theirs = open(UserHomePageActivity.class, idol[1]);
        Posts.await(() -> Posts.text(root(theirs), "tv_nick_name").equals("我单向关注的人"));
        // idol's only fan was me, and that follow was removed, so the count is 0.
        assertEquals("0", Posts.text(root(theirs), "tv_fansNum"));
    }

    @Test
    public void aNewUsersFollowingListIsEmpty() {
        String me = SignIn.as("13911110042").getUserId();
        FollowListActivity following = open(FollowListActivity.class, me);
        Posts.await(() -> Posts.text(root(following), "tv_text").equals("我的关注(0)"));
        // An empty list shows ll_no_data and no nickname row.
        assertNotNull(Screen.shown(following, "ll_no_data"));
        assertNull(Screen.shown(following, "tv_nick_name"));
    }
}
