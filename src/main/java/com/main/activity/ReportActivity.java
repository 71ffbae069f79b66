/*
 * Lists report rows for the query passed as intent extras, which include an end date. onCreate
 * starts a LoadDataAsyncTask whose background step calls callDB. callDB sends a QueryBean through
 * DBHandler.getBusTimeList and turns each JSON object into a map of six fields appended to the
 * list field. onPostExecute then calls loadData, which binds those maps to a ListView or shows a
 * network-error toast when list is null.
 */
package com.main.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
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

public class ReportActivity extends Activity {

	private List<Map<String, Object>> list;
	private LoadDataAsyncTask asyncTask;

	String[] colArr = { "ppsr","icsr", "bcsr", "ry", "rq", "jy" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);
		list = new ArrayList<Map<String, Object>>();
		asyncTask = new LoadDataAsyncTask();
		asyncTask.execute("");
		Toast.makeText(this, "正在查询请稍后!", Toast.LENGTH_SHORT).show();
	}

	public void loadData() {
		if (list != null) {
			// Keys map to view ids by position, so icsr lands in R.id.qbsr.
			ListViewAdapter adapter = new ListViewAdapter(this, list,
					R.layout.reportlistview, new String[] { "ppsr","icsr", "bcsr", "ry", "rq", "jy" },
					new int[] { R.id.ppsr, R.id.qbsr, R.id.bcsr, R.id.ry,
							R.id.rq, R.id.jy });
			ListView listView = (ListView) findViewById(R.id.reportListId);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
		}
	}

	public List<Map<String, Object>> callDB() {
		Bundle bundle = this.getIntent().getExtras();
		String busCode = bundle.getString("busCode");
		String driverName = bundle.getString("driverName");
		String queryDate = bundle.getString("queryDate");
		String endDate = bundle.getString("endDate");
		String url = bundle.getString("url");
		QueryBean queryBean = new QueryBean();
		queryBean.setBusCode(busCode);
		queryBean.setEndDate(endDate);
		queryBean.setDriverName(driverName);
		queryBean.setQueryDate(queryDate);
		queryBean.setUrl(url);
		JSONArray reJsonArray = DBHandler.getBusTimeList(queryBean);
		
		// A null array is treated as a network failure and skips parsing.
		if (reJsonArray == null) {
			return null;
		}
		try {
			Log.d("查询驾驶员月报", "数据返回");
			JSONObject jsonObject;
			for (int i = 0; i < reJsonArray.length(); i++) {
				jsonObject = reJsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < colArr.length; j++) {
					// get throws JSONException for an absent key before put runs, so one
					// incomplete row turns the whole result into null.
					Log.e("月报",colArr[j]+"---"+jsonObject.get(colArr[j]));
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

	private class LoadDataAsyncTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			// Replaces the shared list with callDB's result, which is null on failure; loadData
			// reads the field, not result.
			list = callDB();
			return list;
		}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);
			loadData();
			System.out.println("驾驶员月报主线程UI回调");
		}
	}
}
