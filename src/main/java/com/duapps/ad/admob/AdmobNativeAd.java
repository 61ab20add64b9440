package com.duapps.ad.admob;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * A Google native ad, held as the format it came in: app install or content.
 */
public class AdmobNativeAd {
    public final NativeAppInstallAd mNativeAppInstallAd;
    public final NativeContentAd mNativeContentAd;

    public AdmobNativeAd(NativeAd ad) {
        mNativeAppInstallAd = ad instanceof NativeAppInstallAd ? (NativeAppInstallAd) ad : null;
        mNativeContentAd = ad instanceof NativeContentAd ? (NativeContentAd) ad : null;
    }

    NativeAd get() {
        return mNativeAppInstallAd != null ? mNativeAppInstallAd : mNativeContentAd;
    }

    CharSequence headline() {
        return mNativeAppInstallAd != null ? mNativeAppInstallAd.getHeadline() : mNativeContentAd.getHeadline();
    }

    CharSequence body() {
        return mNativeAppInstallAd != null ? mNativeAppInstallAd.getBody() : mNativeContentAd.getBody();
    }

    CharSequence callToAction() {
        return mNativeAppInstallAd != null ? mNativeAppInstallAd.getCallToAction() : mNativeContentAd.getCallToAction();
    }
}
