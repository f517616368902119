/*
 * Walks booking from the city choice through institution, project, time sheet, confirmation and
 * payment. It also covers cancelling an appointment and taking leave on the treatment schedule,
 * all against the test server. Robolectric only records a started activity, so each next screen is
 * built from the intent the previous one recorded. Helpers call the app's APIs directly to add a
 * child, book, order and read free times, and read the server store's tables to check appointments
 * and orders. The current child lives in the static MyApp.PATIENT_ID that addChild sets, so
 * addChild must follow signIn before any booking for that user.
 */
package com.peltanix.zhiliao.booking;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static com.peltanix.zhiliao.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a service and the treatment schedule, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Test
    public void pickedCityShowsItsInstitutionsOrNone() {
        signIn("13900000701");
        ReservationServiceActivity service = Robolectric.buildActivity(ReservationServiceActivity.class).setup().get();
        answer(service, PackageManager.PERMISSION_DENIED); // the location refused: no city until one is picked
        Screen.tap(service, "ll_switch");
        // The city switch starts CityListActivity for a result. Its intent is kept so the answers
        // below are routed back as its result.
        ShadowActivity.IntentForResult pick = shadowOf(service).getNextStartedActivityForResult();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, pick.intent).setup().get();
        RecyclerView list = (RecyclerView) Screen.shown(cities, "recyclerView");
        // The city list fills asynchronously, so searching waits until the adapter exists.
        TestServer.waitFor(() -> list.getAdapter() != null);
        EditText search = (EditText) Screen.shown(cities, "et_text");
        search.setText("北京");
        search.setText("杭州"); // a new query searches all the cities again
        // The 杭州 query finds only 杭州市, even though the 北京 query ran just before it.
        assertEquals(Arrays.asList("杭州市"), rows(list));
        // Clearing the search lists every city again, so 北京市 can be tapped.
        search.setText("");
        tapRow(list, "北京市");
        // The city list answers with result code 1, not RESULT_OK, and the screen below is fed
        // that same code.
        assertEquals(1, shadowOf(cities).getResultCode());

        // 北京市 has no institution on the server, so the empty view ll_no_data appears.
        shadowOf(service).receiveResult(pick.intent, 1, shadowOf(cities).getResultIntent());
        TestServer.waitFor(() -> Screen.shown(service, "ll_no_data") != null);

        // A hand-made answer carrying the address extra switches the screen to 杭州市, where one
        // institution, t1, is listed.
        shadowOf(service).receiveResult(pick.intent, 1, new Intent().putExtra("address", "杭州市"));
        RecyclerView tenants = (RecyclerView) Screen.shown(service, "rv_data");
        TestServer.waitFor(() -> tenants.getAdapter().getItemCount() == 1);
        tapRow(tenants, "杭州康复中心");
        // Tapping the institution starts its screen with the tenant id as the id extra.
        assertEquals("t1", shadowOf(service).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    @Config(shadows = BookingTest.GeocoderInHangzhou.class)
    public void withTheLocationGrantedTheBookingScreenListsTheDevicesCity() {
        signIn("13900000709");
        Location fix = new Location(LocationManager.GPS_PROVIDER); // a fix in 杭州市
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The last known GPS fix is set before the screen is built, so the screen's location
        // lookup finds it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ReservationServiceActivity service = Robolectric.buildActivity(ReservationServiceActivity.class).setup().get();
        // Granted in the shadow application as well, because answering the request alone does not
        // change what permission checks report.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        answer(service, PackageManager.PERMISSION_GRANTED);
        RecyclerView tenants = (RecyclerView) Screen.shown(service, "rv_data");
        TestServer.waitFor(() -> tenants.getAdapter().getItemCount() == 1);
        // The city comes from the shadowed geocoder below, which names 杭州市 for this fix.
        assertEquals("杭州市", text(service, "tv_address"));
        assertTrue(rows(tenants).contains("杭州康复中心"));
    }

    /** The device's geocoder, which names the city of a fix in 杭州市. */
    @Implements(Geocoder.class)
    public static class GeocoderInHangzhou {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address city = new Address(Locale.CHINA);
            city.setLocality("杭州市");
            // Only a point within half a degree of 30.27, 120.15 gets 杭州市. For example, 30.27,
            // 120.15 matches, while 39.9, 116.4 returns an empty list.
            return Math.abs(latitude - 30.27) < 0.5 && Math.abs(longitude - 120.15) < 0.5 ? List.of(city) : List.of();
        }
    }

    /** The person's answer to the screen's one request for its location permissions. */
    private static void answer(ReservationServiceActivity service, int result) {
        // Robolectric records requestPermissions as a start for result with
        // ACTION_REQUEST_PERMISSIONS. Answering it delivers onRequestPermissionsResult to the
        // screen.
        ShadowActivity.IntentForResult ask = shadowOf(service).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.getAction());
        String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every permission named in the request gets the same result.
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        shadowOf(service).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void institutionShowsItsDetailsAndOpensAProject() {
        signIn("13900000702");
        ServiceUnitActivity unit = Robolectric.buildActivity(ServiceUnitActivity.class,
                new Intent().putExtra("id", "t1")).setup().get();
        RecyclerView projects = (RecyclerView) Screen.shown(unit, "rv_data");
        // Institution t1 lists two projects.
        TestServer.waitFor(() -> projects.getAdapter().getItemCount() == 2);

        Screen.tap(unit, "tv_details");
        ServiceDetailsActivity details = Robolectric.buildActivity(ServiceDetailsActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        // The details screen loads the institution's address asynchronously.
        TestServer.waitFor(() -> "杭州市西湖区文三路1号".equals(text(details, "tv_address")));

        tapRow(projects, "运动康复评估");
        ProjectDetailsActivity project = Robolectric.buildActivity(ProjectDetailsActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        // The price shows with two decimals after ￥.
        TestServer.waitFor(() -> "￥199.00".equals(text(project, "tv_text2")));

        Screen.tap(project, "tv_make");
        Dialog times = ShadowDialog.getLatestDialog();
        // The time sheet is a dialog, so its views are searched from its window's decor view.
        TextView day = (TextView) Screen.shown(times.getWindow().getDecorView(), "tv_dialog_time");
        String today = day.getText().toString();
        Screen.tap(times, "ll_qian"); // no day before today
        // The day label stays on today, because the sheet cannot move before today.
        assertEquals(today, day.getText().toString());
    }

    @Test
    public void weChatAndUnpaidAlipayBookingsHoldTheirTimesAndShowTheirAnswers() throws Exception {
        signIn("13900000703");
        addChild();
        // The controller is kept so the confirm screen can be paused and resumed later.
        ActivityController<InformationConfirmationActivity> shown = chooseFirstTime(1);
        InformationConfirmationActivity confirm = shown.get();
        TestServer.waitFor(() -> "小明".equals(text(confirm, "tv_name")));
        Screen.tap(confirm, "tv_pay"); // WeChat, the default: the order is handed to WeChat, not on this device
        // The pay type and pay bean stored here are what the WeChat answer screens below show.
        TestServer.waitFor(() -> "2".equals(SPHelper.getString(confirm, "SP_PAY_TYPE")));
        assertEquals("语言训练", ((PaySuccessBean) SPHelper.getObject(confirm, "SP_PAY_BEAN")).getProjectName());

        // WeChat answers on WXPayEntryActivity: paid shows the appointment; cancelled comes back to a retry.
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A new PayResp has errCode 0, which is success, so the screen shows the stored booking's
        // project.
        paid.onResp(new PayResp());
        assertEquals("语言训练", text(paid, "tv_projectName"));
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp no = new PayResp();
        // -2 is WeChat's user-cancel code. The answer screen just finishes.
        no.errCode = -2;
        cancelled.onResp(no);
        assertTrue(cancelled.isFinishing());
        ShadowToast.reset();
        // Pausing and resuming the confirm screen makes it show the retry toast for the failed
        // payment.
        shown.pause().resume();
        assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        Screen.tap(confirm, "tv_time"); // another time, then Alipay, whose stand-in does not pay
        // One ll_hou tap from the day the sheet shows, then its first free time.
        pickFirstFreeTime("p2", 1);
        Screen.tap(confirm, "iv_zfb");
        Screen.tap(confirm, "tv_pay");
        TestServer.waitFor(() -> "支付失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!confirm.isFinishing());
        // Each order reads as its payMethod followed by its status. Two orders exist for the
        // child, and both are still unpaid.
        assertEquals(List.of("2unpaid", "1unpaid"), myOrders());
        // Each held appointment's time, in the sheet's "start ~ end" form, must be missing from
        // that day's free times.
        for (JsonObject a : myAppointments()) // both times are held: no longer free
            assertTrue(!freeTimes("p2", a.get("toDay").getAsString()).contains(a.get("startTime").getAsString() + " ~ " + a.get("endTime").getAsString()));
    }

    @Test
    public void anUnpaidTimeIsPaidAgainByItsBookerOnlyAndABegunTimeByNoOne() throws Exception {
        signIn("13900000707");
        addChild();
        InformationConfirmationActivity confirm = chooseFirstTime(2).get();
        TestServer.waitFor(() -> "小明".equals(text(confirm, "tv_name")));
        Screen.tap(confirm, "iv_zfb");
        for (int i = 0; i < 2; i++) { // Alipay's stand-in does not pay: 立即支付 again for the same time pays again
            ShadowToast.reset();
            Screen.tap(confirm, "tv_pay");
            TestServer.waitFor(() -> "支付失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        }
        // Paying twice for the same time leaves one order, not two.
        assertEquals(List.of("1unpaid"), myOrders());
        // Kept so the second user can ask for exactly this day and time.
        JsonObject mine = myAppointment();

        signIn("13900000708"); // another user cannot book that time, and no one a time that has begun
        addChild();
        // orderAdd takes this appointment's start and end times, so it asks for the held time.
        assertEquals("该时间已被预约", orderAdd("p2", mine.get("toDay").getAsString(), mine).get("msg").getAsString());
        InformationConfirmationActivity other = Robolectric.buildActivity(InformationConfirmationActivity.class,
                confirm.getIntent()).setup().get(); // the same time on the confirm screen: the server's refusal shows
        TestServer.waitFor(() -> "小明".equals(text(other, "tv_name")));
        ShadowToast.reset();
        Screen.tap(other, "tv_pay");
        TestServer.waitFor(() -> "该时间已被预约".equals(ShadowToast.getTextOfLatestToast()));
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Yesterday offers no times at all.
        assertEquals(List.of(), freeTimes("p2", yesterday));
        // Ordering a past time is refused with its own message, not the held-time one.
        assertEquals("该时间已过，请选择其他时间", orderAdd("p2", yesterday, mine).get("msg").getAsString());
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidBookingShowsItsSuccess() throws Exception {
        signIn("13900000704");
        addChild();
        InformationConfirmationActivity confirm = chooseFirstTime(1).get();
        TestServer.waitFor(() -> "小明".equals(text(confirm, "tv_name")));
        Screen.tap(confirm, "iv_zfb");
        ShadowToast.reset();
        Screen.tap(confirm, "tv_pay");
        // Waits for either outcome, so a failed payment ends the wait with its toast. The next
        // line reports that toast.
        TestServer.waitFor(() -> confirm.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertTrue("not paid: " + ShadowToast.getTextOfLatestToast(), confirm.isFinishing());
        // The success screen is built from the intent the finishing confirm screen started.
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("语言训练", text(done, "tv_projectName"));
        assertEquals("杭州康复中心", text(done, "tv_tenantName"));
        assertEquals("小明", text(done, "tv_name"));
    }

    @Test
    public void cancellingMyAppointmentFreesItsTime() throws Exception {
        signIn("13900000705");
        // Two days ahead, so none of the day's times has begun and cancelling is allowed.
        String day = LocalDate.now().plusDays(2).toString();
        String id = book(day);
        MyAppointmentDetailsActivity mine = Robolectric.buildActivity(MyAppointmentDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TestServer.waitFor(() -> "运动康复评估".equals(text(mine, "tv_projectName")));
        // The free count before cancelling. One more afterwards shows the time was released.
        int free = freeTimes("p1", day).size();

        Screen.tap(mine, "tv_cancel");
        // Confirms in the dialog that the cancel tap opened.
        Screen.tap(ShadowDialog.getLatestDialog(), "tv_button1");
        TestServer.waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel button disappears once the screen reloads the cancelled appointment.
        TestServer.waitFor(() -> Screen.shown(mine, "tv_cancel") == null);
        assertEquals(free + 1, freeTimes("p1", day).size());
    }

    @Test
    public void leaveOnAScheduledTreatmentShowsInTheSchedule() throws Exception {
        signIn("13900000706");
        LocalDate day = LocalDate.now().plusDays(3); // a later day, none of whose times has begun
        book(day.toString());
        ActivityController<TreatmentScheduleActivity> shown = Robolectric.buildActivity(TreatmentScheduleActivity.class);
        TestServer.answered(shown::setup, "appointment/appointment"); // today's rows first, so they cannot land last
        TreatmentScheduleActivity schedule = shown.get();
        CalendarView month = (CalendarView) Screen.shown(schedule, "calendarView");
        // The booked day can fall in next month. toNext then shows that month, and the wait covers
        // its answer.
        if (month.getCurMonth() != day.getMonthValue()) TestServer.answered(() -> Screen.tap(schedule, "toNext"), "appointment/appointment");
        Screen.tap(dayCell(month, day.getDayOfMonth()));
        RecyclerView today = (RecyclerView) Screen.shown(schedule, "rv_data");
        // The tapped day lists the one booked treatment.
        TestServer.waitFor(() -> today.getAdapter().getItemCount() == 1);
        TestServer.failingOnce(() -> shown.pause().resume(), "appointment/appointment"); // the rows stay

        // Leave mode, then the row's check mark, then on to LeaveConfirmActivity.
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
        // The details screen shows the leave reason entered above.
        TestServer.waitFor(() -> "已请假：发烧".equals(text(details, "tv_record")));
    }

    /** From institution t1, its project p2 (语言训练) and the first free time days from today, to the confirm screen. */
    private static ActivityController<InformationConfirmationActivity> chooseFirstTime(int days) {
        // Each screen is built from the intent the previous tap recorded, and each one is waited
        // on until its data has loaded.
        ServiceUnitActivity unit = Robolectric.buildActivity(ServiceUnitActivity.class,
                new Intent().putExtra("id", "t1")).setup().get();
        RecyclerView projects = (RecyclerView) Screen.shown(unit, "rv_data");
        TestServer.waitFor(() -> projects.getAdapter().getItemCount() == 2);
        tapRow(projects, "语言训练");
        ProjectDetailsActivity project = Robolectric.buildActivity(ProjectDetailsActivity.class,
                shadowOf(unit).getNextStartedActivity()).setup().get();
        // p2 shows its price as ￥150.00.
        TestServer.waitFor(() -> "￥150.00".equals(text(project, "tv_text2")));
        Screen.tap(project, "tv_make");
        pickFirstFreeTime("p2", days);
        // The returned controller has already been set up. Callers use get() or keep it to pause
        // and resume.
        return Robolectric.buildActivity(InformationConfirmationActivity.class,
                shadowOf(project).getNextStartedActivity()).setup();
    }

    /**
     * In the time sheet shown last, 后一天 days times (a later day, none of whose times has begun
     * at any hour), then the first time the server offers for the day shown, then 预约.
     */
    private static void pickFirstFreeTime(String projectId, int days) {
        // The sheet opened by tv_make is the latest dialog.
        Dialog times = ShadowDialog.getLatestDialog();
        // Each ll_hou tap moves the sheet one day on. For example, days 2 from today shows the day
        // after tomorrow.
        for (int i = 0; i < days; i++) Screen.tap(times, "ll_hou");
        View sheet = times.getWindow().getDecorView();
        // The first ten characters of the day label are sent to the server as toDay.
        List<String> free = freeTimes(projectId, ((TextView) Screen.shown(sheet, "tv_dialog_time")).getText().toString().substring(0, 10));
        RecyclerView slots = (RecyclerView) Screen.shown(sheet, "rv_dialog_data");
        // Waits until the sheet lists exactly the server's times in the same order, so the tap
        // below finds a loaded row.
        TestServer.waitFor(() -> free.equals(rows(slots)));
        tapRow(slots, free.get(0));
        Screen.tap(times, "tv_make");
    }

    private static JsonObject myAppointment() {
        // The first of the current child's appointments, in store order.
        return myAppointments().get(0);
    }

    private static List<JsonObject> myAppointments() {
        // Filtered by the static MyApp.PATIENT_ID, so it follows the child added last.
        return TestServer.get().store().table("appointments").stream()
                .filter(a -> a.get("patientId").getAsString().equals(MyApp.PATIENT_ID)).collect(Collectors.toList());
    }

    /** The pay method and status of each order of the current child's appointments. */
    private static List<String> myOrders() {
        // Orders are matched to the child's appointments by appointment id. The result follows the
        // orders table's order.
        List<String> mine = myAppointments().stream().map(a -> a.get("id").getAsString()).collect(Collectors.toList());
        return TestServer.get().store().table("orders").stream()
                .filter(o -> mine.contains(o.get("appointmentId").getAsString()))
                .map(o -> o.get("payMethod").getAsString() + o.get("status").getAsString()).collect(Collectors.toList());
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
            // Later orders and appointment lookups use this child through MyApp.PATIENT_ID.
            MyApp.PATIENT_ID = added.getAsJsonObject("data").get("id").getAsString();
        } catch (java.io.IOException e) {
            // Rethrown as an AssertionError so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** Books project p1 at its first free time on day for a new child through the app's API; returns the appointment id. */
    private static String book(String day) throws java.io.IOException {
        addChild();
        // The first time the server offers for p1 on that day. Its startTime and endTime are
        // passed on to orderAdd.
        JsonObject free = ApiUtil.getHomeApi().postBookingTime(MyApp.Token, json(Map.of("id", "p1", "toDay", day)))
                .execute().body().getAsJsonArray("data").get(0).getAsJsonObject();
        // httpStatus 200 in the body marks the order as accepted.
        assertEquals(200, orderAdd("p1", day, free).get("httpStatus").getAsInt());
        // The child was just added, so its only appointment is this booking.
        return myAppointment().get("id").getAsString();
    }

    /** Orders project's time (startTime, endTime of time) on day for the current child through the app's API; the server's answer. */
    private static JsonObject orderAdd(String projectId, String day, JsonObject time) throws java.io.IOException {
        Map<String, String> order = new HashMap<>();
        order.put("businessId", projectId);
        order.put("startTime", time.get("startTime").getAsString());
        order.put("endTime", time.get("endTime").getAsString());
        order.put("toDay", day);
        order.put("patientId", MyApp.PATIENT_ID);
        // payMethod 1 and institution t1 are sent for every project ordered through this helper.
        order.put("payMethod", "1");
        order.put("tenantId", "t1");
        // The body is returned as it is, so callers can read the msg of a refusal.
        return ApiUtil.getHomeApi().postOrderAdd(MyApp.Token, json(order)).execute().body();
    }

    /** The times the server offers for project on day, as the time sheet shows them ("09:00 ~ 10:00"). */
    private static List<String> freeTimes(String projectId, String day) {
        Map<String, String> ask = new HashMap<>();
        ask.put("id", projectId);
        ask.put("toDay", day);
        try {
            // Each time becomes "start ~ end", the same text the sheet's rows show, so the two
            // lists compare directly.
            return ApiUtil.getHomeApi().postBookingTime(MyApp.Token, json(ask)).execute().body().getAsJsonArray("data").asList().stream()
                    .map(t -> t.getAsJsonObject().get("startTime").getAsString() + " ~ " + t.getAsJsonObject().get("endTime").getAsString())
                    .collect(Collectors.toList());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The day's cell of the calendar's month shown. */
    private static View dayCell(CalendarView month, int day) {
        // The day grid is the calendar's second child. Cells are matched by their text, so day 5
        // finds the cell showing "5".
        ViewGroup grid = (ViewGroup) month.getChildAt(1);
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((TextView) grid.getChildAt(i)).getText().toString().equals(String.valueOf(day))) return grid.getChildAt(i);
        throw new AssertionError("no day " + day + " in " + Screen.texts(month));
    }

    private static RequestBody json(Object o) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(o));
    }

    /** The texts of a list's rows, laid out as on a phone screen. */
    private static List<String> rows(RecyclerView list) {
        // The list is measured 720 wide and up to 4000 tall, so more rows than a phone screen
        // holds are laid out. Without layout a RecyclerView has no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return Screen.texts(list);
    }

    /** Taps the row of a list that shows this text, past the app's double-tap guard. */
    private static void tapRow(RecyclerView list, String text) {
        // Lays the list out first so its rows exist as child views.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Screen.texts(row).contains(text)) {
                // Clears the app's double-tap guard so this click is not dropped as coming too
                // soon after the last one.
                Screen.pastDoubleTapGuard();
                row.performClick();
                // Runs the work the click posted before returning, so callers see its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in " + Screen.texts(list));
    }
}
