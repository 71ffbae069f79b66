/*
 * Fragment for a tab that inflates bustime_tab_mainzq and calls its host through
 * CreateCompleteListenerZQ on every resume. onAttach casts the host to that interface and throws
 * if the cast fails. Its other lifecycle methods only write log lines to standard output.
 */
package com.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;

public class TabBusTimeMainZQ extends Fragment {

  /**
   * Host reference, set in onAttach and used only in onResume.
   */
  CreateCompleteListenerZQ cListener;

  /**
   * The host activity implements this to learn each time this tab resumes.
   */
  public interface CreateCompleteListenerZQ {
    void CreateCompleteListenerZQ();
  }

  @Override
  public void onAttach(Activity host) {
    super.onAttach(host);
    // Printed before the cast, so it shows even when the attach then throws.
    System.out.println("主站____onAttach");
    try {
      cListener = (CreateCompleteListenerZQ) host;
    } catch (ClassCastException e) {
      throw new ClassCastException(host.toString() + " must implement CreateCompleteListener");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    System.out.println("主站____onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    System.out.println("主站____onCreateView");
    // Inflated without attaching; the container adds the returned view.
    View view = inflater.inflate(R.layout.bustime_tab_mainzq, parent, false);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    System.out.println("主站____onActivityCreated");
  }

  @Override
  public void onStart() {
    super.onStart();
    System.out.println("主站____onStart");
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the host's handler can be called repeatedly.
    cListener.CreateCompleteListenerZQ();
    System.out.println("主站____onResume");
  }

  @Override
  public void onPause() {
    super.onPause();
    System.out.println("主站____onPause");
  }

  @Override
  public void onStop() {
    super.onStop();
    System.out.println("主站____onStop");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    System.out.println("主站____onDestroyView");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    System.out.println("主站____onDestroy");
  }

  @Override
  public void onDetach() {
    super.onDetach();
    System.out.println("主站____onDetach");
  }
}
