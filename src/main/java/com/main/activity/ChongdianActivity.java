/*
 * Lists charging records. The query parameters come from the launching Intent's extras and are
 * packed into a QueryBean, and DBHandler.getChongdianList runs on an AsyncTask background thread.
 * Each JSON object becomes a map keyed by colArr. loadData then binds the rows to chongdianListId
 * on the UI thread, or shows a network-error toast when the list is null.
 */
package com.main.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

/**
 *  充电记录查询：车号、日期、充电次数
 */
public class ChongdianActivity extends Activity {

	/**
	 * Written by the background task and read by loadData after onPostExecute; null means the
	 * query or the parsing failed.
	 */
	private List<Map<String, Object>> list;
	private LoadDataAsyncTask asyncTask;

	/**
	 * JSON keys copied into each row map, in the same order as the view ids in loadData; adding a
	 * column means changing both arrays.
	 */
	String[] colArr = { "busCode", "rq", "cdcs" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chongdian_layout);
		findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		list = new ArrayList<Map<String, Object>>();
		asyncTask = new LoadDataAsyncTask();
		// The string argument is not read by doInBackground.
		asyncTask.execute("");
		Toast.makeText(this, "正在查询请稍后!", Toast.LENGTH_SHORT).show();
	}

	public void loadData() {
		// null here comes from a null JSON array or a JSONException in callDB.
		if (list != null) {
			ListViewAdapter adapter = new ListViewAdapter(this, list,
					R.layout.chongdianlistview, colArr,
					new int[] { R.id.cd_busCode, R.id.cd_rq, R.id.cd_cdcs });
			ListView listView = (ListView) findViewById(R.id.chongdianListId);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
		}
	}

	public List<Map<String, Object>> callDB() {
		// The extras bundle must be present; every query field is read from it.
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
		JSONArray reJsonArray = DBHandler.getChongdianList(queryBean);

		if (reJsonArray == null) {
			return null;
		}
		try {
			Log.d("查询充电记录", "数据返回");
			for (int i = 0; i < reJsonArray.length(); i++) {
				JSONObject jsonObject = reJsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < colArr.length; j++) {
					// get throws JSONException when a key is missing, so one incomplete row makes
					// the whole result null.
					map.put(colArr[j], jsonObject.get(colArr[j]));
				}
				// Rows are appended to the list created in onCreate, and that same list object is
				// returned.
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
			// Overwrites the field with the result, so a null from callDB reaches loadData as the
			// failure case.
			list = callDB();
			return list;
		}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);
			loadData();
			System.out.println("充电记录主线程UI回调");
		}
	}
}
