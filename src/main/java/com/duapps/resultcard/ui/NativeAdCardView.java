/*
 * Renders a Google native ad as a card, using NativeAppInstallAdView or NativeContentAdView. The
 * constructor calls onAdShown, which first runs refreshContent once. refreshContent inflates the
 * install layout for group D or the content layout for group E, and wires title, icon, body, media
 * and action views into the Google ad view. onAdShown then fills the texts and icon and hands the
 * matching Google native ad object to that view. Other groups mark the card unsupported, which
 * turns binding and reporting into no-ops. Clicks report a "cl" action under the full result page
 * event.
 */
package com.duapps.resultcard.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.admob1.NativeAdAM1Wrapper;
import com.duapps.ad.adx.NativeAdAdxWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.DXClickListener;
import com.duapps.scene.DrawableIds;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ResourceIds;
import com.duapps.scene.SceneSdk;
import com.duapps.utils.ReportManager;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.json.JSONObject;

/**
 * 广告卡片显示的View
 */
public class NativeAdCardView extends BaseCardView {

    /**
     * Root of the inflated layout; the Google ad view and its parts are looked up inside it.
     */
    private View inflatedView;
    private String scene;


    public NativeAdCardView(Context context, NativeAd nativeAdData, boolean immediateLoad, String scene) {
        super(context, nativeAdData, immediateLoad, true);
        this.scene = scene;
        // Field initializers, including clickListener and adTypeUnsupported, run before this
        // constructor body, so they are ready when onAdShown runs.
        onAdShown();
    }

    public NativeAdCardView(Context context, NativeAd nativeAdData, String scene) {
        this(context, nativeAdData, false, scene);
    }


    private NativeContentAdView contentAdView;
    private NativeAppInstallAdView installAdView;
    /**
     * Shared by both layouts; its attach listener adjusts the image child when the ad has no
     * video.
     */
    MediaView mediaView;

    @Override
    protected void refreshContent() {
        if (!viewsInitialized) {
            // The icon shows the small default drawable while loading, for an empty URL and on
            // failure. Images decode as RGB_565 and are cached on disk only, not in memory.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.ds_ad_default_small_icon).showImageForEmptyUri
                    (DrawableIds.ds_ad_default_small_icon).showImageOnFail(DrawableIds.ds_ad_default_small_icon)
                    .bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false).cacheOnDisk(true).build();

            // The layout is chosen once by the AdMob ad type, using CardCreator's group tests.
            int adType = nativeAd.getAdmobAdType();
            if (CardCreator.isChannelGroupD(adType)) {
                inflatedView = inflate(mContext, LayoutIds.ds_inner_single_page_ad_am_install_layout, this);
                installAdView = (NativeAppInstallAdView) inflatedView.findViewById(ResourceIds.google_ad);
                mediaView = (MediaView) inflatedView.findViewById(ResourceIds.toolbox_normal_list_item_media);
                titleView = (TextView) inflatedView.findViewById(ResourceIds.toolbox_normal_listitem_name);
                iconView = (ImageView) inflatedView.findViewById(ResourceIds.toolbox_normal_listitem_icon);
                descView = (TextView) inflatedView.findViewById(ResourceIds.toolbox_normal_listitem_des);
                actionButton = (TextView) inflatedView.findViewById(ResourceIds.ad_action_btn);
                shimmerLayout = (ShimmerLJYFrameLayout) inflatedView.findViewById(ResourceIds.shimmer_container);
                shimmerLayout.setAutoStart(true);
                installAdView.setHeadlineView(titleView);
                installAdView.setIconView(iconView);
                installAdView.setBodyView(descView);
                installAdView.setMediaView(mediaView);
                // The shimmer layout, not the text view, is registered as the call-to-action view,
                // so the whole shimmer area acts as the action.
                installAdView.setCallToActionView(shimmerLayout);
                viewsInitialized = true;
                // cardType 1 marks the install layout and 0 the content layout; reportAction sends
                // it as adview.
                cardType = 1;
            } else if (CardCreator.isChannelGroupE(adType)) {
                inflatedView = inflate(mContext, LayoutIds.ds_inner_single_page_ad_am_content_layout, this);
                contentAdView = (NativeContentAdView) inflatedView.findViewById(ResourceIds.google_ad);
                titleView = (TextView) inflatedView.findViewById(ResourceIds.toolbox_normal_listitem_name);
                iconView = (ImageView) inflatedView.findViewById(ResourceIds.toolbox_normal_listitem_icon);
                descView = (TextView) inflatedView.findViewById(ResourceIds.toolbox_normal_listitem_des);
                actionButton = (TextView) inflatedView.findViewById(ResourceIds.ad_action_btn);
                shimmerLayout = (ShimmerLJYFrameLayout) inflatedView.findViewById(ResourceIds.shimmer_container);
                mediaView = (MediaView) inflatedView.findViewById(ResourceIds.toolbox_normal_list_item_media);
                shimmerLayout.setAutoStart(true);
                contentAdView.setHeadlineView(titleView);
                // Content ads register the icon view as the logo view rather than as an icon view.
                contentAdView.setLogoView(iconView);
                contentAdView.setBodyView(descView);
                contentAdView.setCallToActionView(shimmerLayout);
                contentAdView.setMediaView(mediaView);
                viewsInitialized = true;
                cardType = 0;
            } else {
                // Leaves every view null. Each later step that touches views checks this flag
                // first, and the attach listener is never added.
                adTypeUnsupported = true;
            }

            if (!adTypeUnsupported) {
                // The listener runs at most once: it removes itself after the first attach, or on
                // detach.
                mediaView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        mediaView.removeOnAttachStateChangeListener(this);

                    }

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Without video, the media view shows an image. Its first ImageView child
                        // is made to fill the view and is center-cropped, and the loop stops at
                        // that child. Content ads always take this path, since hasVideoContent
                        // returns false outside group D.
                        if (!hasVideoContent() && v instanceof MediaView) {
                            FrameLayout fl = ((FrameLayout) v);
                            ImageView childView;
                            for (int i = 0; i < fl.getChildCount(); i++) {
                                if (fl.getChildAt(i) instanceof ImageView) {
                                    childView = ((ImageView) fl.getChildAt(i));
                                    childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    ViewGroup.LayoutParams p = childView.getLayoutParams();
                                    p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    childView.setLayoutParams(p);
                                    LogHelper.d("AdmobAd", "fix hit ImageView success");
                                    break;
                                }
                            }
                        }
                        // In dev mode, the class of the media view and of each child is logged.
                        if (SceneSdk.getDevMode() && v instanceof MediaView) {
                            FrameLayout fl = ((FrameLayout) v);
                            LogHelper.d("AdmobAd", "ViewGroup Class = " + v.getClass().getName());
                            for (int i = 0; i < fl.getChildCount(); i++) {
                                LogHelper.d("AdmobAd", "child at " + i + ":" + fl.getChildAt(i).getClass().getName());
                            }
                        }
                        mediaView.removeOnAttachStateChangeListener(this);
                    }
                });
            }

        }
    }

    @Override
    protected void onAdShown() {
        refreshContent();
        NativeAdAMWrapper amAd = null;
        NativeAdAdxWrapper adxAd = null;
        NativeAdAM1Wrapper amInstallAd = null;
        // For an unsupported type, nothing is bound and no ad listener is set.
        if (!adTypeUnsupported) {
            setAdListener();
            if (this.nativeAd != null) {
                titleView.setText(nativeAd.getAdTitle());
                descView.setText(nativeAd.getAdBody());
                actionButton.setText(nativeAd.getAdCallToAction());
                setDXClickListener(clickListener);
                // The icon loads through imageLoader with the displayOptions built in
                // refreshContent, so refreshContent must have run first.
                imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);
                LogHelper.d("imageUrl==", nativeAd.getAdCoverImageUrl());
                LogHelper.d("getIconUrl==", nativeAd.getAdIconUrl());
                if (CardCreator.isChannelGroupE(nativeAd.getAdmobAdType())) {
                    nativeAd.getAdIconUrl();
                }
                // Only the three wrapper types carry a Google native ad. Any other NativeAd keeps
                // the texts set above but is never handed to the Google view.
                if (nativeAd instanceof NativeAdAMWrapper) {
                    amAd = (NativeAdAMWrapper) nativeAd;
                } else if (nativeAd instanceof NativeAdAdxWrapper) {
                    adxAd = (NativeAdAdxWrapper) nativeAd;
                } else if (nativeAd instanceof NativeAdAM1Wrapper) {
                    amInstallAd = (NativeAdAM1Wrapper) nativeAd;
                } else {
                    return;
                }
                if (amAd != null || adxAd != null || amInstallAd != null) {
                    // The Google view gets the native ad of the same kind as its layout: install
                    // ads go to installAdView in group D, content ads to contentAdView in group E.
                    // A wrapper whose kind does not match the layout is left unbound.
                    if (CardCreator.isChannelGroupD(nativeAd.getAdmobAdType())) {
                        if (installAdView != null && amAd != null && amAd.isInstallAd()) {
                            installAdView.setNativeAd(amAd.getAdmobNativeAd().mNativeAppInstallAd);
                        } else if (installAdView != null && adxAd != null && adxAd.isInstallAd()) {
                            installAdView.setNativeAd(adxAd.getAdxNativeAd().mNativeAppInstallAd);
                        } else if (installAdView != null && amInstallAd != null && amInstallAd.isInstallAd()) {
                            installAdView.setNativeAd(amInstallAd.getAdmobNativeAd().mNativeAppInstallAd);
                        }
                    } else if (CardCreator.isChannelGroupE(nativeAd.getAdmobAdType())) {
                        if (contentAdView != null && amAd != null && amAd.isContentAd()) {
                            contentAdView.setNativeAd(amAd.getAdmobNativeAd().mNativeContentAd);
                        } else if (contentAdView != null && adxAd != null && adxAd.isContentAd()) {
                            contentAdView.setNativeAd(adxAd.getAdxNativeAd().mNativeContentAd);
                        } else if (contentAdView != null && amInstallAd != null && amInstallAd.isContentAd()) {
                            contentAdView.setNativeAd(amInstallAd.getAdmobNativeAd().mNativeContentAd);
                        }
                    }
                }
            }
        }
    }

    private DXClickListener clickListener = new DXClickListener() {
        @Override
        public void onDXClick() {
            reportAction("cl");
        }
    };
    private boolean adTypeUnsupported = false;

    @Override
    protected void onCardClick(View v) {

    }

    /**
     * Nothing is reported for an unsupported type. The page is always INNER_SINGLE, whatever the
     * card's placement, and the SceneSdk application context is used. Any exception, including one
     * from a null ad, is caught and only printed.
     */
    public void reportAction(String action) {
        if (adTypeUnsupported) {
            return;
        }
        try {
            JSONObject objectInfo = new JSONObject();
            objectInfo.put("adsrc", nativeAd.getSourceType());
            objectInfo.put("adview", cardType);
            objectInfo.put("action", action);
            objectInfo.put("page", CardPageInfo.INNER_SINGLE.getPageName());
            objectInfo.put("scene", scene);
            Context mAppContext = SceneSdk.getContext();
            LogHelper.d("ResultCard", "Card Report :  " + objectInfo.toString());
            ReportManager.getInstance(mAppContext).report("ds_full_rpage_ad", objectInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only group D install ads are checked for video, through the Google video controller; any
     * other group or wrapper type yields false. It applies the same installAdView null check as
     * binding, so the answer follows what onAdShown could have bound.
     */
    final boolean hasVideoContent() {
        boolean ret = false;
        NativeAdAMWrapper amAd = null;
        NativeAdAdxWrapper adxAd = null;
        NativeAdAM1Wrapper amInstallAd = null;
        if (nativeAd instanceof NativeAdAMWrapper) {
            amAd = (NativeAdAMWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAdxWrapper) {
            adxAd = (NativeAdAdxWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAM1Wrapper) {
            amInstallAd = (NativeAdAM1Wrapper) nativeAd;
        } else {
            return ret;
        }

        if (CardCreator.isChannelGroupD(nativeAd.getAdmobAdType())) {
            if (installAdView != null && amAd != null && amAd.isInstallAd()) {

                return amAd.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            } else if (installAdView != null && adxAd != null && adxAd.isInstallAd()) {

                return adxAd.getAdxNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            } else if (installAdView != null && amInstallAd != null && amInstallAd.isInstallAd()) {

                return amInstallAd.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
        }

        return false;
    }


}
