/*
 * Fetches the bus departure records of one line for one date and splits them by cmdType into four
 * lists of row maps. It shows those lists in list views inside five tabbed fragments. onCreate
 * builds the fragments and starts the request; the response handler fills xxlist, sxlist, zqlist
 * and fqlist, then loadData binds xxlist. The other three lists are bound from the fragment
 * listener callbacks, which read the same list fields the handler writes. Each row map holds the
 * keys in colArr, with runState turned into a display label and bcxx holding an overdue marker.
 */
package com.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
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
import com.main.R;
import com.main.bean.ListViewAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineBusTimeFragmentActivity extends FragmentActivity implements LineBusTimeSXFragment.CreateCompleteAddiListener, LineBusTimeZQFragment.CreateCompleteAddiListener1,LineBusTimeFQFragment.CreateCompleteAddiListener2{

    /**
     * The order here is the order handed to FragmentTabAdapter together with the radio group, and
     * it differs from the order in which the fragments are created.
     */
    public List<Fragment> fragments = new ArrayList<>();
    private RadioGroup rgs;
    /**
     * Row lists, one per cmdType. Each call to reqLineBusTimeList replaces all four with new empty
     * lists, and loadData and the three listener callbacks read them.
     */
    private List xxlist;
    private List sxlist;
    private List fqlist;
    private List zqlist;
    /**
     * Every row map carries these keys. Each view id array passed beside colArr lists its views in
     * this same order, so a new column needs a key here and an id at the matching position in all
     * four arrays.
     */
    String[] colArr  ={"busCode","driverName","bcxx","runState","planBegin","planEnd","realBegin","realEnd"};
    @BindView(R.id.tvBack)
    TextView tvBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.linebustimetab);
        // Binds tvBack and its click handler, which needs the layout to be set first.
        ButterKnife.bind(this);

        Fragment sxTab = new LineBusTimeSXFragment();
        Fragment xxTab = new LineBusTimeXXFragment();
        Fragment zqTab = new LineBusTimeZQFragment();
        Fragment fqTab = new LineBusTimeFQFragment();
        Fragment busTab = new LineBusTimeBusFragment();

        fragments.add(xxTab);
        fragments.add(sxTab);
        fragments.add(zqTab);
        fragments.add(fqTab);
        fragments.add(busTab);
        rgs = (RadioGroup) findViewById(R.id.linebustab_rg);
        new FragmentTabAdapter(this, fragments, R.id.linebustab, rgs);

        reqLineBusTimeList();
        Toast.makeText(this,"正在查询请稍后!",Toast.LENGTH_LONG).show();
    }
    /**
     * Reads lineCode, queryDate and url from the launching intent's extras and posts the first two
     * to url. getExtras() returns null when no extras were sent, and the lines below then throw.
     */
    public void reqLineBusTimeList() {
        sxlist = new ArrayList();
        xxlist = new ArrayList();
        zqlist = new ArrayList();
        fqlist = new ArrayList();
        Bundle b = getIntent().getExtras();
        String lineCode = b.getString("lineCode");
        System.out.println("lineCode="+lineCode);
        String queryDate = b.getString("queryDate");
        String urlPath = b.getString("url");
        RequestParams params = new RequestParams();
        params.put("lineCode", lineCode);
        params.put("queryDate", queryDate);


        RequstClient.post(urlPath, params,
                new LoadCacheResponseLoginouthandler(this,new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("线路发车信息:", "get line busTime detail");
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);
                            System.out.println("lineBUS-json="+jobj.toString());
                            // A missing lineTime key, or a row lacking any key read below, throws
                            // JSONException. That exception is logged, loadData is not called, and
                            // the lists keep only the rows parsed before the failure.
                            JSONArray jsonArray = jobj.getJSONArray("lineTime");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject line = jsonArray.getJSONObject(i);
                                // All four maps are created for every row, but only the map of the
                                // matching branch is filled and added to its list.
                                Map busxx = new HashMap();
                                Map bussx = new HashMap();
                                Map buszq = new HashMap();
                                Map busfq = new HashMap();


                                // cmdType picks the target list: 2 goes to xxlist, 3 to sxlist, 5
                                // to zqlist and 6 to fqlist. Any other value drops the row.
                                int cmdType=Integer.parseInt(line.get("cmdType").toString());
                                if(cmdType==2){
                                    // The raw runState code is kept for the "4" check below, while
                                    // the map stores the label from runState().
                                    String runState = line.get("runState").toString();
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                    String nowTime = format.format(new Date());
                                    busxx.put("busCode", line.get("busCode").toString());
                                    busxx.put("driverName", line.get("driverName").toString());
                                    busxx.put("runState", runState(line.get("runState").toString()));
                                    busxx.put("planBegin", line.get("planBegin").toString());
                                    busxx.put("planEnd", line.get("planEnd").toString());
                                    busxx.put("realBegin", line.get("realBegin").toString());
                                    busxx.put("realEnd", line.get("realEnd").toString());
                                    // Both times are stripped of dashes, whitespace and colons and
                                    // compared as numbers. At 14:05 with planEnd "13:30", 1405 >
                                    // 1330, so the row gets the ● marker unless runState is "4". A
                                    // planEnd that is not all digits after stripping throws
                                    // NumberFormatException, which the JSONException catch does
                                    // not handle.
                                    if(Long.valueOf(nowTime.replaceAll("[-\\s:]",""))>Long.valueOf(line.get("planEnd").toString().replaceAll("[-\\s:]",""))){
                                        if(runState.equals("4")){
                                            busxx.put("bcxx", "");
                                        }else{
                                            busxx.put("bcxx", "●");
                                        }
                                    }else{
                                        busxx.put("bcxx", "");
                                    }
                                    xxlist.add(busxx);
                                }else if(cmdType==3){//上行线
                                    String runState = line.get("runState").toString();
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                    String nowTime = format.format(new Date());
                                    bussx.put("busCode", line.get("busCode").toString());
                                    bussx.put("driverName", line.get("driverName").toString());
                                    bussx.put("runState", runState(line.get("runState").toString()));
                                    bussx.put("planBegin", line.get("planBegin").toString());
                                    bussx.put("planEnd",line.get("planEnd").toString());
                                    bussx.put("realBegin", line.get("realBegin").toString());
                                    bussx.put("realEnd", line.get("realEnd").toString());
                                    // Same overdue test as the cmdType 2 branch, applied to the sx
                                    // row.
                                    if(Long.valueOf(nowTime.replaceAll("[-\\s:]",""))>Long.valueOf(line.get("planEnd").toString().replaceAll("[-\\s:]",""))){
                                        if(runState.equals("4")){
                                            bussx.put("bcxx", "");
                                        }else{
                                            bussx.put("bcxx", "●");
                                        }
                                    }else{
                                        bussx.put("bcxx", "");
                                    }
                                    sxlist.add(bussx);
                                }else if(cmdType==5){//准弹
                                    String runState = line.get("runState").toString();
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                    String nowTime = format.format(new Date());
                                    buszq.put("busCode", line.get("busCode").toString());
                                    buszq.put("driverName", line.get("driverName").toString());
                                    buszq.put("runState", runState(line.get("runState").toString()));
                                    buszq.put("planBegin", line.get("planBegin").toString());
                                    buszq.put("planEnd",line.get("planEnd").toString());
                                    buszq.put("realBegin", line.get("realBegin").toString());
                                    buszq.put("realEnd", line.get("realEnd").toString());
                                    // Same overdue test, applied to the zq row.
                                    if(Long.valueOf(nowTime.replaceAll("[-\\s:]",""))>Long.valueOf(line.get("planEnd").toString().replaceAll("[-\\s:]",""))){
                                        if(runState.equals("4")){
                                            buszq.put("bcxx", "");
                                        }else{
                                            buszq.put("bcxx", "●");
                                        }
                                    }else{
                                        buszq.put("bcxx", "");
                                    }
                                    zqlist.add(buszq);
                                }
                                else if(cmdType==6){
                                    String runState = line.get("runState").toString();
                                    SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                                    String nowTime = format.format(new Date());
                                    busfq.put("busCode", line.get("busCode").toString());
                                    busfq.put("driverName", line.get("driverName").toString());
                                    busfq.put("runState", runState(line.get("runState").toString()));
                                    busfq.put("planBegin", line.get("planBegin").toString());
                                    busfq.put("planEnd",line.get("planEnd").toString());
                                    busfq.put("realBegin", line.get("realBegin").toString());
                                    busfq.put("realEnd", line.get("realEnd").toString());
                                    // Same overdue test, applied to the fq row.
                                    if(Long.valueOf(nowTime.replaceAll("[-\\s:]",""))>Long.valueOf(line.get("planEnd").toString().replaceAll("[-\\s:]",""))){
                                        if(runState.equals("4")){
                                            busfq.put("bcxx", "");
                                        }else{
                                            busfq.put("bcxx", "●");
                                        }
                                    }else{
                                        busfq.put("bcxx", "");
                                    }
                                    fqlist.add(busfq);
                                }
                            }
                            // Only the xx list is bound here; the sx, zq and fq lists are bound by
                            // the fragment callbacks.
                            loadData();
                        } catch (JSONException e) {
                            Log.e("线路发车信息：","解析数据出错");
                        }
                    }
                    @Override
                    public void onFailure(String throwable, String error) {
                        // Failure only reaches the base handler, so the lists stay as the empty
                        // lists created at the start of the request.
                        super.onFailure(throwable, error);
                    }
                }));

    }

    /**
     * Looks up xx_buslist in the activity's view tree and gives it an adapter over xxlist, using
     * the xx row layout and ids in colArr order.
     */
    public void loadData(){
        System.out.println(xxlist.size()+"<>"+sxlist.size());
        ListViewAdapter xxAdapter=new ListViewAdapter(this,xxlist,R.layout.linebus_tab_xxlist,colArr,
                new int[]{R.id.xx_busCode,R.id.xx_driverName,R.id.xx_bcxx,R.id.xx_runState,R.id.xx_planBegin,R.id.xx_planEnd,R.id.xx_realBegin,R.id.xx_realEnd});
        ListView xx_buslist=(ListView)findViewById(R.id.xx_buslist);
        xx_buslist.setAdapter(xxAdapter);

    }

    /**
     * Returns 1 for runState "3" and "6" and 0 for every other value, including codes not listed.
     */
    public int getBusSxx(String runState){
        int sxx=0;
        if(runState.equals("1")){//已经发送
            sxx=0;
        }else if(runState.equals("2")){//已经收到
            sxx=0;
        }else if(runState.equals("3")){//已执行
            sxx=1;
        }else if(runState.equals("4")){//已完成
            sxx=0;
        }else if(runState.equals("5")){//已停运
            sxx=0;
        }else if(runState.equals("6")){
            sxx=1;
        }
        return sxx;
    }

    /**
     * Turns a runState code from "1" to "9" into its display label. The checks are independent
     * ifs, so any other code returns an empty string.
     */
    public String runState(String runState){
        String runResult="";
        if(runState.equals("1")){//已经发送
            runResult="已发送";
        }
        if(runState.equals("2")){//已经收到
            runResult="已收到";
        }
        if(runState.equals("3")){//已执行
            runResult="已执行";
        }
        if(runState.equals("4")){//已完成
            runResult="已完成";
        }
        if(runState.equals("5")){//已停运
            runResult="已停运";
        }
        if(runState.equals("6")){//流水发车
            runResult="流水发车";
        }
        if(runState.equals("7")){//调度令发车
            runResult="调度令发车";
        }
        if(runState.equals("8")){//已包车
            runResult="已包车";
        }
        if(runState.equals("9")){//已确认
            runResult="已确认";
        }
        return runResult;
    }

    /**
     * Binds sxlist to sx_buslist with the sx layout and ids. It uses whatever rows sxlist holds at
     * the moment it is called.
     */
    @Override
    public void CreateCompleteAddiListener(){

        System.out.println("上行回调函数"+xxlist.size());
ListViewAdapter sxAdapter=new ListViewAdapter(this,sxlist,R.layout.linebus_tab_sxlist,colArr,
        new int[]{R.id.sx_busCode,R.id.sx_driverName,R.id.sx_bcxx,R.id.sx_runState,R.id.sx_planBegin,R.id.sx_planEnd,R.id.sx_realBegin,R.id.sx_realEnd});
ListView sx_buslist=(ListView)findViewById(R.id.sx_buslist);
        sx_buslist.setAdapter(sxAdapter);

    }
    /**
     * Binds fqlist to fq_buslist with the fq layout and ids, using whatever rows fqlist holds when
     * called.
     */
    @Override
    public void CreateCompleteAddiListener2(){
        ListViewAdapter fqAdapter=new ListViewAdapter(this,fqlist,R.layout.linebus_tab_fqlist,colArr,
                new int[]{R.id.fq_busCode,R.id.fq_driverName,R.id.fq_bcxx,R.id.fq_runState,R.id.fq_planBegin,R.id.fq_planEnd,R.id.fq_realBegin,R.id.fq_realEnd});
        ListView fq_buslist=(ListView)findViewById(R.id.fq_buslist);
        fq_buslist.setAdapter(fqAdapter);
    }
    /**
     * Binds zqlist to zq_buslist with the zq layout and ids, using whatever rows zqlist holds when
     * called.
     */
    @Override
    public void CreateCompleteAddiListener1(){
        ListViewAdapter zqAdapter=new ListViewAdapter(this,zqlist,R.layout.linebus_tab_zqlist,colArr,
                new int[]{R.id.zq_busCode,R.id.zq_driverName,R.id.zq_bcxx,R.id.zq_runState,R.id.zq_planBegin,R.id.zq_planEnd,R.id.zq_realBegin,R.id.zq_realEnd});
        ListView zq_buslist=(ListView)findViewById(R.id.zq_buslist);
        zq_buslist.setAdapter(zqAdapter);
        
    }

    /**
     * The back view closes the activity; the click reaches this method through the generated
     * binding class.
     */
    @OnClick(R.id.tvBack)
    public void onViewClicked() {
        finish();
    }
}
