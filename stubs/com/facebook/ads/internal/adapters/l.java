// Stand-in for the Facebook Audience Network SDK (not served by any registry): the native ad
// adapter whose fields the app reads by reflection (d link, e title, f subtitle, g body,
// h call to action, i social context, l rating; b icon and c cover image URLs).
package com.facebook.ads.internal.adapters;

import android.net.Uri;

import com.facebook.ads.NativeAd;

public class l {
    public String b;
    public String c;
    public Uri d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public NativeAd.Rating l;
}
