/*
 * Stand-in for the AndroidPicker library (cn.qqtheme.framework.picker): a year-month-day picker
 * shown with the framework's android.app.DatePickerDialog, limited to 1 Jan of the range's first
 * year through 31 Dec of its last and opening on today (kept inside the range). On confirm the
 * listener gets the year as 4 digits and the month and day as 2 digits ("1990", "05", "07");
 * cancelling calls nothing. setTextColor colours the dialog's buttons. Only the YEAR_MONTH_DAY
 * mode exists. Not the library's code.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends DateTimePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear = 1900;
    private int endYear = 2100;
    private String title;
    private Integer textColor;
    private OnYearMonthDayPickListener listener;

    /** mode: YEAR_MONTH_DAY (0), the only mode. */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRange(int startYear, int endYear) {
        this.startYear = Math.min(startYear, endYear);
        this.endYear = Math.max(startYear, endYear);
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar start = Calendar.getInstance();
        start.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        Calendar initial = Calendar.getInstance();
        if (initial.before(start)) initial = start;
        if (initial.after(end)) initial = end;

        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDatePicked(String.format(Locale.US, "%04d", year),
                            String.format(Locale.US, "%02d", month + 1), String.format(Locale.US, "%02d", dayOfMonth));
                }
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        if (title != null) dialog.setTitle(title);
        if (textColor != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                        Button button = ((AlertDialog) d).getButton(which);
                        if (button != null) button.setTextColor(textColor);
                    }
                }
            });
        }
        dialog.show();
    }
}
