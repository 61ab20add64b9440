// Stand-in for the trending view loader of the Yahoo Search trending SDK (obfuscated name). The Yahoo trending
// service can't be had here: every request answers the listener with an error, as the SDK does when the service
// can't be reached.
package com.yahoo.search.android.trending.view;

import android.content.Context;

public class b_2 {
    /** The SDK's error code for a service that could not be reached. */
    public static final int ERROR_SERVICE_UNAVAILABLE = 1001;

    public void a(Context context, a_2 listener, com.yahoo.search.android.trending.b.b_2 settings) {
        listener.onTrendingViewError(ERROR_SERVICE_UNAVAILABLE, "trending service unavailable for app " + settings.appId);
    }
}
