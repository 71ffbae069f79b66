/*
 * Exercises the query screen reached from the home screen after a login, against the BackOffice
 * server inherited from AppTest. A login leads to FirstActivity, whose query button opens
 * MainActivity; the private helpers then tap buttons and radio types, wait for the auto-complete
 * fields to fill from the server, and check each started intent's target class and string extras.
 * User 1001 sees line, driver and bus inputs, while user 2001 gets a locked driver field. Refused
 * input must show a dialog and start nothing, and a stored phone decides whether the sixth radio
 * type opens anything.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.main.activity.AlarmCarActivity;
import com.main.activity.BusTimeTabActivity;
import com.main.activity.ChongdianActivity;
import com.main.activity.FirstActivity;
import com.main.activity.LineBusTimeFragmentActivity;
import com.main.activity.MileageCarActivity;
import com.main.activity.PullOutCarActivity;
import com.main.activity.QRCodeActivity;
import com.main.activity.QwdActivity;
import com.main.activity.ReportActivity;
import com.main.activity.RunBusActivity;
import com.main.activity.ScrambleCarActivity;
import com.main.activity.TripActivity;
import com.main.activity.WarnActivity;
import com.main.settings.QRSettingActivity;
import com.pub.MySharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    /**
     * The extras that every screen opened with the login data must carry unchanged; each key
     * doubles as the assertion message.
     */
    private static final String[] LOGIN_KEYS = {"url", "goUrl", "userCode", "password", "userType"};

    @Test
    public void homeOpensEveryQueryScreenAndTheQueryScreenGetsTheLoginExtras() {
        Intent home = login("1001", "111111");
        FirstActivity first = open(home);
        // Only the query screen is checked for the login extras; the other home buttons are
        // checked just for their target class.
        Intent query = press(first, R.id.btnQuery, MainActivity.class);
        for (String k : LOGIN_KEYS) assertEquals(k, home.getStringExtra(k), query.getStringExtra(k));
        press(first, R.id.btnPullOut, PullOutCarActivity.class);
        press(first, R.id.btnScramble, ScrambleCarActivity.class);
        press(first, R.id.btnMileage, MileageCarActivity.class);
        press(first, R.id.btnAlarm, AlarmCarActivity.class);
        press(first, R.id.btnQRSetting, QRSettingActivity.class);
    }

    @Test
    public void dispatcherGetsLinesDriversAndThePickedLinesBuses() {
        MainActivity m = main("1001", "111111");
        // The lists load in the background, so the test waits for two lines and five drivers
        // before reading their first entries.
        waitFor(() -> count(m, R.id.lineId) == 2 && count(m, R.id.driverId) == 5);
        AutoCompleteTextView line = m.findViewById(R.id.lineId);
        assertEquals("101", line.getAdapter().getItem(0));
        assertEquals("2001-张伟", ((AutoCompleteTextView) m.findViewById(R.id.driverId)).getAdapter().getItem(0));
        // Picking the first line must fetch that line's buses, three of them.
        pick(line, 0);
        waitFor(() -> count(m, R.id.busId) == 3);
        assertEquals("1013", ((AutoCompleteTextView) m.findViewById(R.id.busId)).getAdapter().getItem(2));
    }

    @Test
    public void radioTypesSwitchTheInputsAndRb5LoadsAllBusCodesOnce() {
        MainActivity m = main("1001", "111111");
        // Type 5 shows the bus and end-date inputs, with the end date enabled, and hides line and
        // driver.
        click(m, R.id.myRadioBtn5);
        assertTrue(shown(m, R.id.busId) && shown(m, R.id.end_date) && m.findViewById(R.id.end_date).isEnabled());
        assertFalse(shown(m, R.id.lineId) || shown(m, R.id.driverId));
        waitFor(() -> count(m, R.id.busId) == 5);
        click(m, R.id.myRadioBtn2);
        assertTrue(shown(m, R.id.lineId) && shown(m, R.id.driverId) && shown(m, R.id.busId));
        assertFalse(shown(m, R.id.end_date));
        // The latest dialog after the first type-5 load is kept; a second tap on type 5 must show
        // no new dialog and leave the five bus codes in place.
        Dialog waiting = ShadowDialog.getLatestDialog();
        click(m, R.id.myRadioBtn5);
        assertSame(waiting, ShadowDialog.getLatestDialog()); // no second load
        assertEquals(5, count(m, R.id.busId));
    }

    @Test
    public void dateFieldsOpenThePickerAndOkWritesThePickedDate() {
        MainActivity m = main("1001", "111111");
        click(m, R.id.myRadioBtn5);
        int[] fields = {R.id.start_date, R.id.end_date};
        for (int i = 0; i < 2; i++) {
            View f = m.findViewById(fields[i]);
            // The date fields are opened with an ACTION_DOWN touch event at (0,0) rather than a
            // click.
            f.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d.isShowing());
            ((DatePicker) d.findViewById(R.id.queryDateId)).updateDate(2024, 2, 5 + i);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs whatever the OK click left queued on the main looper before the field is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // DatePicker months count from 0, so month 2 is written as 03, and day 5 + i gives 05
            // then 06; the field keeps two trailing spaces after the date.
            assertEquals("2024-03-0" + (5 + i) + "  ", text(m, fields[i]));
        }
    }

    @Test
    public void driverFieldIsTheLockedDriverAndDriverQueryOpensTripWithItsTag() {
        MainActivity m = main("2001", "222222");
        // For user 2001 the driver field fills with the user's own entry and stays disabled, like
        // the end date.
        waitFor(() -> text(m, R.id.driverId).equals("2001-张伟"));
        assertFalse(m.findViewById(R.id.driverId).isEnabled() || m.findViewById(R.id.end_date).isEnabled());
        assertFalse(shown(m, R.id.busId) || shown(m, R.id.lineId));
        click(m, R.id.myRadioBtn4);
        // A driver query on type 4 opens the trip screen tagged 02 with an empty bus code and
        // today's date as digits only.
        Intent trip = press(m, R.id.driverQueryBtn, TripActivity.class);
        extras(trip, "tag", "02", "driverName", "张伟", "busCode", "", "queryDate", today(),
                "url", MainActivity.URL + "!getDriverDetailMile.shtml");
        TripActivity t = open(trip);
        // The opened trip screen must then load and report its record count.
        waitFor(() -> text(t, R.id.tripCountId).startsWith("查询返回记录总数"));
        click(m, R.id.myRadioBtn5);
        assertTrue(shown(m, R.id.busId) && m.findViewById(R.id.end_date).isEnabled());
        // For this user type 5 shows the bus field and lists two bus codes, against the five the
        // dispatcher gets.
        waitFor(() -> count(m, R.id.busId) == 2);
    }

    @Test
    public void driverWithoutADriverRecordGetsAnEmptyDriverField() {
        // User 2009 logs in but has no driver entry, so the driver list arrives empty and the
        // field stays blank.
        MainActivity m = main("2009", "222222");
        AutoCompleteTextView d = m.findViewById(R.id.driverId);
        waitFor(() -> d.getAdapter() != null);
        // Waits for a non-null adapter, not a count, because an empty list is the expected result.
        assertEquals(0, d.getAdapter().getCount());
        assertEquals("", d.getText().toString());
    }

    @Test
    public void queryButtonOpensEachTypesScreenWithItsExtras() {
        MainActivity m = main("1001", "111111");
        String url = MainActivity.URL;
        type(m, R.id.lineId, "101");
        Intent lines = press(m, R.id.QueryBtn, LineBusTimeFragmentActivity.class);
        extras(lines, "lineCode", "101", "queryDate", today(), "url", url + "!getLineBusTimeList.shtml",
                "goUrl", MainActivity.goURL);
        assertTrue(lines.getStringExtra("data").contains("stationList"));
        open(lines);
        type(m, R.id.driverId, "2001-张伟");
        // The driver entry is cut at the dash and only the part after it is sent as driverName.
        extras(press(m, R.id.QueryBtn, BusTimeTabActivity.class), "driverName", "张伟", "lineCode", "101",
                "url", url + "!getBusTimeList.shtml");
        click(m, R.id.myRadioBtn2);
        extras(press(m, R.id.QueryBtn, QwdActivity.class), "driverName", "张伟", "url", url + "!getQwdList.shtml");
        click(m, R.id.myRadioBtn3);
        extras(press(m, R.id.QueryBtn, WarnActivity.class), "queryDate", today(), "url", url + "!getWarnList.shtml");
        click(m, R.id.myRadioBtn4);
        Intent run = press(m, R.id.QueryBtn, RunBusActivity.class);
        extras(run, "lineCode", "101");
        assertTrue(run.getStringExtra("data").contains("stationList"));
        click(m, R.id.myRadioBtn5);
        type(m, R.id.busId, "1011");
        extras(press(m, R.id.QueryBtn, ReportActivity.class), "busCode", "1011", "endDate", today(),
                "url", url + "!getReportList.shtml");
    }

    @Test
    public void otherButtonsOpenTheirScreensWithTheirExtras() {
        MainActivity m = main("1001", "111111");
        String url = MainActivity.URL;
        // These buttons also depend on the selected type: chongdianBtn opens trips tagged 01 on
        // type 4 but the charging list on type 5.
        type(m, R.id.lineId, "101");
        extras(press(m, R.id.busRunBtn, RunBusActivity.class), "lineCode", "101");
        type(m, R.id.busId, "1011");
        click(m, R.id.myRadioBtn2);
        // The bus query carries an empty driver name because no driver has been typed yet.
        extras(press(m, R.id.busQueryBtn, QwdActivity.class), "busCode", "1011", "driverName", "", "lineCode", "101");
        type(m, R.id.driverId, "2002-李强");
        click(m, R.id.myRadioBtn3);
        // The driver query sends an empty bus code even though bus 1011 is typed.
        extras(press(m, R.id.driverQueryBtn, WarnActivity.class), "busCode", "", "driverName", "李强");
        click(m, R.id.myRadioBtn4);
        extras(press(m, R.id.chongdianBtn, TripActivity.class), "tag", "01", "busCode", "1011",
                "url", url + "!getDriverDetailMile.shtml");
        click(m, R.id.myRadioBtn5);
        extras(press(m, R.id.chongdianBtn, ChongdianActivity.class), "busCode", "1011", "endDate", today(),
                "url", url + "!getChongdianList.shtml");
    }

    @Test
    public void wrongInputShowsItsDialogAndOpensNothing() {
        MainActivity m = main("1001", "111111");
        // With nothing chosen the first check refuses; each step below then breaks or fixes one
        // input so that the next check is the one that fails.
        refused(m, R.id.QueryBtn, "车号 司机 线路 至少选择一项");
        type(m, R.id.start_date, "");
        refused(m, R.id.QueryBtn, "日期不能为空");
        refused(m, R.id.driverQueryBtn, "日期不能为空！");
        refused(m, R.id.busRunBtn, "日期不能为空!线路不能为空!");
        type(m, R.id.busId, "1011");
        // A start date two days ahead is refused for the query, while one day ahead passes and
        // opens the schedule tabs.
        type(m, R.id.start_date, day(2));
        refused(m, R.id.QueryBtn, "计划发车信息只能查询第三天之前的");
        type(m, R.id.start_date, day(1));
        press(m, R.id.QueryBtn, BusTimeTabActivity.class);
        click(m, R.id.myRadioBtn4);
        refused(m, R.id.QueryBtn, "线路不能为空");
        click(m, R.id.myRadioBtn5);
        // On type 5 the start date one day ahead is refused for the charge count; moving it to
        // today exposes the missing end date, and a missing bus code on top gives the combined
        // message.
        refused(m, R.id.chongdianBtn, "车辆充电数只能查询当前时间之前的");
        type(m, R.id.start_date, day(0));
        type(m, R.id.end_date, "");
        refused(m, R.id.chongdianBtn, "截至日期不能为空");
        type(m, R.id.busId, "");
        refused(m, R.id.chongdianBtn, "查询车辆充电数必须选取车号截至日期不能为空");
    }

    @Test
    public void rb6HidesThePanelsAndOpensTheQrCodeOnlyWithAStoredPhone() {
        MainActivity m = main("2001", "222222");
        // Type 6 hides the query panel, button and date; with no phone stored it starts nothing.
        click(m, R.id.myRadioBtn6);
        assertFalse(shown(m, R.id.linearLayout) || shown(m, R.id.QueryBtn) || shown(m, R.id.start_date));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        new MySharedPreferencesHelper(context(), "login");
        MySharedPreferencesHelper.saveData(context(), "phone", "13800000000");
        // rb1 is selected first so the next rb6 tap is a fresh change of selection; with a phone
        // now stored it opens the QR code screen for this user.
        click(m, R.id.myRadioBtn1);
        extras(press(m, R.id.myRadioBtn6, QRCodeActivity.class), "userCode", "2001");
    }

    @Test
    public void editPasswordAndSettingsOpenUpdatePassAndQuitFinishesAll() {
        Intent home = login("1001", "111111");
        FirstActivity first = open(home);
        click(first, R.id.btnQuery);
        MainActivity m = openNext();
        Intent edit = press(m, R.id.editPassBtn, UpdatePassActivity.class);
        for (String k : LOGIN_KEYS) assertEquals(k, home.getStringExtra(k), edit.getStringExtra(k));
        // The settings menu item opens the same password screen, with the same extras, as the edit
        // button.
        shadowOf(m).clickMenuItem(R.id.action_settings);
        Intent settings = nextStarted();
        assertEquals(UpdatePassActivity.class.getName(), settings.getComponent().getClassName());
        for (String k : LOGIN_KEYS) assertEquals(k, home.getStringExtra(k), settings.getStringExtra(k));
        shadowOf(m).clickMenuItem(R.id.action_quit);
        // Quit must finish both the home screen and the query screen.
        assertTrue(first.isFinishing() && m.isFinishing());
    }

    /**
     * Logs in, opens the home screen and taps its query button, returning the query screen that
     * opened.
     */
    private static MainActivity main(String user, String password) {
        FirstActivity first = open(login(user, password));
        click(first, R.id.btnQuery);
        return openNext();
    }

    /**
     * Taps the control, takes the next started intent and fails unless it targets the expected
     * class; the intent is returned for extra checks.
     */
    private static Intent press(Activity a, int id, Class<?> expected) {
        click(a, id);
        Intent i = nextStarted();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The dialog text must match and no activity may have started; reading the next started
     * activity also takes it off the queue.
     */
    private static void refused(MainActivity m, int button, String message) {
        click(m, button);
        assertEquals(message, dialogMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Takes key, value pairs, so an odd count throws on the missing value; each key is also the
     * assertion message.
     */
    private static void extras(Intent i, String... keyValues) {
        for (int k = 0; k < keyValues.length; k += 2) {
            assertEquals(keyValues[k], keyValues[k + 1], i.getStringExtra(keyValues[k]));
        }
    }

    /**
     * A field with no adapter yet counts as 0, so wait conditions can poll before the server
     * replies.
     */
    private static int count(MainActivity m, int id) {
        AutoCompleteTextView v = m.findViewById(id);
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    /**
     * isShown is false when any ancestor is hidden, so hiding a parent panel hides the field too.
     */
    private static boolean shown(MainActivity m, int id) {
        return m.findViewById(id).isShown();
    }

    /**
     * Focus and showDropDown open the suggestion popup; the row at the given position in its list
     * is clicked, with position also passed as the row id.
     */
    private static void pick(AutoCompleteTextView field, int position) {
        field.requestFocus();
        field.showDropDown();
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    /**
     * Formats the local date moved by the given days as yyyy-MM-dd; Calendar.add rolls month and
     * year over, so offset 1 on a month's last day gives the 1st of the next.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Today's date without dashes, eight digits, the form the query intents carry.
     */
    private static String today() {
        return day(0).replace("-", "");
    }
}
