package com.duapps.ad.admob1;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.admob.AdmobNativeAd;
import com.duapps.ad.admob.GoogleNativeAdWrapper;
import com.google.android.gms.ads.formats.NativeAd;

/**
 * A Google native ad of the "admob1" channel.
 */
public class NativeAdAM1Wrapper extends GoogleNativeAdWrapper {
    public NativeAdAM1Wrapper(int sid, NativeAd ad) {
        super(sid, ad);
    }

    public AdmobNativeAd getAdmobNativeAd() {
        return mAd;
    }

    @Override
    public int getAdChannelType() {
        return DuNativeAd.CHANNEL_TYPE_AM1;
    }

    @Override
    public String getAdSource() {
        return "admob1";
    }
}
