/*
 * Builds a dialog of NumberPicker wheels for year, month, day, hour and minute, keeping the choice
 * between a start and an end time given as text. The show and loop flags are read when show runs,
 * so they must be set before it. show clamps the initial time into range, builds the wheels and
 * calls refresh, which re-derives each wheel's range from the wheels above it on every change. On
 * confirm, the handler gets the full time and the TextView gets the date.
 */
package com.pub.time_select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期(时间)选择对话框：年、月、日(、时、分)滚轮，范围限定在开始和结束时间之间
 */
public class CustomDatePickerDay {

    /**
     * 选择结果回调，time格式yyyy-MM-dd HH:mm
     */
    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private Context context;
    private ResultHandler handler;
    private TextView tv;
    private Calendar startCalendar, endCalendar;
    /**
     * These flags only decide which wheels are visible; hidden wheels still hold values and still
     * feed the result string.
     */
    private boolean showDate = true;
    private boolean showTime = false;
    private boolean loop = true;
    private NumberPicker year, month, day, hour, minute;

    public CustomDatePickerDay(Context context, ResultHandler resultHandler, String startDate, String endDate, TextView tv) {
        this.context = context;
        this.handler = resultHandler;
        this.tv = tv;
        startCalendar = parse(startDate);
        endCalendar = parse(endDate);
    }

    /**
     * 是否显示年月日
     */
    public void showSpecificDate(boolean show) {
        this.showDate = show;
    }

    /**
     * 是否显示时分
     */
    public void showSpecificTime(boolean show) {
        this.showTime = show;
    }

    /**
     * 是否允许循环滚动
     */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /**
     * 显示对话框，time为初始时间(yyyy-MM-dd 或 yyyy-MM-dd HH:mm)
     */
    public void show(String time) {
        Calendar selected = parse(time);
        // An unreadable time, or one before the start, falls back to the start; one after the end
        // falls back to the end.
        if (selected == null || selected.before(startCalendar)) {
            selected = (Calendar) startCalendar.clone();
        } else if (selected.after(endCalendar)) {
            selected = (Calendar) endCalendar.clone();
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        year = addPicker(layout, showDate);
        month = addPicker(layout, showDate);
        day = addPicker(layout, showDate);
        hour = addPicker(layout, showTime);
        minute = addPicker(layout, showTime);

        year.setMinValue(startCalendar.get(Calendar.YEAR));
        year.setMaxValue(endCalendar.get(Calendar.YEAR));
        year.setValue(selected.get(Calendar.YEAR));
        month.setMaxValue(12);
        month.setValue(selected.get(Calendar.MONTH) + 1);
        day.setMaxValue(31);
        day.setValue(selected.get(Calendar.DAY_OF_MONTH));
        hour.setMaxValue(23);
        hour.setValue(selected.get(Calendar.HOUR_OF_DAY));
        minute.setMaxValue(59);
        minute.setValue(selected.get(Calendar.MINUTE));
        refresh();

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs refresh once more so the values read below are clamped to the
                        // current ranges.
                        refresh();
                        String result = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d",
                                year.getValue(), month.getValue(), day.getValue(),
                                hour.getValue(), minute.getValue());
                        handler.handle(result);
                        // The TextView gets only the part before the space, the yyyy-MM-dd date,
                        // even when the time wheels are shown.
                        tv.setText(result.split(" ")[0]);
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, boolean visible) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refresh();
            }
        });
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 按当前选择和开始/结束时间限定各滚轮的范围
     */
    private void refresh() {
        int sY = startCalendar.get(Calendar.YEAR), eY = endCalendar.get(Calendar.YEAR);
        int sM = startCalendar.get(Calendar.MONTH) + 1, eM = endCalendar.get(Calendar.MONTH) + 1;
        int sD = startCalendar.get(Calendar.DAY_OF_MONTH), eD = endCalendar.get(Calendar.DAY_OF_MONTH);
        int sH = startCalendar.get(Calendar.HOUR_OF_DAY), eH = endCalendar.get(Calendar.HOUR_OF_DAY);

        setRange(year, sY, eY);
        int y = year.getValue();
        // The month range begins at the start month only in the start year and stops at the end
        // month only in the end year; with start month 3 and end month 5 in one year, it is 3..5.
        setRange(month, y == sY ? sM : 1, y == eY ? eM : 12);
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        // Number of days in the selected month, such as 29 for February of a leap year. The
        // Calendar is cleared first so leftover time fields do not affect it.
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        boolean startMonth = y == sY && m == sM, endMonth = y == eY && m == eM;
        setRange(day, startMonth ? sD : 1, endMonth ? Math.min(eD, maxDay) : maxDay);
        int d = day.getValue();
        // Hour limits apply only on the exact start or end day, and minute limits only in the
        // start or end hour of those days.
        boolean startDay = startMonth && d == sD, endDay = endMonth && d == eD;
        setRange(hour, startDay ? sH : 0, endDay ? eH : 23);
        int h = hour.getValue();
        setRange(minute, startDay && h == sH ? startCalendar.get(Calendar.MINUTE) : 0,
                endDay && h == eH ? endCalendar.get(Calendar.MINUTE) : 59);
    }

    private void setRange(NumberPicker picker, int min, int max) {
        // Dropping the minimum to 0 first keeps the new maximum from being set below a stale
        // minimum. Setting the maximum pulls the value down and setting the minimum pulls it up,
        // so the value ends inside min..max.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setWrapSelectorWheel(loop);
    }

    private static Calendar parse(String time) {
        time = time.trim();
        String[] formats = {FORMAT, "yyyy-MM-dd"};
        // The full format is tried first, so a value with a time keeps its hour and minute; a date
        // alone matches the second format with time 00:00.
        for (String format : formats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them over.
                sdf.setLenient(false);
                Date date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }
}
