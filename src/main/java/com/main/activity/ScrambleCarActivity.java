/*
 * Screen for querying late-departure ("抢误点") records: the user picks a date and a search
 * criterion, and the screen opens QwdActivity with a Bundle describing the query. The base URL,
 * user type and user code are read from the "login" preferences in onCreate, and every server call
 * POSTs to that base URL plus an endpoint suffix. Users of type "01" choose a mode with
 * btn1/btn2/btn3, which sets tag and loads the matching choice list (lines, drivers or bus codes)
 * into an autocomplete; users of type "02" get their own driver name loaded at start. The search
 * button btn then checks the date and reads the chosen value according to userType and tag.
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

public class ScrambleCarActivity extends Activity {

    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.spinnerLine)
    InstantAutoComplete spinnerLine;
    @BindView(R.id.tvDriver)
    TextView tvDriver;
    @BindView(R.id.spinnerDriver)
    InstantAutoComplete spinnerDriver;
    @BindView(R.id.spinnerCarNo)
    InstantAutoComplete spinnerCarNo;

    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;

    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;

    /**
     * Compared with "01" and "02" in onCreate, onViewClicked and setDriverAdapter; any other value
     * shows every view in onCreate and makes the search button do nothing past the date check.
     */
    String userType;
    String userCode;

    /**
     * Base server address; each endpoint suffix such as "!getQwdList.shtml" is appended to it, and
     * the joined string is also passed on to QwdActivity as "url".
     */
    String URL;
    private List<String> lineList = new ArrayList<String>();
    private List<String> busList = new ArrayList<String>();
    Intent intent;
    String now;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.btn)
    Button btn;

    /**
     * Query mode for "01" users: 1 line, 2 driver, 3 bus code. It starts at 1, so pressing btn
     * before choosing a mode runs the line query with whatever text spinnerLine holds.
     */
    int tag = 1;
    /**
     * Only LINE_CODE is written in this class (in the line query); DRIVER_CODE and BUS_CODE are
     * shadowed by locals of the same name in onViewClicked, so these fields keep their empty
     * initial values.
     */
    public String LINE_CODE = "";
    public String DRIVER_CODE = "";
    public String QUERY_DATE = "";
    public String BUS_CODE = "";
    public String DRIVER_NAME = "";
    private int isflag = 0;
    @BindView(R.id.radionGroup)
    RadioGroup radionGroup;

    boolean flag = false;
    private CustomDatePickerDay customDatePicker;
/**
 * Shared between the runnable's success callback, which creates it, and the handler, which adds
 * more keys to it and sends it; the handler needs it to be non-null before it runs.
 */
private Bundle bunde;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pulloutcar);
        ButterKnife.bind(this);
        tvHeader.setText("抢误点信息");
        btn1.setVisibility(View.GONE);
        initDatePicker();
// 获取登陆用户类型  调度员 或者 司机
        MySharedPreferencesHelper userMSP = new MySharedPreferencesHelper(this, "login");
        userType = userMSP.getData(this, "userType", "");
        MySharedPreferencesHelper userMSP1 = new MySharedPreferencesHelper(this, "login");
        userCode = userMSP1.getData(this, "userCode", "");
        MySharedPreferencesHelper userMSP2 = new MySharedPreferencesHelper(this, "login");
        URL = userMSP2.getData(this, "url", "");
        // A "01" user hides the block bound to linearLayout; a "02" user hides the radio group,
        // the first two selector rows and the line label, shows the spinner, and starts
        // loadDriverName so tvDriver is filled without any button press.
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
        // Runs after the role branch for every user type, so all three selector rows start hidden
        // and only a mode button makes one of them visible; for "02" this repeats the earlier
        // hiding of rows 1 and 2.
        linearLayout1.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);
    }

    private void initDatePicker() {
        //其中now为当前时间，minDate为限定的最小时间，maxDate为限定的最大时间，tv为承载时间的TextView
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The callback trims the picked "date time" string to its date part the same way. The two
        // bound strings use the same pattern as now, and tvTime is passed so the picker can work
        // with it.
        customDatePicker = new CustomDatePickerDay(this, new CustomDatePickerDay.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTime.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", "2030-01-01 00:00", tvTime);
        tvTime.setText(now.split(" ")[0]);
        //显示年、月、日
        customDatePicker.showSpecificDate(true);
        //不显示时、分
        customDatePicker.showSpecificTime(false);
        //设置是否循环滚动
        customDatePicker.setIsLoop(false);

    }

    @OnClick({R.id.tvBack, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn, R.id.tvTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvTime: {
                // Opens the picker at the date currently in tvTime, so it reopens on the last
                // choice.
                customDatePicker.show(tvTime.getText().toString());
                break;
            }
            case R.id.tvBack:
                finish();
                break;
            case R.id.btn: {
                // Removing the dashes turns "yyyy-MM-dd" into eight digits such as "20xx0315"
                // shaped strings, which match the "yyyyMMdd" pattern; the same compact string is
                // what every query Bundle sends as "queryDate".
                String queryDate = tvTime.getText().toString().replace("-", "");
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

                try {
                    // The pattern has no time fields, so parse gives local midnight of the chosen
                    // day. Any day after the time returned by DateUtil.add(2) opens the dialog and
                    // returns before any navigation.
                    long queryTime = format.parse(queryDate).getTime();
                    long latestTime = DateUtil.add(2).getTime();
                    if (queryTime > latestTime) {
                        //弹出提示框，返回修改日期
                        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("日期检查").setMessage("计划发车信息只能查询第三天之前的").setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        }).create();

                        alertDialog.show();
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (queryDate.equals("")) {

                    Toast.makeText(this, "日期不能为空", Toast.LENGTH_SHORT).show();
                    flag = true;
                } else {//通过调度员
                    if (userType.equals("01")) {
                        // Each case fills the same four keys and sets the unused criteria to "",
                        // so QwdActivity always gets driverName, lineCode, busCode and queryDate,
                        // plus "url" once navigation goes ahead.
                        switch (tag) {
                            case 0: {
                                Toast.makeText(this, "请选择查询方式", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            case 1: {//通过调度员---线路
                                Bundle bunde = new Bundle();
                                // This case does not check for empty text, so an empty line code
                                // is still sent; the driver and bus cases stop with a toast
                                // instead.
                                LINE_CODE = spinnerLine.getText().toString();
                                bunde.putString("driverName", "");
                                bunde.putString("lineCode", LINE_CODE);
                                bunde.putString("busCode", "");
                                bunde.putString("queryDate", queryDate);
                                intent = new Intent(ScrambleCarActivity.this, QwdActivity.class);
                                url = "!getQwdList.shtml";
                                bunde.putString("url", URL + url);
                                intent.putExtras(bunde);

                                startActivity(intent);
                                break;
                            }
                            case 2: {//通过调度员---司机
                                Bundle bunde = new Bundle();
                                String DRIVER_CODE = spinnerDriver.getText().toString();
                                // Text with a dash keeps only the piece at index 1: "A-B" gives
                                // "B", "A-B-C" also gives "B", and "AB" is sent unchanged. A
                                // leading dash, as in "-B", gives "B" because split keeps the
                                // empty first piece.
                                bunde.putString("driverName", DRIVER_CODE.contains("-") ? DRIVER_CODE.split("-")[1] : DRIVER_CODE);
                                bunde.putString("lineCode", "");
                                bunde.putString("busCode", "");
                                bunde.putString("queryDate", queryDate);
                                if (!DRIVER_CODE.equals("")) {
                                    intent = new Intent(ScrambleCarActivity.this, QwdActivity.class);
                                    url = "!getQwdList.shtml";
                                    bunde.putString("url", URL + url);
                                    intent.putExtras(bunde);

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            }
                            case 3: {//通过调度员---车号
                                Bundle bunde = new Bundle();
                                // A local that shadows the BUS_CODE field; the raw autocomplete
                                // text is sent with no trimming, and empty text stops with a
                                // toast.
                                String BUS_CODE = spinnerCarNo.getText().toString();
                                bunde.putString("driverName", "");
                                bunde.putString("lineCode", "");
                                bunde.putString("busCode", BUS_CODE);
                                bunde.putString("queryDate", queryDate);
                                if (!BUS_CODE.equals("")) {
                                    intent = new Intent(ScrambleCarActivity.this, QwdActivity.class);
                                    url = "!getQwdList.shtml";
                                    bunde.putString("url", URL + url);
                                    intent.putExtras(bunde);

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(this, "请选择车号", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                            }
                        }
                    } else if (userType.equals("02")) {//通过司机
                        Bundle bunde = new Bundle();
                        // tvDriver is filled by setDriverAdapter with the first name returned for
                        // this user; until that request succeeds it holds the layout's initial
                        // text, and the same dash split then applies.
                        String DRIVER_CODE = tvDriver.getText().toString();
                        bunde.putString("driverName", DRIVER_CODE.contains("-") ? DRIVER_CODE.split("-")[1] : DRIVER_CODE);
                        bunde.putString("lineCode", "");
                        bunde.putString("busCode", "");
                        bunde.putString("queryDate", queryDate);
                        if (!DRIVER_CODE.equals("")) {
                            intent = new Intent(ScrambleCarActivity.this, QwdActivity.class);
                            url = "!getQwdList.shtml";
                            bunde.putString("url", URL + url);
                            intent.putExtras(bunde);
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                break;
            }
            case R.id.btn1: {
                // Each mode button follows the same order: set tag, highlight itself and reset the
                // other two, show only its own selector row and btn, show the spinner, then start
                // its list request. The spinner is hidden only by the adapter setter that the
                // success path calls, so a failed request or a JSON error leaves it showing.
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

            }
            case R.id.btn2: {
                // Selects driver mode; loadDriverName builds a new list each time, so repeated
                // taps replace the adapter instead of adding to an old list.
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
            }
            case R.id.btn3: {
                // Selects bus mode; loadAllBusCode clears busList before its request.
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
            }
        }
    }


    /**
     * 获取调度员管理的所有线路号
     */
    public void loadLine() {
        // Clearing first keeps a repeated tap from appending to the previous results; the list
        // object itself is reused and handed to the new adapter in setListAdapter.
        lineList.clear();
        final RequestParams params = new RequestParams();
        params.put("operator", userCode);
        // Sends the user code as "operator". The response must be a JSON object with a "lineList"
        // array of objects that each hold "lineCode".
        RequstClient.post(URL + "!getLinesByOperator.shtml", params, new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("调度员权限 线路信息:", "get lines of operator");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {

                    JSONObject object = new JSONObject(content);
                    Log.d("全部线路信息:", object.toString());
                    JSONArray array = object.getJSONArray("lineList");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonOBJ = array.getJSONObject(i);
                        // A missing "lineCode" throws JSONException, which ends the loop. Codes
                        // already added stay in lineList, but setListAdapter is skipped, so the
                        // dropdown and spinner are not updated.
                        lineList.add(jsonOBJ.getString("lineCode"));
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

    public void setListAdapter() {
        Log.e("XXXH", "" + lineList.size());
        progress.setVisibility(View.GONE);
        // The adapter is built over lineList itself, with the framework's one-line dropdown row
        // layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, lineList);
        spinnerLine.setAdapter(adapter);
    }

    public void loadDriverName() {
// 数据传回  {"driverList":[{"driverName":"驾驶员名"}]}
        final RequestParams params = new RequestParams();
        // Both role and code are sent; the server answers with the driver names this user may see,
        // and for a "02" user setDriverAdapter treats the first name as the user's own.
        params.put("userType", userType);
        Log.e("userType", userType);
        params.put("userCode", userCode);
        Log.e("userCode", userCode);
        RequstClient.post(URL + "!getAllDriverName.shtml", params, new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("开始获取司机信息:", "get driver of operator");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    Log.e("司机信息：", object.toString());

                    List<String> dirverList = new ArrayList<String>();
                    JSONArray array = object.getJSONArray("driverList");

                    // Names are collected into a local list, so a parse error partway through
                    // leaves the adapter and spinner unchanged.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonOBJ = array.getJSONObject(i);
                        dirverList.add(jsonOBJ.getString("driverName"));
                    }
                    Log.e("XXXH", "" + dirverList.size() + dirverList);
                    setDriverAdapter(dirverList);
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
     * Always installs the adapter and hides the spinner. An empty list returns early, which leaves
     * spinnerDriver and tvDriver with their earlier text.
     */
    public void setDriverAdapter(List<String> driverList) {
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, driverList);
        spinnerDriver.setAdapter(adapter);
        if (driverList.isEmpty()) {
            return;
        }
        // For a "02" user the dropdown is filled with the first name and then locked, so the
        // driver query cannot be pointed at another driver from this field.
        if (userType.equals("02")) {
            spinnerDriver.setText(driverList.get(0));
            //设置不可改
            spinnerDriver.setEnabled(false);
        }
        // Runs for both roles whenever the list is non-empty; the "02" search reads this TextView,
        // not spinnerDriver.
        tvDriver.setText(driverList.get(0));
    }

    /**
     * 获取调度员管理的所有车号
     */
    public void loadAllBusCode() {
        busList.clear();
        final RequestParams params = new RequestParams();
        // Same parameters as the driver request; the response must hold a "busList" array of
        // objects with "busCode".
        params.put("userType", userType);
        params.put("userCode", userCode);
        RequstClient.post(URL+"!getAllBusCode.shtml", params, new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("线路车号信:", "get busCode of operator");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    Log.e("线路车号信息:", object.toString());
                    JSONArray array = object.getJSONArray("busList");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonOBJ = array.getJSONObject(i);
                        busList.add(jsonOBJ.getString("busCode"));
                    }
                    // Passes the field; the setter's parameter has the same name and refers to
                    // this same list.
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

    /**
     * Hides the spinner and wraps the given list in a one-line dropdown adapter; an empty list
     * just gives an empty dropdown.
     */
    public void setBusAdapter(List<String> busList) {
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, busList);
        spinnerCarNo.setAdapter(adapter);
    }

    /**
     * Requests the stations for LINE_CODE. On success it stores the raw response and line code in
     * DBHandler's static fields, builds a new bunde with the same two values, and sends isflag as
     * the message code to handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final RequestParams params = new RequestParams();
            params.put("lineCode", LINE_CODE);
            RequstClient.post(URL + "!getLineStation.shtml", params, new LoadCacheResponseLoginouthandler(ScrambleCarActivity.this, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.e("getLineStation", content);

                    // These static fields keep the last response and line code for other code that
                    // reads DBHandler; each success overwrites them.
                    DBHandler.data = content;
                    DBHandler.line = LINE_CODE;

                    bunde = new Bundle();
                    bunde.putString("data", content);
                    bunde.putString("lineCode", LINE_CODE);
                    handler.sendEmptyMessage(isflag);

                }

                @Override
                public void onFailure(String content, String error) {
                    super.onFailure(content, error);
                }
            }));
        }
    };

    /**
     * Acts only on message code 1. It hides the spinner, adds the compact date, the time-list URL
     * and MainActivity.goURL to the bunde built by the runnable, and opens
     * LineBusTimeFragmentActivity; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            if (msg.what ==1) {//跳转到发车时刻页面
                progress.setVisibility(View.GONE);
                QUERY_DATE = tvTime.getText().toString();
                // The same dash removal as the search button, so the date format matches what
                // QwdActivity receives.
                QUERY_DATE = QUERY_DATE.replace("-", "");
                intent.setClass(ScrambleCarActivity.this, LineBusTimeFragmentActivity.class);
                bunde.putString("queryDate", QUERY_DATE);
                bunde.putString("url", URL + "!getLineBusTimeList.shtml");
                bunde.putString("goUrl", MainActivity.goURL);
                intent.putExtras(bunde);
                startActivity(intent);
            }

        }
    };
}
