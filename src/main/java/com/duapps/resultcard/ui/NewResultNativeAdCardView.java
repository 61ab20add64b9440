/*
 * Shows an AdMob install or content native ad on the result page using the Google Mobile Ads
 * native ad views. The constructor calls onAdShown, which has refreshContent inflate the layout
 * chosen by the ad's admob type and bind the text, icon, image and action views to the SDK ad
 * view; it then unwraps the concrete wrapper and hands its SDK ad object to the matching ad view.
 * An ad of any other type sets adUnavailable, which stops both onAdShown and reportAction. The
 * cover image loads through CardImageListener, and the media view appears only for install ads
 * that report video.
 */
package com.duapps.resultcard.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.admob1.NativeAdAM1Wrapper;
import com.duapps.ad.adx.NativeAdAdxWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.utils.ReportManager;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.BaseCardView;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.resultcard.adbase.DXClickListener;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.SceneSdk;
import com.duapps.scene.ViewIds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.json.JSONObject;

/**
 * Card that shows AdMob / Adx native install and content ads.
 */
public class NewResultNativeAdCardView extends BaseCardView
{
    private MediaView admobMediaView;

    /**
     * Root of whichever layout refreshContent inflated; findAdViews looks up its children here.
     */
    private View adView;
    /**
     * Read from the SDK video controller in onAdShown; it decides between showing the media view
     * and showing the static cover.
     */
    private boolean hasVideoContent = false;
    private NativeAppInstallAdView installAdView;
    private DXClickListener cardClickListener = new CardClickListener(this);
    private ShimmerLJYFrameLayout shimmerContainer;

    private NativeContentAdView contentAdView;
    /**
     * True when the ad type fits neither the install group nor the content group.
     */
    private boolean adUnavailable = false;
    private CardPageInfo resultPage;
    private String sceneName;

    /**
     * Delegates with registerWrapperView set to false.
     */
    public NewResultNativeAdCardView(Context context, CardPageInfo page, NativeAd ad, String scene)
    {
        this(context, page, ad, false, scene);
    }

    public NewResultNativeAdCardView(Context context, CardPageInfo resultPage, NativeAd ad, boolean registerWrapperView, String sceneName)
    {
        super(context, ad, registerWrapperView, true);
        this.resultPage = resultPage;
        this.sceneName = sceneName;
        onAdShown();
    }

    @Override
    protected void refreshContent()
    {
        // findAdViews sets pending, so a second call returns before rebuilding the views.
        if (pending)
        {
            return;
        }

        // The small default icon is shown while loading, for an empty URL and on failure; bitmaps
        // decode as RGB_565 and are cached on disk only.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(DrawableResources.ds_ad_default_small_icon).showImageForEmptyUri(DrawableResources.ds_ad_default_small_icon)
                .showImageOnFail(DrawableResources.ds_ad_default_small_icon).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

        int adType = nativeAd.getAdmobAdType();
        // Install-group ads get the install layout and cardType 1, and content-group ads get the
        // content layout and cardType 0; cardType is reported as "adview".
        if (CardCreator.isChannelGroupD(adType))
        {
            adView = inflate(context, LayoutIds.ds_ad_am_install_new_res, this);
            installAdView = (NativeAppInstallAdView) adView.findViewById(ViewIds.google_ad);
            admobMediaView = (MediaView) adView.findViewById(ViewIds.toolbox_normal_list_item_media);

            // findAdViews must run before the bindings below because it fills titleView and the
            // other view fields.
            findAdViews();
            installAdView.setHeadlineView(titleView);
            installAdView.setIconView(iconView);
            installAdView.setBodyView(descView);
            installAdView.setImageView(fallbackImage);
            // The shimmer container, not the text button, is registered as the call-to-action
            // area.
            installAdView.setCallToActionView(shimmerContainer);
            cardType = 1;
        }
        else if (CardCreator.isChannelGroupE(adType))
        {
            adView = inflate(context, LayoutIds.ds_ad_am_content_new_res, this);
            contentAdView = (NativeContentAdView) adView.findViewById(ViewIds.google_ad);

            findAdViews();
            contentAdView.setHeadlineView(titleView);
            // Content ads bind the icon slot as the logo view.
            contentAdView.setLogoView(iconView);
            contentAdView.setBodyView(descView);
            contentAdView.setCallToActionView(shimmerContainer);
            contentAdView.setImageView(fallbackImage);
            cardType = 0;
        }
        else
        {
            // No layout is inflated here, and pending stays false.
            adUnavailable = true;
        }
    }

    /**
     * Looks up the shared views in adView and sets pending to mark the layout as built.
     */
    private void findAdViews()
    {
        titleView = (TextView) adView.findViewById(ViewIds.toolbox_normal_listitem_name);
        iconView = (ImageView) adView.findViewById(ViewIds.toolbox_normal_listitem_icon);
        descView = (TextView) adView.findViewById(ViewIds.toolbox_normal_listitem_des);
        actionButton = (TextView) adView.findViewById(ViewIds.toolbox_normal_listitem_free_btn);
        fallbackImage = (ImageView) adView.findViewById(ViewIds.toolbox_normal_list_item_image);
        shimmerContainer = (ShimmerLJYFrameLayout) adView.findViewById(ViewIds.shimmer_container);
        shimmerContainer.setAutoStart(true);

        pending = true;
    }

    /**
     * Left empty, so card taps need no handling in this class.
     */
    @Override
    protected void onCardClick(View v)
    {

    }

    /**
     * Any exception is caught, so a reporting failure is printed rather than thrown to the caller.
     */
    public void reportAction(String action)
    {
        if (adUnavailable)
        {
            return;
        }

        try
        {
            JSONObject data = new JSONObject();
            data.put("adsrc", nativeAd.getSourceType());
            data.put("adview", cardType);
            data.put("action", action);
            data.put("page", resultPage.getPageName());
            data.put("scene", sceneName);
            Context ctx = SceneSdk.getContext();
            LogHelper.d("ResultCard", "Card Report :  " + data.toString());
            ReportManager.getInstance(ctx).reportEvent("ds_srp_ad", data);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAdShown()
    {
        refreshContent();

        // Unsupported ad types stop here, before registerView and before any view is touched.
        if (adUnavailable)
        {
            return;
        }
        registerView();

        if (nativeAd == null)
        {
            return;
        }
        titleView.setText(nativeAd.getAdTitle());
        descView.setText(nativeAd.getAdBody());

        actionButton.setText(nativeAd.getAdCallToAction());
        setDXClickListener(cardClickListener);

        imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);

        // Content ads use the icon URL as their large image; install ads use the cover URL.
        String imageUrl = nativeAd.getAdCoverImageUrl();
        LogHelper.d("imageUrl==", imageUrl);
        LogHelper.d("getIconUrl==", nativeAd.getAdIconUrl());
        if (CardCreator.isChannelGroupE(nativeAd.getAdmobAdType()))
        {
            imageUrl = nativeAd.getAdIconUrl();
        }

        NativeAdAMWrapper wrapper = null;
        NativeAdAdxWrapper adxWrapper = null;
        NativeAdAM1Wrapper nativeAdAM1Wrapper = null;
        // Only these three wrapper types can supply an SDK ad object; any other subclass leaves
        // the ad views unbound.
        if (nativeAd instanceof NativeAdAMWrapper)
        {
            wrapper = (NativeAdAMWrapper) nativeAd;
        }
        else if (nativeAd instanceof NativeAdAdxWrapper)
        {
            adxWrapper = (NativeAdAdxWrapper) nativeAd;
        }
        else if (nativeAd instanceof NativeAdAM1Wrapper)
        {
            nativeAdAM1Wrapper = (NativeAdAM1Wrapper) nativeAd;
        }
        else
        {
            // not supported by this card
            return;
        }

        if (wrapper == null && adxWrapper == null && nativeAdAM1Wrapper == null)
        {
            return;
        }

        // The media view starts hidden and is shown again at the end only when the ad reports
        // video.
        hasVideoContent = false;
        if (admobMediaView != null)
        {
            admobMediaView.setVisibility(View.GONE);
        }

        if (CardCreator.isChannelGroupD(nativeAd.getAdmobAdType()))
        {
            if (installAdView != null && admobMediaView != null)
            {
                installAdView.setMediaView(admobMediaView);
            }
            // The first wrapper that matches and reports an install ad supplies the SDK object,
            // and hasVideoContent is read from that object's video controller.
            if (installAdView != null && wrapper != null && wrapper.isInstallAd())
            {
                installAdView.setNativeAd(wrapper.getAdmobNativeAd().mNativeAppInstallAd);
                hasVideoContent = wrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
            else if (installAdView != null && adxWrapper != null && adxWrapper.isInstallAd())
            {
                installAdView.setNativeAd(adxWrapper.getAdxNativeAd().mNativeAppInstallAd);
                hasVideoContent = adxWrapper.getAdxNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
            else if (installAdView != null && nativeAdAM1Wrapper != null && nativeAdAM1Wrapper.isInstallAd())
            {
                installAdView.setNativeAd(nativeAdAM1Wrapper.getAdmobNativeAd().mNativeAppInstallAd);
                hasVideoContent = nativeAdAM1Wrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
        }
        else if (CardCreator.isChannelGroupE(nativeAd.getAdmobAdType()))
        {
            // Content ads bind without a media view, so hasVideoContent stays false for them.
            if (contentAdView != null && wrapper != null && wrapper.isContentAd())
            {
                contentAdView.setNativeAd(wrapper.getAdmobNativeAd().mNativeContentAd);

            }
            else if (contentAdView != null && adxWrapper != null && adxWrapper.isContentAd())
            {
                contentAdView.setNativeAd(adxWrapper.getAdxNativeAd().mNativeContentAd);
            }
            else if (contentAdView != null && nativeAdAM1Wrapper != null && nativeAdAM1Wrapper.isContentAd())
            {
                contentAdView.setNativeAd(nativeAdAM1Wrapper.getAdmobNativeAd().mNativeContentAd);
            }
        }

        // A video install ad skips the cover and leaves the space to the media view. For example,
        // a content ad with an icon URL and no video loads that icon into fallbackImage through
        // CardImageListener.
        if (imageUrl != null && fallbackImage != null && !hasVideoContent)
        {
            fallbackImage.setVisibility(View.VISIBLE);
            imageLoader.displayImage(imageUrl, fallbackImage, iconOptions, new CardImageListener(this));
        }
        else
        {
            fallbackImage.setImageResource(DrawableResources.new_res_page_big_default);
        }
        // The media view is attached before setNativeAd, and shown only for install ads that report
        // video.
        if (hasVideoContent && admobMediaView != null && installAdView != null)
        {
            admobMediaView.setVisibility(View.VISIBLE);

        }

    }
}
