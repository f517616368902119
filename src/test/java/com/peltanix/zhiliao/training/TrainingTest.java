/*
 * Tests the Training tab and the screens it opens with Robolectric. Most tests start from
 * Training.parentWithChild, which signs a new parent in and adds the child 小明, and some also join
 * a course through the API. They build one activity at a time and wait on its texts with
 * Training.until or TestServer.waitFor. Each tap first passes the double-tap guard, and a screen
 * change is followed by reading the next started intent and building that activity from it.
 * Results are checked on screen and in the server's tables, usually narrowed to the signed-in
 * user's rows by mine. The test that adds courses to the shared seed table takes the store's lock
 * and removes them again in a finally block.
 */
package com.peltanix.zhiliao.training;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.PaidAlipay;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AgreementActivity;
import com.peltanix.zhiliao.activity.ContactUsActivity;
import com.peltanix.zhiliao.activity.FamilyTrainingActivity;
import com.peltanix.zhiliao.activity.JoinSuccessActivity;
import com.peltanix.zhiliao.activity.LoginActivity;
import com.peltanix.zhiliao.activity.MainActivity;
import com.peltanix.zhiliao.activity.MyCollectionActivity;
import com.peltanix.zhiliao.activity.MyCourseActivity;
import com.peltanix.zhiliao.activity.PostingActivity;
import com.peltanix.zhiliao.activity.PunchTheClockActivity;
import com.peltanix.zhiliao.activity.RelationActivity;
import com.peltanix.zhiliao.activity.SwitchBabyActivity;
import com.peltanix.zhiliao.activity.TrainDetailsActivity;
import com.peltanix.zhiliao.fragment.TrainDetailsFragment1;
import com.peltanix.zhiliao.activity.TrainPayActivity;
import com.peltanix.zhiliao.activity.TrainPaySuccessActivity;
import com.peltanix.zhiliao.activity.TrainingCalendarActivity;
import com.peltanix.zhiliao.activity.TrainingCalendarDetailsActivity;
import com.peltanix.zhiliao.activity.TreatmentScheduleActivity;
import com.peltanix.zhiliao.activity.TryDetailsActivity;
import com.peltanix.zhiliao.bean.UserCourseBean;
import com.peltanix.zhiliao.utils.SPHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SeedRows;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.peltanix.zhiliao.training.Training.call;
import static com.peltanix.zhiliao.training.Training.json;
import static com.peltanix.zhiliao.training.Training.rows;
import static com.peltanix.zhiliao.training.Training.started;
import static com.peltanix.zhiliao.training.Training.tapRow;
import static com.peltanix.zhiliao.Screen.text;
import static com.peltanix.zhiliao.training.Training.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Training tab and the screens it opens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Test
    public void trainingTabShowsTheChildsPlanCoursesAndRecommendations() {
        Training.parentWithChild();
        Training.join("2002");
        SPHelper.setString(RuntimeEnvironment.getApplication(), "SP_GUIDE", "SP_GUIDE");
        // CheckPosition 1 opens MainActivity on the Training tab; the SP_GUIDE preference is
        // written before the activity is built.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("CheckPosition", 1)).setup().get();
        // The child's name comes from the server, so its arrival shows the tab has loaded.
        Training.until(main, () -> "小明".equals(text(main, "tv_name")));
        waitForRow(Screen.shown(main, "rv_data1"), "训练1:扶物站立");
        // rv_data1 holds today's plan: the joined course's trainings and the duration of each.
        assertTrue(Screen.texts(Screen.shown(main, "rv_data1")).containsAll(List.of("大运动体验课", "训练2:跨越障碍", "训练时长：00:04:00")));
        waitForRow(Screen.shown(main, "rv_data2"), "大运动体验课");
        // The recommendations list shows courses and must leave out the one already joined.
        waitForRow(Screen.shown(main, "rv_list_data"), "家庭语言启蒙课");
        assertFalse(Screen.texts(Screen.shown(main, "rv_list_data")).contains("大运动体验课"));

        // started consumes each intent, so every check sees only the start caused by the tap just
        // before it.
        tap(main, "ll_calendar");
        started(main, TrainingCalendarActivity.class);
        tap(main, "tv_AddCourse");
        started(main, MyCourseActivity.class);
        tap(main, "tv_more");
        started(main, FamilyTrainingActivity.class);
        tap(main, "tv_switch");
        // The switch-child link passes type fragment.
        assertEquals("fragment", started(main, SwitchBabyActivity.class).getStringExtra("type"));

        tap(main, "ll_type2");
        // The second tab shows rl_text_no first; the wait then confirms that the joined-course
        // list comes back.
        TestServer.waitFor(() -> Screen.shown(main, "rl_text_no") != null);
        waitForRow(Screen.shown(main, "rv_data2"), "大运动体验课");
        tap(main, "ll_treatment");
        started(main, TreatmentScheduleActivity.class);
    }

    @Test
    public void familyTrainingListsTheCoursesOfAClassification() {
        // No sign-in: this screen is used signed out and only needs the server.
        TestServer.get();
        FamilyTrainingActivity family = Robolectric.buildActivity(FamilyTrainingActivity.class).setup().get();
        waitForRow(Screen.shown(family, "rv_data"), "家庭语言启蒙课");
        // A course row shows its price, its tags joined by a comma, and its lesson count.
        assertTrue(Screen.texts(Screen.shown(family, "rv_data")).containsAll(List.of("99.00", "语言发育,1-3岁", "共8课时")));

        // Tapping a classification reloads rv_data with that classification's courses only.
        tapRow(Screen.shown(family, "rv_type"), "大运动");
        waitForRow(Screen.shown(family, "rv_data"), "大运动体验课");
        assertFalse(Screen.texts(Screen.shown(family, "rv_data")).contains("家庭语言启蒙课"));
        tapRow(Screen.shown(family, "rv_data"), "大运动体验课");
        assertEquals("2002", started(family, TrainDetailsActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void myCoursesCountsAndOpensTheJoinedCourses() {
        Training.parentWithChild();
        Training.join("2002");
        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // The title carries the number of joined courses, here 1.
        Training.until(mine, () -> "我的课程(1)".equals(text(mine, "tv_title")));
        waitForRow(Screen.shown(mine, "rv_data"), "大运动体验课");
        tapRow(Screen.shown(mine, "rv_data"), "大运动体验课");
        assertEquals("2002", started(mine, TrainDetailsActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void aFreeCourseIsCollectedAndJoined() {
        // The child id is kept to check whose join is recorded.
        String child = Training.parentWithChild();
        ActivityController<TrainDetailsActivity> c = Robolectric.buildActivity(TrainDetailsActivity.class,
                new Intent().putExtra("courseId", "2002")).setup();
        Training.until(c.get(), () -> "加入训练计划".equals(payText(c.get())));
        Screen.shown(c.get(), "vp_view").measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST)); // measured, the pager holds its pages
        // Before recreation, the details fragment must be attached.
        assertTrue(c.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TrainDetailsFragment1));
        // The controller hands out the new instance after recreate; its button and its course list
        // must both come back.
        c.recreate(); // turned, as after a rotation
        TrainDetailsActivity details = c.get();
        Training.until(details, () -> "加入训练计划".equals(payText(details)));
        waitForRow(Screen.shown(details, "rv_data"), "专注力小游戏");

        tap(details, "tv_collection");
        // Collecting shows a success toast and adds exactly one course collection for this user.
        TestServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, mine("courseCollections").size());
        tap(details, "tv_consulting_service");
        started(details, ContactUsActivity.class);

        tap(details, "ll_pay");
        // peek leaves the intent queued, so the next line can read the same start.
        TestServer.waitFor(() -> shadowNext(details) != null);
        assertEquals(JoinSuccessActivity.class.getName(), shadowNext(details).getComponent().getClassName());
        // reduce keeps the last userCourses row for course 2002, which must carry this test's
        // child even if earlier rows for that course exist.
        assertEquals(child, rows("userCourses").stream().filter(r -> r.get("courseId").getAsString().equals("2002"))
                .reduce((a, b) -> b).get().get("patientId").getAsString());
        JoinSuccessActivity joined = Robolectric.buildActivity(JoinSuccessActivity.class).setup().get();
        tap(joined, "tv_content");
        // The success screen's button returns to MainActivity on the Training tab, CheckPosition
        // 1.
        assertEquals(1, started(joined, MainActivity.class).getIntExtra("CheckPosition", 0));
    }

    @Test
    public void theFirstDayOfAPaidCourseIsTriedAndTheRestAsksToBuy() {
        Training.parentWithChild();
        TrainDetailsActivity details = details("2001");
        // Course 2001 is paid, so its button asks to buy before joining.
        Training.until(details, () -> "购买并加入训练计划".equals(payText(details)));
        // tv_type2 switches to the plan, a nested list of weeks, days and trainings.
        tap(details, "tv_type2");
        View plan = Screen.shown(details, "rv_train_details_recycler");
        waitForRow(plan, "第1周");
        // A day-2 training of an unbought course shows a dialog, and that dialog's tv_button1
        // leads to the pay screen.
        tapPlanRow(plan, "听指令找玩具", () -> ShadowDialog.getLatestDialog() != null); // day 2
        Screen.tap(ShadowDialog.getLatestDialog(), "tv_button1");
        started(details, TrainPayActivity.class);

        // The day-1 training opens as a trial, passing training id 3001.
        tapPlanRow(plan, "模仿发音", () -> shadowNext(details) != null); // day 1
        Intent tryIt = started(details, TryDetailsActivity.class);
        assertEquals("3001", tryIt.getStringExtra("id"));
        TryDetailsActivity tryDetails = Robolectric.buildActivity(TryDetailsActivity.class, tryIt).setup().get();
        Training.until(tryDetails, () -> "模仿发音".equals(text(tryDetails, "tv_trainingName")));
        assertEquals("家长慢速发音，孩子看口型模仿。", text(tryDetails, "tv_introduce"));
        tap(tryDetails, "iv_collection");
        // Collecting from the trial screen adds exactly one training collection.
        TestServer.waitFor(() -> mine("trainingCollections").size() == 1);
        tap(tryDetails, "tv_unlock");
        // Unlocking goes to the pay screen for course 2001.
        assertEquals("2001", started(tryDetails, TrainPayActivity.class).getStringExtra("courseId"));
    }

    @Test
    public void anUnpaidPaymentShowsTheRetryAndJoinsNothing() {
        Training.parentWithChild();
        TrainPayActivity pay = payScreen();
        tap(pay, "tv_web");
        // The agreement link passes type 3.
        assertEquals("3", started(pay, AgreementActivity.class).getStringExtra("type"));

        tap(pay, "tv_pay"); // WeChat, the default: the order is made and handed to WeChat, which is not on this device
        // The order is stored and the course id is saved to preferences; the default method is
        // recorded as payMethod 2.
        TestServer.waitFor(() -> mine("courseOrders").size() == 1);
        TestServer.waitFor(() -> "2001".equals(SPHelper.getString(RuntimeEnvironment.getApplication(), "courseId")));
        assertEquals("2", mine("courseOrders").get(0).get("payMethod").getAsString());

        // ll_zfb chooses the other method; the payment does not complete, and a retry dialog
        // appears.
        tap(pay, "ll_zfb");
        tap(pay, "tv_pay");
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's texts in order: the message, then cancel and retry.
        assertEquals(List.of("支付未完成，是否重新支付？", "取消", "重新支付"), Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The second order has payMethod 1, every order is still unpaid (status 0), and no course
        // was joined.
        assertEquals("1", mine("courseOrders").get(1).get("payMethod").getAsString());
        assertTrue(mine("courseOrders").stream().allMatch(o -> o.get("status").getAsString().equals("0")));
        assertTrue(mine("userCourses").isEmpty());
    }

    /**
     * With PaidAlipay shadowing the Alipay package, paying moves the pay screen on to
     * TrainPaySuccessActivity.
     */
    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidCourseIsJoinedOnceTheOrderIsPaid() {
        Training.parentWithChild();
        TrainPayActivity pay = payScreen();
        tap(pay, "ll_zfb");
        tap(pay, "tv_pay");
        TestServer.waitFor(() -> shadowNext(pay) != null);
        assertEquals(1, mine("courseOrders").size());
        TrainPaySuccessActivity done = Robolectric.buildActivity(TrainPaySuccessActivity.class,
                started(pay, TrainPaySuccessActivity.class)).setup().get();

        tap(done, "tv_content"); // the server has not heard of the payment yet: no join
        // The hit count of the join route confirms that the join was tried before the refusal is
        // checked.
        TestServer.waitFor(() -> TestServer.get().store().hits("course/join-training") > 0);
        Screen.pastDoubleTapGuard();
        // The refused join leaves the screen open and nothing joined.
        assertFalse(done.isFinishing());
        assertTrue(mine("userCourses").isEmpty());

        // The row read through mine is changed in place, and the second tap below relies on the
        // server now seeing the order as paid.
        mine("courseOrders").get(0).addProperty("status", "1"); // the payment service's notice
        tap(done, "tv_content");
        // The join now succeeds, and the screen finishes and returns to the Training tab.
        TestServer.waitFor(done::isFinishing);
        assertEquals(1, started(done, MainActivity.class).getIntExtra("CheckPosition", 0));
        assertEquals("2001", mine("userCourses").get(0).get("courseId").getAsString());
    }

    @Test
    public void aPunchInShowsItsResultAndOnTheCalendar() {
        Training.parentWithChild();
        Training.join("2002");
        TrainingCalendarActivity calendar = Robolectric.buildActivity(TrainingCalendarActivity.class).setup().get();
        waitForRow(Screen.shown(calendar, "rv_data"), "训练1：扶物站立");
        // Both of today's trainings of course 2002 start as not done, so 未完成 appears twice.
        assertEquals(2, Screen.texts(Screen.shown(calendar, "rv_data")).stream().filter("未完成"::equals).count());
        tapRow(Screen.shown(calendar, "rv_data"), "训练1：扶物站立");
        TrainingCalendarDetailsActivity training = Robolectric.buildActivity(TrainingCalendarDetailsActivity.class,
                started(calendar, TrainingCalendarDetailsActivity.class)).setup().get();
        Training.until(training, () -> "扶物站立".equals(text(training, "tv_trainingName")));
        // A training due today offers the punch-in button.
        assertEquals("去打卡", text(training, "tv_daka"));

        tap(training, "tv_daka");
        // Punching in finishes the details screen and opens the result, which counts the child's
        // completed trainings: 1 here.
        TestServer.waitFor(training::isFinishing);
        PunchTheClockActivity result = Robolectric.buildActivity(PunchTheClockActivity.class,
                started(training, PunchTheClockActivity.class)).setup().get();
        Training.until(result, () -> "恭喜小明第1次完成训练".equals(text(result, "tv_successNum")));
        assertEquals("开始下一个训练", text(result, "tv_comment"));
        tap(result, "tv_comment");
        // The result's button leads to the day's next training.
        Intent next = started(result, TrainingCalendarDetailsActivity.class);
        TrainingCalendarDetailsActivity second = Robolectric.buildActivity(TrainingCalendarDetailsActivity.class, next).setup().get();
        Training.until(second, () -> "跨越障碍".equals(text(second, "tv_trainingName")));
        tap(second, "tv_daka"); // the day's last training: the result goes on to a post about the course
        TestServer.waitFor(second::isFinishing);
        PunchTheClockActivity last = Robolectric.buildActivity(PunchTheClockActivity.class,
                started(second, PunchTheClockActivity.class)).setup().get();
        Training.until(last, () -> "恭喜小明第2次完成训练".equals(text(last, "tv_successNum")));
        tap(last, "tv_comment");
        // PostingActivity gets the course as its courseVO extra, with id 2002.
        assertEquals("2002", ((UserCourseBean) started(last, PostingActivity.class).getSerializableExtra("courseVO")).getId());

        TrainingCalendarActivity again = Robolectric.buildActivity(TrainingCalendarActivity.class).setup().get();
        // A fresh calendar must show every training done, with no 未完成 left.
        waitForRow(Screen.shown(again, "rv_data"), "已完成");
        assertFalse(Screen.texts(Screen.shown(again, "rv_data")).contains("未完成"));
        // The day of the month as plain text, matching the cell label, e.g. 7 rather than 07.
        String today = String.valueOf(LocalDate.now().getDayOfMonth());
        // Today's cell text turns to the completed colour once the punch-ins are in.
        TestServer.waitFor(() -> dayColor((CalendarView) Screen.shown(again, "calendarView"), today) == Color.parseColor("#26BFB8"));
    }

    @Test
    public void myCollectionShowsCollectedCoursesTrainingsGamesAndPosts() {
        Training.parentWithChild();
        // A collection of each kind is made through the API, and each call must answer 200.
        collect(ApiUtil.getHomeApi().postCourse(MyApp.Token, json(Map.of("courseId", "2003"))));
        collect(ApiUtil.getHomeApi().postCollectionTraining(MyApp.Token, json(Map.of("trainingId", "3005"))));
        JsonObject collected = mine("trainingCollections").get(0);
        // The copies keep the same userId, so this user has twelve training collections.
        for (int i = 0; i < 11; i++) rows("trainingCollections").add(collected.deepCopy()); // twelve: two pages
        collect(ApiUtil.getHomeApi().postCollectionGame(MyApp.Token, json(Map.of("gameId", "1001"))));
        call(ApiUtil.getHomeApi().getUserFollowedDynamic(MyApp.Token, "1")); // puts the community's seed in
        // The first dynamic is collected, whoever wrote it; its content is what the posts tab must
        // show.
        String dynamicId = rows("dynamics").get(0).get("id").getAsString(), content = rows("dynamics").get(0).get("content").getAsString();
        collect(ApiUtil.getHomeApi().postDynamicCollection(MyApp.Token, json(Map.of("dynamicId", dynamicId))));

        MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        assertEquals("我的收藏", text(collection, "tv_title"));
        // Training.waitForRow searches every shown rv_data, because the pager keeps its
        // neighbouring pages shown.
        ViewPager pager = (ViewPager) Screen.shown(collection, "vp_view");
        Training.waitForRow(collection, "rv_data", "专注力小游戏");
        // Each tab moves the pager: tv_type3 to page 2, tv_type4 to 3, and tv_type2 to 1.
        tap(collection, "tv_type3");
        assertEquals(2, pager.getCurrentItem());
        Training.waitForRow(collection, "rv_data", "听声音找玩具");
        tap(collection, "tv_type4");
        assertEquals(3, pager.getCurrentItem());
        Training.waitForRow(collection, "rv_data", content);
        tap(collection, "tv_type2");
        assertEquals(1, pager.getCurrentItem());
        View trainings = Training.waitForRow(collection, "rv_data", "跨越障碍");
        // Loading more brings in the second page: twelve rows in all.
        assertEquals(12, pulledUp(trainings));
        tapRow(trainings, "跨越障碍");
        Intent open = started(collection, TrainingCalendarDetailsActivity.class);
        // Opened from the collection, the training gets type 2.
        assertEquals("2", open.getStringExtra("type"));

        TrainingCalendarDetailsActivity training = Robolectric.buildActivity(TrainingCalendarDetailsActivity.class, open).setup().get();
        Training.until(training, () -> "跨越障碍".equals(text(training, "tv_trainingName")));
        // The toast is cleared so that any toast from uncollecting would be caught.
        ShadowToast.reset();
        int userDetailHitsBefore = TestServer.get().store().hits("course/training-detail-user");
        tap(training, "iv_isCollection2"); // uncollect, then the training is fetched again as it was opened
        TestServer.waitFor(() -> mine("trainingCollections").isEmpty());
        // Uncollecting must fetch the training again through course/training-detail, at least
        // twice counting the first open.
        TestServer.waitFor(() -> TestServer.get().store().hits("course/training-detail") >= 2);
        // The -user route must not be hit by the refetch, and no toast may appear.
        assertEquals(0, TestServer.get().store().hits("course/training-detail-user") - userDetailHitsBefore);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCoursePickerFindsMyCoursesAndAllCoursesByName() {
        Training.parentWithChild();
        Training.join("2002");
        // The picker first lists only the child's joined courses.
        RelationActivity picker = Robolectric.buildActivity(RelationActivity.class).setup().get();
        waitForRow(Screen.shown(picker, "rv_data"), "大运动体验课");
        assertFalse(Screen.texts(Screen.shown(picker, "rv_data")).contains("专注力小游戏"));
        ((TextView) Screen.shown(picker, "query_ex")).setText("专注");
        waitForRow(Screen.shown(picker, "rv_data"), "专注力小游戏");
        assertFalse(Screen.texts(Screen.shown(picker, "rv_data")).contains("大运动体验课"));
        tapRow(Screen.shown(picker, "rv_data"), "专注力小游戏");
        // Picking a row sets result code 1 and returns the course as data, id 2003.
        assertEquals(1, org.robolectric.Shadows.shadowOf(picker).getResultCode());
        assertEquals("2003", ((UserCourseBean) org.robolectric.Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("data")).getId());

        JsonArray courses = SeedRows.of(TestServer.get().store(), "courses");
        List<JsonObject> more = new ArrayList<>();
        for (int i = 1; i <= 9; i++) { // twelve courses: two pages
            // For i = 1 the copy gets id 2901 and the name 亲子游戏课1. Nine copies plus the seed's own
            // courses make twelve.
            JsonObject c = courses.get(0).getAsJsonObject().deepCopy();
            c.addProperty("id", "290" + i);
            c.addProperty("courseName", "亲子游戏课" + i);
            more.add(c);
        }
        // The store is locked while its shared seed table is changed.
        synchronized (TestServer.get().store()) {
            more.forEach(courses::add);
        }
        try {
            RelationActivity all = Robolectric.buildActivity(RelationActivity.class).setup().get();
            // all_course switches the picker from the child's courses to all courses.
            tap(all, "all_course");
            waitForRow(Screen.shown(all, "rv_data"), "亲子游戏课1");
            assertEquals(12, pulledUp(Screen.shown(all, "rv_data")));
        } finally {
            synchronized (TestServer.get().store()) {
                more.forEach(courses::remove);
            }
        }
    }

    @Test
    public void collectingSignedOutOpensSignIn() {
        MyApp.Token = "";
        // Counts are compared against the earlier count, since the table can hold other users'
        // rows.
        int before = rows("courseCollections").size();
        TrainDetailsActivity details = details("2003");
        Training.until(details, () -> "专注力小游戏".equals(text(details, "tv_course_name")));
        tap(details, "tv_collection");
        // Signed out, collecting opens sign-in and stores no collection.
        started(details, LoginActivity.class);
        assertEquals(before, rows("courseCollections").size());
    }

    @Test
    public void theServerRefusesLockedRepeatedAndUnpaidTrainings() {
        String child = Training.parentWithChild();
        Training.join("2002");
        // Joining creates training records, one of them dated today.
        List<JsonObject> records = mine("trainingRecords");
        String today = LocalDate.now().toString();
        JsonObject due = records.stream().filter(r -> r.get("date").getAsString().equals(today)).findFirst().get();
        JsonObject later = records.stream().filter(r -> !r.get("date").getAsString().equals(today)).findFirst().get();
        // A later record is refused as locked. Today's record goes through once (null) and is then
        // refused as already punched in.
        assertEquals("训练尚未解锁", clock(later.get("id").getAsString()));
        assertEquals(null, clock(due.get("id").getAsString()));
        assertEquals("该训练已打卡", clock(due.get("id").getAsString()));

        Map<String, String> join = new HashMap<>();
        join.put("courseId", "2003");
        join.put("patientId", child);
        JsonObject refused = call(ApiUtil.getHomeApi().postJoinTraining(MyApp.Token, json(join)));
        // Joining the unbought course 2003 is refused, and joining 2002 a second time is refused
        // as already joined.
        assertEquals("请先购买课程", refused.get("msg").getAsString());
        join.put("courseId", "2002");
        assertEquals("已加入该课程", call(ApiUtil.getHomeApi().postJoinTraining(MyApp.Token, json(join))).get("msg").getAsString());
    }

    /**
     * Every tap first passes the double-tap guard, so taps in quick succession all count.
     */
    private static void tap(android.app.Activity activity, String id) {
        Screen.pastDoubleTapGuard();
        Screen.tap(activity, id);
    }

    /**
     * Taps a training of the plan (lists of weeks, days and trainings, rebuilt on every bind); a
     * tap that lands while a rebuilt list waits for its layout is dropped by the adapter, so it is
     * tried again.
     */
    private static void tapPlanRow(View plan, String text, java.util.function.BooleanSupplier shown) {
        // At most three tries, stopping as soon as shown holds; the assert below fails the test if
        // none took.
        for (int i = 0; i < 3 && !shown.getAsBoolean(); i++) tapRow(plan, text);
        assertTrue(shown.getAsBoolean());
    }

    /** The course page's buy/join/start button. */
    private static String payText(TrainDetailsActivity details) {
        if (((ViewPager) Screen.shown(details, "vp_view")).getAdapter() == null) return null; // the course has not come: the layout's own text
        // Searching inside ll_pay ties the text to the pay button's own tv_content.
        return ((TextView) Screen.shown(Screen.shown(details, "ll_pay"), "tv_content")).getText().toString();
    }

    private static TrainDetailsActivity details(String courseId) {
        return Robolectric.buildActivity(TrainDetailsActivity.class, new Intent().putExtra("courseId", courseId)).setup().get();
    }

    /** The pay screen of course 2001 as its course page opens it. */
    private static TrainPayActivity payScreen() {
        TrainDetailsActivity details = details("2001");
        // The pay screen is built from the intent the details page started, with the extras it
        // carries.
        Training.until(details, () -> "购买并加入训练计划".equals(payText(details)));
        tap(details, "ll_pay");
        return Robolectric.buildActivity(TrainPayActivity.class, started(details, TrainPayActivity.class)).setup().get();
    }

    private static Intent shadowNext(android.app.Activity a) {
        // Unlike started, peek leaves the intent queued, so a later started call can still check
        // it.
        return org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity();
    }

    /** Pulls the list up past its end; the number of rows once the next page is in. */
    private static int pulledUp(View list) {
        // The list's parent must be a SmartRefreshLayout.
        RecyclerView.Adapter<?> rows = ((RecyclerView) list).getAdapter();
        int before = rows.getItemCount();
        ((SmartRefreshLayout) list.getParent()).autoLoadMore();
        // The wait fails by timeout if no next page arrives. Otherwise the grown count is
        // returned, for example from 10 to 12.
        TestServer.waitFor(() -> rows.getItemCount() > before);
        return rows.getItemCount();
    }

    /** The signed-in user's rows of a server table. */
    private static List<JsonObject> mine(String table) {
        // The user id comes from the server's user info for the current token.
        String me = call(ApiUtil.getUserApi().getUserInfo(MyApp.Token)).getAsJsonObject("data").get("id").getAsString();
        synchronized (TestServer.get().store()) {
            // Rows without a userId are skipped. The list is built under the store's lock.
            return rows(table).stream().filter(r -> r.has("userId") && r.get("userId").getAsString().equals(me)).collect(Collectors.toList());
        }
    }

    private static void collect(retrofit2.Call<JsonObject> request) {
        assertEquals(200, call(request).get("httpStatus").getAsInt());
    }

    /** Punches a training record in; returns the refusal's message, or null when it went through. */
    private static String clock(String recordId) {
        JsonObject answer = call(ApiUtil.getHomeApi().postTrainingClock(MyApp.Token, json(Map.of("id", recordId))));
        // Any status other than 200 counts as a refusal.
        return answer.get("httpStatus").getAsInt() == 200 ? null : answer.get("msg").getAsString();
    }

    /** The text colour of a day of the calendar's month. */
    private static int dayColor(CalendarView calendar, String day) {
        // Child 1 of the CalendarView is taken to be the month grid of TextView cells.
        ViewGroup grid = (ViewGroup) calendar.getChildAt(1);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i);
            // The first cell whose label equals the day gives the colour.
            if (cell.getText().toString().equals(day)) return cell.getCurrentTextColor();
        }
        // No cell carries that label.
        throw new AssertionError("no day " + day);
    }
}
