/*
 * Screen for choosing how to look up warning records: by line, by driver or by bus number, plus a
 * query date. It then opens WarnActivity with the chosen filter. onCreate reads the user type,
 * user code and base URL saved under "login" and shapes the layout. Type "01" picks a mode with
 * btn1 to btn3, while type "02" only gets its own driver name. Each mode button shows the progress
 * bar, fetches its choice list from the server and fills an auto-complete field. The btn handler
 * checks the date, builds a Bundle of four filter strings plus the endpoint URL and starts
 * WarnActivity.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every bound view field stays null until ButterKnife.bind runs in onCreate, so nothing may touch
 * them earlier.
 */
public class AlarmCarActivity extends Activity {

    Intent intent;
    /**
     * Base server address from the login preferences; every request and every url extra appends an
     * endpoint such as "!getWarnList.shtml" to it, so an empty value leaves a bare endpoint path.
     */
    String URL;
    /**
     * Role code; "01" and "02" are the only values the code branches on, and any other value skips
     * every role branch, including the whole search after the date check.
     */
    String userType;
    /**
     * Sent as "operator" when loading lines and as "userCode" when loading drivers and bus
     * numbers.
     */
    String userCode;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.spinnerLine)
    InstantAutoComplete spinnerLine;
    @BindView(R.id.spinnerCarNo)
    InstantAutoComplete spinnerCarNo;
    @BindView(R.id.spinnerDriver)
    InstantAutoComplete spinnerDriver;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.tvDriver)
    TextView tvDriver;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.radionGroup)
    RadioGroup radionGroup;
    /**
     * Backs the line adapter directly; loadLine clears it before each request so repeated taps on
     * btn1 do not pile up duplicate codes.
     */
    private List<String> lineList = new ArrayList<String>();
    /**
     * Same role for bus numbers; loadAllBusCode clears it and setBusAdapter receives this very
     * list.
     */
    private List<String> busList = new ArrayList<String>();
    int tag = 1;// 查询方式：1表示按线路，2表示按司机，3表示按车号

    /**
     * Set from spinnerLine only in line mode, but the driver-role search also sends it, so it
     * carries its last value or "" if never set.
     */
    public String LINE_CODE = "";
    public String DRIVER_CODE = "";
    /**
     * Written only by the handler; the search button works with a local of the same name, so this
     * field is not updated there.
     */
    public String QUERY_DATE = "";
    public String BUS_CODE = "";
    public String DRIVER_NAME = "";
    /**
     * Filled by the runnable after getLineStation succeeds and then extended by the handler, so it
     * must be set before message 1 arrives or putString would hit a null Bundle.
     */
    private Bundle bunde; //存储通用化信息包;
    /**
     * Endpoint suffix of the last WarnActivity search, appended to URL.
     */
    String url = "";
    /**
     * Fetches the stations of LINE_CODE, copies the raw reply and the line into DBHandler's static
     * fields, packs both into bunde, then signals the handler with what equal to isflag.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            RequestParams params = new RequestParams();
            params.put("lineCode", LINE_CODE);
            RequstClient.post(URL + "!getLineStation.shtml", params,
                    new LoadCacheResponseLoginouthandler(AlarmCarActivity.this,
                            new LoadDatahandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onSuccess(String data) {
                                    super.onSuccess(data);
                                    Log.e("getLineStation", data);
                                    DBHandler.data = data;
                                    DBHandler.line = LINE_CODE;
                                    bunde = new Bundle();
                                    bunde.putString("data", data);
                                    bunde.putString("lineCode", LINE_CODE);
                                    // The handler acts only on what == 1, so the schedule screen
                                    // opens only when isflag is 1 at this moment.
                                    handler.sendEmptyMessage(isflag);

                                }

                                @Override
                                public void onFailure(String error,
                                                      String errormsg) {
                                    super.onFailure(error, errormsg);
                                }
                            }));
        }
    };
    private CustomDatePickerDay customDatePicker;


    /**
     * Message code sent by the runnable; it starts at 0.
     */
    private int isflag = 0;
    /**
     * Current time as yyyy-MM-dd HH:mm, captured once in initDatePicker and used as the default
     * query date.
     */
    String now ;
    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * activity; on what == 1 it completes bunde and opens LineBusTimeFragmentActivity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            if (msg.what == 1) {
                progress.setVisibility(View.GONE);
                // Removing both hyphens turns yyyy-MM-dd text into the eight-digit yyyyMMdd form
                // passed on as queryDate.
                QUERY_DATE = tvTime.getText().toString().replace("-","");
                intent.setClass(AlarmCarActivity.this, LineBusTimeFragmentActivity.class);
                bunde.putString("queryDate", QUERY_DATE);
                bunde.putString("url", URL + "!getLineBusTimeList.shtml");
                bunde.putString("goUrl", MainActivity.goURL);
                intent.putExtras(bunde);
                startActivity(intent);
            }
        }
    };
    /**
     * Becomes true when a search is tried with an empty date.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if this call
        // comes after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pulloutcar);
        // Must follow setContentView so the ids exist in the inflated layout when the fields are
        // bound.
        ButterKnife.bind(this);
        // btn1 is hidden even though tag starts at 1, so line mode is the default without its
        // button being shown.
        btn1.setVisibility(View.GONE);
        initDatePicker();

        // The three reads take userType, userCode and url from the "login" store, passing "" as
        // the fallback, so a missing key gives "" rather than null for the equals checks below.
        new MySharedPreferencesHelper(AlarmCarActivity.this, "login");
        userType = MySharedPreferencesHelper.getData(AlarmCarActivity.this,
                "userType", "");
        new MySharedPreferencesHelper(AlarmCarActivity.this, "login");
        userCode = MySharedPreferencesHelper.getData(AlarmCarActivity.this,
                "userCode", "");
        new MySharedPreferencesHelper(AlarmCarActivity.this, "login");
        URL = MySharedPreferencesHelper.getData(AlarmCarActivity.this, "url",
                "");
        // A dispatcher keeps the mode buttons but hides the top row; a driver loses the mode
        // choice and gets its own name loaded at once.
        if (userType.equals("01")) {// 调度员
            linearLayout.setVisibility(View.GONE);
        } else if (userType.equals("02")) {// 司机
            radionGroup.setVisibility(View.GONE);// 他只能查询自己的
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            // The reply reaches setDriverAdapter, which fills tvDriver with the first name; the
            // driver-role search later reads that text.
            loadDriverName();


        }
        //初始化界面的显示
        linearLayout1.setVisibility(View.GONE);
        // These run after the role branch, so all three picker rows start hidden for every role
        // and appear only when a mode button is tapped.
        linearLayout2.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);
    }


    private void initDatePicker(){
        // Locale.CHINA fixes the digits and separators regardless of device settings; the picker
        // bounds below must use this same pattern.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

        // The two range strings bound the selectable dates; the callback gets yyyy-MM-dd HH:mm
        // text and keeps only the part before the space, so tvTime always shows just the date.
        customDatePicker = new CustomDatePickerDay(this, new CustomDatePickerDay.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tvTime.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", "2030-01-01 00:00",tvTime); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        // Shows today's date, for example "yyyy-MM-dd HH:mm" text split at the space leaves
        // "yyyy-MM-dd".
        tvTime.setText(now.split(" ")[0]);
        customDatePicker.showSpecificDate(true); // 显示年月日
        customDatePicker.showSpecificTime(false); // 不显示时间
        customDatePicker.setIsLoop(false); // 不允许循环滚动

    }

    /**
     * Single click handler; the three mode buttons set tag, highlight themselves, show one picker
     * row and start that row's list request, while btn runs the search.
     */
    @OnClick({R.id.tvBack, R.id.tvTime, R.id.btn1, R.id.btn2, R.id.btn3,R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvTime:
                // Opens the picker at the date currently shown, so it reopens on the last choice.
                customDatePicker.show(tvTime.getText().toString());
                break;
            case R.id.btn1:
                // Line mode shows linearLayout2, which holds the line field filled by loadLine.
                tag =1;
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

                // The progress bar is hidden again by setListAdapter, or by the parse-error branch
                // in loadLine.
                progress.setVisibility(View.VISIBLE);
                loadLine();
                break;
            case R.id.btn2:
                // Driver mode shows linearLayout1 and refills the driver list on every tap.
                tag =2;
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
                // Bus mode shows linearLayout3 and reloads the bus numbers.
                tag =3;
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

                // Local copy that shadows the QUERY_DATE field, with the hyphens removed as in the
                // handler.
                String QUERY_DATE = tvTime.getText().toString().replace("-","");
                SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
                try {
                    // Dates later than the instant DateUtil.add(2) returns are refused with a
                    // dialog, matching the message that schedules can be viewed only up to the
                    // third day.
                    if (sdf.parse(QUERY_DATE).getTime()>DateUtil.add(2).getTime()){
                        AlertDialog alert = new AlertDialog.Builder(AlarmCarActivity.this).setTitle("日期检查")
                                .setMessage("计划发车信息只能查询第三天之前的").setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.cancel();
                                    }
                                }).create();// 创建对话框
                        alert.show();// 显示对话框
                        // Stops the search entirely, so no activity is started for a refused date.
                        return;
                    }
                } catch (ParseException e) {
                    // An unparsable date, including the empty string, lands here and the search
                    // goes on to the empty check below.
                    e.printStackTrace();
                }

                // An empty date only shows a toast, so no query runs without a date.
                if (QUERY_DATE.equals("")) {
                    Toast.makeText(AlarmCarActivity.this, "日期不能为空", Toast.LENGTH_SHORT).show();
                    flag = true;
                } else {
                    if (userType.equals("01")) { // 调度员
                        // tag starts at 1 and the buttons set only 1, 2 or 3, so this branch runs
                        // only if tag is set to 0 from elsewhere.
                        if (tag == 0) {
                            Toast.makeText(AlarmCarActivity.this, "请选择查询方式",
                                    Toast.LENGTH_SHORT).show();
                        }else if(tag == 1){
                            // Line mode sends the typed line code as is, with no empty check, and
                            // blanks the driver and bus filters.
                            Bundle bunde = new Bundle();
                            LINE_CODE = spinnerLine.getText().toString();
                            bunde.putString("driverName", "");
                            bunde.putString("lineCode", LINE_CODE);
                            bunde.putString("busCode", "");
                            bunde.putString("queryDate", QUERY_DATE);
                            intent = new Intent(AlarmCarActivity.this,WarnActivity.class);
                            url = "!getWarnList.shtml";
                            bunde.putString("url", URL + url);
                            intent.putExtras(bunde);
                            startActivity(intent);
                        }
                        // 选择司机
                        else if (tag == 2) {
                            Bundle bunde = new Bundle();
                            String DRIVER_NAME = spinnerDriver.getText().toString();
                            // Names may come as two parts joined by "-"; "X-Y" sends "Y", while a
                            // name with no hyphen is sent whole.
                            String[] driverParts = DRIVER_NAME.split("-");
                            bunde.putString("driverName", driverParts.length > 1 ? driverParts[1] : DRIVER_NAME);
                            bunde.putString("lineCode", "");
                            bunde.putString("busCode", "");
                            bunde.putString("queryDate", QUERY_DATE);
                            // The check uses the full text, so a bare "-" passes even though its
                            // split is empty.
                            if (!DRIVER_NAME.equals("")) {
                                intent = new Intent(AlarmCarActivity.this,WarnActivity.class);
                                url = "!getWarnList.shtml";
                                bunde.putString("url", URL + url);
                                intent.putExtras(bunde);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AlarmCarActivity.this, "请选择司机",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        // 选择车号
                        else if (tag == 3) {
                            Bundle bunde = new Bundle();
                            // Bus mode sends the typed bus number and blanks the line and driver
                            // filters; an empty field only shows a toast.
                            String BUS_CODE = spinnerCarNo.getText()
                                    .toString();
                            bunde.putString("driverName", "");
                            bunde.putString("lineCode", "");
                            bunde.putString("busCode", BUS_CODE);
                            bunde.putString("queryDate", QUERY_DATE);
                            if (!BUS_CODE.equals("")) {
                                intent = new Intent(AlarmCarActivity.this,WarnActivity.class);
                                url = "!getWarnList.shtml";
                                bunde.putString("url", URL + url);
                                intent.putExtras(bunde);
                                startActivity(intent);
                            } else {
                                Toast.makeText(AlarmCarActivity.this, "请选择车号",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    else if (userType.equals("02")) { // 司机
                        // tvDriver is empty until the driver list has arrived, so a tap before
                        // that shows the "select driver" toast instead of searching.
                        DRIVER_CODE = tvDriver.getText().toString();
                        Intent intent = new Intent();
                        Bundle bunde = new Bundle();
                        bunde.putString("lineCode", LINE_CODE);
                        bunde.putString("busCode", "");
                        bunde.putString("driverName", DRIVER_CODE);
                        bunde.putString("queryDate", QUERY_DATE);
                        if (!DRIVER_CODE.equals("")) {
                            intent.setClass(AlarmCarActivity.this, WarnActivity.class);
                            bunde.putString("url", URL + "!getWarnList.shtml");
                            intent.putExtras(bunde);
                            // Only the driver-role search adds this "tag" extra for WarnActivity.
                            intent.putExtra("tag", "1");
                            startActivity(intent);

                        } else {
                            Toast.makeText(AlarmCarActivity.this, "请选择司机",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            // The btn case has no break and falls through to here, which only ends the switch.
            default:
                break;
        }
    }
    /**
     * 加载所有的线路信息
     */
    public void loadLine() {
        // Cleared before the request rather than in the reply, so the reply appends to an empty
        // list.
        lineList.clear();
        RequestParams params = new RequestParams();
        // The server selects lines by the logged-in user's code.
        params.put("operator", userCode);
        RequstClient.post(URL + "!getLinesByOperator.shtml", params,
                new LoadCacheResponseLoginouthandler(AlarmCarActivity.this,
                        new LoadDatahandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                Log.d("调度员权限 线路信息:", "get lines of operator");
                            }

                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                try {
                                    JSONObject jsonObject;
                                    jsonObject = new JSONObject(data);
                                    Log.d("全部线路信息:", jsonObject.toString());
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("lineList");
                                    // Each element must have a "lineCode" string; one missing key
                                    // throws JSONException and skips setListAdapter, leaving the
                                    // field with its old adapter.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        lineList.add(jsonObject.getString("lineCode"));
                                    }
                                    setListAdapter();
                                } catch (JSONException e) {
                                    // Hides the spinner that btn1 showed, since setListAdapter
                                    // will not run.
                                    progress.setVisibility(View.GONE);
                                    Log.e("线路发车信息：", "解析数据出错");
                                }
                            }

                            @Override
                            public void onFailure(String error, String errormsg) {
                                super.onFailure(error, errormsg);
                            }
                        }));
    }

    /**
     * 同步线路车次信息下线路车次的list
     */
    public void setListAdapter() {
        // Logs the list size, then binds the list; the adapter holds lineList itself, so later
        // clears change what it shows.
        Log.e("XXXH", lineList.size() + "");
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AlarmCarActivity.this,
                android.R.layout.simple_dropdown_item_1line, lineList);
        spinnerLine.setAdapter(adapter);
    }

    /**
     * 加载所有的司机信息
     */
    public void loadDriverName() {
        // Both role and code are sent, so the server can return one name for a driver or the full
        // list for a dispatcher.
        RequestParams params = new RequestParams();
        params.put("userType", userType);
        Log.e("userType", userType);
        params.put("userCode", userCode);
        Log.e("userCode", userCode);
        RequstClient.post(URL + "!getAllDriverName.shtml", params,
                new LoadCacheResponseLoginouthandler(AlarmCarActivity.this,
                        new LoadDatahandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                Log.d("开始获取司机信息:", "get driver of operator");
                            }

                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                try {
                                    JSONObject jsonObject;
                                    jsonObject = new JSONObject(data);
                                    Log.e("司机信息：", jsonObject.toString());
                                    // A new list per reply, so each adapter keeps its own data and
                                    // repeated taps do not accumulate names.
                                    List<String> driverList = new ArrayList<String>();
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("driverList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        driverList.add(jsonObject.getString("driverName"));
                                    }
                                    Log.e("XXXH", driverList.size() + "" + driverList);
                                    setDriverAdapter(driverList);
                                } catch (JSONException e) {
                                    Log.e("线路发车信息：", "解析数据出错");
                                }
                            }

                            @Override
                            public void onFailure(String error, String errormsg) {
                                super.onFailure(error, errormsg);
                            }
                        }));
    }

    // 查询出司机信息后,将司机信息加入对应的下拉列表
    public void setDriverAdapter(List<String> driverList) {
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AlarmCarActivity.this,
                android.R.layout.simple_dropdown_item_1line, driverList);
        spinnerDriver.setAdapter(adapter);
        // With no drivers the adapter is set but tvDriver keeps its old text, which is "" on first
        // load.
        if (driverList.isEmpty()) {
            return;
        }
        // A driver's own name is placed in the field and locked, so it cannot be changed.
        if (userType.equals("02")) {
            spinnerDriver.setText(driverList.get(0));
            spinnerDriver.setEnabled(false);
        }
        // Both roles copy the first name here; for a driver this is the value the search sends as
        // driverName.
        tvDriver.setText(driverList.get(0));
    }

    /**
     * 加载所有的车号信息
     */
    public void loadAllBusCode() {
        // Cleared before the request, the same as lineList in loadLine.
        busList.clear();
        RequestParams params = new RequestParams();
        params.put("userType", userType);
        params.put("userCode", userCode);
        RequstClient.post(URL + "!getAllBusCode.shtml", params,
                new LoadCacheResponseLoginouthandler(AlarmCarActivity.this,
                        new LoadDatahandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                Log.d("线路车号信:", "get busCode of operator");
                            }

                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                try {
                                    JSONObject jsonObject;
                                    jsonObject = new JSONObject(data);
                                    Log.e("线路车号信息:", jsonObject.toString());
                                    JSONArray jsonArray = jsonObject
                                            .getJSONArray("busList");
                                    // Each element must have a "busCode" string, or parsing stops
                                    // and setBusAdapter is not called.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObject = jsonArray.getJSONObject(i);
                                        busList.add(jsonObject.getString("busCode"));
                                    }
                                    // Passes the busList field, so the adapter is backed by the
                                    // list that the next loadAllBusCode clears.
                                    setBusAdapter(busList);
                                } catch (JSONException e) {
                                    Log.e("线路发车信息：", "解析数据出错");
                                }
                            }

                            @Override
                            public void onFailure(String error, String errormsg) {
                                super.onFailure(error, errormsg);
                            }
                        }));
    }

    /**
     * 同步线路车次信息下车号的list
     */
    public void setBusAdapter(List<String> busList) {
        // Hides the progress bar shown by btn3 and binds the numbers to the bus field.
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                AlarmCarActivity.this, android.R.layout.simple_dropdown_item_1line, busList);
        spinnerCarNo.setAdapter(adapter);
    }
}
