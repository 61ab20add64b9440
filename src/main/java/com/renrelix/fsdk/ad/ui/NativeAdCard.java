/*
 * Shows a native ad inside a call card. createView picks an SDK initializer by layout group, then
 * inflates an outer container plus a hidden ad view with headline, description, icon and download
 * views. bindData takes a cached DuNativeAd or creates one for this scene, attaches AdLoadListener
 * and starts loading. The two show methods wrap the ad view in the matching Google native ad view,
 * add it to the container and register it with the ad. onStateChanged releases the ad and clears
 * listeners, and getView returns the outer container, which stays empty until a show method runs.
 */
package com.renrelix.fsdk.ad.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helper.ReflectUtils;
import app.config.RemoteConfig;
import app.init.SdkInitializer;
import app.util.BlockSettings;
import app.util.CallTypeHelper;
import app.util.DisplayUtils;
import app.util.ImageLoadTask;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.renrelix.fsdk.DimenResources;
import com.renrelix.fsdk.LayoutResources;
import com.renrelix.fsdk.ViewIdentifiers;
import com.renrelix.fsdk.core.NativeAdCache;
import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class NativeAdCard extends BaseAdCard {
    static final String TAG = NativeAdCard.class.getSimpleName();
    FrameLayout choicesContainer;
    FrameLayout imageWrap;
    RelativeLayout adView;
    RelativeLayout adContainer;
    DuNativeAd nativeAd;
    TextView descView;
    TextView headlineView;
    TextView downloadView;
    boolean adLoaded;
    ImageLoadTask clickTracker;
    ImageLoadTask impressionTracker;
    private RelativeLayout.LayoutParams contentLayoutParams;
    ImageView iconView;

    public NativeAdCard(PhoneNumberInfo phoneNumberInfo, int scene, int callType, boolean canCall, long callDuration, boolean incoming) {
        super(phoneNumberInfo, scene, callType, canCall, callDuration, incoming);
        adView = null;
        adLoaded = false;
    }

    // The media view is created by reflection because its class depends on the ad SDK in use
    final View createMediaView(DuNativeAd nativeAd, NativeAd wrappedAd) {
        // The remote flag picks the class and both method names together: true gives DuAdMediaView
        // with setNativeAd and setAutoPlay, and false gives DuMediaView with setDuAdData and
        // setAutoplay.
        boolean useAdMediaView = RemoteConfig.getInstance().useAdMediaView;
        try {
            String className;
            String setAdMethod;
            String setAutoPlayMethod;
            if (useAdMediaView) {
                className = "com.duapps.ad.DuAdMediaView";
                setAdMethod = "setNativeAd";
                setAutoPlayMethod = "setAutoPlay";
            } else {
                className = "com.duapps.ad.DuMediaView";
                setAdMethod = "setDuAdData";
                setAutoPlayMethod = "setAutoplay";
            }
            Class[] clsArr = new Class[]{Context.class};
            // Built through its Context constructor; a missing class or any reflective failure is
            // printed and yields null, so callers must handle a null view.
            View view = (View) ReflectUtils.newInstance(Class.forName(className), clsArr, contextRef.get());
            // DuAdMediaView receives the DuNativeAd, while DuMediaView receives the wrapped
            // NativeAd.
            Object adData = RemoteConfig.getInstance().useAdMediaView ? nativeAd : wrappedAd;
            ReflectUtils.invoke(view, setAdMethod, adData);
            ReflectUtils.invoke(view, setAutoPlayMethod, Boolean.valueOf(true));
            return view;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override
    public final void createView() {
        if (contextRef != null) {
            BlockSettings.getInstance();
            // Layout group A uses init; any other value, including null, uses initAlternate.
            if ("A".equals(BlockSettings.getLayoutGroup())) {
                SdkInitializer.init(contextRef.get());
            } else {
                SdkInitializer.initAlternate(contextRef.get());
            }
            LayoutInflater from = LayoutInflater.from(contextRef.get());
            if (from != null) {
                adContainer = (RelativeLayout) from.inflate(LayoutResources.dc_ad_container, null);
                // Inflated against adContainer for its layout params but not attached, because the
                // show methods place it inside a native ad view instead.
                adView = (RelativeLayout) from.inflate(LayoutResources.renrelix_adhalf_layout, adContainer, false);
                choicesContainer = (FrameLayout) adView.findViewById(ViewIdentifiers.renrelix_adChoices);
                // The ad-choices frame is hidden, and the whole ad view stays GONE until a show
                // method makes it visible.
                choicesContainer.setVisibility(View.GONE);
                imageWrap = (FrameLayout) adView.findViewById(ViewIdentifiers.du_caller_img_wrap);
                iconView = (ImageView) adView.findViewById(ViewIdentifiers.du_caller_half_icon);
                headlineView = (TextView) adView.findViewById(ViewIdentifiers.du_caller_banner_title);
                descView = (TextView) adView.findViewById(ViewIdentifiers.du_caller_banner_desc);
                downloadView = (TextView) adView.findViewById(ViewIdentifiers.du_caller_half_download);
                downloadView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onStateChanged(final int i) {
        // Releases the ad to both RemoteConfig and the cache before references are dropped; the
        // state argument is not read.
        if (nativeAd != null) {
            RemoteConfig.getInstance().releaseAd(nativeAd);
            NativeAdCache.releaseNativeAd();
        }
        // This check must come before closeListener is cleared below, or it could never pass; the
        // event is tracked only when no ad has loaded.
        if (!(adLoaded || closeListener == null)) {
            CallTypeHelper.trackEvent("addis");
        }
        adHolder = null;
        closeListener = null;
        iconView = null;
    }

    @Override
    public final void bindData() {
        // Does nothing before createView has built the container.
        if (adContainer != null) {
            // A cached ad is reused first; only a cache miss creates a new DuNativeAd for this
            // scene.
            nativeAd = NativeAdCache.getCachedNativeAd();
            if (nativeAd == null) {
                nativeAd = new DuNativeAd(contextRef.get(), scene, 1);
            }
            // The listener is set before load so that load results reach AdLoadListener.
            nativeAd.setMobulaAdListener(new AdLoadListener(this));
            nativeAd.load();
        }
    }

    @Override
    public final void setBackground(int resId) {
        if (adView != null) {
            adView.setBackgroundResource(resId);
        }
    }

    final void showInstallAd() {
        // Clearing first means a repeated call replaces the previous native ad view instead of
        // stacking a second one.
        adContainer.removeAllViews();
        if (contentLayoutParams == null) {
            contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        adView.setVisibility(View.VISIBLE);
        ImageView imageView = new ImageView(contextRef.get());
        // The image is the screen width minus the dp_24 offset, and its height is 0.5236 of that;
        // with a 1080 px screen and a 72 px offset, 1008 wide gives 527 high after truncation.
        int width = DisplayUtils.getScreenWidth() - adView.getContext().getResources().getDimensionPixelOffset(DimenResources.dp_24);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // A new ImageView has no layout params, so they are created here and then overwritten by
        // the next two lines.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, width);
            imageView.setLayoutParams(layoutParams);
        }
        layoutParams.width = width;
        layoutParams.height = (int) (((float) width) * 0.5236F);
        // The shared views become the install ad's asset views; the install view then wraps adView
        // and goes into adContainer.
        NativeAppInstallAdView nativeAppInstallAdView = new NativeAppInstallAdView(contextRef.get());
        nativeAppInstallAdView.setHeadlineView(headlineView);
        nativeAppInstallAdView.setIconView(iconView);
        nativeAppInstallAdView.setBodyView(descView);
        nativeAppInstallAdView.setImageView(imageView);
        nativeAppInstallAdView.setCallToActionView(downloadView);
        nativeAppInstallAdView.addView(adView, contentLayoutParams);
        adContainer.addView(nativeAppInstallAdView);
        // Registration comes last, after the view tree is complete.
        nativeAd.registerViewForInteraction(nativeAppInstallAdView);
    }

    @Override
    public final View getView() {
        return adContainer;
    }

    /**
     * Matches showInstallAd, but uses NativeContentAdView with the icon set as its logo, and makes
     * adView visible after sizing the image rather than before.
     */
    final void showContentAd() {
        adContainer.removeAllViews();
        if (contentLayoutParams == null) {
            contentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ImageView imageView = new ImageView(contextRef.get());
        int width = DisplayUtils.getScreenWidth() - adView.getContext().getResources().getDimensionPixelOffset(DimenResources.dp_24);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, width);
            imageView.setLayoutParams(layoutParams);
        }
        layoutParams.width = width;
        layoutParams.height = (int) (((float) width) * 0.5236F);
        adView.setVisibility(View.VISIBLE);
        NativeContentAdView nativeContentAdView = new NativeContentAdView(contextRef.get());
        nativeContentAdView.setHeadlineView(headlineView);
        nativeContentAdView.setLogoView(iconView);
        nativeContentAdView.setBodyView(descView);
        nativeContentAdView.setImageView(imageView);
        nativeContentAdView.setCallToActionView(downloadView);
        nativeContentAdView.addView(adView, contentLayoutParams);
        adContainer.addView(nativeContentAdView);
        nativeAd.registerViewForInteraction(nativeContentAdView);
    }
}
