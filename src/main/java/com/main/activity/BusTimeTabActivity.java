/*
 * Shows a bus's departure records in four tabs. onCreate builds four fragments, passes them with
 * the radio group to a FragmentTabAdapter, and starts LoadDataAsyncTask. In the background,
 * getData reads the query parameters from the launching intent and fetches a JSON array through
 * DBHandler.getBusTimeList. It sorts the rows by cmdType into four lists, stored in busInfoMap
 * under "main", "addi", "mainzq" and "addfq". onPostExecute fills the first tab's list, and the
 * fragment callback methods fill the other three from the same shared busInfoMap, so they depend
 * on the load having finished.
 */
package com.main.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.main.R;
import com.main.bean.ListViewAdapter;
import com.main.bean.QueryBean;
import com.main.service.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTimeTabActivity extends FragmentActivity implements TabBusTimeAddi.CreateCompleteAddiListener, TabBusTimeMain.CreateCompleteListener,
        TabBusTimeMainZQ.CreateCompleteListenerZQ,
        TabBusTimeAddFQ.CreateCompleteAddiListenerFQ{

    /**
     * Tabs in the order given to FragmentTabAdapter: main, addi, mainzq, addfq.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    private RadioGroup rgs;

    private TextView tvBack;
    private static final String TAG = "发车信息";
    /**
     * These keys are read from every JSON row and matched by position to the view id arrays in
     * each ListViewAdapter call, so those nine ids must stay in this order.
     */
    private String[] columns = new String[]{"lineCode", "busCode", "driverName", "planBegin", "realBegin","cmdTypeName","beginStation","endStation","pubMc"};
    private LoadDataAsyncTask asyncTask;
    /**
     * Null until doInBackground assigns it. Every display method reads it.
     */
    private Map<String, List<Map<String, Object>>> busInfoMap;
    private String lineCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉 Activity 的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bustime_tab);
        tvBack = (TextView)findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TabBusTimeMain mainTab = new TabBusTimeMain();
        TabBusTimeAddi addiTab = new TabBusTimeAddi();

        TabBusTimeMainZQ mainZqTab = new TabBusTimeMainZQ();
        TabBusTimeAddFQ addFqTab = new TabBusTimeAddFQ();

        fragments.add(mainTab);
        fragments.add(addiTab);

        fragments.add(mainZqTab);
        fragments.add(addFqTab);

        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        // Tabs are swapped into R.id.tab_content as the radio buttons in rgs change.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(BusTimeTabActivity.this, fragments, R.id.tab_content, rgs);

        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {


            }
        });

        // Runs once per activity creation. The "querying" toast shows at once while the task
        // works.
        asyncTask = new LoadDataAsyncTask();
        asyncTask.execute("");
        Toast.makeText(this, "正在查询请稍后", Toast.LENGTH_SHORT).show();
    }

    private TextView mainTv;
    /**
     * "main" is missing whenever getData returned early: both busCode and driverName empty, a null
     * array from the server, or a JSONException. In those cases it logs and shows a failure toast.
     * A present but empty list shows a count of 0 and an empty list.
     */
    public void loadMainStationData(){

        if(busInfoMap.containsKey("main")){
            List<Map<String,Object>> mainList = busInfoMap.get("main");
            mainTv = (TextView) findViewById(R.id.recCountId);
            mainTv.setVisibility(View.VISIBLE);
            mainTv.setText("查询返回记录总数：" + mainList.size()+ "     本计划班次只供参考，实际班次以调度令为准");
            // Column i fills view id i, so "driverName" goes to R.id.driverName1 and "pubMc" to
            // R.id.pubMc1.
            ListViewAdapter mainLAdapter = new ListViewAdapter(this,mainList,
                    R.layout.mainlistview,columns,new int[]{R.id.lineCode1,R.id.busCode1,R.id.driverName1,
                    R.id.planBegin1,R.id.realBegin1,R.id.cmdTypeName1,R.id.beginStation1,R.id.endStation1,R.id.pubMc1});
            ListView listView = (ListView) this.findViewById(R.id.mainListView);
            listView.setAdapter(mainLAdapter);

        }else{
            Log.e(TAG, "查询发车信息失败" );
            Toast.makeText(this, "查询失败", Toast.LENGTH_LONG).show();
        }
    }

    private TextView addiTv;
    @Override
    public void CreateCompleteAddiListener() {

        if (busInfoMap.containsKey("addi")) {
            List<Map<String,Object>> addiList = busInfoMap.get("addi");
            addiTv = (TextView) findViewById(R.id.recId);
            addiTv.setVisibility(View.VISIBLE);
            addiTv.setText("查询返回数据总数：" + addiList.size()+ "     本计划班次只供参考，实际班次以调度令为准");
            ListViewAdapter addiLAdapter = new ListViewAdapter(this, addiList,
                    R.layout.addilistview, columns,new int[]{R.id.lineCode2,R.id.busCode2,R.id.driverName2,
                    R.id.planBegin2,R.id.realBegin2,R.id.cmdTypeName2,R.id.beginStation2,R.id.endStation2,R.id.pubMc2});
            ListView listView = (ListView) this.findViewById(R.id.addiListView);
            listView.setAdapter(addiLAdapter);
        }
    }
    /**
     * Left empty; the main tab's list is filled by loadMainStationData from onPostExecute.
     */
    public void CreateCompleteListener(){

    }

    @Override
    public void CreateCompleteListenerZQ() {

        if (busInfoMap.containsKey("mainzq")) {
            List<Map<String,Object>> mainZqList = busInfoMap.get("mainzq");
            mainTv1 = (TextView) findViewById(R.id.recCountId1);
            mainTv1.setVisibility(View.VISIBLE);
            mainTv1.setText("查询返回数据总数：" + mainZqList.size()+ "     本计划班次只供参考，实际班次以调度令为准");
            // Uses the addilistview row layout and its ids ending in 2, like the other two extra
            // tabs.
            ListViewAdapter mainZqAdapter = new ListViewAdapter(this, mainZqList,
                    R.layout.addilistview, columns,new int[]{R.id.lineCode2,R.id.busCode2,R.id.driverName2,
                    R.id.planBegin2,R.id.realBegin2,R.id.cmdTypeName2,R.id.beginStation2,R.id.endStation2,R.id.pubMc2});
            ListView listView = (ListView) this.findViewById(R.id.mainListViewzq);
            listView.setAdapter(mainZqAdapter);
        }

    }

    private TextView mainTv1;
    private TextView addiTv1;
    @Override
    public void CreateCompleteAddiListenerFQ() {

        if(busInfoMap.containsKey("addfq")){
            List<Map<String,Object>> addFqList = busInfoMap.get("addfq");
            addiTv1 = (TextView) findViewById(R.id.recId1);
            addiTv1.setVisibility(View.VISIBLE);
            addiTv1.setText("查询返回数据总数：" + addFqList.size()+ "     本计划班次只供参考，实际班次以调度令为准");
            ListViewAdapter addFLAdapter = new ListViewAdapter(this,addFqList,R.layout.addilistview,columns,
                    new int[]{R.id.lineCode2,R.id.busCode2,R.id.driverName2,
                            R.id.planBegin2,R.id.realBegin2,R.id.cmdTypeName2,R.id.beginStation2,R.id.endStation2,R.id.pubMc2});
            ListView listView = (ListView) findViewById(R.id.addiListViewfq);
            listView.setAdapter(addFLAdapter);
        }

    }

    /**
     * getData runs off the UI thread. The list display runs in onPostExecute because only the UI
     * thread may touch views.
     */
    private class LoadDataAsyncTask extends AsyncTask<String, Integer, Map<String, List<Map<String, Object>>>> {

        @Override
        protected Map<String, List<Map<String, Object>>> doInBackground(String... strings) {
            busInfoMap = getData();
            return busInfoMap;
        }
        @Override
        protected void onPostExecute(Map<String, List<Map<String, Object>>> map) {
            super.onPostExecute(map);
           // Reads busInfoMap, the field set in doInBackground, instead of the map argument; both
           // hold the same object.
           loadMainStationData();
        }
    }

    /**
     * Returns a map with all four keys only if the server returned a non-null array and every row
     * parsed. Otherwise it returns an empty map, which loadMainStationData reports as a failed
     * query.
     */
    public Map<String, List<Map<String, Object>>> getData(){

        Map<String, List<Map<String, Object>>> map = new HashMap<String, List<Map<String, Object>>>();
        List<Map<String, Object>> mainList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> addiList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> mainZqList = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> addfqList = new ArrayList<Map<String, Object>>();

        Bundle bundle = this.getIntent().getExtras();
        lineCode = bundle.getString("lineCode");
        String busCode = bundle.getString("busCode");
        String driverName = bundle.getString("driverName");
        // Keeps the text after the first dash, so "07-X" becomes "X" and "a-b-c" becomes "b".
        if(driverName.contains("-")) {
            driverName = driverName.split("-")[1];
        }
        String queryDate = bundle.getString("queryDate");
        String endDate = bundle.getString("endDate");
        String url = bundle.getString("url");

        // With neither a bus nor a driver to filter on, the server is not queried, and the empty
        // map leads to the failure toast.
        if(busCode.equals("") && driverName.equals("")){
            return map;
        }

        QueryBean rev = new QueryBean();
        rev.setLineCode(lineCode);
        rev.setBusCode(busCode);
        rev.setDriverName(driverName);
        rev.setQueryDate(queryDate);
        rev.setEndDate(endDate);
        rev.setUrl(url);
        JSONArray jsonArray = DBHandler.getBusTimeList(rev);
        JSONObject jsonObject;
        try {
            if (jsonArray != null) {
                Log.d("查询发车信息", "已返回");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    for (int j = 0; j < columns.length; j++) {
                        // A column counts as present when its name appears anywhere in the row's
                        // JSON text. Absent columns get "" so every item carries all nine keys for
                        // the adapter.
                        if (jsonObject.toString().contains(columns[j])) {
                            item.put(columns[j], jsonObject.get(columns[j]));
                        } else {
                            item.put(columns[j], "");
                        }
                    }
                    // Routing: "2" or "0" go to main, "3" or "1" to addi, "5" to mainzq, "6" to
                    // addfq. Rows without cmdType or with any other value, such as "4", land in no
                    // list. The equals calls compare against Strings, so only string values can
                    // match.
                    if (jsonObject.has("cmdType")) {
                        if (jsonObject.get("cmdType").equals("2") || jsonObject.get("cmdType").equals("0")) {
                            mainList.add(item);
                        } else if (jsonObject.get("cmdType").equals("3") || jsonObject.get("cmdType").equals("1")) {
                            addiList.add(item);
                        }else if (jsonObject.get("cmdType").equals("5")) {
                            mainZqList.add(item);
                        }else if(jsonObject.get("cmdType").equals("6")){
                            addfqList.add(item);
                        }

                    }
                }
                System.out.println("mainList="+mainList);
                System.out.println("addiList="+addiList);
                // The lists are stored only after the whole loop succeeds, so a JSONException on
                // any row leaves the map empty and drops all rows.
                map.put("main", mainList);
                map.put("addi", addiList);
                map.put("mainzq", mainZqList);
                map.put("addfq",addfqList);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getData: " + e.toString());
            e.printStackTrace();
        }
        return map;
    }


}
