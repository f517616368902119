/*
 * Tests the circle screens: the circles page of the Community tab, my circles, a circle's details,
 * and a user's circle list. Circles and posts are added straight to the server's tables through
 * Community. Membership is checked in the circleMembers table, and each opened screen is checked
 * through the Intent it was started with. The sharing step swaps MyApp.wxApi for a proxy that
 * records each request and passes it on to the real API.
 */
package com.peltanix.zhiliao.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.CircleActivity;
import com.peltanix.zhiliao.activity.CircleDetailsActivity;
import com.peltanix.zhiliao.activity.ContentDetailsActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.MyCircleActivity;
import com.peltanix.zhiliao.activity.PostingActivity;
import com.peltanix.zhiliao.fragment.CircleFragment;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static com.peltanix.zhiliao.community.Community.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Circles (CircleFragment, MyCircleActivity, CircleDetailsActivity, CircleActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CircleTest extends CommunityCase {

    /**
     * Opens a screen from an Intent the test builds or one that started returned, running it
     * through setup to the resumed state.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> screen) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The row of the circle in the list of all circles (the header lists it too, without a join button). */
    private static View listed(View circles) {
        // The header also lists the circle, but without a join button. Requiring tv_join picks the
        // row of the full list, and a missing row fails with the page's texts.
        View r = row(circles, "自闭症家长互助圈", "tv_join");
        if (r == null) throw new AssertionError("circle not listed: " + Screen.texts(circles));
        return r;
    }

    @Test
    public void joinsAndQuitsACircleFromTheListAndFindsItAmongMyCircles() {
        String circle = circle("自闭症家长互助圈", "一起交流干预经验");
        String me = signIn();
        MainActivity main = start();
        // tv_type2 switches the Community tab to its circles page. The wait lasts until that page
        // lists the new circle.
        tap(root(main), "tv_type2");
        TestServer.waitFor(() -> row(page(main, CircleFragment.class), "自闭症家长互助圈") != null);
        View circles = page(main, CircleFragment.class);
        assertTrue(Screen.texts(circles).contains("还没有加入圈子"));

        // One tap joins. The button, the member count, the membership row and the "my circles"
        // header all update, each checked after the server answers.
        tap(listed(circles), "tv_join");
        TestServer.waitFor(() -> text(listed(circles), "tv_join").equals("已加入"));
        assertTrue(Screen.texts(listed(circles)).contains("1人加入"));
        assertEquals(circle, rows("circleMembers", "userId", me).get(0).get("circleId").getAsString());
        TestServer.waitFor(() -> text(circles, "tv_number").equals("共1个圈子"));
        ViewGroup mine = (ViewGroup) in(circles, "rv_data1");
        assertTrue(Screen.texts(mine).contains("自闭症家长互助圈"));

        tap(circles, "ll_join");
        // The Intent started from main is consumed and used to open my circles.
        MyCircleActivity my = open(started(main, MyCircleActivity.class), MyCircleActivity.class);
        TestServer.waitFor(() -> row(root(my), "自闭症家长互助圈") != null);
        assertEquals("我加入的圈子", text(root(my), "tv_title"));
        assertEquals("共1个圈子", text(root(my), "tv_number"));
        tap(rowOf(root(my), "自闭症家长互助圈"));
        assertEquals(circle, started(my, CircleDetailsActivity.class).getStringExtra("id"));

        // The same join button toggles. From the list it quits at once, whereas the details screen
        // asks first.
        tap(listed(circles), "tv_join"); // quits without asking
        TestServer.waitFor(() -> text(listed(circles), "tv_join").equals("加入"));
        assertTrue(rows("circleMembers", "userId", me).isEmpty());
        TestServer.waitFor(() -> Screen.texts(circles).contains("还没有加入圈子"));
        // Tapping the row itself, not its button, opens the circle's details with its id.
        tap(listed(circles));
        assertEquals(circle, started(main, CircleDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void aCircleShowsItsPostsJoinsBeforePostingQuitsAfterConfirmingAndShares() {
        String circle = circle("感统训练圈", "感觉统合训练的日常分享");
        String[] author = author("感统老师");
        // A pinned post is seeded first so the details screen shows its iv_top mark.
        circlePost(circle, author[1], "新人必读", true);
        String post = circlePost(circle, author[1], "今天的平衡木练习", false);
        String me = signIn();
        CircleDetailsActivity a = open(new Intent(app(), CircleDetailsActivity.class).putExtra("id", circle), CircleDetailsActivity.class);
        TestServer.waitFor(() -> row(root(a), "今天的平衡木练习") != null);
        assertEquals("感统训练圈", text(root(a), "tv_circleName"));
        assertEquals("0人加入", text(root(a), "tv_memberNum"));
        assertEquals("感觉统合训练的日常分享", text(root(a), "tv_description"));
        View pinned = rowOf(root(a), "新人必读");
        assertEquals(View.VISIBLE, in(pinned, "iv_top").getVisibility());
        // The end-of-list text is shown within the row of the last post.
        assertTrue(Screen.texts(rowOf(root(a), "今天的平衡木练习")).contains("没有更多了"));

        tap(root(a), "tv_post"); // not a member yet: asked to join first
        // In this dialog tv_button2 accepts joining. After that, a second tap on post starts the
        // posting screen with the circle's id.
        tap(dialog(), "tv_button2");
        TestServer.waitFor(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> text(root(a), "tv_memberNum").equals("1人加入"));
        assertEquals(circle, rows("circleMembers", "userId", me).get(0).get("circleId").getAsString());
        tap(root(a), "tv_post");
        assertEquals(circle, started(a, PostingActivity.class).getStringExtra("circleId"));

        tap(rowOf(root(a), "今天的平衡木练习"));
        assertEquals(post, started(a, ContentDetailsActivity.class).getStringExtra("dynamicId"));

        List<BaseReq> sent = new ArrayList<>();
        IWXAPI real = MyApp.wxApi;
        // The proxy records every sendReq request and forwards every call to the real API, so
        // sharing still behaves as normal.
        MyApp.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add((BaseReq) args[0]);
                    return method.invoke(real, args);
                });
        try {
            tap(root(a), "iv_share");
            tap(dialog(), "ll_share1");
        } finally {
            // Restored in finally so that later code gets the real API even if a tap throws.
            MyApp.wxApi = real;
        }
        // The first recorded request must be a message to a single chat, titled with the circle's
        // name, whose link ends with the circle's page and id.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("感统训练圈", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/#/pages/circle?id=" + circle));

        tap(root(a), "tv_join"); // a member quits after confirming
        // Here tv_button1 goes on with quitting. The count returns to 0 and the membership row is
        // removed.
        tap(dialog(), "tv_button1");
        TestServer.waitFor(() -> text(root(a), "tv_memberNum").equals("0人加入"));
        assertTrue(rows("circleMembers", "userId", me).isEmpty());
        assertEquals("已退出圈子", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsersCirclesListOpensACircle() {
        String circle = circle("早产儿家长圈", "早产宝宝的成长记录");
        String[] other = author("早早妈妈");
        // The other user joins through the server API with their own token, so their circle list
        // shows one member.
        api(other[0], "POST", "circle/join-circle", "{\"circleId\":\"" + circle + "\"}");
        signIn();
        // With a userId extra the screen lists that user's circles under the "TA" title. Without
        // one (below) it lists the signed-in user's own circles.
        CircleActivity theirs = open(new Intent(app(), CircleActivity.class).putExtra("userId", other[1]), CircleActivity.class);
        TestServer.waitFor(() -> row(root(theirs), "早产儿家长圈") != null);
        assertEquals("TA的圈子", text(root(theirs), "tv_title"));
        assertTrue(Screen.texts(rowOf(root(theirs), "早产儿家长圈")).contains("1人加入"));
        tap(rowOf(root(theirs), "早产儿家长圈"));
        assertEquals(circle, started(theirs, CircleDetailsActivity.class).getStringExtra("id"));

        CircleActivity mine = open(new Intent(app(), CircleActivity.class), CircleActivity.class); // from my home page
        TestServer.waitFor(() -> text(root(mine), "tv_number").equals("共0个圈子"));
        assertEquals("我的圈子", text(root(mine), "tv_title"));
        // The signed-in user joined nothing, so the circle the other user joined is absent from
        // their own list.
        assertNull(row(root(mine), "早产儿家长圈"));
    }
}
