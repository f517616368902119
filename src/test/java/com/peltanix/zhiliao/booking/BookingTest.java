package com.peltanix.zhiliao.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.peltanix.module_base.base_api.util.ApiUtil;
import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.PaidAlipay;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.CityListActivity;
import com.peltanix.zhiliao.activity.InformationConfirmationActivity;
import com.peltanix.zhiliao.activity.LeaveConfirmActivity;
import com.peltanix.zhiliao.activity.MyAppointmentDetailsActivity;
import com.peltanix.zhiliao.activity.PaySuccessActivity;
import com.peltanix.zhiliao.activity.ProjectDetailsActivity;
import com.peltanix.zhiliao.activity.ReservationServiceActivity;
import com.peltanix.zhiliao.activity.ServiceDetailsActivity;
import com.peltanix.zhiliao.activity.ServiceUnitActivity;
import com.peltanix.zhiliao.activity.TreatmentDetailsActivity;
import com.peltanix.zhiliao.activity.TreatmentScheduleActivity;
import com.peltanix.zhiliao.bean.PaySuccessBean;
import com.peltanix.zhiliao.utils.SPHelper;
import com.peltanix.zhiliao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.peltanix.zhiliao.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: booking a service and the treatment schedule, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Test
    public void pickedCityShowsItsInstitutionsOrNone() {
        signIn("13900000701");
        ReservationServiceActivity service = Robolectric.buildActivity(ReservationServiceActivity.class).setup().get();
        Screen.tap(service, "ll_switch");
        ShadowActivity.IntentForResult pick = shadowOf(service).getNextStartedActivityForResult();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
        RecyclerView list = (RecyclerView) Screen.shown(cities, "recyclerView");
        TestServer.waitFor(() -> list.getAdapter() != null);
        tapRow(list, "北京市");
        assertEquals(1, shadowOf(cities).getResultCode());

        shadowOf(service).receiveResult(pick.intent, 1, shadowOf(cities).getResultIntent());
        TestServer.waitFor(() -> Screen.shown(service, "ll_no_data") != null);

        shadowOf(service).receiveResult(pick.intent, 1, new Intent().putExtra("address", "杭州市"));
        RecyclerView tenants = (RecyclerView) Screen.shown(service, "rv_data");
        TestServer.waitFor(() -> tenants.getAdapter().getItemCount() == 1);
        tapRow(tenants, "杭州康复中心");
        assertEquals("t1", shadowOf(service).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void institutionShowsItsDetailsAndOpensAProject() {
        signIn("13900000702");
        ServiceUnitActivity unit = Robolectric.buildActivity(ServiceUnitActivity.class,
                new Intent().putExtra("id", "t1")).setup().get();
        RecyclerView projects = (RecyclerView) Screen.shown(unit, "rv_data");
        TestServer.waitFor(() -> projects.getAdapter().getItemCount() == 2);

        Screen.tap(unit, "tv_details");
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> "杭州市西湖区文三路1号".equals(text(details, "tv_address")));

        tapRow(projects, "运动康复评估");
        ProjectDetailsActivity project = Robolectric.buildActivity(ProjectDetailsActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> "￥199.00".equals(text(project, "tv_text2")));
    }

    @Test
    public void weChatAndUnpaidAlipayBookingsHoldTheirTimesAndShowTheirAnswers() throws Exception {
        signIn("13900000703");
        addChild();
        String day = LocalDate.now().toString();
        int free = freeTimes("p2", day);
        ActivityController<InformationConfirmationActivity> shown = chooseFirstTime();
        InformationConfirmationActivity confirm = shown.get();
        TestServer.waitFor(() -> "小明".equals(text(confirm, "tv_name")));
        Screen.tap(confirm, "tv_pay"); // WeChat, the default: the order is handed to WeChat, not on this device
        TestServer.waitFor(() -> "2".equals(SPHelper.getString(confirm, "SP_PAY_TYPE")));
        assertEquals("语言训练", ((PaySuccessBean) SPHelper.getObject(confirm, "SP_PAY_BEAN")).getProjectName());

        // WeChat answers on WXPayEntryActivity: paid shows the appointment; cancelled comes back to a retry.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        paid.onResp(new PayResp());
        assertEquals("语言训练", text(paid, "tv_projectName"));
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp no = new PayResp();
        no.errCode = -2;
        cancelled.onResp(no);
        assertTrue(cancelled.isFinishing());
        ShadowToast.reset();
        shown.pause().resume();
        assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        Screen.tap(confirm, "tv_time"); // another time, then Alipay, whose stand-in does not pay
        pickFirstFreeTime();
        Screen.tap(confirm, "iv_zfb");
        Screen.tap(confirm, "tv_pay");
        TestServer.waitFor(() -> "支付失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!confirm.isFinishing());
        List<String> mine = TestServer.get().store().table("appointments").stream()
                .filter(a -> a.get("patientId").getAsString().equals(MyApp.PATIENT_ID))
                .map(a -> a.get("id").getAsString()).collect(Collectors.toList());
        List<String> orders = TestServer.get().store().table("orders").stream()
                .filter(o -> mine.contains(o.get("appointmentId").getAsString()))
                .map(o -> o.get("payMethod").getAsString() + o.get("status").getAsString()).collect(Collectors.toList());
        assertEquals(List.of("2unpaid", "1unpaid"), orders);
        assertEquals(free - 2, freeTimes("p2", day));
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidBookingShowsItsSuccess() throws Exception {
        signIn("13900000704");
        addChild();
        InformationConfirmationActivity confirm = chooseFirstTime().get();
        TestServer.waitFor(() -> "小明".equals(text(confirm, "tv_name")));
        Screen.tap(confirm, "iv_zfb");
        ShadowToast.reset();
        Screen.tap(confirm, "tv_pay");
        TestServer.waitFor(() -> confirm.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertTrue("not paid: " + ShadowToast.getTextOfLatestToast(), confirm.isFinishing());
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("语言训练", text(done, "tv_projectName"));
        assertEquals("杭州康复中心", text(done, "tv_tenantName"));
        assertEquals("小明", text(done, "tv_name"));
    }

    @Test
    public void cancellingMyAppointmentFreesItsTime() throws Exception {
        signIn("13900000705");
        String day = LocalDate.now().plusDays(2).toString();
        String id = book(day);
        MyAppointmentDetailsActivity mine = Robolectric.buildActivity(MyAppointmentDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TestServer.waitFor(() -> "运动康复评估".equals(text(mine, "tv_projectName")));
        int free = freeTimes("p1", day);

        Screen.tap(mine, "tv_cancel");
        Screen.tap(ShadowDialog.getLatestDialog(), "tv_button1");
        TestServer.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitFor(() -> Screen.shown(mine, "tv_cancel") == null);
        assertEquals(free + 1, freeTimes("p1", day));
    }

    @Test
    public void leaveOnAScheduledTreatmentShowsInTheSchedule() throws Exception {
        signIn("13900000706");
        book(LocalDate.now().toString());
        TreatmentScheduleActivity schedule = Robolectric.buildActivity(TreatmentScheduleActivity.class).setup().get();
        RecyclerView today = (RecyclerView) Screen.shown(schedule, "rv_data");
        TestServer.waitFor(() -> today.getAdapter().getItemCount() == 1);

        Screen.tap(schedule, "tv_leave");
        Screen.tap(schedule, "iv_check");
        Screen.tap(schedule, "tv_leave_go");
        LeaveConfirmActivity leave = Robolectric.buildActivity(LeaveConfirmActivity.class,
                shadowOf(schedule).getNextStartedActivity()).setup().get();
        ((TextView) Screen.shown(leave, "et_text")).setText("发烧");
        Screen.tap(leave, "tv_confirm");
        TestServer.waitFor(leave::isFinishing);

        tapRow(today, "运动康复评估");
        TreatmentDetailsActivity details = Robolectric.buildActivity(TreatmentDetailsActivity.class,
                shadowOf(schedule).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> "已请假：发烧".equals(text(details, "tv_record")));
    }

    /** From institution t1, its project p2 (语言训练) and today's first free time, to the confirm screen. */
    private static ActivityController<InformationConfirmationActivity> chooseFirstTime() throws java.io.IOException {
        ServiceUnitActivity unit = Robolectric.buildActivity(ServiceUnitActivity.class,
                new Intent().putExtra("id", "t1")).setup().get();
        RecyclerView projects = (RecyclerView) Screen.shown(unit, "rv_data");
        TestServer.waitFor(() -> projects.getAdapter().getItemCount() == 2);
        tapRow(projects, "语言训练");
        ProjectDetailsActivity project = Robolectric.buildActivity(ProjectDetailsActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        TestServer.waitFor(() -> "￥150.00".equals(text(project, "tv_text2")));
        Screen.tap(project, "tv_make");
        pickFirstFreeTime();
        return Robolectric.buildActivity(InformationConfirmationActivity.class,
                shadowOf(project).getNextStartedActivity()).setup();
    }

    /** In the time sheet shown last, today's first free time, then 预约. */
    private static void pickFirstFreeTime() throws java.io.IOException {
        Dialog times = ShadowDialog.getLatestDialog();
        RecyclerView slots = (RecyclerView) Screen.shown(times.getWindow().getDecorView(), "rv_dialog_data");
        TestServer.waitFor(() -> slots.getAdapter().getItemCount() > 0);
        JsonObject first = firstFreeTime("p2", LocalDate.now().toString());
        tapRow(slots, first.get("startTime").getAsString() + " ~ " + first.get("endTime").getAsString());
        Screen.tap(times, "tv_make");
    }

    private static JsonObject myAppointment() {
        return TestServer.get().store().table("appointments").stream()
                .filter(a -> a.get("patientId").getAsString().equals(MyApp.PATIENT_ID)).findFirst().get();
    }

    /** Signs a new user in; what sign-in started (adding a first child) is left aside. */
    private static void signIn(String phone) {
        SignIn.as(phone);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static void addChild() {
        Map<String, String> child = new HashMap<>();
        child.put("patientName", "小明");
        child.put("sex", "1");
        child.put("birthday", "2020-5-1");
        try {
            JsonObject added = ApiUtil.getUserApi().postSysPatientAdd(MyApp.Token, json(child)).execute().body();
            MyApp.PATIENT_ID = added.getAsJsonObject("data").get("id").getAsString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Books project p1 at its first free time on day for a new child through the app's API; returns the appointment id. */
    private static String book(String day) throws java.io.IOException {
        addChild();
        Map<String, String> order = new HashMap<>();
        order.put("businessId", "p1");
        JsonObject free = firstFreeTime("p1", day);
        order.put("startTime", free.get("startTime").getAsString());
        order.put("endTime", free.get("endTime").getAsString());
        order.put("toDay", day);
        order.put("patientId", MyApp.PATIENT_ID);
        order.put("payMethod", "1");
        order.put("tenantId", "t1");
        assertEquals(200, ApiUtil.getHomeApi().postOrderAdd(MyApp.Token, json(order)).execute().body().get("httpStatus").getAsInt());
        return myAppointment().get("id").getAsString();
    }

    private static JsonObject firstFreeTime(String projectId, String day) throws java.io.IOException {
        return ApiUtil.getHomeApi().postBookingTime(MyApp.Token, json(Map.of("id", projectId, "toDay", day)))
                .execute().body().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static int freeTimes(String projectId, String day) {
        Map<String, String> ask = new HashMap<>();
        ask.put("id", projectId);
        ask.put("toDay", day);
        try {
            return ApiUtil.getHomeApi().postBookingTime(MyApp.Token, json(ask)).execute().body().getAsJsonArray("data").size();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static RequestBody json(Object o) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(o));
    }

    /** Taps the row of a list that shows this text, past the app's double-tap guard. */
    private static void tapRow(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screen.texts(row).contains(text)) {
                Screen.pastDoubleTapGuard();
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + Screen.texts(list));
    }
}
