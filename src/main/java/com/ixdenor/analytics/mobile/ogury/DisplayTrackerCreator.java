/*
 * Creates a native display tracker for a weakly held view plus an options map, logging the attempt
 * and returning the tracker in an Optional.
 */
package com.ixdenor.analytics.mobile.ogury;

import android.view.View;

import com.ixdenor.analytics.mobile.ogury.base.functional.Optional;

import java.lang.ref.WeakReference;
import java.util.Map;

final class DisplayTrackerCreator implements OptionalSupplier<NativeDisplayTracker>
{
  private Map options;

  private WeakReference viewRef;

  DisplayTrackerCreator(WeakReference viewRef, Map options)
  {
    this.viewRef = viewRef;
    this.options = options;
  }

  @Override
  public final Optional<NativeDisplayTracker> create()
  {
    // This is null if the view has been collected; it is still handed to the tracker.
    View view = (View) viewRef.get();
    String msg = "Attempting to create NativeDisplayTracker for " + DebugLog.describe(view);
    DebugLog.log(3, "Factory", this, msg);
    DebugLog.print("[INFO] ", msg);
    // The options map goes through as received.
    NativeDisplayTracker moatAdTracker = new DisplayTrackerImpl(view, this.options);
    return Optional.of(moatAdTracker);
  }
}
