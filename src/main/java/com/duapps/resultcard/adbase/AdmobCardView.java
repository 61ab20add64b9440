/*
 * Builds an ad card around a Google native install or content ad view and fills it from a
 * NativeAd. The constructor sets the icon image options and then calls onAdShown. onAdShown first
 * runs refreshContent, which inflates one of two layouts once, chosen by the ad's admob type, and
 * wires its child views to the native ad view. It then copies the title, body, call-to-action and
 * icon into those views and binds the wrapped Google ad object. A listener on the MediaView
 * reshapes its image on first attach when hasVideoContent reports no video.
 */
package com.duapps.resultcard.adbase;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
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
import com.duapps.utils.DensityUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ResourceDrawables;
import com.duapps.scene.ResourceIds;
import com.duapps.scene.ResourceLayouts;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdmobCardView extends BaseCardView {

    /**
     * Root of the inflated layout; bindViews reads every child view from it, so it must be
     * assigned before bindViews runs.
     */
    private View adView;
    /**
     * Set only on the install branch of refreshContent and null otherwise; onAdShown and
     * hasVideoContent test it for null before use.
     */
    private NativeAppInstallAdView installAdView;
    /**
     * Set only on the content branch of refreshContent and null otherwise, so at most one of the
     * two ad views is non-null.
     */
    private NativeContentAdView contentAdView;
    /**
     * Filled by bindViews and handed to whichever ad view was inflated; its attach listener
     * adjusts its image child when the ad has no video.
     */
    MediaView mediaView;
    /**
     * Set to true when the admob type is in neither group; onAdShown then returns before touching
     * any view, since none were looked up.
     */
    private boolean adUnsupported = false;

    public AdmobCardView(Context context, NativeAd nativeAd, boolean isMargin, String requestPkg) {
        super(context, nativeAd, isMargin);
        // Icons use the same default drawable while loading, for an empty URI and on failure, are
        // decoded as RGB_565, are not cached in memory or on disk, and are drawn with corners
        // rounded to 9 dp converted to pixels.
        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(ResourceDrawables.ds_ad_default_small_icon)
                .showImageForEmptyUri(ResourceDrawables.ds_ad_default_small_icon)
                .showImageOnFail(ResourceDrawables.ds_ad_default_small_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(new BitmapFactory.Options())
                .cacheInMemory(false)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(this.context, 9.0F)))
                .cacheOnDisk(false)
                .build();
        adUnsupported = false;
        // The card is filled as soon as it is built, so a caller gets a populated view without
        // calling anything else.
        onAdShown();
    }

    public AdmobCardView(Context context, NativeAd nativeAd, String requestPkg) {
        this(context, nativeAd, false, requestPkg);
    }

    /*
     * (non-Javadoc)
     * @see com.duapps.resultcard.adbase.BaseCardView#inflateAdLayout()
     */
    @Override
    protected void refreshContent() {
        // viewsInitialized is set only in bindViews. An unsupported type therefore leaves it false, and
        // every later call reports that type again.
        if (viewsInitialized) {
            return;
        }
        // 如果是admob 类型的广告
        int adType = nativeAd.getAdmobAdType();
        // Group D inflates the install layout with the icon as the icon view and sets cardType 0;
        // group E inflates the content layout with the icon as the logo view and sets cardType 1.
        if (CardCreator.isChannelGroupD(adType)) {
            adView = inflate(context, ResourceLayouts.ds_ad_admob_install_layout, this);
            installAdView = (NativeAppInstallAdView) adView.findViewById(ResourceIds.google_ad);
            // Must run before the setter calls below, which pass in the fields bindViews fills.
            bindViews();
            installAdView.setHeadlineView(titleView);
            installAdView.setIconView(iconView);
            installAdView.setBodyView(descView);
            installAdView.setMediaView(mediaView);
            installAdView.setCallToActionView(actionButton);
            cardType = 0;
        } else if (CardCreator.isChannelGroupE(adType)) {
            adView = inflate(context, ResourceLayouts.ds_ad_admob_content_layout, this);
            contentAdView = (NativeContentAdView) adView.findViewById(ResourceIds.google_ad);
            bindViews();
            contentAdView.setHeadlineView(titleView);
            contentAdView.setLogoView(iconView);
            contentAdView.setBodyView(descView);
            contentAdView.setCallToActionView(actionButton);
            contentAdView.setMediaView(mediaView);
            cardType = 1;
        } else {
            // Neither group: the type is passed to StatsReportHelper.reprotAMCheck and no layout
            // is inflated.
            StatsReportHelper.reprotAMCheck(context, adType);
            adUnsupported = true;
        }
    }

    /**
     * Looks up the title, icon, action, body and media views in adView, adds the MediaView attach
     * listener and marks the views initialized so refreshContent runs only once.
     */
    private void bindViews() {
        titleView = (TextView) adView.findViewById(ResourceIds.ad_item_title);
        iconView = (ImageView) adView.findViewById(ResourceIds.ad_item_icon);
        actionButton = (TextView) adView.findViewById(ResourceIds.ad_card_action_btn);
        descView = (TextView) adView.findViewById(ResourceIds.ad_item_desc);
        mediaView = (MediaView) adView.findViewById(ResourceIds.toolbox_normal_list_item_media);
        mediaView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                // With no video, the first ImageView child is stretched to match the parent in both
                // dimensions and center-cropped. Only that first ImageView is changed.
                if (!hasVideoContent() && v instanceof MediaView) {// no video
                    FrameLayout fl = (FrameLayout) v;
                    for (int i = 0; i < fl.getChildCount(); i++) {
                        if (fl.getChildAt(i) instanceof ImageView) {
                        	ImageView iv = (ImageView) fl.getChildAt(i);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ViewGroup.LayoutParams lp = iv.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            iv.setLayoutParams(lp);
                            LogHelper.d("AdmobAd", "ImageView fix hit ImageView success");
                            break;
                        }
                    }
                }
                if (SceneSdk.getDevMode() && v instanceof MediaView) {
                    FrameLayout fl = (FrameLayout) v;
                    LogHelper.d("AdmobAd", "ViewGroup Class = " + v.getClass().getName());
                    for (int i = 0; i < fl.getChildCount(); i++) {
                        LogHelper.d("AdmobAd", "child at " + i + ":" + fl.getChildAt(i).getClass().getName());
                    }
                }
                // The listener removes itself after the first attach and also on detach, so the
                // image adjustment runs at most once per bindViews call.
                mediaView.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mediaView.removeOnAttachStateChangeListener(this);
            }

        });
        viewsInitialized = true;
    }

    /*
     * (non-Javadoc)
     * @see com.duapps.resultcard.adbase.BaseCardView#bindAd()
     */
    @Override
    protected void onAdShown() {
        NativeAdAMWrapper admobAdWrapper = null;
        NativeAdAdxWrapper adxAdWrapper = null;
        NativeAdAM1Wrapper admobAdWrapper1 = null;
        // Inflates and wires the layout on the first call only; later calls, such as the one from
        // registerView, reuse the same views.
        refreshContent();
        if(adUnsupported || nativeAd == null) {
            return;
        }
        titleView.setText(nativeAd.getAdTitle());
        descView.setText(nativeAd.getAdBody());
        actionButton.setText(nativeAd.getAdCallToAction());
        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, iconOptions);
        LogHelper.d("getIconUrl==", nativeAd.getAdIconUrl());
        // Only these three wrapper types expose the underlying Google ad object; any other
        // NativeAd keeps its text and icon but has nothing bound to the ad view.
        if (nativeAd instanceof NativeAdAMWrapper) {
            admobAdWrapper = (NativeAdAMWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAdxWrapper) {
            adxAdWrapper = (NativeAdAdxWrapper) nativeAd;
        }else if (nativeAd instanceof NativeAdAM1Wrapper) {
        	admobAdWrapper1 = (NativeAdAM1Wrapper) nativeAd;
		} else {
            return;
        }
        if (admobAdWrapper == null && adxAdWrapper == null && admobAdWrapper1 == null) {
            return;
        }
        // The wrapper's own install or content flag must match the group chosen in refreshContent.
        // For example, a group D type with a NativeAdAdxWrapper whose isInstallAd is true binds
        // its mNativeAppInstallAd; if isInstallAd is false, nothing is bound.
        if (CardCreator.isChannelGroupD(nativeAd.getAdmobAdType())) {
            if (installAdView != null && admobAdWrapper != null && admobAdWrapper.isInstallAd()) {
                installAdView.setNativeAd(admobAdWrapper.getAdmobNativeAd().mNativeAppInstallAd);
            } else if (installAdView != null && adxAdWrapper != null && adxAdWrapper.isInstallAd()) {
                installAdView.setNativeAd(adxAdWrapper.getAdxNativeAd().mNativeAppInstallAd);
            }else if (installAdView != null && admobAdWrapper1 != null && admobAdWrapper1.isInstallAd()) {
            	installAdView.setNativeAd(admobAdWrapper1.getAdmobNativeAd().mNativeAppInstallAd);
			}
        } else if (CardCreator.isChannelGroupE(nativeAd.getAdmobAdType())) {
            if (contentAdView != null && admobAdWrapper != null && admobAdWrapper.isContentAd()) {
                contentAdView.setNativeAd(admobAdWrapper.getAdmobNativeAd().mNativeContentAd);
            } else if (contentAdView != null && adxAdWrapper != null && adxAdWrapper.isContentAd()) {
                contentAdView.setNativeAd(adxAdWrapper.getAdxNativeAd().mNativeContentAd);
            }else if (contentAdView != null && admobAdWrapper1 != null && admobAdWrapper1.isContentAd()) {
            	contentAdView.setNativeAd(admobAdWrapper1.getAdmobNativeAd().mNativeContentAd);
			}
        }

    }

    /**
     * No click handling of its own here.
     */
    @Override
    protected void onCardClick(View v) {
    }

    @Override
    public void registerView() {
        // Registers with a null view and then runs onAdShown again, which refreshes the texts and
        // icon and rebinds the Google ad to the existing views.
        nativeAd.registerViewForInteraction(null);
        onAdShown();
    }
    
    /**
     * Asks the bound install ad's video controller whether it has video; any other wrapper, a
     * group E type or a missing installAdView yields false.
     */
    final boolean hasVideoContent() {
        NativeAdAMWrapper admobAdWrapper = null;
        NativeAdAdxWrapper adxAdWrapper = null;
        NativeAdAM1Wrapper admobAdWrapper1 = null;
        boolean hasVideo = false;
        if (nativeAd instanceof NativeAdAMWrapper) {
            admobAdWrapper = (NativeAdAMWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAdxWrapper) {
            adxAdWrapper = (NativeAdAdxWrapper) nativeAd;
        }  else if (nativeAd instanceof NativeAdAM1Wrapper) {
        	admobAdWrapper1 = (NativeAdAM1Wrapper) nativeAd;
		}
        else {
            return hasVideo;
        }
        // Only the install branch is checked, so content ads are always reported as having no
        // video and always get the image adjustment.
        if (CardCreator.isChannelGroupD(nativeAd.getAdmobAdType())) {
            if (installAdView != null && admobAdWrapper != null && admobAdWrapper.isInstallAd()) {
                hasVideo = admobAdWrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController()
                        .hasVideoContent();
            } else if (installAdView != null && adxAdWrapper != null && adxAdWrapper.isInstallAd()) {
                hasVideo = adxAdWrapper.getAdxNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }else if (installAdView != null && admobAdWrapper1 != null && admobAdWrapper1.isInstallAd()) {
            	 hasVideo = admobAdWrapper1.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
			}
        }
        return hasVideo;
    }

}
