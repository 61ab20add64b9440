/*
 * Shows an AdMob native ad, either a content ad or an app-install ad, inside an AdContainerView.
 * inflateLayout picks a layout by the ad's AdMob type. bindViews then finds that layout's
 * google_ad root and registers the media, headline, body and call-to-action views with it, so it
 * needs the layout inflated first. bindAd fills the texts and attaches the SDK ad object that
 * matches both the wrapper class and the channel type. Unknown types and mismatched wrappers are
 * reported through StatsReportHelper, with a code, and left without an SDK ad attached.
 */
package com.duapps.antivirus.card.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.admob1.NativeAdAM1Wrapper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.duapps.antivirus.R;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * admob广告展示和处理，已经处理了admob栈1.0,2.0广告
 */
public class AdmobAdView extends AdContainerView {
    private MediaView admobMediaView;

    /**
     * Set only when bindViews recognised type 0 or 1; bindAd does nothing while it is false,
     * because then no views were looked up.
     */
    protected boolean admobLoaded;// admob是否加载了
    protected View posterHolder;
    /**
     * The google_ad root, kept so bindAd can cast it back to the matching AdMob view class and
     * hand it the SDK ad.
     */
    protected View adView;

    public AdmobAdView(Context context, NativeAd ad) {
        super(context, ad);
    }

    @Override
    protected void inflateLayout() {
        // admob type 0: content ad, 1: app install ad
        int admobtype = ad.getAdmobAdType();
        // Any type other than 0 or 1 inflates nothing; bindViews then takes its reporting branch.
        if (admobtype == 0) {
            inflate(getContext(), R.layout.layout_ad_splash_admob_content, this);
        } else if (admobtype == 1) {
            inflate(getContext(), R.layout.layout_ad_splash_admob_install, this);
        }
    }

    @Override
    protected void bindViews() {
        int admobtype = ad.getAdmobAdType();
        if (admobtype == 0) {
            // The cast relies on inflateLayout having inflated the content layout for the same
            // type.
            NativeContentAdView content = (NativeContentAdView) findViewById(R.id.google_ad);
            posterHolder = content.findViewById(R.id.poster_holder);
            admobMediaView = (MediaView) content.findViewById(R.id.toolbox_normal_list_item_media);
            titleView = (TextView) content.findViewById(R.id.toolbox_normal_listitem_name);
            bodyView = (TextView) content.findViewById(R.id.toolbox_normal_listitem_des);
            ctaView = (TextView) content.findViewById(R.id.toolbox_normal_listitem_free_btn);

            content.setMediaView(admobMediaView);
            content.setHeadlineView(titleView);
            content.setBodyView(bodyView);
            content.setCallToActionView(ctaView);
            admobLoaded = true;
            adView = content;
        } else if (admobtype == 1) {
            NativeAppInstallAdView installAdView = (NativeAppInstallAdView) findViewById(R.id.google_ad);
            posterHolder = installAdView.findViewById(R.id.poster_holder);
            admobMediaView = (MediaView) installAdView.findViewById(R.id.toolbox_normal_list_item_media);
            titleView = (TextView) installAdView.findViewById(R.id.toolbox_normal_listitem_name);
            bodyView = (TextView) installAdView.findViewById(R.id.toolbox_normal_listitem_des);
            ctaView = (TextView) installAdView.findViewById(R.id.toolbox_normal_listitem_free_btn);

            installAdView.setMediaView(admobMediaView);
            installAdView.setHeadlineView(titleView);
            installAdView.setBodyView(bodyView);
            installAdView.setCallToActionView(ctaView);
            admobLoaded = true;
            adView = installAdView;
        } else {
            // The unrecognised type value itself is the reported code.
            admobLoaded = false;
            StatsReportHelper.reprotAMCheck(getContext(), admobtype);
        }
        // posterHolder stays null when the type was not recognised.
        if (posterHolder != null) {
            // With the getDesirePostHeight below, this writes the layout's own height back
            // unchanged; it only alters the size where that method returns another value.
            posterHolder.getLayoutParams().height = getDesirePostHeight();
        }
    }

    /** Height of the poster area: the layout's own here, a fixed one in the card views. */
    public int getDesirePostHeight() {
        return posterHolder.getLayoutParams().height;
    }

    @Override
    protected void bindAd() {
        if (admobLoaded) {
            titleView.setText(ad.getAdTitle());
            bodyView.setText(ad.getAdBody());
            ctaView.setText(ad.getAdCallToAction());

            NativeAdAMWrapper admobNativeAdWrapper = null;
            NativeAdAM1Wrapper admobNativeAdWrapper1 = null;
            // The wrapper class tells which of the two AdMob stacks the ad came from.
            if (ad instanceof NativeAdAMWrapper) {
                admobNativeAdWrapper = (NativeAdAMWrapper) ad;
            } else if (ad instanceof NativeAdAM1Wrapper) {
                admobNativeAdWrapper1 = (NativeAdAM1Wrapper) ad;
            } else {
                //admob事件，广告栈里面有其他channel id的原生广告
                StatsReportHelper.reprotAMCheck(getContext(), -4);
                return;
            }
            if (admobNativeAdWrapper != null || admobNativeAdWrapper1 != null) {
                // channel 4: NativeAdAMWrapper, channel 8: NativeAdAM1Wrapper
                if (ad.getAdmobAdType() == 1 && ad.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM) {
                    if (adView != null && admobNativeAdWrapper != null && admobNativeAdWrapper.isInstallAd()) {
                        ((NativeAppInstallAdView) adView).setNativeAd(admobNativeAdWrapper.getAdmobNativeAd().mNativeAppInstallAd);
                    }
                } else if (ad.getAdmobAdType() == 0 && ad.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM) {
                    if (adView != null && admobNativeAdWrapper != null && admobNativeAdWrapper.isContentAd()) {
                        ((NativeContentAdView) adView).setNativeAd(admobNativeAdWrapper.getAdmobNativeAd().mNativeContentAd);
                    }
                } else if (ad.getAdmobAdType() == 1 && ad.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
                    if (adView != null && admobNativeAdWrapper1 != null && admobNativeAdWrapper1.isInstallAd()) {
                        // On the second stack a failure to attach removes every child view,
                        // leaving the container empty instead of showing texts with no ad behind
                        // them.
                        try {
                            ((NativeAppInstallAdView) adView).setNativeAd(admobNativeAdWrapper1.getAdmobNativeAd().mNativeAppInstallAd);
                        } catch (Exception e) {
                            removeAllViews();
                        }
                    }
                } else if (ad.getAdmobAdType() == 0 && ad.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
                    if (adView != null && admobNativeAdWrapper1 != null && admobNativeAdWrapper1.isContentAd()) {
                        try {
                            ((NativeContentAdView) adView).setNativeAd(admobNativeAdWrapper1.getAdmobNativeAd().mNativeContentAd);
                        } catch (Exception e) {
                            removeAllViews();
                        }
                    }
                } else {
                    //Admob事件，广告栈里面有其他channel id的Admob广告
                    StatsReportHelper.reprotAMCheck(getContext(), -5);
                }
            }
        }
    }

    @Override
    public void registerInteraction() {
        // Only the call-to-action view is registered for clicks.
        ad.registerViewForInteraction(ctaView);
        bindCallbacks();
    }
}
