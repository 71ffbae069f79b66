/*
 * 线路发车信息的准弹页：加载 linebus_tab_zq（表头和 zq_buslist），每次显示（onResume）
 * 都通过 CreateCompleteAddiListener1 通知宿主 LineBusTimeFragmentActivity 填充列表。onAttach 时把宿主强转为该接口，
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

public class LineBusTimeZQFragment extends Fragment {

  /**
   * Set in onAttach from the host; called on every onResume, including the manual calls
   * FragmentTabAdapter makes when this tab is re-shown.
   */
  CreateCompleteAddiListener1 cListener;

  /**
   * 宿主实现：本页显示时填充 zq_buslist。
   */
  public interface CreateCompleteAddiListener1 {
    void CreateCompleteAddiListener1();
  }

  @Override
  public void onAttach(Activity host) {
    super.onAttach(host);
    System.out.println("准弹____onAttach");
    try {
      cListener = (CreateCompleteAddiListener1) host;
    } catch (ClassCastException e) {
      // Rethrows naming the host and the interface, so a host missing the implements clause fails
      // when attached rather than on first display.
      throw new ClassCastException(host.toString() + " must implement CreateCompleteAddiListener1");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    System.out.println("准弹____onCreateView");
    View view = inflater.inflate(R.layout.linebus_tab_zq, parent, false);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // onCreateView has run by now, so zq_buslist is in place for the host to fill.
    cListener.CreateCompleteAddiListener1();
    System.out.println("准弹____onResume");
  }
}
