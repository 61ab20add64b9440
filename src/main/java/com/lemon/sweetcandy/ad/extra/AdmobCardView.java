/*
 * Builds a lock-screen card for an AdMob native ad, picking the install layout or the content
 * layout from the ad's AdMob type. The constructor calls bindData, and bindData first calls
 * initView. initView inflates the layout only once, hands the child views to the Google ad view,
 * and sizes the cover. bindData then fills the text and loads the icon and cover through the
 * inherited image loader. It finally attaches the Google native ad object, or reports a stats code
 * when the ad cannot be attached. showCard is a separate step that registers the ad for
 * interaction and calls the inherited listener setup.
 */
package com.lemon.sweetcandy.ad.extra;

import com.lemon.sweetcandy.util.DisplayUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.admob.NativeAdAMWrapper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.lemon.sweetcandy.DimenResources;
import com.lemon.sweetcandy.LayoutIds;
import com.lemon.sweetcandy.SweetCandyDrawableIds;
import com.lemon.sweetcandy.SweetCandyViewIds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * admob卡牌
 */
public class AdmobCardView extends BaseCardView {

    /**
     * admob 内容类型布局
     */
    private NativeContentAdView contentAdView;

    /**
     * admob 应用安装类型布局
     */
    private NativeAppInstallAdView installAdView;


    private ImageView labelView;

    private View adContainer;

    private boolean inflated2 = false;

    /**
     * 构造方法，默认的非骨骼化admob
     */
    public AdmobCardView(Context context, NativeAd nativeAd) {
        this(context, nativeAd, false);
    }


    /**
     * 构造方法
     *
     * @param skeleton  是否使用骨骼化admob广告
     */
    public AdmobCardView(Context context, NativeAd nativeAd, boolean skeleton) {
        super(context, nativeAd, skeleton);
        inflated2 = false;
        bindData();
    }


    @Override
    protected void initView() {
        LogHelper.d("View", "CardType:" + nativeAd.getAdmobAdType() + ", iconUrl:"
                + nativeAd.getAdIconUrl() + ", ImgUrl:" + nativeAd.getAdCoverImageUrl());
        // The inherited inflated flag keeps a repeated bindData call from inflating the layout a
        // second time.
        if (!inflated) {
            // The icon uses small default placeholders and the cover uses the big background. Both
            // configs decode as RGB_565 at 2 bytes per pixel instead of 4 and cache only on disk.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(SweetCandyDrawableIds.screenlock_samll_icon_default).showImageForEmptyUri(SweetCandyDrawableIds.screenlock_samll_icon_default)
                    .showImageOnFail(SweetCandyDrawableIds.screenlock_samll_icon_default).bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();
            fallbackOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(SweetCandyDrawableIds.screenlock_big_img_bg).showImageForEmptyUri(SweetCandyDrawableIds.screenlock_big_img_bg)
                    .showImageOnFail(SweetCandyDrawableIds.screenlock_big_img_bg).bitmapConfig(Bitmap.Config.RGB_565)
                    .decodingOptions(new BitmapFactory.Options()).cacheInMemory(false).cacheOnDisk(true).build();

            int type = nativeAd.getAdmobAdType();
            // The cover fills the screen width minus the margin on both sides at a 1.9:1 ratio.
            // For example, 1080 px wide with a 24 px margin gives 1032 × 543, since 1032 / 1.9 =
            // 543.15 and the cast truncates it.
            int imgWidth = context.getResources().getDisplayMetrics().widthPixels
                    - context.getResources().getDimensionPixelSize(DimenResources.sl_big_ad_margin) * 2;
            int imgHeight = (int) (imgWidth / 1.9);
            // Type 1 gets the install layout and type 0 the content layout. Any other type
            // inflates nothing, so inflated stays false and the view fields stay null.
            if (type == 1) {
                adContainer = inflate(context, LayoutIds.lock_screen_admob_install_trigger_layout, this);
                installAdView = (NativeAppInstallAdView) adContainer.findViewById(SweetCandyViewIds.google_ad);
                titleView = (TextView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_name);
                iconView = (ImageView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_icon);
                bodyView = (TextView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_des);
                ctaView = (TextView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_free_btn);
                coverView = (RoundedImageView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_list_item_image);
                labelView = (ImageView) adContainer.findViewById(SweetCandyViewIds.label_ad);

                // This cast holds only while the cover's parent in the layout is a RelativeLayout;
                // otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                iconParams.width = imgWidth;
                iconParams.height = imgHeight;
                coverView.setLayoutParams(iconParams);

                // Registering each asset view with the install ad view tells the Google SDK which
                // view holds the headline, icon, body, image and call to action.
                installAdView.setHeadlineView(titleView);
                installAdView.setIconView(iconView);
                installAdView.setBodyView(bodyView);
                installAdView.setImageView(coverView);
                installAdView.setCallToActionView(ctaView);
                inflated = true;
                // cardType records which layout was inflated, using the same 1/0 values as the
                // AdMob type.
                cardType = 1;

            } else if (type == 0) {
                adContainer = inflate(context, LayoutIds.lock_screen_admob_content_trigger_layout, this);
                contentAdView = (NativeContentAdView) adContainer.findViewById(SweetCandyViewIds.google_ad);
                titleView = (TextView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_name);
                iconView = (ImageView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_icon);
                bodyView = (TextView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_des);
                ctaView = (TextView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_listitem_free_btn);
                labelView = (ImageView) adContainer.findViewById(SweetCandyViewIds.label_ad);

                coverView = (RoundedImageView) adContainer.findViewById(SweetCandyViewIds.toolbox_normal_list_item_image);
                RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
                iconParams.width = imgWidth;
                iconParams.height = imgHeight;
                coverView.setLayoutParams(iconParams);


                contentAdView.setHeadlineView(titleView);
                // The content layout registers the small image as the logo view rather than the
                // icon view, because content ads expose a logo slot.
                contentAdView.setLogoView(iconView);
                contentAdView.setBodyView(bodyView);
                contentAdView.setCallToActionView(ctaView);
                contentAdView.setImageView(coverView);

                inflated = true;
                cardType = 0;
            }
            LogHelper.d("View", "inflate View : viewType = " + cardType + ", adType = " + type);
        }

    }


    /**
     * 数据绑定
     */
    @Override
    protected void bindData() {

        initView();

        // These calls are skipped if initView inflated nothing, that is, when the
        // ad type is neither 0 nor 1.
        if (inflated) {
            titleView.setText(nativeAd.getAdTitle());
            bodyView.setText(nativeAd.getAdBody());
            ctaView.setText(nativeAd.getAdCallToAction());

            // The icon URL goes straight to the loader. The small default image covers the
            // loading, empty-URL and failure cases.
            imageLoader.displayImage(nativeAd.getAdIconUrl(), iconView, displayOptions);
        }

        // A null cover URL skips loading entirely, so the cover keeps whatever the layout set.
        if (inflated && nativeAd.getAdCoverImageUrl() != null) {
            imageLoader.displayImage(nativeAd.getAdCoverImageUrl(), coverView, fallbackOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        // A portrait bitmap switches to FIT_CENTER so the whole image shows inside
                        // the wide slot. Landscape bitmaps keep the layout's scale type.
                        if(bitmap.getHeight() > bitmap.getWidth()){
                            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                        ((RoundedImageView) coverView)
                                .setRoundedBitmap(bitmap, DisplayUtils.dpToPx(context, 3), 3);
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });


        }

        // The Google ad object is attached only when the wrapper's AdMob type matches both the
        // inflated ad view and the ad kind. Otherwise the ad view stays without a native ad.
        if (nativeAd instanceof NativeAdAMWrapper) {

            NativeAdAMWrapper amVideoWrapper = (NativeAdAMWrapper) nativeAd;
            if(nativeAd.getAdmobAdType() == 1){
                if (installAdView != null && amVideoWrapper.isInstallAd()) {
                    installAdView.setNativeAd(amVideoWrapper.getAdmobNativeAd().mNativeAppInstallAd);
                }
            }else if(nativeAd.getAdmobAdType() == 0){
                if (contentAdView != null && amVideoWrapper.isContentAd()) {
                    contentAdView.setNativeAd(amVideoWrapper.getAdmobNativeAd().mNativeContentAd);
                }
            }else {
                // This reports code -5 when the AdMob type is neither 0 nor 1.
                StatsReportHelper.reprotAMCheck(context, -5);
            }
        }else {
            // This reports code -4 when the ad is not a NativeAdAMWrapper.
            StatsReportHelper.reprotAMCheck(context, -4);
        }


    }


    @Override
    protected void onCardClicked(View v) {

    }

    @Override
    public void showCard() {
        // The ad is registered for interaction with a null view, and only after that is the
        // inherited listener registration called.
        nativeAd.registerViewForInteraction(null);
        registerListener();

    }

}
