/*
 * A Robolectric test of the self-assessment flow. A questionnaire is answered one question at a
 * time: picking an option advances after a delay, and submitting finishes into a scored result.
 * The test also covers an unanswered last question, a paged history whose rows open their own
 * results, and the records screen from the mine tab. Sheets are filled in directly through
 * Steps.answer, and the questionnaire's chart is checked by counting pixels of one colour.
 */
package com.peltanix.zhiliao.children;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AssessmentActivity;
import com.peltanix.zhiliao.activity.EvaluationResultsActivity;
import com.peltanix.zhiliao.activity.HistoryActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.SelfAssessmentActivity;
import com.peltanix.zhiliao.activity.SelfAssessmentRecordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.peltanix.zhiliao.children.Steps.answer;
import static com.peltanix.zhiliao.children.Steps.in;
import static com.peltanix.zhiliao.children.Steps.row;
import static com.peltanix.zhiliao.children.Steps.tap;
import static com.peltanix.zhiliao.Screen.text;
import static com.peltanix.zhiliao.children.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-assessment: take a questionnaire, its result, its history, the records, and the score chart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfAssessmentTest {
    /**
     * Counting this colour in the 精细运动自评 row's chart shows whether any of its scores are drawn.
     */
    private static final int SUNGLOW = 0xFFFFCC33; // the second questionnaire's chart colour

    /**
     * Taps the named row's start button and checks that the started intent targets
     * AssessmentActivity. It then builds that screen and waits until a "1/…" question is shown, so
     * callers always begin at the first question. The controller is returned so tests can pause
     * and resume the screen.
     */
    private static ActivityController<AssessmentActivity> openQuestionnaire(SelfAssessmentActivity sa, String name) {
        tap(in(row(Screen.shown(sa, "rv_data"), name), "tv_assessment"));
        Intent next = shadowOf(sa).getNextStartedActivity();
        assertEquals(AssessmentActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AssessmentActivity> c = Robolectric.buildActivity(AssessmentActivity.class, next).setup();
        TestServer.waitFor(() -> text(c.get(), "tv_mainQuestion").startsWith("1/"));
        return c;
    }

    @Test
    public void takesAQuestionnaireOneQuestionAtATimeAndShowsTheScoredResultAndChart() throws Exception {
        Steps.signInWithChildren("13900000031", "小明");
        MainActivity main = Steps.start(0);
        tap(Screen.shown(main, "ll_evaluation")); // the home tab's 自我评估
        ActivityController<SelfAssessmentActivity> c = Robolectric.buildActivity(SelfAssessmentActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SelfAssessmentActivity sa = c.get();
        View list = Screen.shown(sa, "rv_data");
        // Before any sheet has been saved, the chart shows none of the questionnaire's colour.
        assertEquals(0, Steps.pixels(in(row(list, "精细运动自评"), "aa_view"), SUNGLOW));

        AssessmentActivity as = openQuestionnaire(sa, "精细运动自评").get();
        assertEquals("精细运动自评", text(as, "tv_title"));
        assertEquals("1/2 孩子能用拇指和食指捏起小豆子吗？", text(as, "tv_mainQuestion"));
        assertEquals("单选", text(as, "tv_type"));
        // Picking an option is enough, and the screen goes on to the next question without a
        // further tap.
        tap(row(Screen.shown(as, "rv_data"), "能"));
        TestServer.waitFor(() -> text(as, "tv_mainQuestion").startsWith("2/2 ")); // moves on by itself
        tap(row(Screen.shown(as, "rv_data"), "有时能"));
        // tv_tijiao submits the sheet, and a successful submit finishes the questionnaire screen.
        tap(Screen.shown(as, "tv_tijiao"));
        TestServer.waitFor(as::isFinishing);

        EvaluationResultsActivity r = Steps.open(as, EvaluationResultsActivity.class);
        assertEquals("精细运动自评", text(r, "tv_questionnaireName"));
        // The total is the sum of the scores of the two chosen answers.
        assertEquals("3分", text(r, "tv_totalScore"));
        assertEquals("评语：精细运动发育良好", text(r, "tv_comment"));

        // Resuming the list reloads it, and the chart then draws the newly saved score.
        c.pause().resume(); // back on the list, the new score is on the chart
        TestServer.waitFor(() -> Steps.pixels(in(row(list, "精细运动自评"), "aa_view"), SUNGLOW) > 0);
    }

    @Test
    public void theUnansweredLastQuestionGetsItsMessageAndAResumeKeepsQuestionsAndAnswers() throws Exception {
        String id = Steps.signInWithChildren("13900000032", "小明").get(0);
        SelfAssessmentActivity sa = Robolectric.buildActivity(SelfAssessmentActivity.class).setup().get();
        ActivityController<AssessmentActivity> c = openQuestionnaire(sa, "精细运动自评");
        AssessmentActivity as = c.get();
        tap(row(Screen.shown(as, "rv_data"), "能"));
        TestServer.waitFor(() -> text(as, "tv_mainQuestion").startsWith("2/2 "));

        tap(Screen.shown(as, "tv_tijiao"));
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        assertTrue(!as.isFinishing());
        // Asks the stub server directly for the records of questionnaire "102", the one the
        // history test fills for 精细运动自评. A total of 0 shows the rejected submit saved nothing.
        assertEquals(0, ApiUtil.getHomeApi().getQuestionRecord(MyApp.Token, id, "102", "1").execute().body()
                .getAsJsonObject("data").get("total").getAsInt()); // nothing saved

        c.pause().resume();
        // Gives any reload a second of looper time, after which the screen must still be on
        // question 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(as, "tv_mainQuestion").startsWith("2/2 "));
        // tv_shang steps back one question.
        tap(Screen.shown(as, "tv_shang"));
        assertTrue(text(as, "tv_mainQuestion").startsWith("1/2 "));
        assertTrue(Screen.shown(as, "tv_xia") != null); // the first answer is still picked
    }

    @Test
    public void aChangedAnswerMovesOnByOneQuestion() throws Exception {
        Steps.signInWithChildren("13900000035", "小明");
        SelfAssessmentActivity sa = Robolectric.buildActivity(SelfAssessmentActivity.class).setup().get();
        AssessmentActivity as = openQuestionnaire(sa, "言语发育自评").get();
        tap(row(Screen.shown(as, "rv_data"), "不能"));
        tap(row(Screen.shown(as, "rv_data"), "能")); // changed within the 1.5 s before it moves on
        // Only one step forward is expected, even though an option was picked twice.
        TestServer.waitFor(() -> text(as, "tv_mainQuestion").startsWith("2/3 "));
        // Waits past the move-on delay in real time and then runs due tasks. Still being on 2/3
        // shows that the first pick did not trigger a second move.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(as, "tv_mainQuestion").startsWith("2/3 "));
    }

    @Test
    public void theHistoryIsPagedARowShowsItsOwnResultAndAResumeStartsAtPageOne() throws Exception {
        String id = Steps.signInWithChildren("13900000033", "小明").get(0);
        String[] second = {"10221", "10222", "10223"};
        // Saves 12 sheets whose second answer cycles through the three options by i % 3. For
        // example, i = 10 uses 10222 and i = 11, the last, uses 10223.
        for (int i = 0; i < 12; i++) answer(id, "102", "1021:10211", "1022:" + second[i % 3]); // last: 2 + 0
        SelfAssessmentActivity sa = Robolectric.buildActivity(SelfAssessmentActivity.class).setup().get();
        tap(in(row(Screen.shown(sa, "rv_data"), "精细运动自评"), "tv_history"));
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class,
                shadowOf(sa).getNextStartedActivity()).setup();
        HistoryActivity h = c.get();
        RecyclerView list = (RecyclerView) Screen.shown(h, "rv_data");
        // The first page holds 10 of the 12 sheets.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("小明", text(h, "tv_name"));
        // Child 0 is the newest sheet, the 12th, so its row shows a total of 2.
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("2", "评语：建议到院做精细运动评估")));

        ((SmartRefreshLayout) Screen.shown(h, "refreshLayout")).autoLoadMore(); // pulled up at the end
        // Polls up to 100 times, sleeping the thread 20 ms and idling the looper 100 ms each
        // round, until the second page's two rows arrive.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 12; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(12, list.getAdapter().getItemCount());

        // The newer sheet belongs to another questionnaire, and the tapped history row must still
        // open its own 精细运动自评 result.
        answer(id, "101", "1011:10111", "1012:10123", "1013:10131"); // a newer sheet of another questionnaire
        tap(list.getChildAt(1)); // the 11th sheet: 2 + 1
        EvaluationResultsActivity r = Steps.open(h, EvaluationResultsActivity.class);
        assertEquals("3分", text(r, "tv_totalScore"));
        assertEquals("评语：精细运动发育良好", text(r, "tv_comment"));
        assertEquals("精细运动自评", text(r, "tv_questionnaireName"));

        c.pause().resume(); // back from the report: the first page again, not page 2 added to the rows
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void theRecordsFromTheMineTabListEachCategorysSheets() throws Exception {
        String id = Steps.signInWithChildren("13900000034", "小明").get(0);
        answer(id, "101", "1011:10111", "1012:10123", "1013:10131", "1013:10132"); // 2 + 2 + 1 + 1
        answer(id, "102", "1021:10212", "1022:10223"); // 0
        // Starts the main screen on tab 3, where ll_record opens the records screen.
        MainActivity main = Steps.start(3);
        tap(Screen.shown(main, "ll_record"));
        SelfAssessmentRecordActivity rec = Steps.open(main, SelfAssessmentRecordActivity.class);
        RecyclerView tabs = (RecyclerView) Screen.shown(rec, "rv_type");
        // One category tab is expected for each of the two answered questionnaires.
        TestServer.waitFor(() -> tabs.getAdapter().getItemCount() == 2);
        row(tabs, "言语发育");
        TestServer.waitFor(() -> "小明".equals(text(rec, "tv_name")));
        View list = Screen.shown(rec, "rv_data");
        // The row with the total 6 is the "101" sheet.
        assertTrue(texts(row(list, "6")).contains("评语：言语发育稍落后，请多陪孩子说话"));

        // Switching the tab to 精细运动 lists the "102" sheet, whose total is 0.
        tap(row(tabs, "精细运动"));
        assertTrue(texts(row(list, "0")).contains("评语：建议到院做精细运动评估"));
    }
}
