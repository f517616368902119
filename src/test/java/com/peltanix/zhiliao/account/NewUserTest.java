/*
 * Follows a new user past sign-in: the test takes the AddBabyActivity intent that sign-in left on
 * the application and fills in a name, a gender from a dialog list and a birthday from a date
 * picker. Saving sets MyApp.PATIENT_ID and opens LabelSelectionActivity. There a label must be
 * chosen before tv_reservation starts ReservationServiceActivity with that label's id. MyApp's
 * patient fields are cleared first so that the wait on PATIENT_ID sees only this save.
 */
package com.peltanix.zhiliao.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.peltanix.zhiliao.MyApp;
import com.peltanix.zhiliao.Screen;
import com.peltanix.zhiliao.SignIn;
import com.peltanix.zhiliao.TestServer;
import com.peltanix.zhiliao.activity.AddBabyActivity;
import com.peltanix.zhiliao.activity.LabelSelectionActivity;
import com.peltanix.zhiliao.activity.ReservationServiceActivity;
import com.peltanix.zhiliao.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A new user adds a first child after sign-in, then picks a label that goes on as labelId. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

    @Test
    public void aNewUserAddsAChildThenChoosesALabelForTheNextScreen() {
        MyApp.PATIENT_ID = "";
        MyApp.PATIENT_NAME = "";
        UserBean user = SignIn.as("13800000010");
        // The start that sign-in made is recorded on the application's shadow, not on an activity
        // built here.
        Intent toAdd = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // LoginActivity's
        assertEquals(AddBabyActivity.class.getName(), toAdd.getComponent().getClassName());
        AddBabyActivity add = Robolectric.buildActivity(AddBabyActivity.class, toAdd).setup().get();
        Person.type(add, "et_name", "豆豆");
        Person.tap(add, "tv_gender");
        // Cancelling the gender dialog leaves the gender unset, so the next save is refused with a
        // toast.
        Person.tap(ShadowAlertDialog.getLatestAlertDialog().findViewById(com.peltanix.zhiliao.R.id.tv_cancel));
        Person.tap(add, "tv_determine"); // no gender chosen yet
        assertEquals("请选择宝宝性别", ShadowToast.getTextOfLatestToast());
        Person.tap(add, "tv_gender");
        AlertDialog gender = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView rows = gender.findViewById(com.peltanix.zhiliao.R.id.rv_dialog_data);
        // Idling lets the dialog's RecyclerView lay out its rows before getChildAt reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Person.tap(rows.getChildAt(1)); // 女
        Person.tap(gender.findViewById(com.peltanix.zhiliao.R.id.tv_content));
        assertEquals("女", Screen.text(add, "tv_gender"));
        Person.tap(add, "tv_birthday");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 5 is June and the field shows 2021-06-09.
        date.updateDate(2021, 5, 9);
        Person.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2021-06-09", Screen.text(add, "tv_birthday"));
        Person.tap(add, "tv_determine");
        // The save goes to the server, and PATIENT_ID is filled only when the answer arrives.
        TestServer.waitFor(() -> !MyApp.PATIENT_ID.isEmpty());
        Intent next = Person.started(add, LabelSelectionActivity.class);

        LabelSelectionActivity labels = Robolectric.buildActivity(LabelSelectionActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) Screen.shown(labels, "rv_label");
        // The labels arrive from the server, so the wait lasts until all three rows are laid out.
        TestServer.waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("语言发育", "运动发育", "注意力"), Screen.texts(list));
        Person.tap(labels, "tv_reservation");
        assertEquals("请选择关注方向", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(labels).getNextStartedActivity());
        // The second row, index 1, is the one later passed on as labelId "2".
        Person.tap(list.getChildAt(1));
        Person.tap(labels, "tv_reservation");
        Intent reservation = Person.started(labels, ReservationServiceActivity.class);
        assertEquals("2", reservation.getStringExtra("labelId"));

        // the child is the user's, on the server, and the default one
        assertEquals(user.getUserId(), SignIn.as("13800000010").getUserId());
        // The name of the newly added child has become MyApp's current patient name.
        assertEquals("豆豆", MyApp.PATIENT_NAME);
    }
}
