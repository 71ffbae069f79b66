/*
 * Fragment for one tab that inflates bustime_tab_addfq and tells its host activity every time it
 * resumes. The host is cast to CreateCompleteAddiListenerFQ in onAttach, and onResume calls it, so
 * the host must implement that interface. Each lifecycle step is also written to standard output.
 */
package com.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;

public class TabBusTimeAddFQ extends Fragment {

  /**
   * Holds the host activity; it is null until onAttach runs, so onResume depends on attach having
   * happened first.
   */
  CreateCompleteAddiListenerFQ cListener;

  /**
   * Host callback, fired on every resume of this fragment.
   */
  public interface CreateCompleteAddiListenerFQ {
    void CreateCompleteAddiListenerFQ();
  }

  @Override
  public void onAttach(Activity host) {
    super.onAttach(host);
    try {
      // A host that does not implement the interface fails here at attach time instead of at the
      // first resume.
      cListener = (CreateCompleteAddiListenerFQ) host;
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
    // attachToRoot is false because the fragment container adds the returned view itself.
    View view = inflater.inflate(R.layout.bustime_tab_addfq, parent, false);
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
    // Runs on every resume, not just the first, so the host's callback repeats after the tab comes
    // back from the background.
    cListener.CreateCompleteAddiListenerFQ();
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
