/*
 * Shows one Google native ad, either a content ad or an app-install ad, inside an ad card. The
 * steps run in a fixed order: inflateLayout picks a layout from the ad's admob type, and initViews
 * finds the child views and registers them with the Google ad view. bindAd then fills in the icon
 * and texts and passes the SDK's own ad object to that view. initViews writes adContainer,
 * isAdRecognized and mediaView, and bindAd and hasVideoContent2 read them, so initViews must run
 * before either. hasVideoContent2 decides whether the media view's static image gets stretched
 * when the view is attached.
 */
package com.duapps.antivirus.card.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.admob1.NativeAdAM1Wrapper;
import com.duapps.ad.adx.NativeAdAdxWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.ImageLoaderInit;
import com.duapps.resultcard.adbase.CardCreator;
import com.duapps.scene.SceneConfig;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdmobNativeAdView extends AdContainerView {

    /**
     * The google_ad view, typed as NativeContentAdView for type 0 or NativeAppInstallAdView for
     * type 1; it stays null for any other type, and every binding branch in bindAd checks for
     * that.
     */
    protected View adContainer;
    /**
     * True only after initViews saw admob type 0 or 1; when false, bindAd returns without touching
     * any view.
     */
    protected boolean isAdRecognized;
    /**
     * Found only for types 0 and 1; when it is null, initViews adds no attach listener.
     */
    protected MediaView mediaView;

    public AdmobNativeAdView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }

    /**
     * Only types 0 and 1 inflate anything. For any other type the view stays empty, and initViews
     * reports that type.
     */
    @Override
    protected void inflateLayout() {
        int adType = nativeAd.getAdmobAdType();
        if (adType == 0) {
            inflate(getContext(), R.layout.layout_ad_admob_content, this);
        } else if (adType == 1){
            inflate(getContext(), R.layout.layout_ad_admob_app_install, this);
        }
    }

    /**
     * Both branches look up the same child ids inside google_ad and register them as the asset
     * views of the Google ad view. The content ad registers the icon with setLogoView, while the
     * install ad uses setIconView.
     */
    @Override
    protected void initViews() {
        int adTyoe = nativeAd.getAdmobAdType();
        if (adTyoe == 0) {
            NativeContentAdView adView = (NativeContentAdView) findViewById(R.id.google_ad);
            imageView = (ImageView) adView.findViewById(R.id.toolbox_normal_list_item_image);
            titleView = (android.widget.TextView) adView.findViewById(R.id.toolbox_normal_listitem_name);
            iconView = (ImageView) adView.findViewById(R.id.toolbox_normal_listitem_icon);
            bodyView = (android.widget.TextView) adView.findViewById(R.id.toolbox_normal_listitem_des);
            ctaView = (android.widget.TextView) adView.findViewById(R.id.toolbox_normal_listitem_free_btn);
            mediaView = (MediaView) adView.findViewById(R.id.toolbox_normal_list_item_media);

            adView.setMediaView(mediaView);
            adView.setHeadlineView(titleView);
            adView.setLogoView(iconView);
            adView.setBodyView(bodyView);
            adView.setCallToActionView(ctaView);
            LogHelper.d("AdmobAdView", "ad is content");
            isAdRecognized = true;
            adContainer = adView;
        } else if (adTyoe == 1) {
            NativeAppInstallAdView adView = (NativeAppInstallAdView) findViewById(R.id.google_ad);
            imageView = (ImageView) adView.findViewById(R.id.toolbox_normal_list_item_image);
            titleView = (android.widget.TextView) adView.findViewById(R.id.toolbox_normal_listitem_name);
            iconView = (ImageView) adView.findViewById(R.id.toolbox_normal_listitem_icon);
            bodyView = (android.widget.TextView) adView.findViewById(R.id.toolbox_normal_listitem_des);
            ctaView = (android.widget.TextView) adView.findViewById(R.id.toolbox_normal_listitem_free_btn);
            mediaView = (MediaView) adView.findViewById(R.id.toolbox_normal_list_item_media);
            adView.setMediaView(mediaView);
            adView.setHeadlineView(titleView);
            adView.setIconView(iconView);
            adView.setBodyView(bodyView);
            adView.setCallToActionView(ctaView);
            isAdRecognized = true;
            adContainer = adView;
            LogHelper.d("AdmobAdView", "ad is install");
        }else{
            isAdRecognized = false;
            StatsReportHelper.reprotAMCheck(getContext() ,adTyoe);
        }
        
        LogHelper.d("AdmobAdView", "ad type is "+adTyoe);
        // The listener runs at most once: it removes itself on the first attach or detach,
        // whichever comes first. A later re-attach therefore no longer adjusts the media view's
        // children.
        if (null != mediaView) {
            mediaView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Stretch the static image of a non-video ad to fill the media view
                    if(!hasVideoContent2() &&v instanceof MediaView){
                        MediaView mediaV = (MediaView)v;
                        // MediaView is a FrameLayout, so its children can be walked. The loop
                        // stops at the first ImageView, so only one image is ever changed.
                        for(int i = 0; i < ((FrameLayout) mediaV).getChildCount(); i++){
                            if (mediaV.getChildAt(i) instanceof ImageView) {
                                ImageView iv = (ImageView) mediaV.getChildAt(i);
                                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                ViewGroup.LayoutParams p = iv.getLayoutParams();
                                p.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                p.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                iv.setLayoutParams(p);
                                LogHelper.d("AdmobAd","fix hit ImageView success");
                                break;
                            }
                        }
                    }
                    // Only in debug builds: logs the media view's class and each child's class, to
                    // show what the SDK put inside it.
                    if(SceneConfig.isDebug()&& v instanceof MediaView) {
                        MediaView mediaV = (MediaView) v;
                        LogHelper.d("AdmobAd","ViewGroup Class = "+mediaV.getClass().getName());
                        for(int i = 0; i < ((FrameLayout) mediaV).getChildCount(); i++){
                            LogHelper.d("AdmobAd","child at "+i+":"+mediaV.getChildAt(i).getClass().getName());
                        }
                    }
                    mediaView.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View arg0) {
                    mediaView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * Everything here depends on isAdRecognized. An ad that was not recognized gets no icon, no
     * texts and no SDK binding.
     */
    @Override
    protected void bindAd() {
        if (isAdRecognized) {
            String coverUrl = nativeAd.getAdCoverImageUrl();
            String iconUrl = nativeAd.getAdIconUrl();
            LogHelper.d("Image url: ", coverUrl);
            LogHelper.d("Icon url: ", iconUrl);

            // Icon image options: default_small is shown while loading, for an empty URL and on
            // failure. The bitmap is decoded as RGB_565 and drawn with corners rounded by 9 dp
            // converted to pixels. It is cached neither in memory nor on disk, so each bind loads
            // it again.
            DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_small)
                    .showImageForEmptyUri(R.drawable.default_small)
                    .showImageOnFail(R.drawable.default_small)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options())
                    .cacheInMemory(false)
                    .displayer(new RoundedBitmapDisplayer(Utils.dip2px(getContext(), 9f)))
                    .cacheOnDisk(false)
                    .build();
            // Only the icon is loaded here, through ImageLoaderInit; the cover URL is only
            // logged.
            ImageLoaderInit.getImageLoader(getContext()).displayImage(iconUrl, iconView, displayOptions);

            // Texts are set from the wrapper before any SDK binding. They stay in place even if an
            // AM1 binding below fails and clears the views.
            titleView.setText(nativeAd.getAdTitle());
            bodyView.setText(nativeAd.getAdBody());
            ctaView.setText(nativeAd.getAdCallToAction());

            // Exactly one wrapper variable is set from the ad's class. A class outside the three
            // reports code -4 and stops. The chain after that matches the admob type and the
            // channel together. A branch binds only when its wrapper variable matches the channel
            // and the ad kind matches the type. For example, type 1 with the AM channel and a
            // NativeAdAMWrapper that isInstallAd hands mNativeAppInstallAd to adContainer cast to
            // NativeAppInstallAdView. If the channel's wrapper variable is null, the branch sets
            // nothing.
            NativeAdAMWrapper amNativeAdWrapper = null;
            NativeAdAdxWrapper adxNativeAdWrapper = null;
            NativeAdAM1Wrapper nativeAdWrapper1 = null;
            if (nativeAd instanceof NativeAdAMWrapper) {
                amNativeAdWrapper = (NativeAdAMWrapper) nativeAd;
            } else if (nativeAd instanceof NativeAdAM1Wrapper) {
                nativeAdWrapper1 = (NativeAdAM1Wrapper) nativeAd;
            } else if (nativeAd instanceof NativeAdAdxWrapper) {
                adxNativeAdWrapper = (NativeAdAdxWrapper) nativeAd;
            }else{
                StatsReportHelper.reprotAMCheck(getContext(), -4);
                return;
            }
            if (amNativeAdWrapper == null && nativeAdWrapper1 == null && adxNativeAdWrapper == null)
                return;
            // Ad type: 0 = content, 1 = app install; channel: 4 = AM, 8 = AM1, 13 = Adx
            if (nativeAd.getAdmobAdType() == 1
                    && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM) {
                LogHelper.d("AdmobAdView", "position 1");
                if (null != adContainer && amNativeAdWrapper != null
                        && amNativeAdWrapper.isInstallAd()) {
                    ((NativeAppInstallAdView) adContainer)
                            .setNativeAd(amNativeAdWrapper.getAdmobNativeAd().mNativeAppInstallAd);
                }
            } else if (nativeAd.getAdmobAdType() == 0
                    && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM) {
                LogHelper.d("AdmobAdView", "position 2");
                if (null != adContainer && amNativeAdWrapper != null
                        && amNativeAdWrapper.isContentAd()) {
                    ((NativeContentAdView) adContainer)
                            .setNativeAd(amNativeAdWrapper.getAdmobNativeAd().mNativeContentAd);
                }
            } else if(nativeAd.getAdmobAdType() == 1
                    && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1){
                LogHelper.d("AdmobAdView", "position 3");
                if(null != adContainer && nativeAdWrapper1 != null
                        && nativeAdWrapper1.isInstallAd()){
                    // For the AM1 channel a failed setNativeAd is caught, and all child views are
                    // removed, so the card shows nothing instead of half-bound content.
                    try{
                        ((NativeAppInstallAdView) adContainer)
                                .setNativeAd(nativeAdWrapper1.getAdmobNativeAd().mNativeAppInstallAd);
                    }catch (Exception e){
                        removeAllViews();
                    }
                }
            } else if(nativeAd.getAdmobAdType() == 0
                    && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1){
                LogHelper.d("AdmobAdView", "position 4");
                if(null != adContainer && nativeAdWrapper1 != null
                        && nativeAdWrapper1.isContentAd()){
                    try{
                        ((NativeContentAdView) adContainer)
                                .setNativeAd(nativeAdWrapper1.getAdmobNativeAd().mNativeContentAd);
                    }catch (Exception e){
                        removeAllViews();
                    }
                }
            } else if(nativeAd.getAdmobAdType() == 0
                    && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_ADX){
                // The Adx branches take the SDK ad from getRealData(), cast to the Google NativeAd
                // type, rather than from a field of the wrapper.
                LogHelper.d("AdmobAdView", "position 5");
                if(null != adContainer && adxNativeAdWrapper != null
                        && adxNativeAdWrapper.isContentAd()){
                    ((NativeContentAdView) adContainer)
                            .setNativeAd((com.google.android.gms.ads.formats.NativeAd) nativeAd.getRealData());
                }
            } else if(nativeAd.getAdmobAdType() == 1
                    && nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_ADX){
                LogHelper.d("AdmobAdView", "position 6");
                if(null != adContainer && adxNativeAdWrapper != null
                        && adxNativeAdWrapper.isInstallAd()){
                    ((NativeAppInstallAdView) adContainer)
                            .setNativeAd((com.google.android.gms.ads.formats.NativeAd) nativeAd.getRealData());
                }
            }else{
                // Reached when the type and channel pair matches none of the six branches, for
                // example type 0 on a channel other than AM, AM1 or Adx. It reports code -5 and
                // leaves the view unbound.
                StatsReportHelper.reprotAMCheck(getContext(), -5);
            }
        }
    }

    /**
     * Releases only the wrapped native ad; the views and the media view listener are not touched
     * here.
     */
    @Override
    public void destroy(){
        nativeAd.destroy();
    }

    /**
     * Wanted height for the ad's image area: 180 dp converted to pixels for this view's context.
     */
    protected int getDesirePostHeight() {
        return Utils.dip2px(getContext(), 180f);
    }
    
    /**
     * Returns true only for an install ad whose video controller reports video. This also needs
     * CardCreator.isChannelGroupD to accept the admob type and adContainer to be set. Content ads,
     * a null nativeAd and any other wrapper class return false. So for a content ad the attach
     * listener always stretches the image.
     */
    final boolean hasVideoContent2() {
        boolean flag = false;
        
        if (nativeAd == null) {
            return false;
        }
        
        NativeAdAMWrapper amNativeAdWrapper = null;
        NativeAdAdxWrapper adxNativeAdWrapper = null;
        NativeAdAM1Wrapper amNativeAdWrapper1 = null;
        if (nativeAd instanceof NativeAdAMWrapper) {
            amNativeAdWrapper = (NativeAdAMWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAdxWrapper) {
            adxNativeAdWrapper = (NativeAdAdxWrapper) nativeAd;
        } else if (nativeAd instanceof NativeAdAM1Wrapper) { 
            amNativeAdWrapper1 = (NativeAdAM1Wrapper) nativeAd;
        }
        
        if (CardCreator.isChannelGroupD(nativeAd.getAdmobAdType())) {
            if (adContainer != null && amNativeAdWrapper != null && amNativeAdWrapper.isInstallAd()) {
                return amNativeAdWrapper.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
            if (adContainer != null && adxNativeAdWrapper != null && adxNativeAdWrapper.isInstallAd()) {
                return adxNativeAdWrapper.getAdxNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
            if (adContainer != null && amNativeAdWrapper1 != null && amNativeAdWrapper1.isInstallAd()) {
                return amNativeAdWrapper1.getAdmobNativeAd().mNativeAppInstallAd.getVideoController().hasVideoContent();
            }
        }
        return flag;
    }
}
