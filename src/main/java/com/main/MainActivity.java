/*
 * Hosts the query screen: it loads line, bus and driver suggestions from the server into
 * auto-complete fields, lets the user pick dates through a date-picker dialog, and on a button
 * click checks the inputs and launches a result activity. That activity gets a Bundle of query
 * values and an endpoint built from the base URL received at launch. The checked radio button
 * decides both which inputs are visible and which activity and endpoint a click leads to, and
 * userType "01" or "02" changes both. Query values live in shared public fields that each click
 * handler rewrites before use. Some queries first run a background Runnable that fetches the
 * line's stations into a field Bundle and signals a main-thread Handler with isflag, which then
 * starts the next activity, so isflag must be set before that Runnable starts.
 */
package com.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.base.BaseActivity;
import com.base.MultiLineRadioGroup;
import com.component.WaitingDialog;
import com.http.LoadCacheResponseLoginouthandler;
import com.http.LoadDatahandler;
import com.http.RequstClient;
import com.loopj.android.http.RequestParams;
import com.main.activity.BusTimeTabActivity;
import com.main.activity.ChongdianActivity;
import com.main.activity.LineBusTimeFragmentActivity;
import com.main.activity.QRCodeActivity;
import com.main.activity.QwdActivity;
import com.main.activity.ReportActivity;
import com.main.activity.RunBusActivity;
import com.main.activity.TripActivity;
import com.main.activity.WarnActivity;
import com.main.service.DBHandler;
import com.main.view.InstantAutoComplete;
import com.pub.DateUtil;
import com.pub.MySharedPreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener itself so both date fields share one onTouch, which tells them apart
 * by view id.
 */
public class MainActivity extends BaseActivity implements View.OnTouchListener {


    //接收登录界面传来的信息
    private Bundle bl;
    /**
     * Bus code entry; its suggestions come from busList through setBusAdapter, and for userType
     * "02" it stays hidden until rb5 is checked.
     */
    private InstantAutoComplete busText;
    /**
     * Driver entry; the click handlers keep only the text after the first '-', so a suggestion
     * shaped like "X-Y" is sent as "Y".
     */
    private InstantAutoComplete driverText;
    /**
     * Line code entry; picking a suggestion fires lineSelected, which loads the bus codes for the
     * text now in this field.
     */
    private InstantAutoComplete lineText;
    /**
     * Bundle written by the runnable's success callback and read by handler, so it carries line
     * station data to the next activity; the click handlers build their own local Bundles of the
     * same name instead.
     */
    private Bundle bunde;
    /**
     * Base endpoint taken from the launch extras; every request appends a "!name.shtml" action to
     * it, so it must be set before any load or click.
     */
    public static String URL = "";
    /**
     * Taken from the launch extras and only passed on to LineBusTimeFragmentActivity.
     */
    public static String goURL = "";
    /**
     * Start date text, kept as yyyy-MM-dd (plus two trailing spaces after a picker choice);
     * handlers strip the dashes before sending it.
     */
    private EditText queryDate;
    /**
     * Its checked button id picks the query type in every click handler and drives the visibility
     * switch in selectCheckId.
     */
    private MultiLineRadioGroup radioGroup;
    private TextView labelbus;
    private TextView labeldate;
    private TextView labelroad;
    private TextView labeldriver;
    private TextView labelRemaind;
    private Button btnBusQuery;
    private Button btnBusRun;
    /**
     * The ids of these buttons are compared with the checked id: rb1 to rb4 map to the awokeWork,
     * lineFlow, busWarn and drivingRecords branches, rb5 to the chongdianRecords branch and rb6 to
     * a layout with most inputs hidden.
     */
    RadioButton rb1, rb2, rb3, rb4, rb5, rb6;
    private TextView label2date;
    /**
     * End date text, read only by the rb5 queries; for userType "02" it is disabled until rb5 is
     * checked.
     */
    private EditText endDate;
    private LinearLayout endDateLayout;

    /**
     * These views are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @BindView(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @BindView(R.id.linearLayout3)
    LinearLayout linearLayout3;
    @BindView(R.id.linearLayout4)
    LinearLayout linearLayout4;
    @BindView(R.id.QueryBtn)
    Button QueryBtn;


    @BindView(R.id.textView)
    TextView textView;


    /**
     * Each loader that shows a dialog replaces this field, and the matching set*Adapter cancels
     * whichever dialog is current at that moment.
     */
    private WaitingDialog waitingDialog;

    /**
     * Line codes appended by loadLine's callback and shown through lineText's adapter; created
     * empty in onCreate.
     */
    private List<String> lineList;

    private Map<String, List<String>> map;

    /**
     * Written just before each start of runnable and sent as the message code once the station
     * request succeeds; a value other than 1 or 2 falls to the handler's default case and starts
     * nothing.
     */
    private int isflag = 0;

    /**
     * Replaced in onCreate by the launch extra; the code branches only on "01" and "02", and a
     * null extra would make the equals calls in viewInit throw.
     */
    private String userType = "01";
    private String userCode = "";
    /**
     * Query values shared between the click handlers, the runnable and the handler; each click
     * handler overwrites the ones it reads from the views, and the runnable reads LINE_CODE when
     * it runs.
     */
    public String LINE_CODE = "";
    public String BUS_CODE = "";
    public String DRIVER_NAME = "";
    public String QUERY_DATE = "";
    public String QUERY_TYPE = "1";
    public String END_DATE = "";
    /**
     * Shared by loadBusCode and loadAllBusCode, which both append to it; selectCheckId calls
     * loadAllBusCode only while it is empty.
     */
    private List<String> busList = new ArrayList<String>();
    private List<String> CarList = new ArrayList<String>();
    /**
     * Application object cast to ContextUtil; used here only by the quit menu action.
     */
    private ContextUtil mAPP;
    public ConnectivityManager netConn = null;
    String Ip;
    String Port;

    /**
     * Reads the stored settings and launch extras, then builds the screen. The extras must hold a
     * non-null url, since Log.d is handed URL and rejects a null message; userType and userCode
     * must be set before viewInit, because its loaders send them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as a window feature cannot be requested once content has
        // been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Binding comes before viewInit, which changes the visibility of the bound layouts.
        ButterKnife.bind(this);
        new MySharedPreferencesHelper(this, "login");
        Ip = MySharedPreferencesHelper.getData(this, "Ip1", "");
        new MySharedPreferencesHelper(this, "login");
        Port = MySharedPreferencesHelper.getData(this, "Port1", "");
        mAPP = (ContextUtil) getApplication();
        // Kept whole so editPassClick and the settings menu can pass the same extras on to
        // UpdatePassActivity.
        bl = getIntent().getExtras();
        URL = bl.getString("url");
        goURL = bl.getString("goUrl");
        userType = bl.getString("userType");
        userCode = bl.getString("userCode");
        netConn = (ConnectivityManager) MainActivity.this.getSystemService(CONNECTIVITY_SERVICE);
        Log.d("主页面URL", URL);
        // Created before viewInit because loadLine's callback appends to it.
        lineList = new ArrayList<String>();
        viewInit();

    }

    /**
     * Looks up the views, sets both dates to today and adapts the form to userType. The driver
     * list loads for every user; "01" also loads its line list, while "02" hides the bus and line
     * inputs and locks the end date.
     */
    public void viewInit() {
        queryDate = (EditText) findViewById(R.id.start_date);
        queryDate.setOnTouchListener(this);

        // Same yyyy-MM-dd shape the date picker writes, so the handlers strip dashes the same way
        // whichever source set the text.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();

        queryDate.setText(formatter.format(curDate));

        endDate = (EditText) findViewById(R.id.end_date);
        endDate.setOnTouchListener(this);
        endDate.setText(formatter.format(curDate));

        endDateLayout = (LinearLayout) findViewById(R.id.endDateLayout);

        busText = (InstantAutoComplete) findViewById(R.id.busId);
        lineText = (InstantAutoComplete) findViewById(R.id.lineId);
        lineText.setOnItemClickListener(new lineSelected());
        driverText = (InstantAutoComplete) findViewById(R.id.driverId);

        radioGroup = (MultiLineRadioGroup) findViewById(R.id.typeGroup);
        radioGroup.setOnCheckedChangeListener(new selectCheckId());
        rb1 = (RadioButton) findViewById(R.id.myRadioBtn1);
        rb2 = (RadioButton) findViewById(R.id.myRadioBtn2);
        rb3 = (RadioButton) findViewById(R.id.myRadioBtn3);
        rb4 = (RadioButton) findViewById(R.id.myRadioBtn4);
        rb5 = (RadioButton) findViewById(R.id.myRadioBtn5);
        rb6 = (RadioButton) findViewById(R.id.myRadioBtn6);
        labelbus = (TextView) findViewById(R.id.label_bus);
        labeldate = (TextView) findViewById(R.id.label_date);
        label2date = (TextView) findViewById(R.id.label2_date);


        labelroad = (TextView) findViewById(R.id.label_road);
        labeldriver = (TextView) findViewById(R.id.label_driver);
        labelRemaind = (TextView) findViewById(R.id.label_busRun);
        btnBusQuery = (Button) findViewById(R.id.busQueryBtn);
        btnBusRun = (Button) findViewById(R.id.busRunBtn);
        // Runs for both user types; for "02" its callback also fills in and locks the driver
        // field.
        loadDriverName();
        // rb6 stays invisible for "01": every "01" branch in selectCheckId hides it again.
        if (userType.equals("01")) {

            rb6.setVisibility(View.INVISIBLE);
        }
        if (userType.equals("02")) {
            busText.setVisibility(View.GONE);
            labelbus.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            labelroad.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            lineText.setVisibility(View.GONE);
            // The end date stays disabled until rb5 is checked, which re-enables it.
            endDate.setEnabled(false);
            labelRemaind.setVisibility(View.GONE);
            btnBusQuery.setVisibility(View.GONE);
            btnBusRun.setVisibility(View.INVISIBLE);
        } else if (userType.equals("01")) {
            loadLine();
        }


    }

    /**
     * Hides the query panels and opens QRCodeActivity with userCode, but only when a non-empty
     * phone is stored in the login preferences; otherwise the panels stay hidden and nothing
     * opens.
     */
    @OnClick(R.id.textView)
    public void onViewClicked() {
        linearLayout.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.GONE);
        QueryBtn.setVisibility(View.GONE);
        linearLayout4.setVisibility(View.GONE);
        new MySharedPreferencesHelper(this, "login");
        String phone = MySharedPreferencesHelper.getData(this, "phone", "");
        if (phone != null && !phone.equals("")) {
            Intent intent = new Intent(this, QRCodeActivity.class);
            intent.putExtra("userCode", userCode);
            startActivity(intent);
        }
    }

    /**
     * Shows a wait dialog that a touch outside cannot close and posts userCode as operator; on
     * success each lineCode is appended to lineList, and setListAdapter closes the dialog and
     * binds the list. A JSON error is only logged and setListAdapter is skipped.
     */
    public void loadLine() {
        waitingDialog = new WaitingDialog(this);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
        RequestParams param = new RequestParams();
        param.put("operator", userCode);
        RequstClient.post(URL + "!getLinesByOperator.shtml", param,
                new LoadCacheResponseLoginouthandler(MainActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("调度员权限 线路信息:", "get lines of operator");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // Expects a JSON object with a lineList array of objects holding
                            // lineCode; a missing key throws JSONException before any adapter is
                            // set.
                            JSONObject json = new JSONObject(response);
                            Log.d("全部线路信息:", json.toString());
                            JSONArray array = json.getJSONArray("lineList");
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
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                    }

                }));
    }

    /**
     * Cancels the current dialog first, then binds lineList to lineText as a single-line dropdown.
     */
    public void setListAdapter() {
        waitingDialog.cancel();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                MainActivity.this, android.R.layout.simple_dropdown_item_1line,
                lineList);
        lineText.setAdapter(adapter);
    }

    /**
     * Like loadAllBusCode but also sends the line text, so the server can narrow the bus codes to
     * that line; lineSelected calls it after a line suggestion is picked.
     */
    public void loadBusCode() {
        waitingDialog = new WaitingDialog(this);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
        RequestParams param = new RequestParams();
        param.put("userType", userType);
        // Read at call time, which after a suggestion click is the chosen line code.
        param.put("lineCode", lineText.getText().toString());
        param.put("userCode", userCode);
        RequstClient.post(URL + "!getAllBusCode.shtml", param,
                new LoadCacheResponseLoginouthandler(MainActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("线路车号信:", "get busCode of operator");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("线路车号信息:", json.toString());
                            JSONArray array = json.getJSONArray("busList");
                            // The chosen line's codes replace those of an earlier load.
                            busList.clear();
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
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                    }

                }));
    }

    /**
     * Sends only userType and userCode, with no line, to the same endpoint as loadBusCode;
     * selectCheckId calls it for rb5 while busList is empty, so the bus field has suggestions
     * without a line being chosen.
     */
    public void loadAllBusCode() {
        waitingDialog = new WaitingDialog(this);
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.show();
        RequestParams param = new RequestParams();
        param.put("userType", userType);
        param.put("userCode", userCode);
        RequstClient.post(URL + "!getAllBusCode.shtml", param,
                new LoadCacheResponseLoginouthandler(MainActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("线路车号信:", "get busCode of operator");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("线路车号信息:", json.toString());
                            JSONArray array = json.getJSONArray("busList");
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
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                    }

                }));
    }

    /**
     * Loads driver names without a wait dialog, which is why setDriverAdapter cancels none. Each
     * driverName in driverList becomes one suggestion.
     */
    public void loadDriverName() {
        RequestParams param = new RequestParams();
        param.put("userType", userType);
        Log.e("userType", userType);
        param.put("userCode", userCode);
        Log.e("userCode", userCode);
        RequstClient.post(URL + "!getAllDriverName.shtml", param,
                new LoadCacheResponseLoginouthandler(MainActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("开始获取司机信息:", "get driver of operator");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject json = new JSONObject(response);
                            Log.e("司机信息：", json.toString());
                            JSONArray array = json.getJSONArray("driverList");
                            // A fresh list per response, so a reload replaces the
                            // driver suggestions instead of adding to them.
                            List<String> driverList = new ArrayList<String>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                driverList.add(object.getString("driverName"));
                            }
                            setDriverAdapter(driverList);

                        } catch (JSONException e) {

                            Log.e("线路发车信息：", "解析数据出错");
                        }

                    }

                    @Override
                    public void onFailure(String error, String msg) {
                        super.onFailure(error, msg);
                    }

                }));
    }

    /**
     * Cancels the current wait dialog and binds the given list to busText; both callers pass the
     * shared busList.
     */
    public void setBusAdapter(List<String> busList) {
        waitingDialog.cancel();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                MainActivity.this, android.R.layout.simple_dropdown_item_1line,
                busList);
        busText.setAdapter(adapter);
    }

    /**
     * For userType "02" the first name is filled in and the field disabled, so that user always
     * queries as that driver; an empty list leaves the field as it is.
     */
    public void setDriverAdapter(List<String> listDriver) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                MainActivity.this, android.R.layout.simple_dropdown_item_1line,
                listDriver);
        driverText.setAdapter(adapter);
        if (userType.equals("02") && !listDriver.isEmpty()) {
            driverText.setText(listDriver.get(0));
            driverText.setEnabled(false);
        }
    }

    /**
     * Fires when a line is picked from the dropdown, not when one is typed, so a typed line does
     * not load bus codes.
     */
    class lineSelected implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            loadBusCode();
        }

    }

    /**
     * Opens a date-picker dialog on each touch-down of either date field and always returns true,
     * so the field's own touch handling runs only through the explicit forwarding below.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View pickerView = View.inflate(this, R.layout.datepickerlayout, null);
            final DatePicker datePicker = (DatePicker) pickerView.findViewById(R.id.queryDateId);
            builder.setView(pickerView);

            // The picker always starts at today, not at the date already in the field.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), null);

            if (v.getId() == R.id.start_date) {
                // The input type is TYPE_NULL while the touch is forwarded, so the field takes
                // focus and cursor without the soft keyboard opening; the saved type is then
                // restored.
                int inType = queryDate.getInputType();
                queryDate.setInputType(InputType.TYPE_NULL);
                queryDate.onTouchEvent(event);
                queryDate.setInputType(inType);
                // Puts the cursor at the end of the current text.
                queryDate.setSelection(queryDate.getText().length());
                builder.setTitle("选择查询日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer date = new StringBuffer();
                        // DatePicker months are zero-based, hence the +1: month index 2 becomes
                        // "03". Two spaces follow the date; handlers strip only dashes, and
                        // SimpleDateFormat.parse(String) ignores trailing text, so "yyyyMMdd  "
                        // still parses.
                        date.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth())).append("  ");
                        queryDate.setText(date);
                        dialog.cancel();
                    }
                });

            } else if (v.getId() == R.id.end_date) {
                int inType = endDate.getInputType();
                endDate.setInputType(InputType.TYPE_NULL);
                endDate.onTouchEvent(event);
                endDate.setInputType(inType);
                endDate.setSelection(endDate.getText().length());
                builder.setTitle("选择日期");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer date = new StringBuffer();
                        date.append(String.format("%d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                                datePicker.getDayOfMonth())).append("  ");
                        endDate.setText(date);
                        dialog.cancel();
                    }
                });
            }

            // Built and shown only for touch-down; move and up events are consumed without a
            // dialog.
            builder.create().show();
        }

        return true;
    }

    /**
     * Switches the visible inputs, the date labels and whether the end date is enabled, according
     * to the checked button and userType. Two independent chains run: the first acts only for
     * "01", the second only for "02".
     */
    class selectCheckId implements MultiLineRadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
            // rb5 for "01": start and end dates plus the bus field, with line and driver hidden;
            // bus codes are loaded if none are held yet.
            if (userType.equals("01") && ((checkedId == rb5.getId()))) {
                rb6.setVisibility(View.INVISIBLE);
                QueryBtn.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.VISIBLE);
                labeldriver.setVisibility(View.GONE);

                linearLayout.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.VISIBLE);

                driverText.setVisibility(View.GONE);

                labelroad.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
                labelRemaind.setVisibility(View.GONE);
                endDate.setEnabled(true);
                labeldate.setText("开始日期");
                label2date.setText("截止日期");
                btnBusRun.setVisibility(View.INVISIBLE);
                if (busList.isEmpty()) {
                    loadAllBusCode();
                }
            } else if (userType.equals("01") && ((checkedId != rb5.getId())) && ((checkedId != rb6.getId()))) {
                rb6.setVisibility(View.INVISIBLE);
                QueryBtn.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.GONE);
                labeldriver.setVisibility(View.VISIBLE);

                linearLayout.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout4.setVisibility(View.VISIBLE);
                driverText.setVisibility(View.VISIBLE);

                labelroad.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.VISIBLE);
                lineText.setVisibility(View.VISIBLE);
                labelRemaind.setVisibility(View.VISIBLE);
                btnBusRun.setVisibility(View.VISIBLE);
                labeldate.setText("日期");
            } else if (userType.equals("01") && (checkedId != rb5.getId()) && ((checkedId == rb6.getId()))) {
                rb6.setVisibility(View.INVISIBLE);
                QueryBtn.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.GONE);
                labeldriver.setVisibility(View.GONE);

                linearLayout.setVisibility(View.GONE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.GONE);
                driverText.setVisibility(View.GONE);

                labelroad.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                lineText.setVisibility(View.GONE);
                labelRemaind.setVisibility(View.GONE);
                btnBusRun.setVisibility(View.GONE);
                labeldate.setText("日期");
            }
            // rb5 for "02": the bus field, hidden since viewInit, is shown with the end date, and
            // bus codes are loaded once.
            if ((checkedId == rb5.getId()) && (userType.equals("02"))) {
                QueryBtn.setVisibility(View.VISIBLE);
                labelbus.setVisibility(View.VISIBLE);
                busText.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.VISIBLE);
                labeldriver.setVisibility(View.GONE);

                linearLayout.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.VISIBLE);
                driverText.setVisibility(View.GONE);

                endDate.setEnabled(true);
                labeldate.setText("开始日期");
                label2date.setText("截止日期");
                if (busList.isEmpty()) {
                    loadAllBusCode();
                }
            } else if ((userType.equals("02") && (checkedId != rb5.getId())) && ((checkedId != rb6.getId()))) {
                QueryBtn.setVisibility(View.VISIBLE);
                endDateLayout.setVisibility(View.GONE);
                labeldriver.setVisibility(View.VISIBLE);

                linearLayout.setVisibility(View.VISIBLE);
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout4.setVisibility(View.VISIBLE);
                driverText.setVisibility(View.VISIBLE);
                busText.setVisibility(View.GONE);
                labelbus.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                labeldate.setText("日期");
            } else if (userType.equals("02") && (checkedId != rb5.getId()) && ((checkedId == rb6.getId()))) {
                QueryBtn.setVisibility(View.VISIBLE);

                linearLayout4.setVisibility(View.GONE);
                endDateLayout.setVisibility(View.GONE);
                labeldriver.setVisibility(View.GONE);

                linearLayout1.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                driverText.setVisibility(View.GONE);
                busText.setVisibility(View.GONE);
                labelbus.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                labeldate.setText("日期");

            }
        }
    }

    // isflag 1 opens the line bus time list, 2 opens the running bus view
    private Handler handler = new Handler() {

        // Reached through handler.sendEmptyMessage from the station callback; a Handler built
        // without a Looper argument is bound to the creating thread's Looper, here the main
        // thread, so activities start from that thread.
        @Override
        public void handleMessage(Message msg) {
            Intent intent = new Intent();
            switch (msg.what) {
                case 1:
                    intent.setClass(MainActivity.this, LineBusTimeFragmentActivity.class);
                    // Adds to the field Bundle the runnable just filled with data and lineCode, so
                    // LineBusTimeFragmentActivity gets the station data, the query date and its
                    // own list endpoint.
                    bunde.putString("queryDate", QUERY_DATE);
                    bunde.putString("url", URL + "!getLineBusTimeList.shtml");
                    bunde.putString("goUrl", goURL);
                    intent.putExtras(bunde);
                    startActivity(intent);

                    break;
                case 2:
                    // RunBusActivity receives only data and lineCode from the field Bundle.
                    intent.setClass(MainActivity.this, RunBusActivity.class);
                    intent.putExtras(bunde);
                    startActivity(intent);

                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Driver-side query: reads driver and date, rejects an empty date and, for rb1, a date later
     * than the one DateUtil.add(1) returns. Otherwise a Bundle with an empty busCode goes to the
     * activity for the checked type. LINE_CODE and BUS_CODE are not read from the views here, so
     * the rb1 station test uses the values last stored by another handler.
     */
    public void driverBtnClick(View view) {
        int awokeWork = rb1.getId();
        int lineFlow = rb2.getId();
        int busWarn = rb3.getId();
        int drivingRecords = rb4.getId();
        DRIVER_NAME = driverText.getText().toString();
        // Keeps the text after the first '-': "X-Y" gives "Y", and text without '-' stays whole
        // because indexOf returns -1 and the substring starts at 0.
        DRIVER_NAME = DRIVER_NAME.substring(DRIVER_NAME.indexOf("-") + 1);
        QUERY_DATE = queryDate.getText().toString();
        // Removes dashes only, so a date picked from the dialog keeps its two trailing spaces.
        QUERY_DATE = QUERY_DATE.replace("-", "");
        int selectId = radioGroup.getCheckedRadioButtonId();

        String msg = "";
        boolean isError = false;
        if (QUERY_DATE.equals("")) {
            msg = msg + "日期不能为空！";
            isError = true;
        }

        Intent intent = null;
        String urlStr = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            // Local Bundle; it shadows the field bunde, which the handler reads.
            Bundle bunde = null;
            if (isError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("检查").setMessage(msg)
                        .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();

            } else {
                intent = new Intent();
                // df.parse reads the digits from the start and ignores trailing spaces; an
                // unparsable date throws ParseException, which is caught below, and nothing opens.
                if ((selectId == awokeWork) && ((df.parse(QUERY_DATE).getTime()) > (DateUtil.add(1).getTime()))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("日期检查").setMessage("计划发车信息只能查询第三天之前的")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();

                } else {
                    bunde = new Bundle();
                    bunde.putString("busCode", "");
                    bunde.putString("driverName", DRIVER_NAME);
                    bunde.putString("queryDate", QUERY_DATE);
                    Log.d("查询监听", selectId + "");
                    if (selectId == awokeWork) {
                        // A line with no bus and no driver takes the station path: isflag 1 makes
                        // the handler open LineBusTimeFragmentActivity once stations arrive, and
                        // return skips the direct start.
                        if (!LINE_CODE.equals("") && BUS_CODE.equals("") && DRIVER_NAME.equals("")) {
                            isflag = 1;
                            new Thread(runnable).start();
                            return;
                        } else {
                            intent.setClass(MainActivity.this, BusTimeTabActivity.class);
                            urlStr = "!getBusTimeList.shtml";
                        }
                    } else if (selectId == lineFlow) {
                        intent.setClass(MainActivity.this, QwdActivity.class);
                        urlStr = "!getQwdList.shtml";
                    } else if (selectId == busWarn) {
                        intent.setClass(MainActivity.this, WarnActivity.class);
                        urlStr = "!getWarnList.shtml";
                    } else if (selectId == drivingRecords) {
                        intent.setClass(MainActivity.this, TripActivity.class);
                        urlStr = "!getDriverDetailMile.shtml";
                        bunde.putString("tag", userType);
                    }
                    // urlStr stays empty if no known button is checked, leaving URL alone as the
                    // endpoint.
                    bunde.putString("url", URL + urlStr);

                    intent.putExtras(bunde);

                    startActivity(intent);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bus-side query: like driverBtnClick but reads line and bus, sends an empty driverName and
     * adds lineCode. DRIVER_NAME is not re-read here, so the rb1 station test uses its last stored
     * value.
     */
    public void busBtnClick(View view) {
        int awokeWork = rb1.getId();
        int lineFlow = rb2.getId();
        int busWarn = rb3.getId();
        int drivingRecords = rb4.getId();
        LINE_CODE = lineText.getText().toString();

        BUS_CODE = busText.getText().toString();

        QUERY_DATE = queryDate.getText().toString();
        QUERY_DATE = QUERY_DATE.replace("-", "");

        int selectId = radioGroup.getCheckedRadioButtonId();

        String msg = "";
        boolean isError = false;
        if (QUERY_DATE.equals("")) {
            msg = msg + "日期不能为空";
            isError = true;
        }

        Intent intent = null;
        String urlStr = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Bundle bunde = null;
            if (isError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("检查").setMessage(msg)
                        .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();

            } else {
                intent = new Intent();
                if ((selectId == awokeWork) && ((df.parse(QUERY_DATE).getTime()) > (DateUtil.add(1).getTime()))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("日期检查").setMessage("计划发车信息只能查询第三天之前的")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();

                } else {
                    bunde = new Bundle();
                    bunde.putString("driverName", "");
                    bunde.putString("lineCode", LINE_CODE);
                    bunde.putString("busCode", BUS_CODE);
                    bunde.putString("queryDate", QUERY_DATE);
                    Log.d("查询监听", selectId + "");
                    if (selectId == awokeWork) {
                        if (!LINE_CODE.equals("") && BUS_CODE.equals("") && DRIVER_NAME.equals("")) {
                            isflag = 1;
                            new Thread(runnable).start();

                            return;
                        } else {
                            intent.setClass(MainActivity.this, BusTimeTabActivity.class);
                            urlStr = "!getBusTimeList.shtml";
                        }
                    } else if (selectId == lineFlow) {
                        intent.setClass(MainActivity.this, QwdActivity.class);
                        urlStr = "!getQwdList.shtml";
                    } else if (selectId == busWarn) {
                        intent.setClass(MainActivity.this, WarnActivity.class);
                        urlStr = "!getWarnList.shtml";
                    } else if (selectId == drivingRecords) {
                        intent.setClass(MainActivity.this, TripActivity.class);
                        urlStr = "!getDriverDetailMile.shtml";
                        bunde.putString("tag", userType);
                    }
                    bunde.putString("url", URL + urlStr);

                    intent.putExtras(bunde);

                    startActivity(intent);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a date and a line; the messages are concatenated, so when both are missing one dialog
     * shows both texts. With valid input it sets isflag 2 and starts the station request, which
     * ends in RunBusActivity.
     */
    public void busRunClick(View view) {
        LINE_CODE = lineText.getText().toString();

        QUERY_DATE = queryDate.getText().toString();
        QUERY_DATE = QUERY_DATE.replace("-", "");

        String msg = "";
        boolean isError = false;
        if (QUERY_DATE.equals("")) {
            msg = msg + "日期不能为空!";
            isError = true;
        }
        if (LINE_CODE.equals("")) {
            msg = msg + "线路不能为空!";
            isError = true;
        }


        if (isError) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("检查").setMessage(msg)
                    .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();

        } else {
            // Set before the thread starts, because the success callback sends isflag as the
            // message code.
            isflag = 2;
            new Thread(runnable).start();

        }
    }

    /**
     * Query button handler covering rb1 to rb5. A date and at least one of line, bus and driver
     * are required except for rb4; rb4 instead needs a line and replaces any earlier message. rb4
     * goes through the station request to RunBusActivity, rb5 opens ReportActivity with endDate,
     * and rb1 to rb3 open their lists directly.
     */
    public void queryBtnClick(View view) {
        int awokeWork = rb1.getId();
        int lineFlow = rb2.getId();
        int busWarn = rb3.getId();
        int drivingRecords = rb4.getId();
        int chongdianRecords = rb5.getId();
        LINE_CODE = lineText.getText().toString();
        DRIVER_NAME = driverText.getText().toString();
        BUS_CODE = busText.getText().toString();
        DRIVER_NAME = DRIVER_NAME.substring(DRIVER_NAME.indexOf("-") + 1);
        QUERY_DATE = queryDate.getText().toString();
        QUERY_DATE = QUERY_DATE.replace("-", "");
        int selectId = radioGroup.getCheckedRadioButtonId();

        String msg = "";
        boolean isError = false;
        // For rb4 with an empty line, both of these checks are skipped and the check below sets
        // the message on its own.
        if (QUERY_DATE.equals("") && (selectId != drivingRecords)) {
            msg = msg + "日期不能为空";
            isError = true;
        } else if (LINE_CODE.equals("") && BUS_CODE.equals("") && DRIVER_NAME.equals("")
                && (selectId != drivingRecords)) {
            msg = msg + "车号 司机 线路 至少选择一项";
            isError = true;
        }

        if (selectId == drivingRecords && LINE_CODE.equals("")) {
            msg = "线路不能为空";
            isError = true;
        }
        Intent intent = null;
        String urlStr = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            Bundle bunde = null;
            if (isError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("检查").setMessage(msg)
                        .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();

            } else {
                intent = new Intent();
                if ((selectId == awokeWork) && ((df.parse(QUERY_DATE).getTime()) > (DateUtil.add(1).getTime()))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("日期检查").setMessage("计划发车信息只能查询第三天之前的")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();

                } else {
                    bunde = new Bundle();
                    bunde.putString("lineCode", LINE_CODE);
                    bunde.putString("busCode", BUS_CODE);
                    bunde.putString("driverName", DRIVER_NAME);
                    bunde.putString("queryDate", QUERY_DATE);
                    Log.d("查询监听", selectId + "");
                    if (selectId == awokeWork) {
                        if (!LINE_CODE.equals("") && BUS_CODE.equals("") && DRIVER_NAME.equals("")) {
                            isflag = 1;
                            new Thread(runnable).start();
                            return;
                        } else {
                            intent.setClass(MainActivity.this, BusTimeTabActivity.class);
                            urlStr = "!getBusTimeList.shtml";
                        }
                    } else if (selectId == lineFlow) {
                        intent.setClass(MainActivity.this, QwdActivity.class);
                        urlStr = "!getQwdList.shtml";
                    } else if (selectId == busWarn) {
                        intent.setClass(MainActivity.this, WarnActivity.class);
                        urlStr = "!getWarnList.shtml";
                    } else if (selectId == drivingRecords) {
                        // rb4 here takes the station path with isflag 2, not TripActivity as in
                        // the other handlers.
                        isflag = 2;
                        new Thread(runnable).start();
                        return;
                    } else if (selectId == chongdianRecords) {
                        intent.setClass(MainActivity.this, ReportActivity.class);
                        // The end date is read only for rb5, with dashes removed the same way as
                        // the start date.
                        END_DATE = endDate.getText().toString();
                        END_DATE = END_DATE.replace("-", "");
                        bunde.putString("endDate", END_DATE);
                        urlStr = "!getReportList.shtml";
                    }
                    bunde.putString("url", URL + urlStr);

                    intent.putExtras(bunde);

                    startActivity(intent);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Query handler for rb1 to rb5 that also checks the rb5 charging query: a bus code and end
     * date are required, and a start date later than now stops with its own dialog before the
     * general error dialog. rb5 here opens ChongdianActivity rather than ReportActivity.
     */
    public void BtnClick(View view) {
        int awokeWork = rb1.getId();
        int lineFlow = rb2.getId();
        int busWarn = rb3.getId();
        int drivingRecords = rb4.getId();
        int chongdianRecords = rb5.getId();
        DRIVER_NAME = driverText.getText().toString();
        DRIVER_NAME = DRIVER_NAME.substring(DRIVER_NAME.indexOf("-") + 1);
        LINE_CODE = lineText.getText().toString();
        BUS_CODE = busText.getText().toString();
        QUERY_DATE = queryDate.getText().toString();
        QUERY_DATE = QUERY_DATE.replace("-", "");
        END_DATE = endDate.getText().toString();
        END_DATE = END_DATE.replace("-", "");
        int selectId = radioGroup.getCheckedRadioButtonId();

        String msg = "";
        boolean isError = false;
        // Unlike queryBtnClick, an empty date is rejected for every type, rb4 included.
        if (QUERY_DATE.equals("")) {
            msg = msg + "日期不能为空";
            isError = true;
        } else if (LINE_CODE.equals("") && BUS_CODE.equals("") && DRIVER_NAME.equals("")
                && (selectId != drivingRecords)) {
            msg = msg + "车号 司机 线路 至少选择一项";
            isError = true;
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        if (selectId == chongdianRecords) {
            if (BUS_CODE.equals("")) {
                // Replaces any earlier message rather than appending; a missing end date then
                // appends, so when both are missing both texts show.
                msg = "查询车辆充电数必须选取车号";
                isError = true;
            }
            if (END_DATE.equals("")) {
                msg = msg + "截至日期不能为空";
                isError = true;
            }
            try {
                // Compares midnight of the start date with the current instant, so today passes
                // and any later day is rejected. An empty date makes parse throw; it is caught
                // here so the general error dialog below still shows.
                if ((df.parse(QUERY_DATE).getTime()) > (new Date().getTime())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("日期检查").setMessage("车辆充电数只能查询当前时间之前的")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();

                    return;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Intent intent = null;
        String urlStr = "";

        try {
            Bundle bunde = null;
            if (isError) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("检查").setMessage(msg)
                        .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();

            } else {
                intent = new Intent();
                if ((selectId == awokeWork) && ((df.parse(QUERY_DATE).getTime()) > (DateUtil.add(1).getTime()))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("日期检查").setMessage("计划发车信息只能查询第三天之前的")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).create().show();

                } else {
                    bunde = new Bundle();
                    bunde.putString("driverName", DRIVER_NAME);
                    bunde.putString("lineCode", LINE_CODE);
                    bunde.putString("busCode", BUS_CODE);
                    bunde.putString("queryDate", QUERY_DATE);
                    Log.d("查询监听", selectId + "");
                    if (selectId == awokeWork) {
                        // Same station-path rule as the other handlers: a line alone, with no bus
                        // and no driver, goes through isflag 1.
                        if (!LINE_CODE.equals("") && BUS_CODE.equals("") && DRIVER_NAME.equals("")) {
                            isflag = 1;
                            new Thread(runnable).start();
                            return;
                        } else {
                            intent.setClass(MainActivity.this, BusTimeTabActivity.class);
                            urlStr = "!getBusTimeList.shtml";
                        }
                    } else if (selectId == lineFlow) {
                        intent.setClass(MainActivity.this, QwdActivity.class);
                        urlStr = "!getQwdList.shtml";
                    } else if (selectId == busWarn) {
                        intent.setClass(MainActivity.this, WarnActivity.class);
                        urlStr = "!getWarnList.shtml";
                    } else if (selectId == drivingRecords) {
                        intent.setClass(MainActivity.this, TripActivity.class);
                        urlStr = "!getDriverDetailMile.shtml";
                        bunde.putString("tag", userType);
                    } else if (selectId == chongdianRecords) {
                        // The end date is put in the Bundle only when non-empty, under the key
                        // endDate.
                        intent.setClass(MainActivity.this, ChongdianActivity.class);
                        if (!END_DATE.equals("")) {
                            bunde.putString("endDate", END_DATE);
                        }
                        urlStr = "!getChongdianList.shtml";
                    }
                    bunde.putString("url", URL + urlStr);

                    intent.putExtras(bunde);

                    startActivity(intent);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts LINE_CODE to getLineStation; run only issues the request and the callback does the
     * rest. On success the raw response and the line are copied to DBHandler's static fields, a
     * new field Bundle holds them, and isflag is sent to handler, which picks the next activity.
     * LINE_CODE is read when run executes and isflag when the callback runs, so both must be set
     * before the thread starts.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            RequestParams param = new RequestParams();
            param.put("lineCode", LINE_CODE);
            RequstClient.post(URL + "!getLineStation.shtml", param,
                    new LoadCacheResponseLoginouthandler(MainActivity.this, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();

                        }

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            Log.e("getLineStation", response);
                            DBHandler.data = response;
                            DBHandler.line = LINE_CODE;

                            // A new Bundle per response, so the handler never gets data left over
                            // from an earlier line.
                            bunde = new Bundle();
                            bunde.putString("data", response);
                            bunde.putString("lineCode", LINE_CODE);
                            // The message code is whatever isflag holds when the callback runs.
                            handler.sendEmptyMessage(isflag);

                        }

                        @Override
                        public void onFailure(String error, String msg) {
                            super.onFailure(error, msg);
                        }

                    }));
        }
    };


    /**
     * Opens UpdatePassActivity with the same extras this activity was launched with, using request
     * code 0.
     */
    public void editPassClick(View view) {
        Intent intent = new Intent();

        intent.setClass(MainActivity.this, UpdatePassActivity.class);
        intent.putExtras(bl);
        startActivityForResult(intent, 0);

    }

    /**
     * Returning true makes the inflated menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Settings starts UpdatePassActivity exactly as editPassClick does; quit calls clearAll on the
     * application's AcManager. In every case the superclass result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent();

                intent.setClass(MainActivity.this, UpdatePassActivity.class);
                intent.putExtras(bl);
                startActivityForResult(intent, 0);
                break;
            case R.id.action_quit:

                mAPP.getAcManager().clearAll();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
