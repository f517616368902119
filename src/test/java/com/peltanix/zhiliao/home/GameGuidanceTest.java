/*
 * Exercises the game guide list and a game's details against TestServer. open() starts the list
 * and waits for its first page. filter() drives one filter dialog, waits until the server has
 * counted a new gaGame/selectAll call and the main looper has taken the answer, then returns the
 * row count. The filter tests apply a second filter right after the first with no reset. Tapping a
 * row while signed out goes to LoginActivity; once signed in it opens details with the gameId.
 * Collecting toggles tv_collect's text and the count of gameCollections rows.
 */
package com.peltanix.zhiliao.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.GameGuidanceActivity;
import com.peltanix.zhiliao.activity.GameGuidanceDetailsActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Game guides with age and goal filters, paging, a game's details and collecting it. */
@RunWith(RobolectricTestRunner.class)
public class GameGuidanceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server is fetched before the activity is built, so it exists when the screen's first
     * request goes out.
     */
    private GameGuidanceActivity open() {
        TestServer.get();
        GameGuidanceActivity a = Robolectric.buildActivity(GameGuidanceActivity.class,
                new Intent(app, GameGuidanceActivity.class)).setup().get();
        // A non-empty adapter means the first page has arrived.
        TestServer.waitFor(() -> list(a).getAdapter().getItemCount() > 0);
        return a;
    }

    private static RecyclerView list(GameGuidanceActivity a) {
        return (RecyclerView) Screen.shown(a, "rv_data");
    }

    /** Opens a filter dialog, ticks the labels and confirms; returns the list's new row count. */
    private static int filter(GameGuidanceActivity a, String button, String... labels) throws Exception {
        Home.tap(a, button);
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        // Each label's parent row takes the tap, not the TextView itself.
        for (String l : labels) Home.tap((View) Home.text(root, l).getParent());
        // Read before confirming, so the wait below ends only on the request this confirm causes.
        int before = TestServer.get().store().hits("gaGame/selectAll");
        Home.tap(Home.text(root, "确定"));
        TestServer.waitFor(() -> TestServer.get().store().hits("gaGame/selectAll") > before);
        // Five rounds of 100 ms give the answer about half a second of wall time to be posted and
        // handled.
        for (int i = 0; i < 5; i++) { // the answer reaches the main looper shortly after the server counted it
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list(a).getAdapter().getItemCount();
    }

    @Test
    public void filtersAndPagesTheGuidesAndOpensOneWhenSignedIn() throws Exception {
        // An empty token means signed out, so the first row tap below is expected to go to
        // LoginActivity.
        MyApp.Token = "";
        GameGuidanceActivity a = open();
        assertEquals("游戏指导", ((TextView) Screen.shown(a, "tv_title")).getText().toString());
        // The first page holds 10 rows.
        assertEquals(10, list(a).getAdapter().getItemCount());
        assertNotNull(Home.text(a, "听声音找玩具"));
        assertNotNull(Home.text(a, "成长目标:注意力、听觉反应"));

        ((SmartRefreshLayout) Screen.shown(a, "refreshLayout")).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return list(a).getAdapter().getItemCount() == 12;
        });

        // The age filter 3-6岁 leaves 7 rows and stays shown in tv_type1; adding the goal 语言表达
        // leaves 1, 儿歌接龙.
        assertEquals(7, filter(a, "sl_layout1", "3-6岁"));
        assertEquals("3-6岁", ((TextView) Screen.shown(a, "tv_type1")).getText().toString());
        assertEquals(1, filter(a, "sl_layout2", "语言表达"));
        assertNotNull(Home.text(a, "儿歌接龙"));

        Home.tap(list(a).getChildAt(0));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // After signing in, the same first row opens details for game 1009.
        SignIn.as("13900000501");
        Home.tap(list(a).getChildAt(0));
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(GameGuidanceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1009", details.getStringExtra("gameId"));
    }

    @Test
    public void filtersWithoutAMatchingGameShowAnEmptyList() throws Exception {
        GameGuidanceActivity a = open();
        // 0-1岁 leaves 3 rows and adding 精细动作 leaves none, yet tv_type2 still shows the chosen
        // label.
        assertEquals(3, filter(a, "sl_layout1", "0-1岁"));
        assertEquals(0, filter(a, "sl_layout2", "精细动作"));
        assertEquals("精细动作", ((TextView) Screen.shown(a, "tv_type2")).getText().toString());
    }

    @Test
    public void collectAndUncollectAGameFromItsDetails() {
        SignIn.as("13900000502");
        GameGuidanceDetailsActivity d = Robolectric.buildActivity(GameGuidanceDetailsActivity.class,
                new Intent(app, GameGuidanceDetailsActivity.class).putExtra("gameId", "1003")).setup().get();
        TextView collect = (TextView) Screen.shown(d, "tv_collect");
        // The label reads 收藏 only once details have loaded, so it serves as the ready signal.
        TestServer.waitFor(() -> collect.getText().toString().equals("收藏"));
        assertEquals("串珠子", ((TextView) Screen.shown(d, "tv_name")).getText().toString());
        assertEquals("成长目标:手眼协调", ((TextView) Screen.shown(d, "tv_growthGoals")).getText().toString());

        // The first tap collects: label 已收藏, a toast, and exactly one gameCollections row for
        // 1003; the second tap undoes it.
        Home.tap(d, "tv_collect");
        TestServer.waitFor(() -> collect.getText().toString().equals("已收藏"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestServer.get().store().table("gameCollections").stream()
                .filter(c -> c.get("gameId").getAsString().equals("1003")).count());

        Home.tap(d, "tv_collect");
        TestServer.waitFor(() -> collect.getText().toString().equals("收藏"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }
}
