package com.alvarex.iplclient.d;

import android.content.Context;

import com.alvarex.iplclient.a.DeepLinkFetcher;
import com.facebook.applinks.a_2;
import com.facebook.applinks.b_2;

/**
 * Fetches the install's deferred deep link from Facebook's app links.
 */
public class FacebookDeepLinkFetcher implements DeepLinkFetcher {
    @Override
    public void fetchDeepLink(Context context, String facebookAppId, b_2 callback) {
        a_2.a(context, facebookAppId, callback);
    }
}
