// Stand-in for the Facebook Audience Network SDK (ad SDKs are not brought in here): the native ad
// adapter, named "l" by the SDK itself, whose fields the app reads by reflection under the SDK's
// names (d link, e title, f subtitle, g body, h call to action, i social context, l rating);
// iconUrl and coverImageUrl are the stand-in's own.
package com.facebook.ads.internal.adapters;

import android.net.Uri;

import com.facebook.ads.NativeAd;

public class l {
    public String iconUrl;
    public String coverImageUrl;
    public Uri d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public NativeAd.Rating l;
}
