/*
 * Drives the post page, DynamicDetailsActivity, against TestServer and checks each outcome both on
 * screen and in the server's comment list. Each test starts signed out. It seeds people, posts,
 * comments or a mute straight into the server through Posts, opens the page, and sends a comment
 * with PostPageTest.send. Afterwards it reads the post's comments back without a token. The three
 * cases are: a signed-out user is sent to sign-in, a muted user gets a notice dialog, and a page
 * opened from a comment message replies under that comment.
 */
package com.peltanix.zhiliao.posts;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.DynamicDetailsActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.bean.UserMutedDetailBean;
import com.peltanix.zhiliao.utils.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules a post's comments rest on: who may comment, and which comment a reply goes to. */
@RunWith(RobolectricTestRunner.class)
public class PostRulesTest {
    /**
     * The Robolectric application, used to build intents and to write the preferences the post
     * page reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        TestServer.get();
        // Blanking the app-wide token means every test begins signed out, so a test that needs a
        // user signs in itself through SignIn.as.
        MyApp.Token = "";
    }

    /**
     * Reads the first page of comments on a post (sourceType 1) with no token and turns the data
     * into JSON text, so a test can check with contains whether a comment body reached the server.
     */
    private static String comments(String post) {
        return Posts.api(null, "GET", "comment/get-comment-by-source?sourceId=" + post + "&sourceType=1&eventId=&page=1", null).toString();
    }

    @Test
    public void aSignedOutCommentOpensSignInAndPostsNothing() {
        // The author exists only on the server; the app itself stays signed out, which is the
        // condition under test.
        String[] author = Posts.person("路过的家长");
        String post = Posts.post(author[1], "", "没有登录也能看");
        DynamicDetailsActivity a = PostPageTest.open(app, post);
        PostPageTest.send(a, "我想评论");
        // Posts.started throws unless the next started screen is LoginActivity, and the comment
        // list must then lack the text, so nothing was stored.
        Posts.started(a, LoginActivity.class);
        assertFalse(comments(post).contains("我想评论"));
    }

    @Test
    public void aMutedUserGetsTheMuteNoticeAndCannotComment() {
        String me = SignIn.as("13911110011").getUserId();
        JsonObject mute = new JsonObject();
        // A 7-day, non-permanent mute of type 1 for this user; mutedDays is the number the notice
        // is expected to show as 禁言【7】天.
        for (String[] kv : new String[][]{{"userId", me}, {"mutedType", "1"}, {"isPermanent", "0"}, {"mutedDays", "7"}, {"mutedEndDate", "2099-01-01"}})
            mute.addProperty(kv[0], kv[1]);
        Posts.add("mutes", mute);
        // What the community feed keeps of the user's mute (user/get-user-muted-detail) when it opens.
        String token = MyApp.Token.substring("Bear ".length());
        // The token drops its five-character prefix because Posts.api adds "Bear " back. The
        // answer is parsed straight into the bean the app keeps.
        UserMutedDetailBean muted = new Gson().fromJson(Posts.api(token, "GET", "user/get-user-muted-detail", null), UserMutedDetailBean.class);
        // The post page is opened directly, so the mute is written under the same preference keys
        // the feed would fill.
        SPHelper.saveObject(app, "SP_JIN_YAN", muted);
        SPHelper.setString(app, "SP_JIN_YAN_STR", "SP_JIN_YAN_STR");
        String post = Posts.post(Posts.person("作者甲")[1], "", "禁言时看到的动态");
        DynamicDetailsActivity a = PostPageTest.open(app, post);

        PostPageTest.send(a, "禁言中的评论");
        assertTrue(Posts.text(Posts.dialog(), "tv_text").contains("禁言【7】天"));
        // The second button must close the notice completely, so that no showing dialog is left.
        Posts.tapIn(Posts.dialog(), "tv_button2");
        assertEquals(null, Posts.dialog());
        assertFalse(comments(post).contains("禁言中的评论"));
    }

    @Test
    public void openedFromACommentMessageTheFirstCommentRepliesToThatComment() {
        String[] author = Posts.person("消息作者");
        // Here the signed-in user owns the post and the other person comments on it, the situation
        // a comment message reports.
        String me = SignIn.as("13911110012").getUserId();
        String post = Posts.post(me, "", "有人评论了我的动态");
        // An empty parentId makes this a top-level comment.
        String theirs = Posts.comment(author[1], post, "你家宝宝真棒", "");
        // As the comment messages open it: the post, the comment and its writer.
        DynamicDetailsActivity a = Robolectric.buildActivity(DynamicDetailsActivity.class, new Intent(app, DynamicDetailsActivity.class)
                .putExtra("dynamicId", post).putExtra("commentId", theirs).putExtra("nickname", "消息作者")).setup().get();
        // The commentId and nickname extras make the input box address that commenter, shown as @
        // plus the nickname in the hint.
        assertEquals("@消息作者", ((EditText) Screen.shown(a, "et_content")).getHint().toString());
        Posts.await(() -> Posts.shows(PostPageTest.root(a), "你家宝宝真棒"));
        PostPageTest.send(a, "谢谢");
        // Posts.row finds the list row that holds the original comment; the reply must show inside
        // that same row rather than as a new row.
        Posts.await(() -> Posts.shows(Posts.row(PostPageTest.root(a), "你家宝宝真棒"), "谢谢"));
        // The commenter's message feed, read with their own token, must also carry the reply.
        assertTrue(Posts.api(author[0], "GET", "messageRemind/comment-message?page=1", null).toString().contains("谢谢"));
    }
}
