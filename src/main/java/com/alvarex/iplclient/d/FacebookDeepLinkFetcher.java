package com.alvarex.iplclient.d;

import android.content.Context;

import com.alvarex.iplclient.a.DeepLinkFetcher;
import com.facebook.applinks.AppLinkData;

/**
 * Fetches the install's deferred deep link from Facebook's app links.
 */
public class FacebookDeepLinkFetcher implements DeepLinkFetcher {
    @Override
    public void fetchDeepLink(Context context, String facebookAppId, AppLinkData.CompletionHandler callback) {
        AppLinkData.fetchDeferredAppLinkData(context, facebookAppId, callback);
    }
}
