/* Stand-in for the AndroidPicker library (cn.qqtheme.framework.picker): the date mode constant DatePicker takes. Not the library's code. */
package cn.qqtheme.framework.picker;

public class DateTimePicker {
    /** Pick a year, month and day. */
    public static final int YEAR_MONTH_DAY = 0;

    DateTimePicker() {
    }
}
