/*
 * 线路发车信息的下行页：只加载 linebus_tab_xx（表头和 xx_buslist）。数据到达后由宿主
 * LineBusTimeFragmentActivity.loadData 直接填充列表，所以这里没有回调。
 */
package com.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;

public class LineBusTimeXXFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    System.out.println("下行____onCreateView");
    // attachToRoot is false because the fragment manager places the returned view in the container
    // itself.
    View view = inflater.inflate(R.layout.linebus_tab_xx, parent, false);
    return view;
  }
}
