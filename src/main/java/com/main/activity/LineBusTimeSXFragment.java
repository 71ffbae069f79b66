/*
 * 线路发车信息的上行页：加载 linebus_tab_sx（表头和 sx_buslist），每次显示（onResume）
 * 都通过 CreateCompleteAddiListener 通知宿主 LineBusTimeFragmentActivity 填充列表。onAttach 时把宿主强转为该接口，
 * 宿主没有实现时直接抛出。
 */
package com.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;

public class LineBusTimeSXFragment extends Fragment {

  /**
   * Set in onAttach from the host; used on every onResume, including the manual calls
   * FragmentTabAdapter makes when this tab is checked again.
   */
  CreateCompleteAddiListener cListener;

  /**
   * 宿主实现：本页显示时填充 sx_buslist。
   */
  public interface CreateCompleteAddiListener {
    void CreateCompleteAddiListener();
  }

  @Override
  public void onAttach(Activity host) {
    super.onAttach(host);
    System.out.println("上行____onAttach");
    try {
      cListener = (CreateCompleteAddiListener) host;
    } catch (ClassCastException e) {
      // Fails at attach time with the host's name, so a host without the interface is caught
      // before the page is shown.
      throw new ClassCastException(host.toString() + " must implement CreateCompleteAddiListener");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    System.out.println("上行____onCreateView");
    View view = inflater.inflate(R.layout.linebus_tab_sx, parent, false);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs after onCreateView, so sx_buslist already exists when the host fills it.
    cListener.CreateCompleteAddiListener();
    System.out.println("上行____onResume");
  }
}
