/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * holder of its HTTP client.
 */
package io.presage.common.network;

import android.content.Context;

public final class RequestManagerProvider {

    public static final RequestManagerProvider INSTANCE = new RequestManagerProvider();
    private static final RequestManager requestManager = new RequestManager();

    private RequestManagerProvider() {
    }

    public static RequestManager getRequestManager(Context context) {
        return requestManager;
    }
}
