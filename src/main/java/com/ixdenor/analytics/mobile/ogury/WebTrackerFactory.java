/*
 * Creates web ad trackers only after the SDK has started, building each one through a weakly held
 * WebView and falling back to a no-op tracker when creation throws.
 */
package com.ixdenor.analytics.mobile.ogury;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

final class WebTrackerFactory extends MoatFactory
{

  WebTrackerFactory() throws SdkException
  {
    // Construction fails with SdkException before the SDK has started, so no factory exists for an
    // unstarted SDK.
    if (!((SdkConfig) SdkConfig.getInstance()).isStarted()) {
      final String errorMsg = "Failed to initialize MoatFactory" + ", SDK was not started";
      DebugLog.log(3, "Factory", this, errorMsg);
      DebugLog.print("[ERROR] ", errorMsg);
      throw new SdkException("Failed to initialize MoatFactory");
    }
  }

  @Override
  public final WebAdTracker createWebAdTracker(final WebView webView)
  {
    WebAdTracker webTracker;
    try {
      final WeakReference<WebView> weakRef = new WeakReference<WebView>(
          webView);
      final WebViewTrackerCreator supplier = new WebViewTrackerCreator(this, weakRef);
      webTracker = SafeFactory.create(supplier, WebAdTracker.class);
    } catch (Exception e) {
      // Errors are reported and replaced by a no-op tracker rather than thrown to the caller.
      SdkException.report(e);
      webTracker = new NoOpWebAdTracker();
    }
    return webTracker;
  }

}
