/*
 * Fragment base keeping its own resumed flag: resumeFragment sets it and pauseFragment clears it,
 * each then calling an empty hook for subclasses. The t and u overrides call super and repeat the
 * matching hook only while the flag is set.
 */
package com.lemon.sweetcandy.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

  public Activity activity = null;
  protected View rootView = null;
  private boolean resumed = false;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = activity;
  }

  public boolean needsLazyLoad() {
    return false;
  }

  /**
   * Yields null until a subclass assigns rootView, instead of failing on the lookup.
   */
  protected View findViewInRoot(int viewId) {
    return rootView == null ? null : rootView.findViewById(viewId);
  }

  public void resumeFragment() {
    resumed = true;
    onFragmentResumed();
  }

  public void onFragmentResumed() {

  }

  public void pauseFragment() {
    resumed = false;
    onFragmentPaused();
  }

  public void onFragmentPaused() {

  }

  public void onFragmentCreated() {

  }

  @Override
  public void t() {
    super.t();
    if (resumed) {
      onFragmentResumed();
    }
  }

  @Override
  public void u() {
    super.u();
    if (resumed) {
      onFragmentPaused();
    }
  }

  public void onFragmentDestroyed() {

  }

  public boolean isFragmentResumed() {
    return resumed;
  }
}
