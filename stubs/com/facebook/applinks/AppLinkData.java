// Stand-in for the Facebook core SDK's AppLinkData and its CompletionHandler. There is no
// Facebook server here, so no install has a deferred app link: the handler gets null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** Answers on a worker thread, as the SDK does. */
    public static void fetchDeferredAppLinkData(Context context, String applicationId, final CompletionHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(null);
            }
        }, "fb-applink").start();
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
