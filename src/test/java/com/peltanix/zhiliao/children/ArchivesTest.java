/*
 * A Robolectric test that signs a parent in with one child and has the stub server register that
 * child. It opens the child's archive from the switch-baby list and checks the header, the
 * treatment plans with one plan's schemes, and the clinical assessments with their chart. It then
 * resumes the archive while two requests fail once, and follows the assessment-records sheet into
 * a single evaluation. Views are found by id name and row text through Steps and Screen, and
 * TestServer.waitFor polls until asynchronous responses have updated the screen.
 */
package com.peltanix.zhiliao.children;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.ArchivesActivity;
import com.peltanix.zhiliao.activity.EvaluationActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.activity.TreatmentPlanDetailActivity;
import com.peltanix.zhiliao.fragment.ClinicalEvaluationFragment;
import com.peltanix.zhiliao.fragment.TreatmentPlanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.ChildRoutes;

import static com.peltanix.zhiliao.children.Steps.in;
import static com.peltanix.zhiliao.children.Steps.inSheet;
import static com.peltanix.zhiliao.children.Steps.row;
import static com.peltanix.zhiliao.children.Steps.tap;
import static com.peltanix.zhiliao.Screen.text;
import static com.peltanix.zhiliao.children.Steps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A child's archive with its treatment plans and clinical assessments (and their chart). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArchivesTest {

    /**
     * Returns the view of the first attached fragment that is an instance of the given tab class.
     * It throws an AssertionError naming the class when no such fragment has been added yet.
     */
    private static View page(ArchivesActivity a, Class<? extends Fragment> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) return f.getView();
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void showsTheArchivePlansWithTheirSchemesAndAssessmentsWithTheirDetails() throws Exception {
        String phone = "13900000021";
        String id = Steps.signInWithChildren(phone, "小明").get(0);
        // This runs before SwitchBabyActivity is built, so the archive's first fetch already finds
        // the registration.
        ChildRoutes.arrive(TestServer.get().store(), id); // the institution registered the child
        SwitchBabyActivity s = Robolectric.buildActivity(SwitchBabyActivity.class).setup().get();
        tap(in(row(Screen.shown(s, "rv_data"), "小明"), "tv_dangan"));
        // The archive is built from the intent that the switch-baby list started. The controller
        // is kept so the test can pause and resume the archive later.
        ActivityController<ArchivesActivity> shown = Robolectric.buildActivity(ArchivesActivity.class,
                org.robolectric.Shadows.shadowOf(s).getNextStartedActivity()).setup();
        ArchivesActivity a = shown.get();
        // The header fills only after the archive response arrives, and the archive number is the
        // child id prefixed with "DA".
        TestServer.waitFor(() -> text(a, "tv_number").equals("DA" + id));
        assertEquals("小明", text(a, "tv_patientName"));
        assertEquals(phone, text(a, "tv_contactTel"));
        assertEquals("林晓", text(a, "tv_therapistName"));
        assertEquals("言语障碍", text(a, "tv_disability"));
        assertEquals("无", text(a, "tv_disease"));

        View plans = in(page(a, TreatmentPlanFragment.class), "rv_data");
        // The later plan is only looked up, while the earlier plan is tapped to open its detail.
        row(plans, "2026-12-01至2027-02-28");
        tap(row(plans, "2026-09-01至2026-11-30"));
        TreatmentPlanDetailActivity p = Steps.open(a, TreatmentPlanDetailActivity.class);
        assertEquals("发音不清", text(p, "tv_mainProblem"));
        List<String> scheme = texts(row(Screen.shown(p, "rv_data"), "口肌训练 30分钟"));
        // containsAll ignores the order and any extra texts in the row, and the full list is
        // printed when the check fails.
        assertTrue(scheme.toString(), scheme.containsAll(List.of("林晓", "一对一", "每日一次", "能清楚发出b、p、m")));
        assertTrue(texts(row(Screen.shown(p, "rv_data"), "小组语言游戏 40分钟")).containsAll(List.of("一对多", "每日两次")));

        // ll_type2 switches the archive to the assessments tab.
        tap(Screen.shown(a, "ll_type2"));
        View assessments = in(page(a, ClinicalEvaluationFragment.class), "rv_data");
        View language = row(assessments, "评估人：林晓");
        // Index 1 of the row's texts is its time line.
        assertEquals("时间:2026-11-28", texts(language).get(1)); // the newest assessment
        assertTrue(texts(row(assessments, "评估人：周宁")).contains("时间:2026-10-10"));
        // Counts the pixels of the chart colour in the row's chart view, which relies on the
        // class's NATIVE graphics mode to really draw. More than 20 such pixels means the scores
        // were plotted.
        assertTrue("the chart draws the scores", Steps.pixels(in(language, "aa_view"), 0xFF26BFB8) > 20);
        // Back on a lapsed session: the rows stay.
        TestServer.failingOnce(() -> shown.pause().resume(), "sysPatient/getArchives", "aeAssessment/assessment-list");

        // tv_more opens a bottom sheet, and inSheet then searches that sheet rather than the
        // activity.
        tap(in(language, "tv_more"));
        assertEquals("S-S语言发育迟缓评价", ((android.widget.TextView) inSheet("tv_dialog_title")).getText().toString());
        RecyclerView records = (RecyclerView) inSheet("rv_dialog_data1");
        // The sheet's list is laid out so that its rows exist before row() searches them.
        Steps.layout(records);
        row(records, "时间:2026-11-28");
        tap(row(records, "时间:2026-09-01"));
        EvaluationActivity e = Steps.open(a, EvaluationActivity.class);
        assertEquals("S-S语言发育迟缓评价", text(e, "tv_title"));
        assertEquals("小明", text(e, "tv_patientName"));
        // The result text is loaded after the evaluation screen opens, so the test waits for it
        // instead of asserting at once.
        TestServer.waitFor(() -> text(e, "tv_assessResult").equals("语言理解接近同龄，表达落后约一年"));
        assertEquals("语言发育迟缓", text(e, "tv_medicalDiagnosis"));
        assertEquals("评估人：林晓", text(e, "tv_userName"));
    }
}
