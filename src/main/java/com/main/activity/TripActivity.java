/*
 * Shows trip mileage records fetched off the UI thread. onCreate binds the views and starts
 * LoadDataAsyncTask. Its doInBackground calls callDB, which reads query parameters from the
 * launching intent, fetches a JSONArray through DBHandler.getBusTimeList, and turns each element
 * into a map keyed by column names chosen by the "tag" extra. onPostExecute then calls loadData on
 * the UI thread to fill the ListView. The fields list, tag and colArr are shared between the two
 * steps, so loadData depends on callDB having run first.
 */
package com.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class TripActivity extends Activity {

  @BindView(R.id.tvBack)
  TextView tvBack;
  /**
   * Set from the intent in callDB; "01" and "02" choose the columns and row layout.
   */
  String tag;
  /**
   * Stays null unless tag is "01" or "02".
   */
  String[] colArr = null;
  TextView tvGps;
  private TextView tv;
  private List<Map<String, Object>> list;
  private LoadDataAsyncTask asyncTask;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.trip_layout);
    ButterKnife.bind(this);
    tvGps = (TextView) findViewById(R.id.tvGps);
    tv = (TextView) findViewById(R.id.tripCountId);
    // callDB appends rows to this list rather than creating its own.
    list = new ArrayList<>();
    Toast.makeText(this, "正在查询请稍后", Toast.LENGTH_LONG).show();
    asyncTask = new LoadDataAsyncTask();
    // The string argument is not read by doInBackground.
    asyncTask.execute("");
  }

  @OnClick(R.id.tvBack) public void onViewClicked() {
    finish();
  }

  /**
   * Runs on the background thread. The launching intent must carry extras with a "tag" string,
   * because getExtras and tag.equals are used without null checks.
   */
  public List<Map<String, Object>> callDB() {
    Intent it = getIntent();
    Bundle bl = it.getExtras();
    String busCode = bl.getString("busCode");
    String driverName = bl.getString("driverName");
    String queryDate = bl.getString("queryDate");
    String endDate = bl.getString("endDate");
    tag = bl.getString("tag");

    Map<String, Object> map = null;
    JSONObject jsonObject;
    JSONArray jsonArray;
    // For "01" the eight columns include gpsMile; "02" uses the same columns without gpsMile,
    // seven in all.
    if (tag.equals("01")) {
      colArr = new String[] {
          "busCode", "driverName", "gpsMile", "realMile", "bancheMile", "baocheMile", "kongshiMile",
          "realTrip"
      };
    } else if (tag.equals("02")) {
      colArr =
          new String[] { "busCode", "driverName", "realMile", "bancheMile", "baocheMile",
              "kongshiMile", "realTrip" };
    }
    String url = bl.getString("url");
    QueryBean queryBean = new QueryBean();
    queryBean.setBusCode(busCode);
    queryBean.setDriverName(driverName);
    queryBean.setQueryDate(queryDate);
    queryBean.setEndDate(endDate);
    queryBean.setUrl(url);
    // A null result is logged and null is returned; doInBackground then stores null in list, so
    // loadData shows the no-data toast.
    jsonArray = DBHandler.getBusTimeList(queryBean);
    try {
      if (jsonArray == null) {
        Log.e("趟次里程", "网络异常");
        return null;
      }
      Log.d("查询趟次里程", "数据返回");
      // Each element becomes one map with one entry per colArr name. A missing key makes
      // jsonObject.get throw JSONException, and null is returned as for a failed request.
      for (int i = 0; i < jsonArray.length(); i++) {
        jsonObject = jsonArray.getJSONObject(i);
        map = new HashMap<String, Object>();
        for (int j = 0; j < colArr.length; j++) {
          map.put(colArr[j], jsonObject.get(colArr[j]));
        }
        list.add(map);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
    return list;
  }

  /**
   * Runs on the UI thread after callDB. An empty list still shows the count line with 0 and an
   * empty list view.
   */
  public void loadData() {
    ListViewAdapter adapter = null;
    if (list != null) {
      tv.setVisibility(View.VISIBLE);
      tv.setText("查询返回记录总数:" + list.size());
      // colArr and the id array pair up by index, e.g. for "01", colArr[2] "gpsMile" fills
      // R.id.trip_gpsMile, so both arrays must keep the same order and length.
      if (tag.equals("01")) {
        adapter = new ListViewAdapter(this, list, R.layout.triplistview, colArr,
            new int[] {
                R.id.trip_busCode, R.id.trip_driverName, R.id.trip_gpsMile, R.id.trip_realMail,
                R.id.trip_bancheMail, R.id.trip_baocheMail, R.id.trip_kongshiMail, R.id.trip_tc
            });
      } else if (tag.equals("02")) {
        // The "02" rows have no GPS column, so its header text is hidden.
        tvGps.setVisibility(View.GONE);
        adapter = new ListViewAdapter(this, list, R.layout.triplistview1, colArr,
            new int[] {
                R.id.trip_busCode, R.id.trip_driverName, R.id.trip_realMail, R.id.trip_bancheMail,
                R.id.trip_baocheMail, R.id.trip_kongshiMail, R.id.trip_tc
            });
      }
      // With any other tag, adapter is still null here and the list view is given no adapter.
      ListView listView = (ListView) findViewById(R.id.tripListView);
      listView.setAdapter(adapter);
    } else {
      Toast.makeText(TripActivity.this, "暂无对应数据或者网络异常", Toast.LENGTH_LONG).show();
    }
  }

  private class LoadDataAsyncTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
    @Override protected List<Map<String, Object>> doInBackground(String... params) {
      // Assigns the shared field from the worker thread before returning it.
      list = callDB();
      return list;
    }

    @Override protected void onPostExecute(List<Map<String, Object>> result) {
      super.onPostExecute(result);
      // loadData reads the list field instead of the parameter; both refer to the result of
      // callDB.
      loadData();
      System.out.println("趟次里程主线程UI回调");
    }
  }
}
