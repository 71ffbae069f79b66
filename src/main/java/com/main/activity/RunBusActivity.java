/*
 * Shows one bus line's stations and live bus positions on a RunBusView, with run times and bus
 * counts as text. onCreate reads lineCode and a JSON station string from intent extras, fills the
 * view with station LineBeans and starts two worker threads. One thread fetches both directions'
 * run times once; the other polls bus positions for both directions every 8 seconds until
 * onDestroy clears iden. Workers hand results to the UI thread through handler messages 1 and 2,
 * and bus counts come from a separate RequstClient post whose callback writes the count text.
 */
package com.main.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.http.LoadCacheResponseLoginouthandler;
import com.http.LoadDatahandler;
import com.http.RequstClient;
import com.loopj.android.http.RequestParams;
import com.main.ContextUtil;
import com.main.MainActivity;
import com.main.R;
import com.main.bean.LineBean;
import com.main.settings.SettingActivity;
import com.main.view.RunBusView;
import com.pub.MySharedPreferencesHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunBusActivity extends Activity {

    @BindView(R.id.tvBack)
    TextView tvBack;
    private RunBusView view;
    //是否线程被中断的标志
    private volatile boolean iden = true;
    /**
     * The polling thread. onDestroy interrupts it so a sleep in progress ends at once, and the
     * cleared iden flag, volatile so this thread sees the write, stops the loop.
     */
    private Thread thread;
    //运行时长textview
    private TextView mRunTime_tv;
    //运行时长字符
    private String mRunTimeText = "";
    private TextView mBusCount_tv;
    //运行时长线程
    Runnable runTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread and blocks on two HTTP requests. "0" is the direction
            // labelled 下行 and "1" the one labelled 上行, and a failed request shows as an empty
            // string.
            String downRunTime = getBusRunTime(line, "0");
            String upRunTime = getBusRunTime(line, "1");
            mRunTimeText = "下行：" + downRunTime + "\n";
            mRunTimeText += ("上行：" + upRunTime);
            // mRunTimeText is fully built before message 2 is sent, so the handler on the UI
            // thread shows the finished text.
            handler.sendEmptyMessage(2);
        }
    };
    //运行车辆轨迹线程
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (iden) {
                // Null means both directions failed; the view keeps its last positions and the
                // loop retries after the sleep.
                List<LineBean> buses = getLineBuses(RunBusActivity.this, line);
                if (buses != null) {
                    handler.obtainMessage(1, buses).sendToTarget();
                }
                // An interrupt from onDestroy ends the 8000 ms sleep early. The exception is only
                // printed, and the loop exits because iden is already false.
                try {
                    //休眠时长8000ms
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created on the UI thread with no Looper argument, so handleMessage runs there. what 1
     * carries a List<LineBean> of bus positions, and what 2 signals that mRunTimeText is ready.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view.updateBus((List<LineBean>) msg.obj);
                    break;

                case 2:
                    mRunTime_tv.setText(mRunTimeText);
                    break;
            }
        }
    };
    private String line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.runbus);
        ButterKnife.bind(this);
        List<LineBean> list = new ArrayList<LineBean>();
        Bundle b = this.getIntent().getExtras();
        line = b.getString("lineCode");
        String data = b.getString("data");
        Log.e("RunBusActivity", "data:" + data);
        view = (RunBusView) findViewById(R.id.bus_view_zxt);
        mRunTime_tv = (TextView) findViewById(R.id.text_runTime);
        mBusCount_tv = (TextView) findViewById(R.id.text_busCount);

        // Started before the station list is parsed, so run times load alongside it.
        new Thread(runTimeRunnable).start();
        loadBusCount(line);

        // Expects data to be a JSON object whose stationList entries each have lon, lat, sxx,
        // stationOrder and stationName. Any exception, including a missing key or absent extra, is
        // swallowed and leaves only the stations parsed so far.
        try {
            JSONObject jsonObject1 = new JSONObject(data);
            JSONArray jsonArray = jsonObject1.getJSONArray("stationList");
            for (int i = 0; i < jsonArray.length(); i++) {
                LineBean bean = new LineBean();
                JSONObject temp = jsonArray.getJSONObject(i);
                bean.setLon(temp.get("lon").toString());
                bean.setLat(temp.get("lat").toString());
                bean.setSxx(temp.get("sxx").toString());
                bean.setStationOrder(temp.get("stationOrder").toString());
                bean.setStationName(temp.get("stationName").toString());
                list.add(bean);
            }
        } catch (Exception e) {
            System.out.println("解析错误");
        }

        // Stations are set before the polling thread starts, so the view has them before the first
        // position update.
        view.setData(list);

        thread = new Thread(runnable);
        thread.start();
        Toast.makeText(this, "连接服务器", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // iden is cleared before the interrupt so the loop cannot start another round once its
        // sleep is cut short.
        iden = false;
        thread.interrupt();
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 上行和下行的车辆位置合在一起；两个方向都查询失败时返回null
     */
    public static List<LineBean> getLineBuses(Context context, String lineCode) {
        // Two blocking POSTs, up direction first, so this has to run off the UI thread.
        List upList = getBusState(context, lineCode, "1");
        List downList = getBusState(context, lineCode, "0");
        // Returns null only when both directions failed. If one fails, the other's buses are still
        // returned, and two empty lists give an empty, non-null list.
        if ((upList == null) && (downList == null)) {
            return null;
        }
        List<LineBean> buses = new ArrayList<LineBean>();
        if (upList != null) {
            buses.addAll(upList);
        }
        if (downList != null) {
            buses.addAll(downList);
        }
        return buses;
    }

    /**
     * Posts sxx and lineCode to the goUrl stored in the login preferences, reads the whole body as
     * a JSON array and keeps entries whose lineCode equals the requested one. Returns null on any
     * exception.
     */
    public static List getBusState(Context context, String lineCode, String sxx) {
        List list = new ArrayList<LineBean>();
        // Return value is ignored here.
        SettingActivity.getIp(ContextUtil.getInstance());
        MySharedPreferencesHelper mySharedPreferencesHelper = new MySharedPreferencesHelper(context, "login");
        String goURL = mySharedPreferencesHelper.getData(context, "goUrl", "");

        HttpClient httpClient = new DefaultHttpClient();
        // 请求参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sxx", sxx));
        params.add(new BasicNameValuePair("lineCode", lineCode));
        HttpPost post = new HttpPost(goURL);
        try {
            // 请求httppost
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params,
                    "utf-8");
            post.setEntity(formEntity);
            // 取得http response
            HttpResponse httpResponse = httpClient.execute(post);
            HttpEntity entity = httpResponse.getEntity();
            StringBuffer returnValue = new StringBuffer();
            // InputStreamReader without a charset decodes with the platform default.
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(entity.getContent()));
            String temp = "";
            while ((temp = bufferedReader.readLine()) != null) {
                returnValue.append(temp + "\n");
            }
            bufferedReader.close();

            JSONArray jsonArray = new JSONArray(returnValue.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LineBean bean = new LineBean();
                // Each of these keys must exist on every entry; one missing key throws and the
                // whole direction returns null.
                String lon = jsonObject.get("lon").toString();
                String lat = jsonObject.get("lat").toString();
                String sxx_tmp = jsonObject.get("sxx").toString();
                String bus = jsonObject.get("busCode").toString();
                String tempLineCode = jsonObject.get("lineCode").toString();
                String passStation = jsonObject.get("passStation").toString();

                if (tempLineCode.equals(lineCode)) {
                    bean.setLon(lon);
                    bean.setLat(lat);
                    bean.setBus(bus);
                    bean.setSxx(sxx_tmp);
                    bean.setPassStation(passStation);
                    list.add(bean);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return of null, and closes the client's
            // connections.
            httpClient.getConnectionManager().shutdown();
        }
        // An empty list here means the server answered but nothing matched, unlike null for a
        // failed request.
        return list;
    }

    //getBusRunTime(...)获取车辆运行时间
    public String getBusRunTime(String lineCode, String sxx) {
        SettingActivity.getIp(ContextUtil.getInstance());
        // Built from the static MainActivity.goURL, not from the goUrl preference used by
        // getBusState.
        String goURL = MainActivity.goURL + "/GetRunBusTime";
        HttpClient httpClient = new DefaultHttpClient();
        HttpParams httpParams = httpClient.getParams();
        // 6000 ms limits both connecting and waiting for data.
        int timeout = 6000;
        httpParams.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, timeout);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // This endpoint takes the line code as xl.
        params.add(new BasicNameValuePair("xl", lineCode));
        params.add(new BasicNameValuePair("sxx", sxx));
        HttpPost post = new HttpPost(goURL);
        try {
            // 请求httppost
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params,
                    "utf-8");
            post.setEntity(formEntity);
            HttpResponse httpResponse = httpClient.execute(post);
            HttpEntity entity = httpResponse.getEntity();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(entity.getContent()));
            // Only the first line of the body is returned. An empty body and any failure both give
            // an empty string, so callers cannot tell them apart.
            String temp = bufferedReader.readLine();
            if (temp == null) {
                return "";
            }
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    //加载车辆数目
    public void loadBusCount(final String lineCode) {
        RequestParams params = new RequestParams();
        params.put("lineCode", lineCode);
        MySharedPreferencesHelper mySharedPreferencesHelper = new MySharedPreferencesHelper(RunBusActivity.this, "login");
        String url = mySharedPreferencesHelper.getData(this, "url", "");
        // The stored url with the action suffix appended.
        String countUrl = url + "!getOnlineAndPlanBusCount.shtml";
        RequstClient.post(countUrl, params, new LoadCacheResponseLoginouthandler(RunBusActivity.this,
                new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.d("RunBusActivity", "get bus count of operator");
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Expects a JSON object with onlineCount and planCount. If either is
                        // missing, the error is only logged and the count text stays unchanged.
                        super.onSuccess(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String onlineCount = jsonObject.getString("onlineCount");
                            String planCount = jsonObject.getString("planCount");
                            String display = "营运车辆数：" + onlineCount + "\n";
                            display += "计划车辆数：" + planCount;
                            mBusCount_tv.setText(display);
                        } catch (JSONException e) {
                            Log.e("线路发车信息：", "解析数据出错");
                        }
                    }

                    @Override
                    public void onFailure(String error_msg,String statusCode) {
                        super.onFailure(error_msg,statusCode);
                    }
                }));
    }

    @OnClick(R.id.tvBack)
    public void onViewClicked() {
        finish();
    }
}
