/*
 * Supplies a web ad tracker for a WebView held through a weak reference, logging the attempt and
 * wrapping the new tracker in an Optional.
 */
package com.ixdenor.analytics.mobile.ogury;

import android.webkit.WebView;

import com.ixdenor.analytics.mobile.ogury.base.functional.Optional;

import java.lang.ref.WeakReference;

final class WebViewTrackerCreator implements OptionalSupplier<WebAdTracker>
{

  private WeakReference viewRef;

  private WebTrackerFactory factory;

  WebViewTrackerCreator(WebTrackerFactory factory, WeakReference viewRef)
  {
    this.factory = factory;
    this.viewRef = viewRef;
  }

  @Override
  public final Optional<WebAdTracker> create()
  {
    // This is null once the WebView has been collected; it goes to the tracker as is.
    WebView view = (WebView) viewRef.get();
    String msg = "Attempting to create WebAdTracker for " + DebugLog.describe(view);
    DebugLog.log(3, "Factory", this, msg);
    DebugLog.print("[INFO] ", msg);
    WebAdTracker moatAdTracker = new WebTrackerImpl(view);
    return Optional.of(moatAdTracker);
  }
}
