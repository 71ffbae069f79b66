/*
 * Robolectric tests that reach each result screen the way a user does: log in, press the first
 * screen's query button, pick a query type, fill one field, press a button, then read the activity
 * started next. The `table` helper flattens a ListView into one string, so a whole list is
 * compared at once. `cols` builds the view id names for each screen's cells. Some tests open
 * screens from hand-built intents instead, including ones aimed at a freshly freed port, so that
 * the failure toasts show. The expected rows are the answers of the `server` inherited from
 * `AppTest`.
 */
package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.main.activity.BusTimeTabActivity;
import com.main.activity.ChongdianActivity;
import com.main.activity.QwdActivity;
import com.main.activity.ReportActivity;
import com.main.activity.RunBusActivity;
import com.main.activity.TripActivity;
import com.main.activity.WarnActivity;
import com.main.bean.LineBean;
import com.main.view.RunBusView;
import com.pub.MySharedPreferencesHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Each result screen, opened as its callers open it, shows what the stand-in computed. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest extends AppTest {
    /**
     * `LocalDate.toString` gives the dashed ISO form used in shown dates. `TODAY` drops the two
     * dashes, giving the eight-digit form the screens take in their `queryDate` and `endDate`
     * extras.
     */
    private static final String DAY = LocalDate.now().toString(), TODAY = DAY.replace("-", "");
    /**
     * Suffix the screens append to their record counts. The leading spaces are part of the
     * expected text, so trimming either side breaks the equality.
     */
    private static final String NOTE = "     本计划班次只供参考，实际班次以调度令为准";

    /** Logged in, FirstActivity's 综合查询, the query type chosen. */
    private static MainActivity main(String user, String password, int radio) {
        // Each call performs a fresh login. The radio ids used in these tests pick the form: 1 bus
        // times, 2 late and early departures, 3 alarms, 4 mileage, 5 report and charges, 6 the QR
        // code.
        Activity first = open(login(user, password));
        click(first, R.id.btnQuery);
        MainActivity m = openNext();
        click(m, radio);
        return m;
    }

    /**
     * A `field` of 0 means nothing is typed, for forms already filled in by a driver login. The
     * caller's `T` is not checked, so a wrong type fails only at the caller's assignment, with
     * `ClassCastException`.
     */
    private static <T extends Activity> T query(MainActivity m, int field, String value, int button) {
        if (field != 0) type(m, field, value);
        click(m, button);
        return openNext();
    }

    /** The list's rows, cells (by view id name) joined by "|", rows by "\n", once it has data. */
    private static String table(Activity a, String list, String... cells) {
        // A one-element array lets the lambda store the found list, since locals captured by a
        // lambda must be effectively final.
        ListView[] l = new ListView[1];
        // Waits for both the view and its adapter, because the data arrives after the activity is
        // created. Reading earlier would give a null view or adapter.
        waitFor(() -> (l[0] = a.findViewById(id(list))) != null && l[0].getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < l[0].getAdapter().getCount(); i++) {
            // Passing a null convertView asks the adapter for a new row on each call, so cells are
            // read without the ListView laying out or recycling rows.
            View row = l[0].getAdapter().getView(i, null, l[0]);
            List<String> r = new ArrayList<>();
            // An unknown id name makes `id` return 0, so `findViewById` finds nothing and the cast
            // text read fails with a `NullPointerException`.
            for (String c : cells) r.add(((TextView) row.findViewById(id(c))).getText().toString());
            rows.add(String.join("|", r));
        }
        // For example, two rows of two cells give "a|b\nc|d", and an empty adapter gives "".
        return String.join("\n", rows);
    }

    private static int id(String name) {
        // `getIdentifier` returns 0 when no id resource has that name.
        return context().getResources().getIdentifier(name, "id", context().getPackageName());
    }

    private static String url(String action) {
        // Gives the same URL the callers put in the "url" extra, for example
        // `...PhoneQueryAction!getBusTimeList.shtml`. The expected intents can then be compared
        // field by field.
        return "http://127.0.0.1:" + server.mainPort() + "/sdhyschedule/PhoneQueryAction!" + action + ".shtml";
    }

    /** View id names: p + name, or name + suffix for p "_suffix"; no names: BusTimeTabActivity's. */
    private static String[] cols(String p, String... names) {
        String[] ids = names.length > 0 ? names : new String[] {"lineCode", "busCode", "driverName",
                "planBegin", "realBegin", "cmdTypeName", "beginStation", "endStation", "pubMc"};
        String[] out = new String[ids.length];
        // A prefix starting with "_" becomes a suffix. For example, `cols("_1")` yields
        // "lineCode1", "busCode1" and so on, while `cols("warn_", "busCode")` yields
        // "warn_busCode".
        for (int i = 0; i < ids.length; i++) out[i] = p.startsWith("_") ? ids[i] + p.substring(1) : p + ids[i];
        return out;
    }

    @Test
    public void busTimesOfADriverFromMainActivity() {
        // The driver is typed as "code-name", the form the driver field uses.
        Activity t = query(main("1001", "111111", R.id.myRadioBtn1), R.id.driverId, "2003-王芳", R.id.QueryBtn);
        assertEquals("101|1013|王芳|06:00|06:02|下行加车|火车站|东湖公交场站|101路",
                table(t, "mainListView", cols("_1")));
        assertEquals("查询返回记录总数：1" + NOTE, text(t, R.id.recCountId));
    }

    @Test
    public void busTimesSplitByCmdTypeIntoFourTabsAndNoBusNoDriverFails() {
        // Built the way the callers build it. `busCode` is empty and `driverName` is set, so this
        // is a by-driver query over yesterday and today.
        Intent i = new Intent(context(), BusTimeTabActivity.class).putExtra("busCode", "")
                .putExtra("driverName", "2003-王芳").putExtra("tag", "1").putExtra("url", url("getBusTimeList"))
                .putExtra("queryDate", LocalDate.now().minusDays(1).toString().replace("-", ""))
                .putExtra("endDate", TODAY);
        Activity t = open(i);
        assertEquals("101|1013|王芳|06:00|06:02|下行加车|火车站|东湖公交场站|101路",
                table(t, "mainListView", cols("_1")));
        // Each entry holds: tab radio id name, count view id name, list id name, and the cells
        // between driver and line. The first tab is checked above, with the "_1" ids. The others
        // use the "_2" ids.
        String[][] tabs = {{"tabs_rb2", "recId", "addiListView", "07:00|07:06|上行|东湖公交场站|火车站"},
                {"tabs_rb3", "recCountId1", "mainListViewzq", "07:15|07:15|正向区间|火车站|科技园"},
                {"tabs_rb4", "recId1", "addiListViewfq", "10:00||反向区间|科技园|火车站"}};
        for (String[] tab : tabs) {
            click(t, id(tab[0]));
            assertEquals("101|1013|王芳|" + tab[3] + "|101路", table(t, tab[2], cols("_2")));
            assertEquals("查询返回数据总数：1" + NOTE, text(t, id(tab[1])));
        }
        // `putExtra` changes `i` in place, so this reopens the same query with both bus and driver
        // empty, which must end in the failure toast.
        open(i.putExtra("driverName", ""));
        waitFor(() -> "查询失败".equals(toast()));
    }

    @Test
    public void lineBusTimesInTabsWithRunStateNamesLateMarksStationsAndBuses() throws Exception {
        MainActivity m = main("1001", "111111", R.id.myRadioBtn1);
        // The late mark depends on the wall clock, so the time is taken both before the query
        // (`t0`) and after it (`t1`). Either result is accepted, and a minute rolling over during
        // the query does not fail the test.
        String t0 = new SimpleDateFormat("HH:mm").format(new Date());
        Activity a = query(m, R.id.lineId, "101", R.id.QueryBtn);
        // Each entry holds: tab radio id name (empty for the tab shown first), list prefix, then
        // rows as busCode|driver|runState|planBegin|planEnd|realBegin|realEnd, without the bcxx
        // cell the loop inserts.
        String[][] tabs = {{"", "xx", "1011|张伟|已完成|06:30|07:20|06:28|07:15", "1012|李强|已完成|07:00|07:50|07:00|07:44",
                "1011|张伟|已执行|08:30|09:20|08:31|", "1011|张伟|已发送|10:30|11:20||"},
                {"linebustab_rb2", "sx", "1011|张伟|已完成|07:30|08:20|07:33|08:21",
                        "1012|李强|已完成|08:00|08:50|08:05|08:52", "1012|李强|已执行|09:00|09:50|08:58|"},
                {"linebustab_rb3", "zq", "1013|王芳|已完成|07:15|07:45|07:15|07:43"},
                {"linebustab_rb4", "fq", "1013|王芳|已发送|10:00|10:30||"}};
        for (String[] tab : tabs) {
            if (!tab[0].isEmpty()) click(a, id(tab[0]));
            String shown = table(a, tab[1] + "_buslist", cols(tab[1] + "_", "busCode", "driverName", "bcxx",
                    "runState", "planBegin", "planEnd", "realBegin", "realEnd"));
            String t1 = new SimpleDateFormat("HH:mm").format(new Date());
            String[] e = {"", ""}; // rows with ● by the clock before the query and after it
            for (int r = 2; r < tab.length; r++) {
                // The limit -1 keeps trailing empty cells, so a missing realEnd stays a cell and
                // the column count stays fixed.
                String[] c = tab[r].split("\\|", -1);
                for (int k = 0; k < 2; k++) {
                    // A row is late when it is not finished and the clock is past its planEnd.
                    // Zero-padded "HH:mm" strings compare in time order. For example, at "10:00"
                    // the row with planEnd "09:20" and state 已执行 gets "●".
                    boolean late = !c[2].equals("已完成") && (k == 0 ? t0 : t1).compareTo(c[4]) > 0;
                    // The substring starts at the second "|", so the result is
                    // busCode|driver|mark|runState|..., with an empty bcxx cell when not late.
                    e[k] += (r > 2 ? "\n" : "") + c[0] + "|" + c[1] + "|" + (late ? "●" : "") + tab[r].substring(c[0].length() + c[1].length() + 1);
                }
            }
            // Compares against whichever clock's expectation matches. If neither matches, the
            // failure reports the one built from the later clock.
            assertEquals(shown.equals(e[0]) ? e[0] : e[1], shown);
        }
        // Vehicle-position tab: end stations, then the two buses with their direction and passed
        // stop.
        assertEquals("火车站 东湖公交场站;1012 1 5;1011 0 3", lineBuses(a));
        // Points the stored "goUrl" at a port with no listener. The reopened screen must then show
        // only its end stations, with no bus entries, as the next assertion checks.
        MySharedPreferencesHelper.saveData(context(), "goUrl", "http://127.0.0.1:" + deadPort());
        assertEquals("火车站 东湖公交场站", lineBuses(open(a.getIntent())));
    }

    /** The 车辆位置 tab: its end stops, then each bus placed as "busCode sxx passStation". */
    static String lineBuses(Activity a) {
        click(a, R.id.linebustab_rb5);
        RunBusView[] v = new RunBusView[1];
        // `linelist` is set once the bus data has been fetched, so waiting on it avoids reading an
        // empty view.
        waitFor(() -> (v[0] = a.findViewById(R.id.linebus_view)) != null && v[0].linelist != null);
        StringBuilder s = new StringBuilder(v[0].getStationName(1, "0") + " " + v[0].getStationName(6, "1"));
        for (LineBean b : v[0].linelist) s.append(';').append(b.getBus()).append(' ').append(b.getSxx())
                .append(' ').append(b.getPassStation());
        return s.toString();
    }

    private static int deadPort() throws IOException {
        // Port 0 lets the operating system pick a free port. try-with-resources closes the socket
        // before returning, so connections to that port are refused afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void runningBusesOfALineRefreshUntilBack() throws Exception {
        MainActivity m = main("1001", "111111", R.id.myRadioBtn1);
        type(m, R.id.lineId, "101");
        click(m, R.id.busRunBtn);
        // Built with an `ActivityController` rather than `open`, so the test can drive pause, stop
        // and destroy itself after back is pressed.
        ActivityController<RunBusActivity> c = Robolectric.buildActivity(RunBusActivity.class, nextStarted()).setup();
        RunBusActivity a = c.get();
        RunBusView v = a.findViewById(R.id.bus_view_zxt);
        assertEquals("火车站 科技园 东湖公交场站", v.getStationName(1, "0") + " " + v.getStationName(5, "1")
                + " " + v.getStationName(6, "0"));
        // The view data and both text fields arrive asynchronously. All three are awaited before
        // any is read.
        waitFor(() -> v.linelist != null && text(a, R.id.text_runTime).length() > 0
                && text(a, R.id.text_busCount).length() > 0);
        assertEquals("下行：46分钟\n上行：48分钟", text(a, R.id.text_runTime));
        assertEquals("营运车辆数：2\n计划车辆数：3", text(a, R.id.text_busCount));
        List<LineBean> first = v.linelist;
        StringBuilder buses = new StringBuilder();
        // One sixth of the measured width is the unit. Each bus offset is divided by it and
        // rounded to tenths. For example, an offset of 0.47 columns gives round(4.7) = 5, then
        // 0.5.
        int col = v.getMeasuredWidth() / 6;
        assertTrue(col > 0);
        for (LineBean b : first) {
            buses.append(b.getBus()).append(' ').append(b.getSxx()).append(' ').append(b.getPassStation())
                    .append(' ').append(Math.round(v.MoveBus(b.getLon(), b.getLat(), b.getPassStation(), b.getSxx()) * 10 / col) / 10.0).append(';');
        }
        assertEquals("1012 1 5 0.5;1011 0 3 0.4;", buses.toString());
        // A new list object shows the screen fetched again, proving it keeps polling while open.
        waitFor(() -> v.linelist != first);
        click(a, R.id.tvBack);
        assertTrue(a.isFinishing());
        c.pause().stop().destroy(); // what the system does with a finishing activity
        // The polling `thread` is private, so it is read by reflection. It must end within 12
        // seconds after the activity is destroyed.
        Field f = RunBusActivity.class.getDeclaredField("thread");
        f.setAccessible(true);
        Thread poll = (Thread) f.get(a);
        poll.join(12000);
        assertFalse(poll.isAlive());
    }

    @Test
    public void runBusViewMadeInCodeDrawsAndAsksForLayoutWhenStationsAreAdded() {
        RunBusView v = new RunBusView(context());
        // Data is set before the first measure, and drawing into a bitmap checks the view draws
        // without a layout inflater.
        v.setData(stops(2));
        int width = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        // A spec of 0 equals `MeasureSpec.UNSPECIFIED` with size 0, so the view chooses its own
        // height.
        v.measure(width, 0);
        v.layout(0, 0, 600, v.getMeasuredHeight());
        v.draw(new Canvas(Bitmap.createBitmap(600, v.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        v.setData(stops(6));
        // Setting more stations after layout must request a new layout. Without that request, the
        // old height would stay.
        assertTrue(v.isLayoutRequested());
        v.measure(width, 0);
        assertEquals(100 * 8, v.getMeasuredHeight());
    }

    /** n stops each way, orders 1..n. */
    private static List<LineBean> stops(int n) {
        List<LineBean> l = new ArrayList<>();
        // Each order adds two beans, sxx "0" then "1", so n stops give 2n beans, all at the same
        // position.
        for (int i = 1; i <= n; i++) {
            for (String sxx : new String[] {"0", "1"}) {
                LineBean b = new LineBean();
                b.setSxx(sxx);
                b.setStationOrder(String.valueOf(i));
                b.setStationName("站" + i);
                b.setLon("114.3");
                b.setLat("30.6");
                l.add(b);
            }
        }
        return l;
    }

    @Test
    public void lateAndEarlyDeparturesOfABus() {
        Activity q = query(main("1001", "111111", R.id.myRadioBtn2), R.id.busId, "1012", R.id.QueryBtn);
        assertEquals("1012|李强|07:00|07:00|准点\n1012|李强|08:00|08:05|误点5分钟\n1012|李强|09:00|08:58|抢点2分钟",
                table(q, "qwdListView", "busCode3", "driverName3", "planBegin3", "realBegin3", "qwd"));
        assertEquals("查询返回记录总数:3", text(q, R.id.qwdCountId));
    }

    @Test
    public void alarmsOfABus() {
        Activity w = query(main("1001", "111111", R.id.myRadioBtn3), R.id.busId, "1011", R.id.QueryBtn);
        assertEquals("1011|张伟|" + DAY + " 07:05|超速报警",
                table(w, "warnListView", cols("warn_", "busCode", "driverName", "warnTime", "warnType")));
        assertEquals("查询返回记录总数:1", text(w, R.id.warnCountId));
    }

    @Test
    public void mileageShowsTheGpsColumnForDispatchersOnly() {
        // Logged in as dispatcher 1001, who sees the GPS mileage column. It is read on its own
        // below.
        Activity t = query(main("1001", "111111", R.id.myRadioBtn4), R.id.busId, "1011", R.id.busQueryBtn);
        String[] cells = cols("trip_", "busCode", "driverName", "realMail", "bancheMail", "baocheMail", "kongshiMail", "tc");
        assertEquals("1011|张伟|51.0|46.5|0.0|4.5|2", table(t, "tripListView", cells));
        assertEquals("52.6", table(t, "tripListView", "trip_gpsMile"));
        assertEquals("查询返回记录总数:1", text(t, R.id.tripCountId));
        assertEquals(View.VISIBLE, t.findViewById(R.id.tvGps).getVisibility());

        MainActivity m = main("2001", "222222", R.id.myRadioBtn4);
        // A driver login fills the driver field as "code-name". The query therefore types nothing
        // and presses the driver button.
        waitFor(() -> text(m, R.id.driverId).equals("2001-张伟"));
        Activity d = query(m, 0, null, R.id.driverQueryBtn);
        assertEquals("1011|张伟|51.0|46.5|0.0|4.5|2", table(d, "tripListView", cells));
        assertEquals(View.GONE, d.findViewById(R.id.tvGps).getVisibility());
    }

    @Test
    public void dailyReportOfABus() {
        Activity r = query(main("1001", "111111", R.id.myRadioBtn5), R.id.busId, "1011", R.id.QueryBtn);
        assertEquals("320.00|210.00|0.00|张伟|" + DAY + "|530.00",
                table(r, "reportListId", "ppsr", "qbsr", "bcsr", "ry", "rq", "jy"));
    }

    @Test
    public void chargesOfABus() {
        Activity c = query(main("1001", "111111", R.id.myRadioBtn5), R.id.busId, "1011", R.id.chongdianBtn);
        assertEquals("1011|" + DAY + "|2", table(c, "chongdianListId", "cd_busCode", "cd_rq", "cd_cdcs"));
    }

    @Test
    public void listScreensToastWhenTheServerIsDown() throws Exception {
        // One closed port serves all five screens. Each screen must show its own failure toast,
        // and `TripActivity`'s text differs from the rest.
        int dead = deadPort();
        Class<?>[] screens = {QwdActivity.class, WarnActivity.class, TripActivity.class, ReportActivity.class,
                ChongdianActivity.class};
        String[] toasts = {"网络异常", "网络异常", "暂无对应数据或者网络异常", "网络异常", "网络异常"};
        for (int i = 0; i < screens.length; i++) {
            open(new Intent(context(), screens[i]).putExtra("busCode", "1011").putExtra("driverName", "")
                    .putExtra("lineCode", "").putExtra("queryDate", TODAY).putExtra("endDate", TODAY)
                    .putExtra("tag", "01").putExtra("url", "http://127.0.0.1:" + dead + "/x"));
            // Copied to an effectively final local so the lambda can use it.
            String want = toasts[i];
            waitFor(() -> want.equals(toast()));
        }
    }

    @Test
    public void qrImageDecodesToTheUserCode() throws Exception {
        new MySharedPreferencesHelper(context(), "login");
        MySharedPreferencesHelper.saveData(context(), "phone", "13800000000");
        // Here the radio button itself opens the QR screen, so no field is typed.
        Activity q = query(main("2001", "222222", R.id.myRadioBtn1), 0, null, R.id.myRadioBtn6);
        Bitmap b = ((BitmapDrawable) ((ImageView) q.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // ZXing's `RGBLuminanceSource` takes packed ARGB ints, which `getPixels` supplies row by
        // row with stride `w`.
        b.getPixels(px, 0, w, 0, 0, w, h);
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, px)))).getText();
        // The QR encodes the logged-in user code, not the phone number saved above.
        assertEquals("2001", code);
    }
}
