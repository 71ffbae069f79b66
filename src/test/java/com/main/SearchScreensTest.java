/*
 * Robolectric tests of the four search forms opened from the first screen (departures, late/early,
 * mileage, alarms). A test picks a query mode, waits for that mode's choice list, types a value
 * and presses the query button. It then checks the started intent's target class and extras, and
 * sometimes opens it to count the rows. Dispatcher logins choose among lines, drivers and buses. A
 * driver login gets a locked one-entry driver list, and a dispatcher without drivers gets an empty
 * one. Refusal tests read the toast or dialog text for empty choices and date rules, and check
 * that nothing starts.
 */
package com.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.main.activity.*;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The departure, late/early, mileage and alarm search screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends AppTest {
    /**
     * Base of `day(offset)` and of every picked date.
     */
    private static final LocalDate T = LocalDate.now();
    /**
     * Expected when a date falls three or more days ahead: +3 is refused below, while +2 is
     * accepted.
     */
    private static final String LATE = "计划发车信息只能查询第三天之前的";

    @Test
    public void pullOutByLineDriverAndBus() {
        Activity a = screen(home("1001", "111111"), R.id.btnPullOut);
        assertEquals("发车信息", text(a, R.id.tvHeader));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llEndDate).getVisibility());
        choose(a, R.id.btn1, R.id.spinnerLine, 2);
        // By-line queries carry the line's station data in "data", checked here by one station
        // name.
        Intent i = query(a, R.id.spinnerLine, "101");
        started(i, LineBusTimeFragmentActivity.class, "lineCode", "101", "queryDate", day(0),
                "url", url("getLineBusTimeList"));
        assertTrue(i.getStringExtra("data").contains("人民广场"));
        Activity line = open(i);
        rows(line, R.id.xx_buslist, 4);
        assertEquals("火车站 东湖公交场站;1012 1 5;1011 0 3", ResultScreensTest.lineBuses(line));
        choose(a, R.id.btn2, R.id.spinnerDriver, 5);
        // The departure screen keeps the driver as "code-name". The late/early, mileage and alarm
        // screens below get only the name part.
        started(query(a, R.id.spinnerDriver, "2002-李强"), BusTimeTabActivity.class,
                "driverName", "2002-李强", "tag", "1", "endDate", day(0), "url", url("getBusTimeList"));
        choose(a, R.id.btn3, R.id.spinnerCarNo, 5);
        started(query(a, R.id.spinnerCarNo, "1011"), BusTimeTabActivity.class,
                "busCode", "1011", "tag", "2", "queryDate", day(0), "endDate", day(0));
        back(a);
    }

    @Test
    public void scrambleByDriverAndBus() {
        Activity a = screen(home("1001", "111111"), R.id.btnScramble);
        assertEquals("抢误点信息", text(a, R.id.tvHeader));
        assertEquals(View.GONE, a.findViewById(R.id.btn1).getVisibility());
        choose(a, R.id.btn2, R.id.spinnerDriver, 5);
        started(query(a, R.id.spinnerDriver, "2002-李强"), QwdActivity.class,
                "driverName", "李强", "queryDate", day(0), "url", url("getQwdList"));
        // A bare name typed into the driver field is passed through unchanged.
        started(query(a, R.id.spinnerDriver, "李强"), QwdActivity.class, "driverName", "李强");
        choose(a, R.id.btn3, R.id.spinnerCarNo, 5);
        Intent i = query(a, R.id.spinnerCarNo, "1011");
        started(i, QwdActivity.class, "busCode", "1011", "driverName", "");
        rows(open(i), R.id.qwdListView, 3);
        back(a);
    }

    @Test
    public void mileageByDriverAndBus() {
        Activity a = screen(home("1001", "111111"), R.id.btnMileage);
        assertEquals("里程信息", text(a, R.id.tvHeader));
        // The mileage form opens with its start date seven days back. The end is then set to
        // yesterday.
        assertEquals(T.minusDays(7).toString(), text(a, R.id.tvTime));
        pick(a, R.id.tvTime1, T.minusDays(1));
        choose(a, R.id.btn2, R.id.spinnerDriver, 5);
        Intent i = query(a, R.id.spinnerDriver, "2001-张伟");
        // Tag "01" marks a dispatcher's mileage query, and "02" a driver's, as checked in the
        // driver test.
        started(i, TripActivity.class, "driverName", "张伟", "tag", "01", "queryDate", day(-7),
                "endDate", day(-1), "url", url("getDriverDetailMile"));
        rows(open(i), R.id.tripListView, 1);
        started(query(a, R.id.spinnerDriver, "张伟"), TripActivity.class, "driverName", "张伟");
        choose(a, R.id.btn3, R.id.spinnerCarNo, 5);
        started(query(a, R.id.spinnerCarNo, "1011"), TripActivity.class, "busCode", "1011", "tag", "01");
        back(a);
    }

    @Test
    public void alarmByDriverAndBus() {
        Activity a = screen(home("1001", "111111"), R.id.btnAlarm);
        assertEquals("报警信息", text(a, R.id.tvHeader));
        choose(a, R.id.btn2, R.id.spinnerDriver, 5);
        started(query(a, R.id.spinnerDriver, "2002-李强"), WarnActivity.class,
                "driverName", "李强", "queryDate", day(0), "url", url("getWarnList"));
        started(query(a, R.id.spinnerDriver, "李强"), WarnActivity.class, "driverName", "李强");
        choose(a, R.id.btn3, R.id.spinnerCarNo, 5);
        Intent i = query(a, R.id.spinnerCarNo, "1012");
        started(i, WarnActivity.class, "busCode", "1012", "driverName", "");
        rows(open(i), R.id.warnListView, 1);
        back(a);
    }

    @Test
    public void driverQueriesOnlyHimselfOnEachScreen() {
        FirstActivity f = home("2001", "222222");
        // Each case holds: screen button, expected target, expected driverName extra, result list,
        // and row count. The driverName form differs by screen, as listed.
        Object[][] cases = {
                {R.id.btnPullOut, BusTimeTabActivity.class, "2001-张伟", R.id.mainListView, 3},
                {R.id.btnScramble, QwdActivity.class, "张伟", R.id.qwdListView, 3},
                {R.id.btnMileage, TripActivity.class, "2001-张伟", R.id.tripListView, 2},
                {R.id.btnAlarm, WarnActivity.class, "2001-张伟", R.id.warnListView, 1}};
        for (Object[] c : cases) {
            Activity a = screen(f, (int) c[0]);
            assertEquals(View.GONE, a.findViewById(R.id.radionGroup).getVisibility());
            // The driver field fills in after login data loads, so it is awaited before the
            // progress check.
            waitFor(() -> text(a, R.id.tvDriver).equals("2001-张伟"));
            assertEquals(View.GONE, a.findViewById(R.id.progress).getVisibility());
            AutoCompleteTextView s = a.findViewById(R.id.spinnerDriver);
            assertFalse(s.isEnabled());
            assertEquals(1, s.getAdapter().getCount());
            click(a, R.id.btn);
            Intent i = nextStarted();
            started(i, (Class<?>) c[1], "driverName", (String) c[2]);
            if (c[1] == TripActivity.class) assertEquals("02", i.getStringExtra("tag"));
            rows(open(i), (int) c[3], (int) c[4]);
        }
    }

    @Test
    public void dispatcherWithoutDriversGetsAnEmptyDriverListOnEachScreen() {
        // Dispatcher 1002 has no drivers, so the driver list must load with zero entries and the
        // field stays empty.
        FirstActivity f = home("1002", "111111");
        for (int b : new int[] {R.id.btnPullOut, R.id.btnScramble, R.id.btnMileage, R.id.btnAlarm}) {
            Activity a = screen(f, b);
            choose(a, R.id.btn2, R.id.spinnerDriver, 0);
            assertEquals("", text(a, R.id.tvDriver));
        }
    }

    @Test
    public void pullOutRefusesBadRangesAndEmptyChoices() {
        Activity a = screen(home("1001", "111111"), R.id.btnPullOut);
        // Refusals are checked in order: no mode, then each mode with nothing chosen, then the
        // date rules on the driver mode.
        refused(a, "请选择查询方式");
        click(a, R.id.btn1);
        refused(a, "请选择线路");
        click(a, R.id.btn3);
        refused(a, "请选择车号");
        click(a, R.id.btn2);
        pick(a, R.id.tvTime1, T.plusDays(2));
        refused(a, "请选择司机"); // two days pass the date rules
        // An end three days ahead is refused before the empty driver is reached.
        pick(a, R.id.tvTime1, T.plusDays(3));
        refused(a, LATE);
        // A start after the end is refused even though the end itself is too late.
        pick(a, R.id.tvTime, T.plusDays(4));
        refused(a, "结束时间不能小于开始时间");
        // Start yesterday and end tomorrow break the rule for starts before today.
        pick(a, R.id.tvTime, T.minusDays(1));
        pick(a, R.id.tvTime1, T.plusDays(1));
        refused(a, "开始时间小于当前时间时，结束时间不能大于当前时间");
    }

    @Test
    public void otherScreensRefuseAStartAfterTheThirdDayAndEmptyChoices() {
        FirstActivity f = home("1001", "111111");
        for (int b : new int[] {R.id.btnScramble, R.id.btnMileage, R.id.btnAlarm}) {
            Activity a = screen(f, b);
            click(a, R.id.btn2);
            refused(a, "请选择司机");
            click(a, R.id.btn3);
            refused(a, "请选择车号");
            pick(a, R.id.tvTime, T.plusDays(3));
            refused(a, LATE);
            pick(a, R.id.tvTime, T.plusDays(2));
            // Two days ahead is accepted and passed unchanged as `queryDate`.
            assertEquals(day(2), query(a, R.id.spinnerCarNo, "1011").getStringExtra("queryDate"));
        }
    }

    private static FirstActivity home(String user, String password) {
        return open(login(user, password));
    }

    private static Activity screen(FirstActivity f, int button) {
        click(f, button);
        return openNext();
    }

    /** A by-line/driver/bus button: its row shows, it is coloured, its list loads. */
    private static void choose(Activity a, int button, int list, int n) {
        Button b = a.findViewById(button);
        // Clicked directly, so the progress view can be seen while the list is still loading.
        b.performClick();
        View progress = a.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        AutoCompleteTextView s = a.findViewById(list);
        assertEquals(View.VISIBLE, ((View) s.getParent()).getVisibility());
        assertEquals(a.getColor(R.color.color_bg_selected), ((ColorDrawable) b.getBackground()).getColor());
        assertEquals(a.getColor(R.color.white), b.getCurrentTextColor());
        // Waits for exactly n entries. After that, the progress view must be hidden again.
        waitFor(() -> s.getAdapter() != null && s.getAdapter().getCount() == n);
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static Intent query(Activity a, int field, String value) {
        type(a, field, value);
        click(a, R.id.btn);
        return nextStarted();
    }

    private static void started(Intent i, Class<?> c, String... extras) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // Extras are given as name/value pairs. An odd count would overrun the array.
        for (int k = 0; k < extras.length; k += 2) assertEquals(extras[k + 1], i.getStringExtra(extras[k]));
    }

    private static void rows(Activity a, int list, int n) {
        waitFor(() -> {
            ListView l = a.findViewById(list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == n;
        });
    }

    /** The query is refused with this toast or dialog, and nothing starts. */
    private static void refused(Activity a, String message) {
        // A new dialog object means the refusal was shown as a dialog. Otherwise the toast is
        // read. The reset keeps an earlier toast from being mistaken for this one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ShadowToast.reset();
        click(a, R.id.btn);
        assertEquals(message, ShadowAlertDialog.getLatestAlertDialog() != before ? dialogMessage() : toast());
        // No activity may be started by a refused query.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Picks a date with the field's CustomDatePickerDay, which opens at the field's own date. */
    private static void pick(Activity a, int field, LocalDate d) {
        String shown = text(a, field);
        click(a, field);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<NumberPicker> w = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), w);
        // The first three `NumberPicker`s found depth-first are taken as year, month and day. They
        // must open at the field's shown date.
        assertEquals(shown, LocalDate.of(w.get(0).getValue(), w.get(1).getValue(), w.get(2).getValue()).toString());
        w.get(0).setValue(d.getYear());
        w.get(1).setValue(d.getMonthValue());
        // `NumberPicker` clamps or wraps values outside its range. Raising the day wheel's maximum
        // first keeps a day like 31 from changing when the wheel still holds a shorter month's
        // range.
        w.get(2).setMaxValue(31);
        w.get(2).setValue(d.getDayOfMonth());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the field text is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(d.toString(), text(a, field));
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // Depth-first order over the dialog's view tree, which fixes the wheel order used by
        // `pick`.
        if (v instanceof NumberPicker p) out.add(p);
        else if (v instanceof ViewGroup g) for (int k = 0; k < g.getChildCount(); k++) wheels(g.getChildAt(k), out);
    }

    private static void back(Activity a) {
        click(a, R.id.tvBack);
        assertTrue(a.isFinishing());
    }

    private static String day(int offset) {
        // For example, an offset of -7 gives the date seven days back, without dashes.
        return T.plusDays(offset).toString().replace("-", "");
    }

    private static String url(String action) {
        return "http://127.0.0.1:" + server.mainPort() + "/sdhyschedule/PhoneQueryAction!" + action + ".shtml";
    }
}
