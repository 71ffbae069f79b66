/*
 * Fragment for a tab that inflates bustime_tab_main and signals its host activity through
 * CreateCompleteListener whenever it resumes. The host reference comes from a cast in onAttach,
 * which throws if the activity lacks the interface. The other lifecycle overrides only print
 * progress messages.
 */
package com.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.main.R;

public class TabBusTimeMain extends Fragment {

  /**
   * Null until onAttach; read only by onResume.
   */
  CreateCompleteListener cListener;

  /**
   * Host callback with no arguments, fired on each resume.
   */
  public interface CreateCompleteListener {
    void CreateCompleteListener();
  }

  @Override
  public void onAttach(Activity host) {
    super.onAttach(host);
    // Logged before the cast, so this line appears even when attaching to an unsuitable host
    // fails.
    System.out.println("主站____onAttach");
    try {
      cListener = (CreateCompleteListener) host;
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
    // attachToRoot is false; the container adds the view.
    View view = inflater.inflate(R.layout.bustime_tab_main, parent, false);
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
    // Fires each time the fragment resumes, not just once after creation.
    cListener.CreateCompleteListener();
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
