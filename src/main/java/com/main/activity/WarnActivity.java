/*
 * Queries alarm records on a background thread and shows them in a list with a record count.
 * onCreate starts LoadDataAsyncTask, whose doInBackground calls callDB. callDB builds a query from
 * the intent extras, fetches a JSON array through DBHandler and turns each element into a map of
 * four columns. onPostExecute then calls loadData on the main thread, which fills the list view or
 * shows a network error toast.
 */
package com.main.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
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

/**
 *  该类主要展示报警信息查询，包含车号、司机名字、报警时间、报警类型
 */
public class WarnActivity extends Activity {

	/**
	 * Written on the background thread and read on the main thread by loadData; null means the
	 * fetch failed.
	 */
	private List<Map<String, Object>> list;
	private TextView tv;
	private LoadDataAsyncTask asyncTask;
	/**
	 * Used both as the JSON keys read from each record and as the adapter's from keys, so its
	 * order must match the view ids given in loadData.
	 */
	String[] colArr = {"busCode", "driverName", "warnTime", "warnType"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.warn_layout);
		findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		tv = (TextView) findViewById(R.id.warnCountId);
		list = new ArrayList<Map<String, Object>>();
		Toast.makeText(this, "正在查询请稍后", Toast.LENGTH_LONG).show();
		asyncTask = new LoadDataAsyncTask();
		asyncTask.execute("");
	}

	//从服务端获得数据，并把数据组织成Map形式
	public List<Map<String, Object>> callDB() {
		// Expects the intent to carry extras; absent keys read as null and are passed on
		// unchanged.
		Bundle bundle = this.getIntent().getExtras();
		String busCode    = bundle.getString("busCode");
		String driverName = bundle.getString("driverName");
		String queryDate  = bundle.getString("queryDate");
		String url        = bundle.getString("url");

		QueryBean queryBean = new QueryBean();
		queryBean.setBusCode(busCode);
		queryBean.setDriverName(driverName);
		queryBean.setQueryDate(queryDate);
		queryBean.setUrl(url);
		JSONArray reJsonArray = DBHandler.getBusTimeList(queryBean);
		if (reJsonArray == null) {
			Log.e("报警信息", "网络异常");
			return null;
		}
		try {
			Log.d("查询报警信息", "数据返回");
			for (int i = 0; i < reJsonArray.length(); i++) {
				JSONObject jsonObject = reJsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < colArr.length; j++) {
					// JSONObject.get throws JSONException when a record lacks a key, which ends
					// both loops there; records added before it stay in the list.
					map.put(colArr[j], jsonObject.get(colArr[j]));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	//加载数据
	public void loadData() {
		if (list != null) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("查询返回记录总数:" + list.size());
			ListViewAdapter adapter = new ListViewAdapter(WarnActivity.this, list,
					R.layout.warnlistview, colArr,
					new int[] { R.id.warn_busCode, R.id.warn_driverName, R.id.warn_warnTime, R.id.warn_warnType });
			ListView listView = (ListView) findViewById(R.id.warnListView);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
		}
	}

	private class LoadDataAsyncTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			// onPostExecute ignores its result argument; loadData reads this field instead.
			list = callDB();
			return list;
		}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);
			loadData();
			System.out.println("报警信息主线程UI回调");
		}
	}
}
