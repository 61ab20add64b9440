/*
 * Fetches a deferred deep link for a Facebook app id and reports it through an AppLinkData
 * completion handler.
 */
package com.alvarex.iplclient.a;

import android.content.Context;

import com.facebook.applinks.AppLinkData;

public interface DeepLinkFetcher {
    void fetchDeepLink(Context context, String facebookAppId, AppLinkData.CompletionHandler callback);
}
