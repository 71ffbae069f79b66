/*
 * Displays records fetched from a server for the bus code, driver name, query date and url passed
 * as intent extras. onCreate starts a LoadDataAsyncTask whose background step runs callDB: it
 * builds a QueryBean, calls DBHandler.getBusTimeList and copies five fields of each returned JSON
 * object into a map appended to the list field. onPostExecute then runs loadData on the UI thread.
 * loadData shows the record count and binds the rows to a ListView, or shows a network-error toast
 * when list is null.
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

/**
 *  该类主要展示抢误点信息查询，包含司机名字，车辆车牌、计划发车时间、实际发车车
 */
public class QwdActivity extends Activity{

	/**
	 * Created empty in onCreate and filled by callDB. The task then overwrites it with callDB's
	 * result, so it is null after a failed query or parse, which is how loadData picks its error
	 * branch.
	 */
	private List<Map<String,Object>> list ;
	private TextView tv ;
	private LoadDataAsyncTask asyncTask ;
    @BindView(R.id.tvBack)
    TextView tvBack;
	String[] colArr = {"busCode" ,"driverName","planBegin", "realBegin","qwd"} ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qwd_layout);
		ButterKnife.bind(this);
		tv = (TextView) findViewById(R.id.qwdCountId);
        list = new ArrayList<Map<String,Object>>();
		Toast.makeText(this, "正在查询请稍后", Toast.LENGTH_LONG).show();
		asyncTask = new LoadDataAsyncTask() ;
		asyncTask.execute("");
	}
	@OnClick(R.id.tvBack)
	public void onViewClicked() {
		finish();
	}

	
//从服务端获得数据，并把数据组织成Map形式
	public List<Map<String,Object>> callDB(){
		Bundle bundle = this.getIntent().getExtras();
		String  busCode      = bundle.getString("busCode");
		String  driverName   = bundle.getString("driverName");
		String  queryDate    = bundle.getString("queryDate");
		String  url    		 = bundle.getString("url");
		
		QueryBean queryBean = new QueryBean();
		queryBean.setBusCode(busCode);
		queryBean.setDriverName(driverName);
		queryBean.setQueryDate(queryDate);
		queryBean.setUrl(url);
		JSONArray reJsonArray  = DBHandler.getBusTimeList(queryBean);
		try {
			if (reJsonArray == null) {
				Log.e("抢误点", "网络异常");
				return null;
			}
			Log.d("查询抢误点", "数据返回");
			JSONObject jsonObject;
			for (int i = 0; i < reJsonArray.length(); i++) {
				jsonObject = reJsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				for (int j = 0; j < colArr.length; j++) {
					// get throws JSONException when a key is absent, so one row lacking any of the
					// five fields makes the whole query return null.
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
	//加载数据
	public void loadData(){
		if(list != null){
			tv.setVisibility(View.VISIBLE);
			tv.setText("查询返回记录总数:"+ list.size());
		    // Keys and view ids pair by position, e.g. planBegin fills planBegin3 and qwd fills
		    // qwd.
		    ListViewAdapter adapter=new ListViewAdapter(QwdActivity.this, list,
		    		R.layout.qwdlistview, new String[] {"busCode" ,"driverName","planBegin", "realBegin","qwd"},
						new int[] { R.id.busCode3, R.id.driverName3,R.id.planBegin3 ,R.id.realBegin3,R.id.qwd});
		    ListView listView = (ListView) findViewById(R.id.qwdListView);
			listView.setAdapter(adapter);
		}else{
			Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
		}
	}

	private class LoadDataAsyncTask extends AsyncTask<String, Integer, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(String... params) {
			list = callDB();
			return list;
		}
		@Override
		protected void onPostExecute(List<Map<String, Object>> result) {
			super.onPostExecute(result);
			loadData();
			System.out.println("抢误点主线程UI回调");
		}
	}
	
}
