package com.duapps.ad.adx;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.admob.AdmobNativeAd;
import com.duapps.ad.admob.GoogleNativeAdWrapper;
import com.google.android.gms.ads.formats.NativeAd;

/**
 * A Google native ad of the "adx" channel.
 */
public class NativeAdAdxWrapper extends GoogleNativeAdWrapper {
    public NativeAdAdxWrapper(int sid, NativeAd ad) {
        super(sid, ad);
    }

    public AdmobNativeAd getAdxNativeAd() {
        return mAd;
    }

    @Override
    public int getAdChannelType() {
        return DuNativeAd.CHANNEL_TYPE_ADX;
    }

    @Override
    public String getAdSource() {
        return "adx";
    }
}
