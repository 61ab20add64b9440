/*
 * Creates a web ad tracker for an ad container held through a weak reference, logging the attempt
 * before wrapping the new tracker in an Optional.
 */
package com.ixdenor.analytics.mobile.ogury;

import android.view.ViewGroup;

import com.ixdenor.analytics.mobile.ogury.base.functional.Optional;

import java.lang.ref.WeakReference;

final class ContainerTrackerCreator implements OptionalSupplier<WebAdTracker>
{
  private WeakReference containerRef;

  ContainerTrackerCreator(WeakReference containerRef)
  {
    this.containerRef = containerRef;
  }

  @Override
  public final Optional<WebAdTracker> create()
  {
    // This is null once the container has been collected, and that null is passed on unchanged to
    // the log text and the tracker.
    ViewGroup container = (ViewGroup) containerRef.get();
    String msg = "Attempting to create WebAdTracker for adContainer "
        + DebugLog.describe(container);
    DebugLog.log(3, "Factory", this, msg);
    DebugLog.print("[INFO] ", msg);
    WebAdTracker moatAdTracker = new WebTrackerImpl(container);

    return Optional.of(moatAdTracker);
  }
}
