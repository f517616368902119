/*
 * Stand-in for the haibin CalendarView library's month view (com.haibin.calendarview.CalendarView):
 * a small working month grid. It shows the current month first with today selected, a tap on a
 * day selects it (OnCalendarSelectListener.onCalendarSelect(day, true)), scrollToPre/Next move a
 * month, scrollToCalendar selects a date (isClick false), and days of setSchemeDate are drawn in
 * their scheme colour. Only the members the app calls. Not the library's code.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        /**
         * In this stub onCalendarOutOfRange is never called, because no date range can be set. The
         * library calls it when a date outside its minimum or maximum range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final TextView title;
    private final GridLayout grid;
    private OnCalendarSelectListener listener;
    private Map<String, Calendar> scheme = new HashMap<>();
    private int year, month;
    private Calendar selected;

    public CalendarView(Context context) { this(context, null); }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        year = selected.getYear();
        month = selected.getMonth();
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) { this.listener = listener; }

    public void setSchemeDate(Map<String, Calendar> map) {
        scheme = map == null ? new HashMap<String, Calendar>() : map;
        render();
    }

    public void scrollToPre() { move(-1); }

    public void scrollToNext() { move(1); }

    public void scrollToCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        select(day(year, month, day), false);
    }

    public int getCurYear() { return year; }

    public int getCurMonth() { return month; }

    private void move(int by) {
        month += by;
        if (month < 1) { month = 12; year--; }
        if (month > 12) { month = 1; year++; }
        render();
    }

    private void select(Calendar c, boolean isClick) {
        selected = c;
        render();
        if (listener != null) listener.onCalendarSelect(c, isClick);
    }

    private static Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        return c;
    }

    /**
     * The grid is Sunday-first, and blank cells stand where the library's month view draws days of
     * the neighbouring months. No week-name bar is drawn, unlike the library's view, which shows
     * one above the month.
     */
    private void render() {
        title.setText(year + "年" + month + "月");
        grid.removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(year, month - 1, 1);
        int blanks = first.get(java.util.Calendar.DAY_OF_WEEK) - 1, days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cell = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < blanks + days; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new LayoutParams(cell, cell));
            if (i >= blanks) {
                final Calendar c = day(year, month, i - blanks + 1);
                Calendar mark = scheme.get(c.toString());
                tv.setText(String.valueOf(c.getDay()));
                tv.setTextColor(mark != null ? mark.getSchemeColor() : Color.DKGRAY);
                if (c.equals(selected)) tv.setBackgroundColor(Color.parseColor("#DDF5F4"));
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) { select(c, true); }
                });
            }
            grid.addView(tv, new GridLayout.LayoutParams(new LayoutParams(cell, cell)));
        }
    }
}
