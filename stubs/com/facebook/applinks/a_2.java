// Stand-in for the Facebook core SDK's AppLinkData (named "a_2" where the app uses it). There is no
// Facebook server here, so no install has a deferred app link: the handler gets null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class a_2 {
    private final Uri targetUri;

    public a_2(Uri targetUri) {
        this.targetUri = targetUri;
    }

    /** getTargetUri */
    public Uri a() {
        return targetUri;
    }

    /** fetchDeferredAppLinkData: answers on a worker thread, as the SDK does. */
    public static void a(Context context, String applicationId, final b_2 handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.a(null);
            }
        }, "fb-applink").start();
    }
}
