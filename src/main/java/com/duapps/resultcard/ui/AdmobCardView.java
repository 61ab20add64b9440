/*
 * Renders a Google Mobile Ads native ad in either the install or the content format inside a
 * result-page card, and reports user clicks. The constructor calls bindAdData, which first runs
 * inflateAdView to choose a layout from the ad's admob ad type. Types accepted by isChannelGroupD
 * get the install layout, types accepted by isChannelGroupE get the content layout, and any other
 * type sets unsupported, which turns binding and reporting into no-ops. bindViews looks up the
 * shared child views, which are then registered as asset views of the chosen SDK ad view.
 * bindAdData fills the text and icon and hands the wrapped SDK ad object to that ad view.
 */
package com.duapps.resultcard.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.duapps.resultcard.CardPageInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.admob1.NativeAdAM1Wrapper;
import com.duapps.ad.adx.NativeAdAdxWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.ReportManager;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.scene.DrawableIds;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ResourceIds;
import com.duapps.scene.SceneHelper;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.json.JSONObject;

/**
 * Admob类卡片广告布局
 */
public class AdmobCardView extends BaseCardView {

    /**
     * Registered as the call-to-action asset for both formats, in place of the inner button text
     * view; bindViews sets it to start its shimmer on its own.
     */
    private ShimmerLJYFrameLayout actionContainer;
    private com.duapps.resultcard.CardPageInfo page;
    /**
     * SDK media view for video or cover content; bindViews gives it a one-shot attach listener
     * that may reshape its image child.
     */
    MediaView admobMediaView;
    /**
     * Root returned by inflate; every lookup in bindViews goes through it, so bindViews may only
     * run after a layout has been inflated.
     */
    private View inflatedView;
    /**
     * 安装类广告view
     */
    private NativeAppInstallAdView installAdView;

    /**
     * 内容类广告view
     */
    private NativeContentAdView contentAdView;

    /**
     * Passed in by the caller and copied into each report as the "scene" field.
     */
    private String scene;

    /**
     * Installed by bindAdData through setDXClickListener; each click it receives is reported as
     * action "cl".
     */
    private com.duapps.resultcard.adbase.DXClickListener clickListener = new com.duapps.resultcard.adbase.DXClickListener() {
        public void onDXClick() {
            reportAction("cl");
        }
    };

    /**
     * true if this admob ad type is not supported
     */
    private boolean unsupported = false;

    /**
     * Same as the full constructor with autoShimmer set to false.
     */
    public AdmobCardView(Context context, com.duapps.resultcard.CardPageInfo page, NativeAd ad, String scene) {
        this(context, page, ad, false, scene);
    }

    /**
     * page and scene are stored before bindAdData so they are in place for any report the bound
     * listeners send later.
     */
    public AdmobCardView(Context context, com.duapps.resultcard.CardPageInfo page, NativeAd ad, boolean autoShimmer,
                         String scene) {
        super(context, ad, autoShimmer, true);
        this.page = page;
        this.scene = scene;
        bindAdData();
    }

    @Override
    protected void inflateAdView() {
        // Skips inflation once a layout has been bound; the unsupported branch leaves initialized
        // false, so a later call repeats the type check.
        if (!initialized) {
            // The default small icon stands in while loading, for an empty URL and on failure;
            // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and images are cached on
            // disk only.
            this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableIds.ds_ad_default_small_icon).showImageForEmptyUri(DrawableIds.ds_ad_default_small_icon).showImageOnFail(DrawableIds.ds_ad_default_small_icon).bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
            int adType = nativeAd.getAdmobAdType();
            if (CardCreator.isChannelGroupD(adType)) {
                inflatedView = inflate(context,
                        LayoutIds.ds_ad_am_install_new_res,
                        this);
                installAdView = (NativeAppInstallAdView) inflatedView
                        .findViewById(ResourceIds.google_ad);
                // Must run before the set*View calls below, because those calls read the fields
                // bindViews fills; otherwise null views would be registered as assets.
                bindViews();
                installAdView.setHeadlineView(titleView);
                installAdView.setIconView(iconView);
                installAdView.setBodyView(bodyView);
                installAdView.setMediaView(admobMediaView);
                // Each asset must have a view defined for it.
                installAdView.setCallToActionView(actionContainer);
                // Reported as "adview": 1 for the install layout, 0 for the content layout.
                adViewType = 1;
            } else if (CardCreator.isChannelGroupE(adType)) {
                inflatedView = inflate(context,
                        LayoutIds.ds_ad_am_content_new_res,
                        this);
                contentAdView = (NativeContentAdView) inflatedView
                        .findViewById(ResourceIds.google_ad);
                bindViews();
                contentAdView.setHeadlineView(titleView);
                // The content format is given the icon view as its logo asset instead of an icon
                // asset.
                contentAdView.setLogoView(iconView);
                contentAdView.setBodyView(bodyView);
                contentAdView.setCallToActionView(actionContainer);
                contentAdView.setMediaView(admobMediaView);
                // Each asset must have a view defined for it.
                adViewType = 0;
            } else {
                // Nothing is inflated, so the card stays empty, and bindAdData and reportAction
                // return at once.
                unsupported = true;
            }
        }
    }

    /**
     * Fills the base-class view fields and this class's container and media view from
     * inflatedView, then marks the card as initialized.
     */
    private void bindViews() {
        titleView = (TextView) inflatedView
                .findViewById(ResourceIds.toolbox_normal_listitem_name);
        iconView = (ImageView) inflatedView
                .findViewById(ResourceIds.toolbox_normal_listitem_icon);
        bodyView = (TextView) inflatedView
                .findViewById(ResourceIds.toolbox_normal_listitem_des);
        actionButton = (TextView) inflatedView
                .findViewById(ResourceIds.toolbox_normal_listitem_free_btn);
        actionContainer = (ShimmerLJYFrameLayout) inflatedView
                .findViewById(ResourceIds.shimmer_container);
        admobMediaView = (MediaView) inflatedView.findViewById(ResourceIds.toolbox_normal_list_item_media);
        // One-shot: the listener removes itself on attach and on detach, so its body runs at most
        // once per registration.
        admobMediaView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // 非视频广告：让封面ImageView居中裁剪并铺满
                if (!hasVideoContent5() && v instanceof MediaView) {
                    // For non-video ads only the first ImageView child is changed, to centre-crop
                    // and fill the media view in both directions; the loop stops there.
                    MediaView vg = (MediaView) v;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        if (vg.getChildAt(i) instanceof ImageView) {
                            ImageView view = (ImageView) vg.getChildAt(i);
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ViewGroup.LayoutParams params = view.getLayoutParams();
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            view.setLayoutParams(params);
                            LogHelper.d("AdmobAd", "fix hit ImageView success");
                            break;
                        }
                    }
                }
                // 分析异常情况
                if (SceneHelper.isDebugMode()) {
                    // Debug builds log the media view's class and each child's class, to show what
                    // the SDK placed inside it.
                    if (v instanceof MediaView) {
                        MediaView vg = (MediaView) v;
                        LogHelper.d("AdmobAd", "ViewGroup Class = " + vg.getClass().getName());
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            LogHelper.d("AdmobAd", "child at " + i + ":" + vg.getChildAt(i).getClass().getName());
                        }
                    }
                }
                admobMediaView.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                admobMediaView.removeOnAttachStateChangeListener(this);
            }
        });
        // actionContainer is dereferenced without a check, so the inflated layout must contain the
        // shimmer container id.
        actionContainer.setAutoStart(true);
        // Set only here, so initialized becomes true only after one of the two layouts has been
        // bound.
        initialized = true;
    }

    @Override
    protected void bindAdData() {
        // Must come first: it fills the view fields used below and decides unsupported.
        inflateAdView();
        if (unsupported) {
            return;
        }
        refreshAdView();
        // With a null ad the inflated views stay as the layout defines them and no SDK ad is
        // attached.
        if (nativeAd != null) {
            titleView.setText(nativeAd.getAdTitle());
            bodyView.setText(nativeAd.getAdBody());
            actionButton.setText(nativeAd.getAdCallToAction());
            setDXClickListener(clickListener);
            // displayOptions was built in inflateAdView, so the icon falls back to the default
            // small icon when loading fails or the URL is empty.
            imageLoader.displayImage(
                    nativeAd.getAdIconUrl(),
                    iconView, displayOptions);
            LogHelper.d("imageUrl==", nativeAd.getAdCoverImageUrl());
            LogHelper.d("getIconUrl==", nativeAd.getAdIconUrl());
            if (CardCreator.isChannelGroupE(nativeAd.getAdmobAdType())) {
                nativeAd.getAdIconUrl();
            }
            NativeAdAMWrapper amWrapper = null;
            NativeAdAdxWrapper adxWrapper = null;
            NativeAdAM1Wrapper am1Wrapper = null;
            // Only the three wrapper classes can give an SDK ad object; any other NativeAd returns
            // here with its text shown but nothing attached to the ad view.
            if (nativeAd instanceof NativeAdAMWrapper) {
                amWrapper = (NativeAdAMWrapper) nativeAd;
            } else if (nativeAd instanceof NativeAdAdxWrapper) {
                adxWrapper = (NativeAdAdxWrapper) nativeAd;
            } else if (nativeAd instanceof NativeAdAM1Wrapper) {
                am1Wrapper = (NativeAdAM1Wrapper) nativeAd;
            } else {
                return;
            }
            if (amWrapper != null || adxWrapper != null || am1Wrapper != null) {
                int adType = nativeAd.getAdmobAdType();
                // At most one wrapper is non-null, so at most one branch matches; if the wrapper's
                // own format disagrees with the layout (for example isInstallAd false here), no ad
                // is attached.
                if (CardCreator.isChannelGroupD(adType)) {
                    if (installAdView != null && amWrapper != null && amWrapper.isInstallAd()) {
                        installAdView.setNativeAd(amWrapper.getAdmobNativeAd().mNativeAppInstallAd);
                    } else if (installAdView != null && adxWrapper != null && adxWrapper.isInstallAd()) {
                        installAdView.setNativeAd(adxWrapper.getAdxNativeAd().mNativeAppInstallAd);
                    } else if (installAdView != null && am1Wrapper != null && am1Wrapper.isInstallAd()) {
                        installAdView.setNativeAd(am1Wrapper.getAdmobNativeAd().mNativeAppInstallAd);
                    }
                } else if (CardCreator.isChannelGroupE(adType)) {
                    if (contentAdView != null && amWrapper != null && amWrapper.isContentAd()) {
                        contentAdView.setNativeAd(amWrapper.getAdmobNativeAd().mNativeContentAd);
                    } else if (contentAdView != null && adxWrapper != null && adxWrapper.isContentAd()) {
                        contentAdView.setNativeAd(adxWrapper.getAdxNativeAd().mNativeContentAd);
                    } else if (contentAdView != null && am1Wrapper != null && am1Wrapper.isContentAd()) {
                        contentAdView.setNativeAd(am1Wrapper.getAdmobNativeAd().mNativeContentAd);
                    }
                }
            }
        }
    }

    /**
     * Does nothing; clicks are reported through clickListener instead.
     */
    @Override
    protected void onCardClick(View view) {

    }

    /**
     * @param action ("cl"=user click)
     */
    public void reportAction(String action) {
        // An unsupported card sends no report at all.
        if (unsupported) {
            return;
        }
        // Builds one "ds_srp_ad" event with the ad source, layout type, action, page and scene;
        // any exception, including from a null page, is printed and swallowed.
        try {
            JSONObject object = new JSONObject();
            object.put("adsrc", nativeAd.getSourceType());
            object.put("adview", adViewType);
            object.put("action", action);
            object.put("page", page.getPage());
            object.put("scene", scene);
            Context context = SceneHelper.getAppContext();
            LogHelper.d("ResultCard", "Card Report :  " + object.toString());
            ReportManager
                    .getInstance(context)
                    .report("ds_srp_ad", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for an install-format ad whose SDK video controller reports video content;
     * content-format ads, other ad classes and a missing installAdView all give false. The media
     * view's attach listener uses this to choose whether to reshape the cover image.
     */
    final boolean hasVideoContent5() {
        boolean result = false;
        NativeAdAMWrapper amWrapper = null;
        NativeAdAdxWrapper adxWrapper = null;
        NativeAdAM1Wrapper am1Wrapper = null;
        if (nativeAd instanceof NativeAdAMWrapper) {
            amWrapper = (NativeAdAMWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAdxWrapper) {
            adxWrapper = (NativeAdAdxWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAM1Wrapper) {
            am1Wrapper = (NativeAdAM1Wrapper) nativeAd;
        } else {
            return result;
        }
        int adType = nativeAd.getAdmobAdType();
        if (CardCreator.isChannelGroupD(adType)) {
            if (installAdView != null && amWrapper != null && amWrapper.isInstallAd()) {
                return amWrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            } else if (installAdView != null && adxWrapper != null && adxWrapper.isInstallAd()) {
                return adxWrapper.getAdxNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            } else if (installAdView != null && am1Wrapper != null && am1Wrapper.isInstallAd()) {
                return am1Wrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
        }
        return false;
    }
}
