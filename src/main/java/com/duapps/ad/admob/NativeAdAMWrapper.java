package com.duapps.ad.admob;

import com.duapps.ad.DuNativeAd;
import com.google.android.gms.ads.formats.NativeAd;

/**
 * A Google native ad of the "admob" channel.
 */
public class NativeAdAMWrapper extends GoogleNativeAdWrapper {
    public NativeAdAMWrapper(int sid, NativeAd ad) {
        super(sid, ad);
    }

    public AdmobNativeAd getAdmobNativeAd() {
        return mAd;
    }

    @Override
    public int getAdChannelType() {
        return DuNativeAd.CHANNEL_TYPE_AM;
    }

    @Override
    public String getAdSource() {
        return "admob";
    }
}
