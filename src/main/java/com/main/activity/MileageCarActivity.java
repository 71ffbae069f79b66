/*
 * Lets the user choose a date range and a line, a driver or a bus number, then opens TripActivity
 * with those filters and the mileage-detail endpoint appended to a base URL. onCreate reads
 * userType, userCode and that base URL from the "login" preferences and shapes the screen by
 * userType. The tab buttons set the shared tag field and start an HTTP fetch whose success
 * callback fills the matching auto-complete adapter and hides the progress bar. The query button
 * reads tag and userType to decide which bundle to build. A Runnable and Handler pair fetch line
 * stations and open LineBusTimeFragmentActivity when the handler receives message 1.
 */
package com.main.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.http.LoadCacheResponseLoginouthandler;
import com.http.LoadDatahandler;
import com.http.RequstClient;
import com.loopj.android.http.RequestParams;
import com.main.MainActivity;
import com.main.R;
import com.main.service.DBHandler;
import com.main.view.InstantAutoComplete;
import com.pub.DateUtil;
import com.pub.MySharedPreferencesHelper;
import com.pub.time_select.CustomDatePickerDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MileageCarActivity extends Activity {
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTime1)
    TextView tvTime1;
    @BindView(R.id.spinnerLine)
    InstantAutoComplete spinnerLine;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.spinnerDriver)
    InstantAutoComplete spinnerDriver;
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.spinnerCarNo)
    InstantAutoComplete spinnerCarNo;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;

    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.radionGroup)
    RadioGroup radionGroup;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.tvDriver)
    TextView tvDriver;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.llEndDate)
    LinearLayout llEndDate;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn3)
    Button btn3;

    /**
     * Line codes parsed from the getLinesByOperator response; loadLine clears it before each
     * request and setListAdapter binds this same list object.
     */
    private List<String> lineList = new ArrayList<String>();
    /**
     * Bus codes parsed from the getAllBusCode response; loadAllBusCode clears it before each
     * request so repeated tab presses do not duplicate entries.
     */
    private List<String> busList = new ArrayList<String>();
    /**
     * Selected query mode read by the query button: 1 is line, 2 is driver, 3 is bus. It starts at
     * 1, so for userType "01" a query before any tab press takes the line route.
     */
    int tag = 1;
    Intent intent;
    /**
     * Sent as lineCode by the userType "02" query and by the station request in runnable.
     */
    public String LINE_CODE = "";
    /**
     * Filled from tvDriver's text when a userType "02" user queries, and sent on as driverName.
     */
    public String DRIVER_CODE = "";
    public String QUERY_DATE = "";
    public String BUS_CODE = "";
    public String DRIVER_NAME = "";
    /**
     * Created in runnable's success callback; handler adds keys to it, so message 1 must arrive
     * only after that callback has run.
     */
    private Bundle bunde;
    /**
     * Used as the message code sent to handler, which navigates only when the code is 1.
     */
    private int isflag = 0;// 发车信息和计划发车标志位
    String userCode,userType;
    boolean flag=false;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    /**
     * Start-date picker writes into tvTime; the second picker writes the end date into tvTime1.
     */
    private CustomDatePickerDay customDatePicker,customDatePicker1;
    /**
     * Current time as "yyyy-MM-dd HH:mm"; only the part before the space is used, as the default
     * end date.
     */
    String now;
    /**
     * Base address read from preferences; endpoint suffixes such as "!getAllBusCode.shtml" are
     * concatenated to it directly, with nothing inserted between.
     */
    String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pulloutcar);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        tvHeader.setText("里程信息");
        // With the line tab hidden, line mode is reachable only through the default tag of 1.
        btn1.setVisibility(View.GONE);

        // Shows the end-date row so tvTime1 can be edited; its text is sent as endDate on every
        // query.
        llEndDate.setVisibility(View.VISIBLE);
        initDatePicker();
        // A helper is built before each static getData call; each value falls back to "" when the
        // key is absent.
        new MySharedPreferencesHelper(this, "login");
        userType = MySharedPreferencesHelper.getData(this, "userType", "");
        new MySharedPreferencesHelper(this, "login");
        userCode = MySharedPreferencesHelper.getData(this, "userCode", "");
        new MySharedPreferencesHelper(this, "login");
        URL= MySharedPreferencesHelper.getData(this,"url","");

        // An empty or unknown userType matches neither branch and gets only the common hiding
        // below. Type "02" loses the tab controls and loads driver names at once; setDriverAdapter
        // then fills and locks the driver field.
        if (userType.equals("01")) {
            linearLayout.setVisibility(View.GONE);
        } else if (userType.equals("02")) {
            radionGroup.setVisibility(View.GONE);
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            loadDriverName();

        }
        // Runs after either branch, so the driver, bus and linearLayout3 rows start hidden for
        // every user type until a tab button shows one.
        linearLayout1.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);
    }




    /**
     * Builds two pickers limited to 2000-01-01 through 2030-01-01; the start date defaults to
     * seven days ago and the end date to today.
     */
    private void initDatePicker() {
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
        // The picker returns a date with a time, so only the part before the space is kept.
        customDatePicker = new CustomDatePickerDay(this, new CustomDatePickerDay.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                tvTime.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", "2030-01-01 00:00",tvTime);
        // Uses the same yyyy-MM-dd form as the picker output, so show() can read the current text
        // back.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.add with -7 days rolls back across month and year boundaries, so a start early
        // in a month lands in the previous month.
        c.add(Calendar.DATE, -7);

        Date d = c.getTime();
        String day = sf.format(d);
        tvTime.setText(day);
        customDatePicker.showSpecificDate(true); // 显示日期
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动



        customDatePicker1 = new CustomDatePickerDay(this, new CustomDatePickerDay.ResultHandler() {
            @Override
            public void handle(String time) {
                // 回调接口，获得选中的时间
                tvTime1.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", "2030-01-01 00:00",tvTime1);
        // The end date defaults to today, taken from the date part of now.
        tvTime1.setText(now.split(" ")[0]);
        customDatePicker1.showSpecificDate(true); // 显示日期
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(false); // 不允许循环滚动

    }


    /**
     * One dispatcher for the back arrow, both date fields, the three mode tabs and the query
     * button.
     */
    @OnClick({R.id.tvTime, R.id.tvTime1, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn,R.id.tvBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvTime:
                // Passes the displayed text so the picker opens on the date already shown.
                customDatePicker.show(tvTime.getText().toString());
                break;
            case R.id.tvTime1:
                customDatePicker1.show(tvTime1.getText().toString());
                break;

            case R.id.btn1:
                // Each tab button sets tag, colours itself as selected and the other two white,
                // shows only its own input row, and shows progress until its fetch callback hides
                // it.
                tag = 1;
                btn1.setBackgroundColor(getResources().getColor(R.color.color_bg_selected));
                btn2.setBackgroundColor(getResources().getColor(R.color.white));
                btn3.setBackgroundColor(getResources().getColor(R.color.white));
                btn1.setTextColor(getResources().getColor(R.color.white));
                btn2.setTextColor(getResources().getColor(R.color.black));
                btn3.setTextColor(getResources().getColor(R.color.black));
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                loadLine();
                break;
            case R.id.btn2:
                // Driver mode: reveals linearLayout1 and refreshes the driver list from the
                // server.
                tag = 2;
                btn2.setBackgroundColor(getResources().getColor(R.color.color_bg_selected));
                btn1.setBackgroundColor(getResources().getColor(R.color.white));
                btn3.setBackgroundColor(getResources().getColor(R.color.white));
                btn2.setTextColor(getResources().getColor(R.color.white));
                btn1.setTextColor(getResources().getColor(R.color.black));
                btn3.setTextColor(getResources().getColor(R.color.black));
                linearLayout2.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.GONE);
                btn.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                loadDriverName();
                break;
            case R.id.btn3:
                // Bus mode: reveals linearLayout3 and refreshes the bus code list.
                tag = 3;
                btn3.setBackgroundColor(getResources().getColor(R.color.color_bg_selected));
                btn1.setBackgroundColor(getResources().getColor(R.color.white));
                btn2.setBackgroundColor(getResources().getColor(R.color.white));
                btn3.setTextColor(getResources().getColor(R.color.white));
                btn1.setTextColor(getResources().getColor(R.color.black));
                btn2.setTextColor(getResources().getColor(R.color.black));
                linearLayout2.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                loadAllBusCode();
                break;
            case R.id.btn:
                // Dashes are stripped, so yyyy-MM-dd becomes yyyyMMdd; that form is both parsed
                // below and sent to TripActivity.
                String queryDate = tvTime.getText().toString().replace("-","");
                String endDate = tvTime1.getText().toString().replace("-","");

                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

                try {
                    // The start date, parsed at midnight, is compared with the time
                    // DateUtil.add(2) returns; if it is later, a dialog appears and the click ends
                    // without navigating.
                    if((format.parse(queryDate)).getTime()> DateUtil.add(2).getTime()){
                        AlertDialog dialog2 = new AlertDialog.Builder(this)
                                .setTitle("日期检查").setMessage("计划发车信息只能查询第三天之前的").setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.cancel();
                                    }
                                }).create();
                        dialog2.show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // An empty start date stops the query with a toast; the break leaves the switch
                // before any intent is built.
                if (queryDate.equals("")) {
                    Toast.makeText(this, "日期不能为空", Toast.LENGTH_SHORT).show();
                    flag = true;
                    break;
                }

                // Only "01" and "02" build a query; for any other userType the button does nothing
                // after the date checks.
                if (userType.equals("01")) {
                    if (tag == 0) {
                        Toast.makeText(this, "请选择查询方式", Toast.LENGTH_SHORT).show();
                    } else if (tag == 1) {
                        // Line mode sends the typed line text even when it is empty, unlike the
                        // driver and bus modes, which require a value.
                        Bundle b = new Bundle();
                        String line = spinnerLine.getText().toString();
                        b.putString("driverName", "");
                        b.putString("lineCode", line);
                        b.putString("busCode", "");
                        b.putString("tag", "01");
                        b.putString("queryDate", queryDate);
                        b.putString("endDate",endDate);
                        intent = new Intent(this, TripActivity.class);
                        // The url field is reassigned the same suffix in each mode before being
                        // joined to the base URL.
                        url="!getDriverDetailMile.shtml";
                        b.putString("url", URL+url);
                        intent.putExtras(b);
                        startActivity(intent);
                    } else if (tag == 2) {
                        String driver = spinnerDriver.getText().toString();
                        if (!driver.equals("")) {
                            Bundle b = new Bundle();
                            // For text containing a dash, the piece after the first dash is sent:
                            // "A1-Smith" sends "Smith" and "a-b-c" sends "b". Text without a dash
                            // is sent whole.
                            b.putString("driverName", driver.contains("-") ? driver.split("-")[1] : driver);
                            b.putString("lineCode", "");
                            b.putString("busCode", "");
                            b.putString("tag", "01");
                            b.putString("queryDate", queryDate);
                            b.putString("endDate",endDate);
                            intent = new Intent(this, TripActivity.class);
                            url="!getDriverDetailMile.shtml";
                            b.putString("url", URL+url);
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                        }

                    } else if (tag == 3) {
                        // Bus mode needs a non-empty bus code; otherwise a toast asks for one.
                        String busCode = spinnerCarNo.getText().toString();
                        if (!busCode.equals("")) {
                            Bundle b = new Bundle();
                            b.putString("driverName", "");
                            b.putString("lineCode", "");
                            b.putString("busCode", busCode);
                            b.putString("tag", "01");
                            b.putString("queryDate", queryDate);
                            b.putString("endDate",endDate);
                            intent = new Intent(this, TripActivity.class);
                            url="!getDriverDetailMile.shtml";
                            b.putString("url", URL+url);
                            intent.putExtras(b);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "请选择车号", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (userType.equals("02")) {

                    // The driver comes from tvDriver, which setDriverAdapter fills with the first
                    // name the server returned.
                    DRIVER_CODE = tvDriver.getText().toString();

                    Intent ii = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("lineCode", LINE_CODE);
                    bundle.putString("busCode", "");
                    bundle.putString("driverName", DRIVER_CODE);
                    bundle.putString("queryDate", queryDate);
                    bundle.putString("endDate",endDate);
                    if (!DRIVER_CODE.equals("")) {
                        ii.setClass(this, TripActivity.class);
                            bundle.putString("url", URL+"!getDriverDetailMile.shtml");
                            ii.putExtras(bundle);
                            // The tag is added as a separate extra, "02", after the bundle has
                            // been merged, so it sits alongside the bundle's keys.
                            ii.putExtra("tag", "02");
                            startActivity(ii);

                    } else {
                        Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }
    }

    /**
     * 获取线路信息
     */
    public void loadLine() {

        // Clears the list before the request; entries are added only in the success callback, so
        // it stays empty while the call is in flight.
        lineList.clear();
        RequestParams params = new RequestParams();
        params.put("operator", userCode);
        // Sends userCode as operator. A JSON error is only logged, and then the progress bar stays
        // visible because setListAdapter is never reached.
        RequstClient.post(URL+"!getLinesByOperator.shtml", params,
                new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("调度员权限 线路信息:", "get lines of operator");

                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        try {
                            JSONObject data = new JSONObject(content);
                            Log.d("全部线路信息:", data.toString());
                            JSONArray array = data.getJSONArray("lineList");
                            // Keeps the server's order, so the suggestion list shows lines in the
                            // order they were returned.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                lineList.add(object.getString("lineCode"));
                            }
                            setListAdapter();

                        } catch (JSONException e) {
                            Log.e("线路发车信息：", "解析数据出错");
                        }

                    }

                    @Override
                    public void onFailure(String content, String error) {
                        super.onFailure(content, error);
                    }
                }));

    }

    /**
     * 设置线路信息适配器
     */
    public void setListAdapter() {
        // Hides the spinner and binds lineList to the line field's drop-down.
        Log.e("XXXH", lineList.size() + "");
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, lineList);
        spinnerLine.setAdapter(adapter);
    }

    /**
     * 获取司机名称
     */
    public void loadDriverName() {
        // Sends userType and userCode; each response is parsed into a new list, so this method
        // needs no clearing, unlike loadLine and loadAllBusCode.
        RequestParams params = new RequestParams();
        params.put("userType", userType);
        Log.e("userType", userType);
        params.put("userCode", userCode);
        Log.e("userCode", userCode);
        RequstClient.post(URL+"!getAllDriverName.shtml", params,
                new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("开始获取司机信息:", "get driver of operator");

                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        try {
                            JSONObject data = new JSONObject(content);
                            Log.e("司机信息：", data.toString());
                            // Raw list holding the driverName strings; it is passed to
                            // setDriverAdapter, which takes a List of String.
                            List list = new ArrayList();
                            // 获取数据
                            JSONArray array = data.getJSONArray("driverList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                list.add(object.getString("driverName"));
                            }
                            Log.e("XXXH", list.size() + "" + list);
                            // If the "driverList" key is missing or malformed, the catch below
                            // only logs, and this call is skipped.
                            setDriverAdapter(list);
                        } catch (JSONException e) {
                            Log.e("线路发车信息：", "解析数据出错");
                        }

                    }

                    @Override
                    public void onFailure(String content, String error) {
                        super.onFailure(content, error);
                    }
                }));
    }

    public void setDriverAdapter(List<String> list) {
        // The adapter is set even for an empty list; the early return then leaves tvDriver and the
        // driver field unchanged.
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, list);
        spinnerDriver.setAdapter(adapter);
        if (list.isEmpty()) {
            return;
        }

        // A userType "02" user gets the first name filled in and the field disabled, so only that
        // driver can be queried.
        if (userType.equals("02")) {
            spinnerDriver.setText(list.get(0));
            spinnerDriver.setEnabled(false);
        }
        // For every user type with a non-empty list, tvDriver holds the first name, which the "02"
        // query later reads as DRIVER_CODE.
        tvDriver.setText(list.get(0));
    }

    /**
     * 获取车号
     */
    public void loadAllBusCode() {
        // Cleared before the request so that pressing the bus tab again rebuilds the list instead
        // of appending to it.
        busList.clear();
        RequestParams params = new RequestParams();
        params.put("userType", userType);
        params.put("userCode", userCode);
        RequstClient.post(URL+"!getAllBusCode.shtml", params,
                new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("线路车号信:", "get busCode of operator");
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);

                        try {
                            JSONObject data = new JSONObject(content);
                            Log.e("线路车号信息:", data.toString());
                            // Reads each entry's "busCode"; a missing key raises JSONException,
                            // and the catch only logs it.
                            JSONArray array = data.getJSONArray("busList");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                busList.add(object.getString("busCode"));
                            }
                            setBusAdapter(busList);

                        } catch (JSONException e) {
                            Log.e("线路发车信息：", "解析数据出错");
                        }

                    }

                    @Override
                    public void onFailure(String content, String error) {
                        super.onFailure(content, error);
                    }
                }));

    }

    public void setBusAdapter(List<String> list) {
        // Hides the spinner and binds the given bus list to the bus number field.
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, list);
        spinnerCarNo.setAdapter(adapter);
    }

    /**
     * Posts LINE_CODE to getLineStation. On success it stores the raw response and line in
     * DBHandler's static fields, builds bunde, and sends isflag as the message code to handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RequestParams params = new RequestParams();
            params.put("lineCode", LINE_CODE);
            RequstClient.post(URL+"!getLineStation.shtml", params,
                    new LoadCacheResponseLoginouthandler(MileageCarActivity.this, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            Log.e("getLineStation", content);
                            // These are static fields, so the latest station response and line
                            // stay available to other classes after this activity finishes.
                            DBHandler.data = content;
                            DBHandler.line = LINE_CODE;
                            bunde = new Bundle();
                            bunde.putString("data", content);
                            bunde.putString("lineCode", LINE_CODE);

                            // Delivery goes through handler, so the navigation it triggers runs on
                            // the thread that created handler, not in the HTTP callback.
                            handler.sendEmptyMessage(isflag);// 发送消息
                        }

                        @Override
                        public void onFailure(String content, String error) {
                            super.onFailure(content, error);
                        }
                    }));

        }
    };
    /**
     * Holds the endpoint suffix assigned just before each "01" query builds its URL.
     */
    String url="";
    /**
     * 在主线程里面处理消息并更新UI界面
     */
    private Handler handler = new Handler() {
        // Built without an explicit Looper, so it is bound to the thread that constructed the
        // activity, the main thread.
        public void handleMessage(android.os.Message msg) {

            Intent intent = new Intent();
            // For code 1, adds the start date without dashes, the line-bus-time endpoint and
            // MainActivity.goURL to bunde, then opens LineBusTimeFragmentActivity.
            if (msg.what == 1) {
                progress.setVisibility(View.GONE);
                QUERY_DATE = tvTime.getText().toString().replace("-", "");
                intent.setClass(MileageCarActivity.this,
                        LineBusTimeFragmentActivity.class);

                bunde.putString("queryDate", QUERY_DATE);
                bunde.putString("url",URL+"!getLineBusTimeList.shtml");
                bunde.putString("goUrl", MainActivity.goURL);
                intent.putExtras(bunde);
                startActivity(intent);
            }
        }
    };
}
