/*
 * Shows a query screen for departure information and passes the chosen criteria on to result
 * screens. onCreate reads the user type, user code and server base URL from the "login"
 * preferences and sets which panels are visible; for user type "02" it fetches the driver list at
 * once. Buttons btn1, btn2 and btn3 pick a query mode stored in tag, reveal the matching input
 * panel and load line codes, driver names or bus codes from the server into auto-complete
 * adapters. The query button checks the two dates, then either starts BusTimeTabActivity directly
 * or, for a line query, fetches line stations first and hands the reply through the Handler to
 * LineBusTimeFragmentActivity.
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
import com.pub.MySharedPreferencesHelper;
import com.pub.time_select.CustomDatePickerDay;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullOutCarActivity extends Activity {

    /**
     * userType decides the initial layout and which branch the query button takes; URL is the base
     * that every endpoint name, such as "!getLineStation.shtml", is appended to.
     */
    String userType, userCode, URL;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.btn1)
    Button btn1;
    @BindView(R.id.btn2)
    Button btn2;
    @BindView(R.id.btn3)
    Button btn3;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.tvHeader)
    TextView tvHeader;
    @BindView(R.id.spinnerLine)
    InstantAutoComplete spinnerLine;
    @BindView(R.id.spinnerCarNo)
    InstantAutoComplete spinnerCarNo;
    @BindView(R.id.spinnerDriver)
    InstantAutoComplete spinnerDriver;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvTime1)
    TextView tvTime1;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.tvDriver)
    TextView tvDriver;
    @BindView(R.id.radionGroup)
    RadioGroup radionGroup;
    @BindView(R.id.llEndDate)
    LinearLayout llEndDate;

    /**
     * lineList is the same list object handed to the line adapter, so clearing or refilling it
     * changes what that adapter holds; busList is refilled the same way by loadAllBusCode.
     */
    private List<String> lineList = new ArrayList<>();
    private List<String> busList = new ArrayList<>();
    Intent intent;
    /**
     * Query mode: 0 until one of btn1 to btn3 is pressed, then 1 for line, 2 for driver, 3 for
     * bus; for user type "01" the query button refuses to run while it is still 0.
     */
    int tag = 0;
    /**
     * Filled from the inputs when the query button is pressed; LINE_CODE and DRIVER_CODE keep
     * their last values and are also put into the bus and user type "02" bundles.
     */
    public String LINE_CODE = "", DRIVER_CODE = "", QUERY_DATE = "", BUS_CODE = "";
    /**
     * Created in the line-station request callback and completed in the handler, so the handler
     * relies on onSuccess having assigned it before the message is sent.
     */
    private Bundle bunde;
    /**
     * Sent to the handler as the message code; only the value 1 makes the handler act.
     */
    private int isflag = 0;
    boolean flag = false;
    String now;
    private CustomDatePickerDay customDatePicker, customDatePicker1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pulloutcar);
        ButterKnife.bind(this);

        llEndDate.setVisibility(View.VISIBLE);

        tvHeader.setText("发车信息");
        initDatePicker();
        MySharedPreferencesHelper sp = new MySharedPreferencesHelper(this, "login");
        userType = sp.getData(this, "userType", "");
        sp = new MySharedPreferencesHelper(this, "login");
        userCode = sp.getData(this, "userCode", "");
        sp = new MySharedPreferencesHelper(this, "login");
        URL = sp.getData(this, "url", "");
        // User type "01" hides linearLayout; "02" hides the mode selector and the line and driver
        // panels, shows the progress bar and fetches its own driver name, which setDriverAdapter
        // writes into tvDriver.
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
        // Runs for every user type after the branch above, so all three mode panels start hidden
        // until btn1, btn2 or btn3 reveals one.
        linearLayout1.setVisibility(View.GONE);
        linearLayout2.setVisibility(View.GONE);
        linearLayout3.setVisibility(View.GONE);
    }

    /**
     * 发车时间选择控件
     */

    private void initDatePicker() {
        //获取当前系统时间
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The callback keeps only the text before the first space of the picked value, so a
        // "yyyy-MM-dd HH:mm" result is cut down to "yyyy-MM-dd" for the start date.
        customDatePicker = new CustomDatePickerDay(this, new CustomDatePickerDay.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTime.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", "2030-01-01 00:00", tvTime);
        // Both date fields start at today's date, so a query can be sent without opening either
        // picker.
        tvTime.setText(now.split(" ")[0]);
        // Date-only picking with no wrap-around, matching the time part being dropped in the
        // callback.
        customDatePicker.showSpecificDate(true);
        customDatePicker.showSpecificTime(false);
        customDatePicker.setIsLoop(false);

        // Same setup as the first picker, but for the end date shown in tvTime1.
        customDatePicker1 = new CustomDatePickerDay(this, new CustomDatePickerDay.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTime1.setText(time.split(" ")[0]);
            }
        }, "2000-01-01 00:00", "2030-01-01 00:00", tvTime1);
        tvTime1.setText(now.split(" ")[0]);
        customDatePicker1.showSpecificDate(true);
        customDatePicker1.showSpecificTime(false);
        customDatePicker1.setIsLoop(false);
    }

    /**
     * Mode buttons set tag, highlight themselves and load the list for their panel; the date
     * fields open pickers; btn runs the query.
     */
    @OnClick({R.id.btn, R.id.tvBack, R.id.btn1, R.id.btn2, R.id.btn3, R.id.tvTime, R.id.tvTime1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.btn1:
                // Line mode: selected button gets the highlight colour and white text, the others
                // white with black text; the progress bar stays visible until setListAdapter hides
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
                // Driver mode: the driver list arrives through setDriverAdapter, which also hides
                // the progress bar.
                loadDriverName();
                break;
            case R.id.btn3:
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
                // Bus mode: bus codes arrive through setBusAdapter, which hides the progress bar.
                loadAllBusCode();
                break;
            case R.id.tvTime:
                // The picker opens at the date currently shown in the field.
                customDatePicker.show(tvTime.getText().toString());
                break;
            case R.id.tvTime1:
                customDatePicker1.show(tvTime1.getText().toString());
                break;
            case R.id.btn:
                SimpleDateFormat dataFormat;


                // Removing the dashes turns a "yyyy-MM-dd" field into eight digits, a form that
                // both the "yyyyMMdd" format and Long.valueOf can read.
                String queryDate = tvTime.getText().toString().replace("-", "");
                String endDate = tvTime1.getText().toString().replace("-", "");
                dataFormat =new SimpleDateFormat("yyyyMMdd");
                // Today's date in the same eight-digit form, used only by the driver-mode rule
                // further down.
                String date = dataFormat.format(new Date(System.currentTimeMillis()));
                Long startDay = Long.valueOf(queryDate);
                Long today = Long.valueOf(date);
                Long endDay = Long.valueOf(endDate);


                // Day span from parsed millisecond times divided by 86400000.0 and rounded, so a
                // 23 or 25 hour day around a daylight-saving change still counts as one; e.g.
                // start on the 10th and end on the 13th of one month gives 3 and is rejected,
                // ending on the 12th gives 2 and passes. A negative span passes here and is caught
                // by the next check.
                long days = Math.round((dataFormat.parse(endDate, new ParsePosition(0)).getTime() - dataFormat.parse(queryDate, new ParsePosition(0)).getTime()) / 86400000.0);

                if (days>2){
                    new AlertDialog.Builder(this)
                            .setTitle("日期检查")
                            .setMessage("计划发车信息只能查询第三天之前的")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                    break;
                }

                // Eight-digit yyyyMMdd numbers order the same way as the dates, because year
                // digits outrank month digits and month digits outrank day digits; e.g. month 3
                // day 1 ends in 0301 and is larger than month 2 day 28 ending in 0228.
                if (Integer.valueOf(endDate)<Integer.valueOf(queryDate)){  //结束时间比开始时间还早
                    new AlertDialog.Builder(this)
                            .setTitle("日期检查")
                            .setMessage("结束时间不能小于开始时间")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                    break;
                }
                if (queryDate.equals("")) {
                    Toast.makeText(this, "日期不能为空", Toast.LENGTH_SHORT).show();
                    flag = true;
                    break;
                }
                // For user type "01" the action depends on the selected mode in tag.
                if (userType.equals("01")) {
                    if (tag == 0) {
                        Toast.makeText(this, "请选择查询方式", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (tag == 1) {
                        LINE_CODE = spinnerLine.getText().toString();
                        if (!LINE_CODE.equals("")) {
                            // isflag 1 makes the handler open the line screen once the station
                            // reply arrives; the request is started from a new thread and the
                            // progress bar shows until the handler hides it.
                            isflag = 1;
                            progress.setVisibility(View.VISIBLE);
                            new Thread(runnable).start();
                        } else
                            Toast.makeText(this, "请选择线路", Toast.LENGTH_SHORT).show();

                    } else if (tag == 2) {
                        // Driver-mode rule on the eight-digit values: if the start is before
                        // today, the end may not be after today; e.g. start yesterday with end
                        // tomorrow is rejected, while start yesterday with end today passes.
                        if (startDay<today && endDay>today){
                            new AlertDialog.Builder(this)
                                    .setTitle("日期检查")
                                    .setMessage("开始时间小于当前时间时，结束时间不能大于当前时间")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                                    .create()
                                    .show();
                            break;
                        }else {
                            /*----查询司机某天的发车信息-----*/
                            DRIVER_CODE = spinnerDriver.getText().toString();
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // busCode is sent empty so the result screen gets only the driver; the
                            // extra "tag" value "1" marks a driver query.
                            bundle.putString("busCode", "");
                            bundle.putString("driverName", DRIVER_CODE);
                            bundle.putString("queryDate", queryDate);
                            bundle.putString("endDate", endDate);
                            if (!DRIVER_CODE.equals("")) {
                                intent.setClass(this, BusTimeTabActivity.class);
                                bundle.putString("url", URL + "!getBusTimeList.shtml");
                                intent.putExtras(bundle);
                                intent.putExtra("tag", "1");
                                startActivity(intent);
                            } else
                                Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                        }
                    } else if (tag == 3) {
                        /*----查询车辆某天的发车信息-----*/
                        BUS_CODE = spinnerCarNo.getText().toString();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The bus query also carries whatever LINE_CODE and DRIVER_CODE were left
                        // by earlier queries on this screen; extra "tag" value "2" marks a bus
                        // query.
                        bundle.putString("lineCode", LINE_CODE);
                        bundle.putString("busCode", BUS_CODE);
                        bundle.putString("driverName", DRIVER_CODE);
                        bundle.putString("queryDate", queryDate);
                        bundle.putString("endDate", endDate);
                        if (!BUS_CODE.equals("")) {
                            intent.setClass(this, BusTimeTabActivity.class);
                            bundle.putString("url", URL + "!getBusTimeList.shtml");
                            intent.putExtras(bundle);
                            intent.putExtra("tag", "2");
                            startActivity(intent);
                        } else
                            Toast.makeText(this, "请选择车号", Toast.LENGTH_SHORT).show();
                    }
                } else if (userType.equals("02")) {
                    // For user type "02" the driver comes from tvDriver, which setDriverAdapter
                    // fills with the first returned name; if tvDriver has no text the toast below
                    // is shown instead.
                    DRIVER_CODE = tvDriver.getText().toString();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("lineCode", LINE_CODE);
                    bundle.putString("busCode", "");
                    bundle.putString("driverName", DRIVER_CODE);
                    bundle.putString("queryDate", queryDate);
                    bundle.putString("endDate", endDate);
                    if (!DRIVER_CODE.equals("")) {
                        intent.setClass(this, BusTimeTabActivity.class);
                        bundle.putString("url", URL + "!getBusTimeList.shtml");
                        intent.putExtras(bundle);
                        intent.putExtra("tag", "1");
                        startActivity(intent);
                    } else
                        Toast.makeText(this, "请选择司机", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Started on a new thread by the line query. On success the reply and line code are stored in
     * the static DBHandler fields and in bunde, then isflag is sent to the handler; on failure
     * only the base handler runs and no message is sent.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            RequestParams rp = new RequestParams();
            rp.put("lineCode", LINE_CODE);
            RequstClient.post(URL + "!getLineStation.shtml", rp, new LoadCacheResponseLoginouthandler(PullOutCarActivity.this, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.e("getLineStation", content);
                    DBHandler.data = content;
                    DBHandler.line = LINE_CODE;
                    bunde = new Bundle();
                    bunde.putString("data", content);
                    bunde.putString("lineCode", LINE_CODE);
                    // The message goes to the handler's own looper, so the view work in
                    // handleMessage does not run on the callback's thread.
                    handler.sendEmptyMessage(isflag);
                }

                @Override
                public void onFailure(String message, String type) {
                    super.onFailure(message, type);
                }
            }));
        }
    };
    /**
     * Created without arguments in a field initializer, so it binds to the looper of the thread
     * constructing the activity, the main thread. For message 1 it hides the progress bar, reads
     * the start date from tvTime at that moment, adds the line-times URL and MainActivity.goURL to
     * bunde and starts LineBusTimeFragmentActivity; the end date is not added to this bundle.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            if (msg.what == 1) {
                progress.setVisibility(View.GONE);
                QUERY_DATE = tvTime.getText().toString().replace("-", "");
                intent.setClass(PullOutCarActivity.this, LineBusTimeFragmentActivity.class);
                bunde.putString("queryDate", QUERY_DATE);
                bunde.putString("url", URL + "!getLineBusTimeList.shtml");
                bunde.putString("goUrl", MainActivity.goURL);
                intent.putExtras(bunde);
                startActivity(intent);
            }
        }
    };

    /*---获取线路名称-----*/
    public void loadLine() {
        // Sends userCode as "operator"; each "lineCode" of the reply's "lineList" array becomes
        // one entry. The list is cleared both here and again in onSuccess before it is refilled.
        lineList.clear();
        RequestParams rp = new RequestParams();
        rp.put("operator", userCode);
        RequstClient.post(URL + "!getLinesByOperator.shtml", rp, new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("调度员权限 线路信息:", "get lines of operator");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject js = new JSONObject(content);
                    Log.d("全部线路信息:", js.toString());
                    JSONArray jsonArray = js.getJSONArray("lineList");
                    lineList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        lineList.add(jsonObject.getString("lineCode"));
                    }
                    setListAdapter();
                } catch (JSONException e) {
                    // The progress bar is hidden here because setListAdapter, which normally hides
                    // it, is not reached after a parse error.
                    progress.setVisibility(View.GONE);
                    Log.e("线路发车信息：", "解析数据出错");
                }
            }

            @Override
            public void onFailure(String message, String type) {
                super.onFailure(message, type);
            }
        }));
    }

    /*-----发车信息界面线路名称的下拉列表-----*/
    public void setListAdapter() {
        // Hides the progress bar and wraps lineList in a one-line dropdown adapter for the line
        // auto-complete field.
        Log.e("XXXH", lineList.size() + "");
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PullOutCarActivity.this, android.R.layout.simple_dropdown_item_1line, lineList);
        spinnerLine.setAdapter(adapter);
    }

    /*-----调度员、司机获取司机列表-----*/
    public void loadDriverName() {
        // Sends userType and userCode; the reply's "driverList" array supplies one "driverName"
        // per entry, collected into a new list on each call.
        RequestParams rp = new RequestParams();
        rp.put("userType", userType);
        Log.e("userType", userType);
        rp.put("userCode", userCode);
        Log.e("userCode", userCode);
        RequstClient.post(URL + "!getAllDriverName.shtml", rp, new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("开始获取司机信息:", "get driver of operator");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject js = new JSONObject(content);
                    Log.e("司机信息：", js.toString());
                    List<String> driverList = new ArrayList<>();
                    JSONArray jsonArray = js.getJSONArray("driverList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        driverList.add(jsonObject.getString("driverName"));
                    }
                    Log.e("XXXH", driverList.size() + "" + driverList);
                    setDriverAdapter(driverList);
                } catch (JSONException e) {
                    Log.e("线路发车信息：", "解析数据出错");
                }
            }

            @Override
            public void onFailure(String message, String type) {
                super.onFailure(message, type);
            }
        }));
    }

    /*-----发车信息界面司机姓名下拉列表-----*/
    public void setDriverAdapter(List<String> driverList) {
        // The adapter is set even for an empty list; an empty list then returns early, leaving
        // spinnerDriver and tvDriver as they were.
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PullOutCarActivity.this, android.R.layout.simple_dropdown_item_1line, driverList);
        spinnerDriver.setAdapter(adapter);
        if (driverList.isEmpty()) {
            return;
        }
        /*----如果是登录的是司机，则用户名表就是其自身--*/
        if (userType.equals("02")) {
            spinnerDriver.setText(driverList.get(0));
            spinnerDriver.setEnabled(false);
        }
        // tvDriver always gets the first name, which the user type "02" query reads as
        // DRIVER_CODE.
        tvDriver.setText(driverList.get(0));
    }

    /*-----获得所有线路车号接口-----*/
    public void loadAllBusCode() {
        // Sends userType and userCode; each "busCode" of the reply's "busList" array becomes one
        // entry of busList.
        RequestParams rp = new RequestParams();
        rp.put("userType", userType);
        rp.put("userCode", userCode);
        RequstClient.post(URL + "!getAllBusCode.shtml", rp, new LoadCacheResponseLoginouthandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Log.d("线路车号信:", "get busCode of operator");
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject js = new JSONObject(content);
                    Log.e("线路车号信息:", js.toString());
                    JSONArray jsonArray = js.getJSONArray("busList");
                    // Clearing before refilling means repeated btn3 presses do not add duplicate
                    // bus codes.
                    busList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        busList.add(jsonObject.getString("busCode"));
                    }
                    setBusAdapter(busList);
                } catch (JSONException e) {
                    Log.e("线路发车信息：", "解析数据出错");
                }
            }

            @Override
            public void onFailure(String message, String type) {
                super.onFailure(message, type);
            }
        }));
    }

    /*-----发车信息界面车号的下拉列表-----*/
    public void setBusAdapter(List<String> busList) {
        // Hides the progress bar and wraps the bus codes in a one-line dropdown adapter for the
        // car number field.
        progress.setVisibility(View.GONE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(PullOutCarActivity.this, android.R.layout.simple_dropdown_item_1line, busList);
        spinnerCarNo.setAdapter(adapter);
    }

}
