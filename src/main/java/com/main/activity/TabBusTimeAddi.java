/*
 * Fragment for a tab that inflates bustime_tab_addi and, each time it resumes, calls back into its
 * host activity through CreateCompleteAddiListener. onAttach stores the host cast to that
 * interface, so attaching to any other activity throws. The remaining lifecycle methods only log
 * to standard output.
 */
package com.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;

public class TabBusTimeAddi extends Fragment {

  /**
   * Assigned in onAttach; onResume relies on it being non-null.
   */
  CreateCompleteAddiListener cListener;

  /**
   * Callback the host must implement; it takes no data and only signals that this tab has resumed.
   */
  public interface CreateCompleteAddiListener {
    void CreateCompleteAddiListener();
  }

  @Override
  public void onAttach(Activity host) {
    super.onAttach(host);
    try {
      // Casting at attach time makes a wrong host fail early with the message below.
      cListener = (CreateCompleteAddiListener) host;
    } catch (ClassCastException e) {
      throw new ClassCastException(host.toString() + " must implement CreateCompleteListener");
    }
    System.out.println("副站____onAttach");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    System.out.println("副站____onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    System.out.println("副站____onCreateView");
    // The view is returned unattached; the container attaches it.
    View view = inflater.inflate(R.layout.bustime_tab_addi, parent, false);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    System.out.println("副站____onActivityCreated");
  }

  @Override
  public void onStart() {
    super.onStart();
    System.out.println("副站____onStart");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Invoked after super.onResume on every resume, so the host may receive it several times.
    cListener.CreateCompleteAddiListener();
    System.out.println("副站____onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    System.out.println("副站____onPause");
  }

  @Override
  public void onStop() {
    super.onStop();
    System.out.println("副站____onStop");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    System.out.println("副站____onDestroyView");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    System.out.println("副站____onDestroy");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    System.out.println("副站____onDetach");
  }

}
