/*
 * 线路发车信息的第五页：用 RunBusView 画出线路的站点和车辆。站点来自宿主 Activity 的 "data" 参数，
 * 解析方式与 RunBusActivity 相同（stationList 数组里的 lon、lat、sxx、stationOrder、stationName）；
 * 车辆在页面创建时向车辆位置服务器查询一次（RunBusActivity.getLineBuses，上行和下行）。
 */
package com.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;
import com.main.bean.LineBean;
import com.main.view.RunBusView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LineBusTimeBusFragment extends Fragment {

  /**
   * Kept in a field because the background thread posts the bus update to it.
   */
  private RunBusView view;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.linebus_tab_bus, parent, false);
    view = (RunBusView) root.findViewById(R.id.linebus_view);

    List<LineBean> list = new ArrayList<LineBean>();
    // The host Intent must carry the "data" and "lineCode" extras.
    String data = getActivity().getIntent().getExtras().getString("data");
    Log.e("LineBusTimeBusFragment", "data:" + data);
    // Any parse error (bad JSON, a missing key, null data) ends the loop; stations parsed before
    // it stay in the list and are still drawn.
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

    // Stations are drawn at once; buses are drawn later, when the query returns.
    view.setData(list);

    final String line = getActivity().getIntent().getExtras().getString("lineCode");
    final Context context = getActivity().getApplicationContext();
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The lookup runs on this plain thread, off the main thread, with the line code and
        // application context captured as finals.
        List<LineBean> found = RunBusActivity.getLineBuses(context, line);
        // A null result is drawn as no buses rather than handing null to updateBus.
        final List<LineBean> buses = found == null ? new ArrayList<LineBean>() : found;
        // post runs updateBus on the UI thread, the only thread allowed to change views.
        view.post(new Runnable() {
          @Override
          public void run() {
            view.updateBus(buses);
          }
        });
      }
    }).start();
    return root;
  }
}
